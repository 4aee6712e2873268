/*
 * Registers back-press handling with the platform OnBackInvokedDispatcher at overlay priority by
 * wrapping a BackPressTarget in a BackInvokedForwarder. Dispatchers and callbacks are passed as
 * Object and cast, so a wrong type throws ClassCastException.
 */
package app.dictionary;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackDispatcherCompat {

  public static OnBackInvokedDispatcher getOnBackInvokedDispatcher(Activity activity) {
    return activity.getOnBackInvokedDispatcher();
  }

  public static OnBackInvokedCallback registerBackCallback(Object dispatcher, BackPressTarget callback) {
    Objects.requireNonNull(callback);
    BackInvokedForwarder backCallback = new BackInvokedForwarder(callback);
    // Registers the callback with the dispatcher
    ((OnBackInvokedDispatcher) dispatcher)
        .registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, backCallback);
    // Callers must keep this instance, because unregisterBackCallback needs the same object.
    return backCallback;
  }

  public static void unregisterBackCallback(Object dispatcher, Object callback) {
    ((OnBackInvokedDispatcher) dispatcher)
        .unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
  }
}
