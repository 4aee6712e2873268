// Compile-only stand-in for androidx.core.view.ViewCompat; not reached at run time.
package viewsupport;

public class ViewHelper {}
