// Compile-only stand-in for androidx.core.view.ViewCompat (fitsSystemWindows); not reached at run time.
package viewsupport;

public class ViewFitHelper {}
