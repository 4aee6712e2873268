/*
 * Robolectric tests of the main search screen. They cover prefix search that ignores diacritics,
 * stripping of pasted characters, automatic and menu-driven switching of the search direction, row
 * rendering, and the rate-app menu item. Matches are checked through the drawable resource behind
 * the input's background: the normal drawable when there is a match, the red one when there is
 * not. The direction is read from the AppPreferences singleton, which exists only once startApp
 * has run.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dialog.AppPreferences;
import app.dialog.SearchResultAdapter;

import com.pelnedor.dico_cze_eng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest extends Screens {

    /**
     * Idling first lets the toolbar finish inflating its menu before it is read.
     */
    static Menu menu(android.app.Activity a) {
        ShadowLooper.idleMainLooper();
        return ((Toolbar) a.findViewById(R.id.action_bar)).getMenu();
    }

    /**
     * Robolectric records the resource id each drawable was created from, so backgrounds and icons
     * are compared by id rather than by drawable.
     */
    static int resId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    static boolean main() {
        return AppPreferences.instance.isMainLanguage();
    }

    /**
     * Setting the text starts the search; idling then runs what the search posts to the main
     * looper.
     */
    static void type(DICoActivity a, String text) {
        a.searchInput.setText(text);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typingScrollsToFirstFoldedPrefixMatchOrTurnsRed() {
        DICoActivity a = startApp();
        // A prefix that matches scrolls the list to the first match. Here ko lands on kočka, with
        // kůň right after it.
        type(a, "ko");
        assertEquals(Arrays.asList("kočka", "kůň"), rows(a.resultsList).subList(0, 2));
        assertEquals(R.drawable.apptheme_edit_text_holo_dark, resId(a.searchInput.getBackground()));
        // dum finds dům because the prefix is compared with diacritics folded away.
        type(a, "dum");
        assertEquals("dům", rows(a.resultsList).get(0));
        // With no match in either direction, the background turns red and the direction stays on
        // the main language.
        type(a, "xyz");
        assertEquals(R.drawable.apptheme_edit_text_holo_dark_red, resId(a.searchInput.getBackground()));
        assertTrue(main());
    }

    @Test
    public void pastedReservedCharactersAreRemovedAndTheSearchRuns() {
        DICoActivity a = startApp();
        // Inserting at position 0 stands in for a paste. The bar and the line-break characters are
        // removed, leaving dog, which then searches and switches the direction.
        a.searchInput.getText().replace(0, 0, "do|g\r\n");
        ShadowLooper.idleMainLooper();
        assertEquals("dog", a.searchInput.getText().toString());
        assertFalse(main());
        assertEquals("dog [dɒɡ]", rows(a.resultsList).get(0));
        assertEquals(R.drawable.apptheme_edit_text_holo_dark, resId(a.searchInput.getBackground()));
    }

    @Test
    public void aWordOnlyInTheOtherDirectionSwitchesIt() {
        DICoActivity a = startApp();
        Menu menu = menu(a);
        // horse exists only in the other direction, so the screen switches to it. The language
        // icon changes to its second drawable and the background stays normal.
        type(a, "horse");
        assertFalse(main());
        assertEquals("horse [hɔːs]", rows(a.resultsList).get(0));
        assertEquals(R.drawable.apptheme_edit_text_holo_dark, resId(a.searchInput.getBackground()));
        assertEquals(R.drawable.language_button2, resId(menu.findItem(R.id.language_button_cat).getIcon()));
    }

    @Test
    public void menuItemsFlipTheDirectionAndSearchAgain() {
        DICoActivity a = startApp();
        Menu menu = menu(a);
        type(a, "dum");
        // Switching from the menu flips the direction even though dum has no match there, so the
        // background goes red.
        menu.performIdentifierAction(R.id.switch_cat, 0);
        assertFalse(main());
        assertEquals(R.drawable.language_button2, resId(menu.findItem(R.id.language_button_cat).getIcon()));
        assertEquals(R.drawable.apptheme_edit_text_holo_dark_red, resId(a.searchInput.getBackground()));
        // The language button flips the direction back, restores the first icon and finds dům
        // again.
        menu.performIdentifierAction(R.id.language_button_cat, 0);
        assertTrue(main());
        assertEquals(R.drawable.language_button1, resId(menu.findItem(R.id.language_button_cat).getIcon()));
        assertEquals("dům", rows(a.resultsList).get(0));
    }

    @Test
    public void rowsShowColouredPronunciationsAndTranslationsInTheListFont() {
        DICoActivity a = startApp();
        type(a, "water");
        // The last visible row is the one checked; its head shows two pronunciations after the
        // word.
        View last = a.resultsList.getChildAt(a.resultsList.getChildCount() - 1);
        TextView head = last.findViewById(R.id.list_value1);
        TextView translations = last.findViewById(R.id.list_value2);
        assertEquals("water [ˈwɔːtə] [ˈwɑːtər]", head.getText().toString());
        assertEquals("voda", translations.getText().toString());
        ForegroundColorSpan[] spans = ((Spanned) head.getText()).getSpans(0, head.length(), ForegroundColorSpan.class);
        TypedValue colour = new TypedValue();
        a.getTheme().resolveAttribute(R.attr.pronunciation1Color, colour, true);
        // The theme attribute holds the colour without its alpha. ORing in 0xff000000 makes it
        // opaque, which is how it is painted.
        assertEquals(0xff000000 | colour.data, spans[0].getForegroundColor());
        a.getTheme().resolveAttribute(R.attr.pronunciation2Color, colour, true);
        assertEquals(0xff000000 | colour.data, spans[1].getForegroundColor());
        assertEquals(((SearchResultAdapter) a.resultsList.getAdapter()).typeface, translations.getTypeface());
        float sp = a.getResources().getDisplayMetrics().scaledDensity;
        // The head size is 16 sp plus the font-size setting. The default setting of 2 gives 18 sp.
        assertEquals((16 + 2) * sp, head.getTextSize(), 0.01);
    }

    @Test
    public void rateAppOpensTheStorePageAndIgnoresAMissingStore() {
        DICoActivity a = startApp();
        Menu menu = menu(a);
        menu.performIdentifierAction(R.id.rate_app_cat, 0);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(a.getString(R.string.market_link), sent.getDataString());
        // From here on, Robolectric throws when no activity can handle a started intent, which
        // stands in for a device without the store. The second click must not crash and records no
        // started activity.
        shadowOf(a.getApplication()).checkActivities(true);
        menu.performIdentifierAction(R.id.rate_app_cat, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
