/*
 * Uploads pending dictionary suggestions in the background. doInBackground selects eligible
 * entries from SuggestionDatabase, turns each into JSON with buildJson, posts it with
 * writeRequest, reads the reply with readResponse and records success or one more failed attempt
 * in the database. doInBackground sets guid and dictionaryName before buildJson reads them. The
 * run stops at the first failure, and the remaining entries wait for a later run.
 */
package app.suggestions;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import base.BaseComponent;

import com.pelnedor.dico_cze_eng.R;

import format.SuggestionFormatException;

import dictionary.IndexChange;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.dictionary.SuggestionDatabase;

public final class SuggestionUploadTask extends AsyncTask<Object,Object,Object> {

    public String guid;
    public String dictionaryName;

    /**
     * Decodes the body with the platform default charset and joins its lines with no separators,
     * so line breaks are dropped; getInputStream throws IOException for HTTP error statuses.
     */
    public static String readResponse(HttpURLConnection httpURLConnection) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
        StringBuilder stringBuilder = new StringBuilder();
        while (true) {
            String line = bufferedReader.readLine();
            if (line == null) break;
            stringBuilder.append(line);
        }
        bufferedReader.close();
        return new String(stringBuilder);
    }

    /**
     * Writes the JSON text as UTF-8, matching the Content-Type header, and closes the stream,
     * which ends the request body.
     */
    public static void writeRequest(HttpURLConnection httpURLConnection, JSONObject jSONObject) throws IOException {
        OutputStream outputStream = httpURLConnection.getOutputStream();
        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
        bufferedWriter.write(jSONObject.toString());
        bufferedWriter.flush();
        bufferedWriter.close();
        outputStream.close();
    }

    /**
     * Flattens one entry into string fields and adds messageID, a hash of all the field values
     * together with dictionaryName, the transaction and guid.
     */
    public final JSONObject buildJson(SuggestionEntry suggestionEntry) throws SuggestionFormatException, JSONException {
        IndexChange change = suggestionEntry.data;
        String from = change.primary.word;
        String primPronunciation1 = change.primary.pronunciation1;
        // Null pronunciations become empty strings so the hash input and JSON never
        // hold "null".
        if (primPronunciation1 == null) {
            primPronunciation1 = "";
        }
        String primPronunciation2 = change.primary.pronunciation2;
        if (primPronunciation2 == null) {
            primPronunciation2 = "";
        }
        String primOrder = String.valueOf(suggestionEntry.primOrder);
        String to = change.secondary.word;
        String secPronunciation1 = change.secondary.pronunciation1;
        if (secPronunciation1 == null) {
            secPronunciation1 = "";
        }
        String secPronunciation2 = change.secondary.pronunciation2;
        if (secPronunciation2 == null) {
            secPronunciation2 = "";
        }
        String secOrder = String.valueOf(suggestionEntry.secOrder);
        String operation;
        // Kind 1 maps to "+", kind 2 to "-", and any other value to "?".
        if (change.kind == 1) {
            operation = "+";
        } else if (change.kind == 2) {
            operation = "-";
        } else {
            operation = "?";
        }
        String id = this.guid;
        // The parts are joined with no separators, and a null comment or transaction is appended
        // as the text "null"; changing this order or any part changes every messageID.
        String messageID = BaseComponent.hash(
                 dictionaryName + from + primPronunciation1 + primPronunciation2 + suggestionEntry.primComment
                + primOrder + to + secPronunciation1 + secPronunciation2 + suggestionEntry.secComment
                + secOrder + operation + suggestionEntry.transaction + id);
        JSONObject json = new JSONObject();
        json.accumulate("dictionary",  dictionaryName);
        json.accumulate("primLanguage", from);
        json.accumulate("primPronunciation1", primPronunciation1);
        json.accumulate("primPronunciation2", primPronunciation2);
        json.accumulate("primComment", suggestionEntry.primComment);
        json.accumulate("primOrder", primOrder);
        json.accumulate("secLanguage", to);
        json.accumulate("secPronunciation1", secPronunciation1);
        json.accumulate("secPronunciation2", secPronunciation2);
        json.accumulate("secComment", suggestionEntry.secComment);
        json.accumulate("secOrder", secOrder);
        json.accumulate("operation", operation);
        json.accumulate("transaction", suggestionEntry.transaction);
        json.accumulate("ID", id);
        json.accumulate("messageID", messageID);

        return json;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        // objects[0] must be a Context and objects[1] the guid String; other types throw
        // ClassCastException.
        Context context = (Context) objects[0];
        // 1 when offline or on failure, 0 when every pending suggestion was sent
        Integer resultCode = 1;
        guid = (String) objects[1];
        ConnectivityManager connectivityManager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         dictionaryName = context.getResources().getString(R.string.suggestion_id);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            SuggestionDatabase suggestionDatabaseHelper = new SuggestionDatabase(context);
            // Selects entries whose date, compared as Unix seconds, is at least 86400 seconds (one
            // day) old and that have at most 3 attempts; e.g. at now=1,000,000 the bound is
            // date<=913,600. Accepted entries get attempt=Integer.MAX_VALUE, so this filter never
            // selects them again.
            Iterator<SuggestionEntry> suggestionEntryIterator = ((ArrayList<SuggestionEntry>) suggestionDatabaseHelper.query(
                     "date<=? AND attempt<=?",
                    new String[]{String.valueOf((System.currentTimeMillis() / 1000) - 86400), String.valueOf(3)}, null)).iterator();
            int result;
            while (true) {
                if (!suggestionEntryIterator.hasNext()) {
                    result = 0;
                    break;
                }
                SuggestionEntry suggestionEntry = suggestionEntryIterator.next();
                String readResponse = null;
                int responseCode;
                try {
                    JSONObject data = buildJson(suggestionEntry);
                    // The endpoint comes from the suggestionUrl preference, with a built-in
                    // default when it is unset; each entry gets its own connection.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(PreferenceManager.getDefaultSharedPreferences(context).getString("suggestionUrl", "https://suggestion.wordbook.example/add.php")).openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    // The JDK's connection (unlike Android's) refuses a request body unless asked for one.
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    writeRequest(httpURLConnection, data);
                    // Writing the body already opened the connection, so this call is ignored.
                    httpURLConnection.connect();
                    readResponse = readResponse(httpURLConnection);
                    // The body is read before the status, so an error status raises IOException in
                    // readResponse and lands in the catch with responseCode 0.
                    responseCode = httpURLConnection.getResponseCode();
                }
                catch (JSONException | NullPointerException | IOException | SuggestionFormatException e) {
                    e.printStackTrace();
                    responseCode = 0;
                }
                // Only HTTP 200 with a body whose result field equals OK counts as success; every
                // other case ends in the failure path below.
                if (responseCode == HttpURLConnection.HTTP_OK && readResponse != null) {
                    try {
                        JSONObject data = new JSONObject(readResponse);
                        if (data.getString("result").equals("OK")) {
                            Log.e("JsonDispatcher", "Suggestion added successfully > " + data.getString("result"));
                            suggestionDatabaseHelper.updateAttempt(suggestionEntry.rowId, Integer.MAX_VALUE);
                            continue;
                        }
                        else {
                            Log.e("JsonDispatcher", " Suggestion adding failed > " + data.getString("result"));
                            // A refusal from the server counts one more attempt and stops the
                            // whole run with result 1.
                            suggestionDatabaseHelper.incrementAttempts(suggestionEntry.rowId);
                            result = 1;
                            break;
                        }
                    }
                    catch (JSONException e) {
                        // A reply that cannot be parsed, or that has no result field, ends in the
                        // generic failure below.
                        e.printStackTrace();
                    }
                }
                Log.e("JsonDispatcher", "JSON data error!");
                suggestionDatabaseHelper.incrementAttempts(suggestionEntry.rowId);
                result = 1;
                break;
            }
            // Every exit from the loop uses break rather than return, so the helper is closed
            // after success and after failure alike.
            suggestionDatabaseHelper.close();
            // The result is 0 only when the iterator runs out with every entry accepted, which
            // includes a query that returns no entries.
            resultCode = result;
        }
        return resultCode;
    }
}
