// Compile-only stand-in for androidx.appcompat.view.menu.CascadingMenuPopup.CascadingMenuInfo; not reached at run time.
package menu;

public class MenuLevel {
    public MenuModel menu;
}
