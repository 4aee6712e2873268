// Compile-only stand-in for androidx.appcompat.view.menu.MenuBuilder.Callback; not reached at run time.
package menu;

public interface MenuCallback {}
