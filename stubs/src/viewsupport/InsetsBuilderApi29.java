// Compile-only stand-in for androidx.core.view.WindowInsetsCompat.BuilderImpl29; not reached at run time.
package viewsupport;

public class InsetsBuilderApi29 {}
