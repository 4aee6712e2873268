// Compile-only stand-in for AccessibilityNodeProviderCompat (base provider); not reached at run time.
package accessibility;

import app.dictionary.SuggestionDatabase;

public class NodeProviderBase {
    public NodeProviderBase(SuggestionDatabase owner) {}
}
