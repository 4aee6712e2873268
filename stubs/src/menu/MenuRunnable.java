// Compile-only stand-in for the delayed runnable of CascadingMenuPopup's hover listener; not reached at run time.
package menu;

import app.dictionary.SuggestionDatabase;

public class MenuRunnable implements Runnable {
    public MenuRunnable(SuggestionDatabase owner, MenuLevel level, MenuItemModel item, MenuModel menu, int kind) {}

    @Override
    public void run() {}
}
