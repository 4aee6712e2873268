// Compile-only stand-in for androidx.core.view.WindowInsetsCompat.BuilderImpl; not reached at run time.
package viewsupport;

public class InsetsBuilderBase {}
