// Compile-only stand-in for androidx.appcompat.view.menu.MenuItemImpl; not reached at run time.
package menu;

public class MenuItemModel {}
