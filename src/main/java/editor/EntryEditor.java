/*
 * Turns one user edit of a dictionary line into the ordered list of IndexChange records that carry
 * it out. Each public method parses the line with DictionaryUtils, then throws before building any
 * change if the new text is blank, the value is unchanged, or the translation index is outside the
 * list. The change method orients every pair by isPrimary, so an edit made from the secondary side
 * produces the same pair with its two words swapped. Changing the headword or its pronunciations
 * is expressed through replaceHead as a removal and an addition for every translation.
 */
package editor;

import dictionary.ParsedEntry;

import dictionary.DictionaryUtils;
import dictionary.IndexChange;
import dictionary.WordEntry;

import errors.DictionaryException;
import errors.EntryNotFoundException;
import errors.InvalidKeyException;
import errors.InvalidTranslationException;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Builds the changes of one dictionary edit. A change pairs the primary entry with the secondary
 * one; kind 1 adds the pair, kind 2 removes it. New words carry no pronunciations.
 */
public final class EntryEditor {

    public static ArrayList<IndexChange> addPair(String key, String translation, boolean isPrimary) throws InvalidTranslationException, InvalidKeyException {
        if (isBlank(key)) throw new InvalidKeyException();
        if (isBlank(translation)) throw new InvalidTranslationException();
        ArrayList<IndexChange> changes = new ArrayList<>();
        // A new pair has no pronunciations on either side.
        changes.add(change(new WordEntry(key, null, null), new WordEntry(translation, null, null), 1, isPrimary));
        return changes;
    }

    public static ArrayList<IndexChange> addTranslation(String line, String translation, boolean isPrimary) throws InvalidTranslationException {
        if (isBlank(translation)) throw new InvalidTranslationException();
        ArrayList<IndexChange> changes = new ArrayList<>();
        // The existing headword keeps its pronunciations.
        changes.add(change(DictionaryUtils.parseWordEntry(line), new WordEntry(translation, null, null), 1, isPrimary));
        return changes;
    }

    public static ArrayList<IndexChange> editKey(String line, String key, boolean isPrimary) throws DictionaryException, InvalidKeyException {
        if (isBlank(key)) throw new InvalidKeyException();
        ParsedEntry entry = DictionaryUtils.parseEntry(line);
        // The comparison is exact and includes the article code, so "Go" replacing "go", or "go#2"
        // replacing "go#1", passes.
        if (key.equals(entry.headword.word)) throw new DictionaryException();
        // The new key takes over the old headword's pronunciations.
        return replaceHead(entry, new WordEntry(key, entry.headword.pronunciation1, entry.headword.pronunciation2), isPrimary);
    }

    public static ArrayList<IndexChange> editTranslation(String line, int index, String translation, boolean isPrimary) throws DictionaryException, EntryNotFoundException, InvalidTranslationException {
        ParsedEntry entry = DictionaryUtils.parseEntry(line);
        // The index is checked before the text, so an out-of-range index throws
        // EntryNotFoundException even when the translation is blank.
        WordEntry old = translationAt(entry, index);
        if (isBlank(translation)) throw new InvalidTranslationException();
        if (translation.equals(old.word)) throw new DictionaryException();
        ArrayList<IndexChange> changes = new ArrayList<>();
        // The removal of the old pair comes before the addition of the new one, and the new word
        // inherits the old translation's pronunciations.
        changes.add(change(entry.headword, old, 2, isPrimary));
        changes.add(change(entry.headword, new WordEntry(translation, old.pronunciation1, old.pronunciation2), 1, isPrimary));
        return changes;
    }

    public static ArrayList<IndexChange> removeTranslation(int index, String line, boolean isPrimary) throws EntryNotFoundException {
        ParsedEntry entry = DictionaryUtils.parseEntry(line);
        ArrayList<IndexChange> changes = new ArrayList<>();
        changes.add(change(entry.headword, translationAt(entry, index), 2, isPrimary));
        return changes;
    }

    public static ArrayList<IndexChange> editPronunciation(String line, String pronunciation1, String pronunciation2, boolean isPrimary) throws DictionaryException {
        ParsedEntry entry = DictionaryUtils.parseEntry(line);
        // Objects.equals lets null match null, so passing two nulls for an entry without
        // pronunciations throws.
        if (Objects.equals(pronunciation1, entry.headword.pronunciation1) && Objects.equals(pronunciation2, entry.headword.pronunciation2)) throw new DictionaryException();
        return replaceHead(entry, new WordEntry(entry.headword.word, pronunciation1, pronunciation2), isPrimary);
    }

    /**
     * The old head's pair is removed and the new head's pair is added for each translation: three
     * translations give six changes, and none give an empty list.
     */
    static ArrayList<IndexChange> replaceHead(ParsedEntry entry, WordEntry head, boolean isPrimary) {
        ArrayList<IndexChange> changes = new ArrayList<>();
        for (WordEntry translation : entry.translations) {
            changes.add(change(entry.headword, translation, 2, isPrimary));
            changes.add(change(head, translation, 1, isPrimary));
        }
        return changes;
    }

    static WordEntry translationAt(ParsedEntry entry, int index) throws EntryNotFoundException {
        // Both -1 and the list size are rejected.
        if (index < 0 || index >= entry.translations.size()) throw new EntryNotFoundException();
        return entry.translations.get(index);
    }

    static IndexChange change(WordEntry head, WordEntry translation, int kind, boolean isPrimary) {
        // When isPrimary is false, the line's headword is the secondary word, so it goes second.
        return isPrimary ? new IndexChange(head, translation, kind) : new IndexChange(translation, head, kind);
    }

    static boolean isBlank(String word) {
        // The article code is ignored and the text is trimmed, so "  #1" counts as blank; a null
        // word also counts as blank, because getWordWithoutArticle returns "".
        return DictionaryUtils.getWordWithoutArticle(word).trim().isEmpty();
    }
}
