/*
 * Parses and writes the tab- and bar-separated dictionary line format, folds keys for search and
 * sorting, and cleans user text before it enters a line. Reading goes through parseEntry, which
 * uses parseField per entry, and writing goes through serializeEntry and serializeField, so a
 * parsed line with both separators in each entry writes back unchanged. formatKeyword and toHtml
 * turn a word's #code into a display article, using the static article strings that must be set
 * before display. normalizeQuery strips the reserved characters from any text headed into a line.
 */
package dictionary;

import android.text.TextUtils;


import app.suggestions.SuggestionEntry;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The dictionary line format. A line is the headword entry, then one entry per translation, each
 * after a TAB. An entry is word|pronunciation1|pronunciation2 (an empty field is null), and a word
 * may end in #code, the article code 1..4 of its language. A line's key is its folded headword
 * word.
 */
public final class DictionaryUtils {

    public static final String ENTRY_SEPARATOR = "\t";
    public static final String FIELD_SEPARATOR = "|";
    public static final String ARTICLE_SEPARATOR = "#";
    /**
     * The three separators plus CR and LF; text containing any of them would split a line or an
     * entry, so inputs are filtered against this set.
     */
    public static final String RESERVED = "\t|#\r\n";

    /**
     * Article words for codes 1 to 4, one set for each language; formatKeyword reads them, and a
     * null or empty one shows the bare word.
     */
    public static String primaryArticle1;
    public static String primaryArticle2;
    public static String primaryArticle3;
    public static String primaryArticle4;
    public static String secondaryArticle1;
    public static String secondaryArticle2;
    public static String secondaryArticle3;
    public static String secondaryArticle4;

    public static String decodeKey(String line) {
        return line;
    }

