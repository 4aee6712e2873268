// Compile-only stand-in for androidx.appcompat.view.menu.MenuPresenter.Callback; not reached at run time.
package menu;

public interface PresenterCallback {
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean onMenuOpened(MenuModel subMenu);
}
