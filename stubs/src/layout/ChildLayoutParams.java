// Compile-only stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams; not reached at run time.
package layout;

public class ChildLayoutParams {}
