// Compile-only stand-in for an appcompat widget callback interface; not reached at run time.
package androidx.appcompat.widget;

public interface e1_2 {}
