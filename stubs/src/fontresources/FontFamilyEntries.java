// Compile-only stand-in for androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry; not reached at run time.
package fontresources;

public class FontFamilyEntries {
    public FontFileEntry[] entries;
}
