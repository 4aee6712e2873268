package com.pelnedor.dico_universal;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AppPreferences;
import app.dialog.DictionaryManager;

import com.pelnedor.dico_cze_eng.R;

import dictionary.IndexCache;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: starts the app as Android does and waits for the work its threads post
 * back. Each test ends its process, so the next test's application starts without the app's
 * process-wide singletons.
 */
public abstract class Screens {

    /**
     * Dropping the singletons makes the next test's getInstance calls build them again against its
     * own application.
     */
    @After
    public void endProcess() {
        AppPreferences.instance = null;
        DictionaryManager.instance = null;
        IndexCache.instance = null;
    }

    public static DICoActivity startApp() {
        return Robolectric.buildActivity(DICoActivity.class).setup().get();
    }

    /**
     * Runs the main looper until done holds; background threads post their results to it.
     */
    public static void until(BooleanSupplier done) {
        // The 20-second cap turns a result that never arrives into a failure instead of a hang.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round advances the looper clock by 10 ms, so delayed posts come due as well as
            // immediate ones.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The headword texts of the rows the list shows.
     */
    public static List<String> rows(RecyclerView list) {
        // Idling first lets posted list updates lay out. Only attached rows are read.
        ShadowLooper.idleMainLooper();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.list_value1)).getText().toString());
        }
        return rows;
    }
}
