// Compile-only stand-in for androidx.core.view.accessibility.AccessibilityViewCommand; not reached at run time.
package accessibility;

public interface ViewCommand {}
