// Compile-only stand-in for androidx.appcompat.view.menu.SubMenuBuilder; not reached at run time.
package menu;

public class SubMenuModel extends MenuModel {}
