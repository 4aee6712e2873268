// Compile-only stand-in for androidx.core.view.WindowInsetsCompat; not reached at run time.
package viewsupport;

public class WindowInsetsData {}
