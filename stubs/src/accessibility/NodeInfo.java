// Compile-only stand-in for androidx.core.view.accessibility.AccessibilityNodeInfoCompat; not reached at run time.
package accessibility;

public class NodeInfo {}
