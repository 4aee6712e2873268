// Compile-only stand-in for the API 33 back-callback registration helper; not reached at run time.
package androidx.activity;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public class n_2 {
    public static void h(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {}
}
