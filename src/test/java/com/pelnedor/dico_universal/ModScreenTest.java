/*
 * Robolectric tests of the pending-changes screen that the main screen opens from its menu. They
 * cover its newest-first list, swipe-to-remove with undo, clear-all, and XML export and import.
 * Edits are recorded straight through SuggestionDatabase, and rows are read back through
 * ModDatabaseContentProvider. Results travel back to the main screen the way Android delivers
 * them. A Back that deleted rows returns 65536, and the main screen then shows its progress
 * overlay until it has rebuilt; any other result leaves the overlay hidden. The kind passed to
 * edit maps to the exported operation as operation plus one, so kind 1 exports as 0 and kind 2 as
 * 1.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.SwipeActionCallback;
import app.dictionary.SuggestionDatabase;
import app.suggestions.SuggestionEntry;

import com.pelnedor.dico_cze_eng.R;
import com.pelnedor.dico_universal.moddatabase.ModDatabaseContentProvider;
import com.pelnedor.dico_universal.suggestions.ExportImportStore;

import dictionary.IndexChange;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes Canvas drawing write real pixels into the Bitmap, which the
 * swipe-painting test reads back pixel by pixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModScreenTest extends Screens {

    /**
     * Gives each test fresh files to act as export and import targets; JUnit deletes them after
     * the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Records each change as its own edit, as the edit dialogs do. */
    static void edit(String cz, String en, int kind) {
        // Each call inserts exactly one IndexChange carrying only the two words and the kind, with
        // no comments or orders. A kind of 1 shows the add icon and exports as operation 0; a kind
        // of 2 shows the remove icon and exports as operation 1.
        SuggestionDatabase.insertAndLoad(RuntimeEnvironment.getApplication(),
                new ArrayList<>(List.of(new IndexChange(cz, null, null, en, null, null, kind))));
    }

    /**
     * Opens the screen as a user would, through the main screen's menu, and builds it from the
     * very intent the main screen started for a result. Because of that, back can hand
     * mods.getIntent() to receiveResult as the matching request.
     */
    static ActivityController<ModActivity> open(DICoActivity dico) {
        shadowOf(dico).clickMenuItem(R.id.action_cat);
        Intent intent = shadowOf(dico).getNextStartedActivityForResult().intent;
        assertEquals(ModActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the list adapter exists before any rows are
        // read.
        return Robolectric.buildActivity(ModActivity.class, intent).setup();
    }

    /**
     * Each row reads as "cz/en"; for example, edit("pes", "dog", 1) yields "pes/dog".
     */
    static List<String> modRows(ModActivity mods) {
        List<String> rows = new ArrayList<>();
        // Idling first lets the adapter's posted updates and layout land before the children are
        // read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = mods.recyclerView;
        // Only attached child views are visited, so rows scrolled off screen would be missing; the
        // few rows used here all fit.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.mod_list_value1)).getText() + "/"
                    + ((TextView) row.findViewById(R.id.mod_list_value2)).getText());
        }
        return rows;
    }

    /** Returns the result code the screen hands back on Back; the main screen then rebuilds under its progress. */
    static int back(DICoActivity dico, ModActivity mods) {
        // Going Back sets the screen's result code and finishes it; the code is then read from the
        // shadow.
        mods.onBackPressed();
        int code = shadowOf(mods).getResultCode();
        shadowOf(dico).receiveResult(mods.getIntent(), code, null);
        // The overlay must be visible right after delivery exactly when the code is 65536. That is
        // the path on which the main screen rebuilds its data.
        assertEquals(code == 65536, dico.progressOverlay.getVisibility() == View.VISIBLE);
        // Waits up to 20 s of wall time for the rebuild to hide the overlay again.
        until(() -> dico.progressOverlay.getVisibility() == View.GONE);
        return code;
    }

    /**
     * Reads one integer column for the pending rows only (status 0), ordered by _id. Rows marked
     * superseded are skipped this way.
     */
    static List<Integer> columnValues(String column) {
        List<Integer> values = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ModDatabaseContentProvider.MODIFICATIONS_URI, new String[] {column}, "status=?", new String[] {"0"}, "_id")) {
            while (c.moveToNext()) values.add(c.getInt(0));
        }
        return values;
    }

    /** Moves a row's date into the past, as if it was made earlier. */
    static void age(int id, long seconds) {
        ContentValues values = new ContentValues();
        // Dates are stored in seconds since the epoch. For example, age(1, 60) puts row 1 one
        // minute before now.
        values.put("date", System.currentTimeMillis() / 1000 - seconds);
        RuntimeEnvironment.getApplication().getContentResolver().update(
                ModDatabaseContentProvider.MODIFICATIONS_URI, values, "_id=?", new String[] {String.valueOf(id)});
    }

    /**
     * Calls onSwiped directly instead of dragging. The position must be laid out, because
     * findViewHolderForAdapterPosition returns null for rows with no attached view.
     */
    static void swipe(ModActivity mods, int position) {
        RecyclerView.ViewHolder holder = mods.recyclerView.findViewHolderForAdapterPosition(position);
        new SwipeActionCallback(mods).onSwiped(holder, ItemTouchHelper.LEFT);
        // Idling lets the removal animation updates and the snackbar post before the caller
        // inspects the list.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsPendingChangesNewestFirstAndKeepsThemOnRecreation() {
        DICoActivity dico = startApp();
        // Rows get ids 1, 2 and 3 in call order. The third edit repeats row 1's words, so only
        // rows 2 and 3 stay pending, and row 3 is the newest.
        edit("pes", "dog", 1);
        age(1, 60);
        edit("les", "forest", 2);
        edit("pes", "dog", 1); // supersedes the older row 1 (status 1)
        ActivityController<ModActivity> controller = open(dico);
        ModActivity mods = controller.get();
        assertEquals(List.of("pes/dog", "les/forest"), modRows(mods));
        // A kind of 1 shows the adapter's add icon and a kind of 2 its remove icon; the two
        // drawables are compared by identity.
        ImageView addIcon = mods.recyclerView.getChildAt(0).findViewById(R.id.mod_list_icon);
        ImageView removeIcon = mods.recyclerView.getChildAt(1).findViewById(R.id.mod_list_icon);
        assertEquals(mods.adapter.addIcon, addIcon.getDrawable());
        assertEquals(mods.adapter.removeIcon, removeIcon.getDrawable());

        // The swipe is only held in the adapter's removedItems until the screen is left.
        // Recreating keeps both the shorter list and the one pending removal.
        swipe(mods, 0);
        mods = controller.recreate().get();
        assertEquals(List.of("les/forest"), modRows(mods));
        assertEquals(1, mods.adapter.removedItems.size());
    }

    @Test
    public void swipePaintsRemovesAndUndoPutsTheRowBack() {
        DICoActivity dico = startApp();
        // Both are kind 1. Newest first puts les at position 0 and pes at position 1.
        edit("pes", "dog", 1);
        edit("les", "forest", 1);
        ModActivity mods = open(dico).get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = mods.recyclerView;
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        // A positive dX of 300 in swipe state paints the swipe_right_background colour over the
        // uncovered strip left of x = 300 and shifts the row right by 300 px.
        new SwipeActionCallback(mods).onChildDraw(new Canvas(bitmap), list, holder, 300, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        // The sample y sits two pixels inside the row's top edge, so both pixel checks land in the
        // painted band.
        int y = holder.itemView.getTop() + 2;
        assertEquals(ContextCompat.getColor(mods, R.color.swipe_right_background), bitmap.getPixel(290, y));
        // Just past the swipe distance, nothing is painted, so the pixel stays fully transparent.
        assertEquals(0, bitmap.getPixel(310, y));
        assertEquals(300f, holder.itemView.getTranslationX(), 0);

        swipe(mods, 1);
        assertEquals(List.of("les/forest"), modRows(mods));
        // Looks up the snackbar's action button by the Material library's view id.
        View undo = mods.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Undo", ((TextView) undo).getText().toString());
        undo.performClick();
        // Undo puts pes back at its old position 1 and empties removedItems.
        assertEquals(List.of("les/forest", "pes/dog"), modRows(mods));
        assertTrue(mods.adapter.removedItems.isEmpty());
        // With nothing left to delete, Back returns RESULT_OK, so the main screen skips the
        // rebuild and both rows stay stored.
        assertEquals(Activity.RESULT_OK, back(dico, mods));
        assertEquals(2, columnValues("_id").size());
    }

    @Test
    public void leavingDeletesSwipedRowsAndTheMainScreenRebuildsWithoutThem() {
        DICoActivity dico = startApp();
        edit("auto", "car", 1);
        edit("pes", "dog", 1);
        ModActivity mods = open(dico).get();
        // Newest first means position 0 is pes, so only auto remains on screen.
        swipe(mods, 0);
        assertEquals(List.of("auto/car"), modRows(mods));
        // The swipe alone deletes nothing from the provider; the deletion happens only on leaving.
        assertEquals(2, columnValues("_id").size());
        assertEquals(65536, back(dico, mods));
        assertEquals(1, columnValues("_id").size());
        dico.searchInput.setText("auto");
        // The surviving pending addition of auto shows up in the main screen's search after the
        // rebuild.
        assertTrue(rows(dico.resultsList).contains("auto"));

        mods = open(dico).get();
        swipe(mods, 0);
        assertEquals(65536, back(dico, mods));
        // Clearing first means setting auto again is a real text change, so the search runs again
        // on the rebuilt data.
        dico.searchInput.setText("");
        dico.searchInput.setText("auto");
        assertFalse(rows(dico.resultsList).contains("auto"));
    }

    @Test
    public void clearAllAsksAndYesDeletesEveryPendingRow() {
        DICoActivity dico = startApp();
        edit("pes", "dog", 1);
        edit("les", "forest", 2);
        ModActivity mods = open(dico).get();
        shadowOf(mods).clickMenuItem(R.id.mod_clear_all);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation can't be dismissed by Back or by touching outside it; only its buttons
        // close it.
        assertFalse(shadowOf(dialog).isCancelable());
        // The negative button deletes nothing, so both rows stay.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, modRows(mods).size());
        shadowOf(mods).clickMenuItem(R.id.mod_clear_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of(), modRows(mods));
        assertEquals(List.of(), columnValues("_id"));
        // Clearing deletes straight from the provider, yet Back still reports 65536 so the main
        // screen rebuilds.
        assertEquals(65536, back(dico, mods));
    }

    @Test
    public void exportWritesTheXmlAndImportReadsItBack() throws Exception {
        DICoActivity dico = startApp();
        edit("pes", "dog", 1);
        edit("les", "forest", 2);
        edit("voda", "water", 1);
        ModActivity mods = open(dico).get();
        // Position 0 holds voda, the newest row. Swiping it leaves two rows to export, which the
        // toast confirms.
        swipe(mods, 0);
        shadowOf(mods).clickMenuItem(R.id.mod_export);
        Intent request = shadowOf(mods).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        // The suggested name is the app prefix followed by two six-digit groups, for example
        // dico_cze_eng_changes_123456_654321.xml.
        assertTrue(request.getStringExtra(Intent.EXTRA_TITLE).matches("dico_cze_eng_changes_\\d{6}_\\d{6}\\.xml"));
        File file = tmp.newFile("changes.xml");
        // Returns the temporary file as the document the user picked, which makes the screen write
        // its XML there.
        shadowOf(mods).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("Exported 2 changes", ShadowToast.getTextOfLatestToast());
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Rows are exported oldest first: pes, then les. The transactionId values vary from run to
        // run, so the regex lookbehind replaces each one with T before the compare.
        assertEquals("<?xml version=\"1.0\" encoding= \"utf-8\" ?>\n<store>\n"
                + "   <modifications class=\"java.util.ArrayList\">\n"
                + entry("pes", "dog", 0) + entry("les", "forest", 1)
                + "   </modifications>\n</store>", xml.replaceAll("(?<=<transactionId>)[^<]+", "T"));

        // Empties the store so the import below is the only source of the rows.
        shadowOf(mods).clickMenuItem(R.id.mod_clear_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(mods).clickMenuItem(R.id.mod_import);
        request = shadowOf(mods).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        shadowOf(mods).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("Imported 2 changes", ShadowToast.getTextOfLatestToast());
        // The imported rows show newest first, which puts les before pes, the reverse of the file
        // order.
        assertEquals(List.of("les/forest", "pes/dog"), modRows(mods));
        // Imported rows get Integer.MAX_VALUE in their attempt column.
        assertEquals(List.of(Integer.MAX_VALUE, Integer.MAX_VALUE), columnValues("attempt"));

        // Dropping every secOrder element makes the same file invalid.
        Files.write(file.toPath(), xml.replace("<secOrder>-1</secOrder>", "").getBytes(StandardCharsets.UTF_8));
        shadowOf(mods).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("Import failed", ShadowToast.getTextOfLatestToast());
        // A failed import adds nothing; the two rows already imported stay as they were.
        assertEquals(2, modRows(mods).size());
    }

    /**
     * Builds one modification block exactly as the exporter writes it, with six- and nine-space
     * indents. Empty comments appear as empty elements, orders as -1, and the transaction id as
     * the placeholder T used by the regex above.
     */
    static String entry(String cz, String en, int operation) {
        return "      <modification>\n         <primLanguage>" + cz + "</primLanguage>\n"
                + "         <primComment></primComment>\n         <primOrder>-1</primOrder>\n"
                + "         <secLanguage>" + en + "</secLanguage>\n         <secComment></secComment>\n"
                + "         <secOrder>-1</secOrder>\n         <operation>" + operation + "</operation>\n"
                + "         <transactionId>T</transactionId>\n      </modification>\n";
    }

    @Test
    public void importNeedsTheRequiredElementsAndAKnownOperation() throws Exception {
        ModActivity mods = open(startApp()).get();
        // The head leaves out secComment and operation. Since the first file is accepted,
        // secComment is optional.
        String head = "<store><modifications><modification><primLanguage>pes</primLanguage>"
                + "<primComment></primComment><primOrder>2</primOrder><secLanguage>dog</secLanguage>"
                + "<secOrder>3</secOrder><transactionId>t</transactionId>";
        String end = "</modification></modifications></store>";
        ArrayList<SuggestionEntry> read = new ArrayList<>();
        // Operation 1 is read as kind 2. The orders come through as written, and the row id is -1
        // because the entry is not stored yet.
        assertTrue(ExportImportStore.importSuggestions(mods, read, xmlFile(head + "<operation>1</operation>" + end)));
        SuggestionEntry e = read.get(0);
        assertEquals(List.of(2, 2, 3, -1), List.of(e.data.kind, e.primOrder, e.secOrder, e.rowId));
        // An empty primComment element is read as null, and no pronunciation is set.
        assertNull(e.primComment);
        assertNull(e.data.secondary.pronunciation1);
        // The rejected files are: no operation, the unknown operation 3, an unexpected extra
        // element, a missing primOrder, and a store with no modifications at all.
        for (String bad : new String[] {
                head + end,
                head + "<operation>3</operation>" + end,
                head + "<operation>0</operation><extra/>" + end,
                head.replace("<primOrder>2</primOrder>", "") + "<operation>0</operation>" + end,
                "<store/>"}) {
            read.clear();
            assertFalse(bad, ExportImportStore.importSuggestions(mods, read, xmlFile(bad)));
            // Rejection leaves read empty, so no entry from a bad file is half added.
            assertEquals(0, read.size());
        }
    }

    /**
     * Writes the text as UTF-8 to a new temporary file and returns its file URI, the form
     * importSuggestions reads from.
     */
    Uri xmlFile(String xml) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }
}
