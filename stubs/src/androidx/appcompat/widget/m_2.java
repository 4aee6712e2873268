// Compile-only stand-in for androidx.appcompat.widget.ActionMenuPresenter; not reached at run time.
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public class m_2 {
    public MenuBuilder c;
    public MenuPresenter.Callback e;
}
