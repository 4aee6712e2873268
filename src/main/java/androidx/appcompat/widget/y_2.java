package androidx.appcompat.widget;

import dictionary.WordEntry;

import java.util.ArrayList;

/**
 * One parsed dictionary line: b is the headword, c_3 its translations in order.
 */
public final class y_2 {
    public WordEntry b;
    public ArrayList<WordEntry> c_3;
}
