// Compile-only stand-in for androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry; not reached at run time.
package fontresources;

public class FontFileEntry {
    public int weight;
    public boolean italic;
    public int resourceId;
    public String fileName;
}