    /**
     * The first char of the canonical decomposition, lower-cased: 'Ř' gives 'r', 'ů' gives 'u'.
     */
    public static char normalizeChar(char c) {
        return Character.toLowerCase(Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0));
    }

    /**
     * Folds each char on its own, so the length is kept: "Dům KŮŇ" becomes "dum kun".
     */
    public static String normalizeWord(String word) {
        StringBuilder folded = new StringBuilder(word.length());
        for (int i = 0; i < word.length(); i++) {
            folded.append(normalizeChar(word.charAt(i)));
        }
        return folded.toString();
    }

    public static String extractKey(String lineOrKey) {
        // The limit of 2 stops at the first TAB, so only the headword entry is kept.
        String head = lineOrKey.split(ENTRY_SEPARATOR, 2)[0];
        // The bar is escaped because split takes a regex, where a bare | matches the empty string;
        // "go#1|ɡəʊ|" gives "go#1", keeping the article code.
        return head.split("\\" + FIELD_SEPARATOR, 2)[0];
    }

    public static String normalizeKey(String lineOrKey) {
        return normalizeWord(extractKey(lineOrKey));
    }

    public static ParsedEntry parseEntry(String line) {
        // A limit of -1 keeps trailing empty entries, so a line ending in a TAB still yields an
        // empty last translation.
        String[] entries = line.split(ENTRY_SEPARATOR, -1);
        ParsedEntry entry = new ParsedEntry();
        entry.headword = parseField(entries[0]);
        entry.translations = new ArrayList<>();
        for (int i = 1; i < entries.length; i++) {
            entry.translations.add(parseField(entries[i]));
        }
        return entry;
    }

    static WordEntry parseField(String entry) {
        // A limit of -1 keeps empty trailing fields: "house||" splits into "house", "" and "".
        String[] fields = entry.split("\\" + FIELD_SEPARATOR, -1);
        return new WordEntry(fields[0], field(fields, 1), field(fields, 2));
    }

    static String field(String[] fields, int i) {
        // A missing or empty field becomes null, so a bare "water" parses with both pronunciations
        // null.
        return i < fields.length && !fields[i].isEmpty() ? fields[i] : null;
    }

    public static WordEntry parseWordEntry(String line) {
        return parseEntry(line).headword;
    }

    public static String serializeEntry(ParsedEntry entry) {
        StringBuilder line = new StringBuilder(serializeField(entry.headword));
        for (WordEntry translation : entry.translations) {
            line.append(ENTRY_SEPARATOR).append(serializeField(translation));
        }
        return line.toString();
    }

    static String serializeField(WordEntry entry) {
        // Both separators are always written and null is written as an empty field, so "zebra||"
        // parses and writes back as "zebra||".
        return entry.word + FIELD_SEPARATOR + (entry.pronunciation1 == null ? "" : entry.pronunciation1)
                + FIELD_SEPARATOR + (entry.pronunciation2 == null ? "" : entry.pronunciation2);
    }

    public static String createEntry(WordEntry head, WordEntry translation) {
        return serializeField(head) + ENTRY_SEPARATOR + serializeField(translation);
    }

    public static List<String> getArticleCodes(String word) {
        int at = word.indexOf(ARTICLE_SEPARATOR);
        // Everything after the first # is taken as one code: "go#1" gives ["1"], and a word
        // without # gives an empty list.
        return at < 0 ? new ArrayList<>() : Collections.singletonList(word.substring(at + 1));
    }

    public static String getWordWithoutArticle(String word) {
        if (word == null) return "";
        int at = word.indexOf(ARTICLE_SEPARATOR);
        return at < 0 ? word : word.substring(0, at);
    }

    public static String applyArticle(String text, String code) {
        // Reserved characters are stripped from the text first, so the text keeps no # of its own
        // and the result has at most the separator added here.
        String word = normalizeQuery(text);
        return code == null || code.isEmpty() ? word : word + ARTICLE_SEPARATOR + code;
    }

    /**
     * The word with its article in front, in the language that primary names: "go#1" in English
     * shows as "to go".
     */
    public static String formatKeyword(String word, boolean primary) {
        List<String> codes = getArticleCodes(word);
        String article = null;
        if (!codes.isEmpty()) {
            // A code outside "1" to "4" leaves the article null, so the bare word is shown.
            switch (codes.get(0)) {
                case "1": article = primary ? primaryArticle1 : secondaryArticle1; break;
                case "2": article = primary ? primaryArticle2 : secondaryArticle2; break;
                case "3": article = primary ? primaryArticle3 : secondaryArticle3; break;
                case "4": article = primary ? primaryArticle4 : secondaryArticle4; break;
            }
        }
        String plain = getWordWithoutArticle(word);
        // "dům#2" with an empty article gives "dům"; with a non-empty article the result is the
        // article, a space, and then the word.
        return article == null || article.isEmpty() ? plain : article + " " + plain;
    }

    public static String toHtml(WordEntry entry, boolean primary, String pronunciation1Hex, String pronunciation2Hex) {
        // The keyword is HTML-encoded and bolded; each non-null pronunciation follows in brackets,
        // colored by the hex string, which is inserted without encoding.
        StringBuilder html = new StringBuilder("<b>").append(TextUtils.htmlEncode(formatKeyword(entry.word, primary))).append("</b>");
        if (entry.pronunciation1 != null) {
            html.append(" <font color=\"").append(pronunciation1Hex).append("\">[").append(TextUtils.htmlEncode(entry.pronunciation1)).append("]</font>");
        }
        if (entry.pronunciation2 != null) {
            html.append(" <font color=\"").append(pronunciation2Hex).append("\">[").append(TextUtils.htmlEncode(entry.pronunciation2)).append("]</font>");
        }
        return html.toString();
    }

    public static String headwordHtml(String line, String pronunciation1Hex, String pronunciation2Hex, boolean primary) {
        return toHtml(parseWordEntry(line), primary, pronunciation1Hex, pronunciation2Hex);
    }

    public static List<String> getTranslations(String line, boolean primary) {
        List<String> translations = new ArrayList<>();
        for (WordEntry translation : parseEntry(line).translations) {
            translations.add(formatKeyword(translation.word, primary));
        }
        return translations;
    }

    public static String joinTranslations(String line, boolean primary) {
        return String.join(", ", getTranslations(line, primary));
    }

    /**
     * Unlike getTranslations, this drops the article code without adding the article word: "go#1"
     * gives "go".
     */
    public static ArrayList<String> parseTranslations(String line) {
        ArrayList<String> words = new ArrayList<>();
        for (WordEntry translation : parseEntry(line).translations) {
            words.add(getWordWithoutArticle(translation.word));
        }
        return words;
    }

    /**
     * Gives the headword without its code or pronunciations, and it is not folded.
     */
    public static String plainKey(String line) {
        return getWordWithoutArticle(extractKey(line));
    }

    /**
     * Drops the characters the line format reserves, then trims.
     */
    public static String normalizeQuery(String text) {
        // Removes reserved characters anywhere in the text, not only at the ends, so "a\tb " gives
        // "ab".
        StringBuilder plain = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            if (RESERVED.indexOf(text.charAt(i)) < 0) plain.append(text.charAt(i));
        }
        return plain.toString().trim();
    }

    public static String normalizePronunciation(String text) {
        String pronunciation = normalizeQuery(text);
        // Blank text becomes null, so serializeField writes an empty pronunciation field.
        return pronunciation.isEmpty() ? null : pronunciation;
    }

    /**
     * Row ids keep the order of the suggestion list.
     */
    public static int[] toRowIds(ArrayList<SuggestionEntry> entries) {
        int[] rowIds = new int[entries.size()];
        for (int i = 0; i < rowIds.length; i++) {
            rowIds[i] = entries.get(i).rowId;
        }
        return rowIds;
    }
}
