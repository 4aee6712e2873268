/*
 * Base for a sorted word list: find returns a position and sets exactMatch, and wordAt and count
 * read entries.
 */
package dictionary;

public abstract class WordIndex {
    
    public boolean exactMatch;
    
    public int revision = 0;
    public final boolean primary;

    public WordIndex(boolean primary) {
        this.primary = primary;
    }
    
    public abstract int find(String searched);
    public abstract String wordAt(int position);
    public abstract int count(); 
}
