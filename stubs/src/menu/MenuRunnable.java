// Compile-only stand-in for the delayed runnable of CascadingMenuPopup's hover listener; not reached at run time.
package menu;

import android.view.MenuItem;
import androidx.appcompat.view.menu.MenuBuilder;
import app.dictionary.SuggestionDatabase;

public class MenuRunnable implements Runnable {
    public MenuRunnable(SuggestionDatabase owner, MenuLevel level, MenuItem item, MenuBuilder menu, int kind) {}

    @Override
    public void run() {}
}
