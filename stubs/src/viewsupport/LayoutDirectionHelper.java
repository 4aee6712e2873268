// Compile-only stand-in for androidx.core.view.ViewCompat (layout direction); not reached at run time.
package viewsupport;

public class LayoutDirectionHelper {}
