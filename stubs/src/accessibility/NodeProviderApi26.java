// Compile-only stand-in for AccessibilityNodeProviderCompat (API 26 provider); not reached at run time.
package accessibility;

import app.dictionary.SuggestionDatabase;

public class NodeProviderApi26 {
    public NodeProviderApi26(SuggestionDatabase owner) {}
}
