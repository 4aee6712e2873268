/*
 * Callback receiving an integer result code with a Bundle of parameters.
 */
package app.dialog;

import android.os.Bundle;

public interface DictionaryLoaderCallback
{
    void onResult(final int result, final Bundle params);
}
