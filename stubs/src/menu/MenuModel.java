// Compile-only stand-in for androidx.appcompat.view.menu.MenuBuilder; not reached at run time.
package menu;

public class MenuModel {
    public MenuModel getRoot() {
        return null;
    }

    public void close(boolean allMenusAreClosing) {}
}
