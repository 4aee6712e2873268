/*
 * Drives the suggestion upload against a local SuggestionServer. Each test starts a fresh server
 * on a free port and writes its URL to the "suggestionUrl" preference, records edits through
 * SuggestionDatabase and backdates their "date" column through ModDatabaseContentProvider. It then
 * runs an upload, either by restarting the app or by calling SuggestionUploadTask.doInBackground
 * directly. Results are read back from the server's accepted list and from each row's "attempt"
 * column, where Integer.MAX_VALUE marks a row as uploaded.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import app.dictionary.SuggestionDatabase;
import app.suggestions.SuggestionEntry;
import app.suggestions.SuggestionUploadTask;

import com.pelnedor.dico_cze_eng.R;
import com.pelnedor.dico_universal.moddatabase.ModDatabaseContentProvider;

import dictionary.IndexChange;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import server.SuggestionServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestionUploadTest extends Screens {

    /**
     * Seconds, the unit of the "date" column: edit converts milliseconds to seconds before
     * subtracting an age.
     */
    static final long DAY = 86400;

    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    SuggestionServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // Lets uploads already queued finish before this test's server exists and its URL is
        // stored.
        drainUploads();
        // Port 0 lets the system pick a free port; url() reports the one actually bound.
        server = new SuggestionServer(0);
        prefs.edit().putString("suggestionUrl", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the uploads already started (AsyncTask runs them one after another). */
    static void drainUploads() throws Exception {
        // The FutureTask does no work. The serial executor starts a task only after every earlier
        // one has finished, so get() returns once all uploads queued before it are done.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get();
    }

    /** Records an edit and dates it the given number of seconds back; returns its row id. */
    int edit(String cz, String en, long age) {
        SuggestionDatabase.insertAndLoad(app, new ArrayList<>(List.of(new IndexChange(cz, null, null, en, null, null, 1))));
        // The highest row id with this primary word is the row just inserted, even when the same
        // word was recorded before.
        int id = new SuggestionDatabase(app).query("primLangauage=?", new String[] {cz}, null).stream()
                .mapToInt(e -> ((SuggestionEntry) e).rowId).max().getAsInt();
        ContentValues values = new ContentValues();
        // For example, an age of DAY + 60 makes the row 86460 seconds old, one minute past a day.
        values.put("date", System.currentTimeMillis() / 1000 - age);
        app.getContentResolver().update(ModDatabaseContentProvider.MODIFICATIONS_URI, values, "_id=?", new String[] {String.valueOf(id)});
        return id;
    }

    int attempt(int id) {
        try (Cursor c = app.getContentResolver().query(ModDatabaseContentProvider.MODIFICATIONS_URI,
                new String[] {"attempt"}, "_id=?", new String[] {String.valueOf(id)}, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    Object upload(String guid) {
        // Runs the task body on the test thread with the context and device id as arguments, so
        // its result can be asserted at once; the tests expect 0 after a successful batch and 1
        // after a failure.
        return new SuggestionUploadTask().doInBackground(new Object[] {app, guid});
    }

    List<String> sent() {
        List<String> words = new ArrayList<>();
        for (Map<String, String> s : server.suggestions) words.add(s.get("primLanguage"));
        return words;
    }

    @Test
    public void startSendsADayOldChangeToTheServerAndMarksItUploaded() throws Exception {
        String guid = prefs.getString("guid", "");
        assertFalse(guid.isEmpty());
        int id = edit("pes", "dog", DAY + 60);
        app.onCreate(); // the next start of the app
        // The upload started by onCreate runs in the background, so the test waits for the row to
        // reach the uploaded marker.
        until(() -> attempt(id) == Integer.MAX_VALUE);
        assertEquals(guid, prefs.getString("guid", ""));
        Map<String, String> s = server.suggestions.get(0);
        assertEquals(List.of("pes"), sent());
        assertEquals(List.of(app.getString(R.string.suggestion_id), "dog", "+", guid),
                List.of(s.get("dictionary"), s.get("secLanguage"), s.get("operation"), s.get("ID")));

        // With sharing turned off, another start must leave the new row untouched; draining the
        // queue first makes any upload that did start finish before the check.
        prefs.edit().putBoolean("shareModifications", false).commit();
        int later = edit("les", "forest", DAY + 60);
        app.onCreate();
        drainUploads();
        assertEquals(0, attempt(later));
    }

    @Test
    public void onlyDayOldRowsWithAtMostThreeFailuresAreSentAndOnlyOnline() throws Exception {
        // DAY - 60 leaves this row one minute short of a day, so it must be skipped; the other two
        // rows are two days old and differ only in the failures already counted.
        int young = edit("pes", "dog", DAY - 60);
        int failed4 = edit("les", "forest", 2 * DAY);
        int failed3 = edit("voda", "water", 2 * DAY);
        SuggestionDatabase db = new SuggestionDatabase(app);
        db.updateAttempt(failed4, 4);
        db.updateAttempt(failed3, 3);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Offline the call fails without counting an attempt, so the row with three failures stays
        // at 3.
        assertEquals(1, upload("g"));
        assertEquals(3, attempt(failed3));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(0, upload("g"));
        assertEquals(List.of("voda"), sent());
        // Only the row with three failures qualifies, and it becomes Integer.MAX_VALUE; the young
        // row stays at 0 and the row with four failures stays at 4.
        assertEquals(List.of(0, 4, Integer.MAX_VALUE), List.of(attempt(young), attempt(failed4), attempt(failed3)));
    }

    @Test
    public void aFailedPostCountsAnAttemptAndStopsTheBatch() {
        int first = edit("pes", "dog", 2 * DAY);
        int second = edit("les", "forest", 2 * DAY);
        String url = server.url();
        // The three calls fail in different ways: a refused body, a 404 from an unknown path, and
        // a stopped server.
        assertEquals(1, upload(null)); // without a device id the server refuses the body
        prefs.edit().putString("suggestionUrl", url.replace("add.php", "none.php")).commit();
        assertEquals(1, upload("g")); // HTTP 404
        server.stop();
        prefs.edit().putString("suggestionUrl", url).commit();
        assertEquals(1, upload("g")); // unreachable
        assertEquals(List.of(), sent());
        // Each failure counts once against the first row only, taking it from 0 to 3; the second
        // row stays at 0 because the batch stops at the first failed post.
        assertEquals(List.of(3, 0), List.of(attempt(first), attempt(second)));
    }

    @Test
    public void buildJsonSendsEveryFieldWithTheOperationSign() throws Exception {
        SuggestionUploadTask task = new SuggestionUploadTask();
        task.dictionaryName = "cze_eng";
        task.guid = "g";
        // Null primary pronunciations come out as empty strings, both in the JSON and in the
        // hashed text. The null secondary comment is left out of the JSON but adds "null" to the
        // hashed text, as in "…xnull2…". The last argument, 1, gives operation "+".
        JSONObject json = task.buildJson(new SuggestionEntry(7, "t", "pes", null, null, "", -1, "dog", "dɒɡ", "x", null, 2, 1));
        assertEquals("{\"dictionary\":\"cze_eng\",\"primLanguage\":\"pes\",\"primPronunciation1\":\"\","
                + "\"primPronunciation2\":\"\",\"primComment\":\"\",\"primOrder\":\"-1\",\"secLanguage\":\"dog\","
                + "\"secPronunciation1\":\"dɒɡ\",\"secPronunciation2\":\"x\",\"secOrder\":\"2\",\"operation\":\"+\","
                + "\"transaction\":\"t\",\"ID\":\"g\",\"messageID\":\""
                + base.BaseComponent.hash("cze_engpes-1dogdɒɡxnull2+tg") + "\"}", json.toString());
        String[] signs = {"-", "?"};
        // Kinds 2 and 3 map to "-" and "?", so signs is indexed by kind - 2.
        for (int kind = 2; kind <= 3; kind++) {
            SuggestionEntry e = new SuggestionEntry(7, "t", "pes", null, null, "", -1, "dog", null, null, "", -1, kind);
            assertEquals(signs[kind - 2], task.buildJson(e).getString("operation"));
        }
    }
}
