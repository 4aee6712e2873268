// Compile-only stand-in for androidx.appcompat.view.menu.CascadingMenuPopup.CascadingMenuInfo; not reached at run time.
package menu;

import androidx.appcompat.view.menu.MenuBuilder;

public class MenuLevel {
    public MenuBuilder menu;
}
