// Compile-only stand-in for androidx.appcompat.app.AppCompatDelegateImpl (back-press target); not reached at run time.
package app.dictionary;

public interface BackPressTarget {}
