// Compile-only stand-in for androidx.core.view.WindowInsetsCompat.Impl; not reached at run time.
package viewsupport;

public class InsetsImpl {}
