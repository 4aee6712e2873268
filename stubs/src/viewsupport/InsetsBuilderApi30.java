// Compile-only stand-in for androidx.core.view.WindowInsetsCompat.BuilderImpl30; not reached at run time.
package viewsupport;

public class InsetsBuilderApi30 {}
