// Compile-only stand-in for androidx.appcompat.widget.Toolbar (menu item click listener); not reached at run time.
package androidx.appcompat.widget;

public class b4 {}
