// Compile-only stand-in for androidx.appcompat.widget.MenuItemHoverListener; not reached at run time.
package androidx.appcompat.widget;

import android.view.MenuItem;
import menu.MenuItemModel;
import menu.MenuModel;

public interface n2_2 {
    void f(MenuModel menu, MenuItemModel item);

    void n(MenuModel menu, MenuItem item);
}
