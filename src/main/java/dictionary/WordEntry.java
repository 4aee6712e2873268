package dictionary;

import android.os.Parcel;
import android.os.Parcelable;

import common.Comparisons;

import java.util.Objects;

public final class WordEntry implements Parcelable {
    public final String word;
    public String pronunciation1;
    public String pronunciation2;
    
    public WordEntry(Parcel in) {
        word=in.readString();
        pronunciation1=in.readString();
        pronunciation2=in.readString();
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
            if(Comparisons.areEqual(word,e.word) && Comparisons.areEqual(pronunciation1,e.pronunciation1) && Comparisons.areEqual(pronunciation2,e.pronunciation2))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null-tolerant like equals.
        return (((527+Objects.hashCode(word))*31+Objects.hashCode(pronunciation1))*31+Objects.hashCode(pronunciation2));
    }
    
    public static final Parcelable.Creator<WordEntry> CREATOR = new WordEntryCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(word);
        parcel.writeString(pronunciation1);
        parcel.writeString(pronunciation2);
    }
    /**
     * Shallow copy; the strings are shared, and later changes to a pronunciation on one copy
     * do not affect the other.
     */
    public WordEntry(WordEntry wc) {
        this.word=wc.word;
        this.pronunciation1=wc.pronunciation1;
        this.pronunciation2=wc.pronunciation2;
    }

    public WordEntry(String word, String pronunciation1, String pronunciation2) {
        this.word=word;
        this.pronunciation1=pronunciation1;
        this.pronunciation2=pronunciation2;
    }

}
