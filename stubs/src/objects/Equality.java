// Compile-only stand-in for androidx.core.util.ObjectsCompat (equals); not reached at run time.
package objects;

public class Equality {}
