// Compile-only stand-in for androidx.core.view.OnApplyWindowInsetsListener; not reached at run time.
package viewsupport;

public interface InsetsListener {}
