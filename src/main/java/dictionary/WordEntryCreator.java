/*
 * A Parcelable creator that rebuilds a WordEntry through WordEntry's Parcel constructor and
 * allocates empty WordEntry arrays of the requested size.
 */
package dictionary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of WordEntry.
 */
public final class WordEntryCreator implements Parcelable.Creator<WordEntry> {

    @Override
    public WordEntry createFromParcel(Parcel parcel) {
        return new WordEntry(parcel);
    }

    @Override
    public WordEntry[] newArray(int size) {
        return new WordEntry[size];
    }
}
