package dictionary;

import android.os.Parcel;
import android.os.Parcelable;

import common.Comparisons;

import java.util.Objects;

public final class WordEntry implements Parcelable {
    public final String word;
    public String translation;
    public String note;
    
    public WordEntry(Parcel in) {
        word=in.readString();
        translation=in.readString();
        note=in.readString();
    }

    @Override
    public int describeContents() {
        // An entry holds only strings, so it reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof WordEntry) {
            if(o==this) return true;
            WordEntry e=(WordEntry)o;
            // Equality compares all three fields, null-tolerant through areEqual.
            if(Comparisons.areEqual(word,e.word) && Comparisons.areEqual(translation,e.translation) && Comparisons.areEqual(note,e.note))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null-tolerant like equals.
        return (((527+Objects.hashCode(word))*31+Objects.hashCode(translation))*31+Objects.hashCode(note));
    }
    
    public static final Parcelable.Creator<WordEntry> CREATOR = new WordEntryCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(word);
        parcel.writeString(translation);
        parcel.writeString(note);
    }
    /**
     * Shallow copy; the strings are shared, and later changes to translation or note on one copy
     * do not affect the other.
     */
    public WordEntry(WordEntry wc) {
        this.word=wc.word;
        this.translation=wc.translation;
        this.note=wc.note;
    }

    public WordEntry(String word, String translation, String note) {
        this.word=word;
        this.translation=translation;
        this.note=note;
    }

}
