// Compile-only stand-in for the OnBackInvokedCallback that AppCompatDelegateImpl registers; not reached at run time.
package app.dictionary;

import android.window.OnBackInvokedCallback;

public class BackInvokedForwarder implements OnBackInvokedCallback {
    public BackInvokedForwarder(BackPressTarget target) {}

    @Override
    public void onBackInvoked() {}
}
