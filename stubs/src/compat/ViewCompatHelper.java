// Compile-only stand-in for androidx.core.view.ViewCompat (postOnAnimation); not reached at run time.
package compat;

public class ViewCompatHelper {}
