/*
 * Runs a full app start under Robolectric with native graphics, so drawing the window produces a
 * real bitmap. Screens.startApp supplies the started activity, and the test optionally types a
 * search word into it. After the main looper settles, it lays out and draws the window, writes the
 * PNG, and prints the rows that are on screen. The only assertion is that the list shows at least
 * one row.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_cze_eng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does (DICoApplication, then DICoActivity from the launcher intent),
 * types the word given as -Dword into the search box, saves the screen as target/screen.png and
 * prints the rows the list shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends Screens {

    @Test
    public void startsAndShowsTheList() throws Exception {
        DICoActivity activity = Screens.startApp();
        // With the default empty word nothing is typed, and the list keeps its startup content.
        String word = System.getProperty("word", "");
        if (!word.isEmpty()) {
            activity.searchInput.setText(word);
        }
        // Runs the pending main-thread work, such as updates triggered by the typed text, before
        // the screen is measured and drawn.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 480 by 800 makes the view tree match the size of the
        // bitmap it is drawn into.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView list = activity.findViewById(R.id.listView1);
        // getChildCount counts only the row views the RecyclerView has attached, not every adapter
        // item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.list_value1)).getText() + " | " + ((TextView) row.findViewById(R.id.list_value2)).getText());
        }
        assertTrue(list.getChildCount() > 0);
    }
}
