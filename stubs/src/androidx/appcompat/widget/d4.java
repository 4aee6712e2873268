// Compile-only stand-in for androidx.appcompat.widget.Toolbar (expanded action view presenter); not reached at run time.
package androidx.appcompat.widget;

public class d4 {}
