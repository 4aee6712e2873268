// Compile-only stand-in for androidx.appcompat.widget.ActionMenuPresenter; not reached at run time.
package androidx.appcompat.widget;

import menu.MenuModel;
import menu.PresenterCallback;

public class m_2 {
    public MenuModel c;
    public PresenterCallback e;
}
