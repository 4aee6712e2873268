// Compile-only stand-in for androidx.appcompat.view.menu.CascadingMenuPopup; not reached at run time.
package menu;

import android.os.Handler;
import java.util.List;

public class CascadingPopup {
    public Handler handler;
    public List levels;
}
