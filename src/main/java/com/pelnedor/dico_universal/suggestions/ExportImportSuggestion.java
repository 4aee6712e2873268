/*
 * Holds one suggested change as a modification element for the Simple XML framework. On export the
 * public constructor flattens a SuggestionEntry. On import the framework fills the fields through
 * the private no-argument constructor and the annotations, and the getters then expose them.
 * Elements without required = false must appear in a file being read, or reading fails. The
 * optional pronunciations and comments may be absent and then stay null.
 */
package com.pelnedor.dico_universal.suggestions;

import dictionary.IndexChange;

import app.suggestions.SuggestionEntry;

import enums.IntEnums;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "modification")
public class ExportImportSuggestion {
  /**
   * This element is required on write as well: a null word here makes the Persister throw, which
   * exportSuggestions turns into a false result.
   */
  @Element
  private String primLanguage;
  @Element(required = false)
  private String primPronunciation1;
  @Element(required = false)
  private String primPronunciation2;
  @Element(required = false)
  private String primComment;
  
  /**
   * int elements cannot be null, so primOrder, secOrder and operation are always written, but on
   * read their elements must still be present.
   */
  @Element
  private int primOrder;
  
  @Element
  private String secLanguage;
  @Element(required = false)
  private String secPronunciation1;
  @Element(required = false)
  private String secPronunciation2;
  @Element(required = false)
  private String secComment;
  
  @Element
  private int secOrder;
  
  @Element
  private int operation;
  @Element
  private String transactionId;
  
  /**
   * Initializes a new instance of the {@code
   * ExportImportSuggestion}.
   */
  public ExportImportSuggestion(SuggestionEntry other) {
    // other.data and both of its sides must be non-null, or this throws NullPointerException.
    IndexChange change = other.data;
    // Each side's word and pronunciations go to the prim* and sec* elements.
    primLanguage = change.primary.word;
    primPronunciation1 = change.primary.pronunciation1;
    primPronunciation2 = change.primary.pronunciation2;
    primComment = other.primComment;
    primOrder = other.primOrder;
    secLanguage = change.secondary.word;
    secPronunciation1 = change.secondary.pronunciation1;
    secPronunciation2 = change.secondary.pronunciation2;
    secComment = other.secComment;
    secOrder = other.secOrder;
    // The file stores the integer code from IntEnums.ordinal, not the kind itself.
    operation = IntEnums.ordinal(change.kind);
    transactionId = other.transaction;
  }
  
  public final int getOperation() {
    return operation;
  }
  
  public final String getPrimComment() {
    return primComment;
  }
  
  public final String getPrimLanguage() {
    return primLanguage;
  }
  
  public final int getPrimOrder() {
    return primOrder;
  }
  
  public final String getPrimPronunciation1() {
    return primPronunciation1;
  }
  
  public final String getPrimPronunciation2() {
    return primPronunciation2;
  }
  
  public final String getSecComment() {
    return secComment;
  }
  
  public final String getSecLanguage() {
    return secLanguage;
  }
  
  public final int getSecOrder() {
    return secOrder;
  }
  
  public final String getSecPronunciation1() {
    return secPronunciation1;
  }
  
  public final String getSecPronunciation2() {
    return secPronunciation2;
  }
  
  public final String getTransactionId() {
    return transactionId;
  }

  // Used by the XML deserializer
  private ExportImportSuggestion() {}
}
