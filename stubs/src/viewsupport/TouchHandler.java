// Compile-only stand-in for androidx.core.view.GestureDetectorCompat (implementation interface); not reached at run time.
package viewsupport;

public interface TouchHandler {}
