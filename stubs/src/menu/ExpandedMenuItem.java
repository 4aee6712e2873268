// Compile-only stand-in for androidx.appcompat.view.menu.MenuItemImpl (Toolbar's expanded item); not reached at run time.
package menu;

public class ExpandedMenuItem {}
