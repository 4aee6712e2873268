package androidx.activity.result;

import android.os.Parcel;
import android.os.Parcelable;

import dictionary.WordEntry;

/**
 * Parcelable creator of WordEntry.
 */
public final class a_2 implements Parcelable.Creator<WordEntry> {

    public a_2(int id) {
    }

    @Override
    public WordEntry createFromParcel(Parcel parcel) {
        return new WordEntry(parcel);
    }

    @Override
    public WordEntry[] newArray(int size) {
        return new WordEntry[size];
    }
}
