// Compile-only stand-in for TypefaceCompatBaseImpl.StyleExtractor; not reached at run time.
package fonts;

public class FontTraitReader {
    public int kind;

    public FontTraitReader(int kind) {}
}
