// Compile-only stand-in for androidx.core.provider.FontsContractCompat.FontInfo; not reached at run time.
package fontprovider;

import android.net.Uri;

public class ProviderFont {
    public int weight;
    public boolean italic;
    public Uri uri;
}
