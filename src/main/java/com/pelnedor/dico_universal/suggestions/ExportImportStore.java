package com.pelnedor.dico_universal.suggestions;

import android.net.Uri;

import com.pelnedor.dico_universal.ModActivity;

import app.suggestions.SuggestionEntry;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * XML serializable class implementing changes stored in a database.
 */
@Root(name = "store")
public class ExportImportStore {
  /**
   * The root "store" and this "modifications" list name form the file format. Renaming either
   * stops files written with the old names from being read.
   */
  @ElementList(name = "modifications")
  private List<ExportImportSuggestion> store;

  /**
   * Pull suggestions from a file into a list.
   * @param activity
   * @param destination receives the imported suggestions.
   * @param uri is a Uri to a source file.
   * @return true on success.
   */
  public static boolean importSuggestions(
      ModActivity activity, ArrayList<SuggestionEntry> destination, Uri uri) {
    Serializer serializer = new Persister();
    try (InputStream istream =
             activity.getContentResolver().openInputStream(uri)) {
      ExportImportStore store =
          serializer.read(ExportImportStore.class, istream);
      if (store != null) {
        // Entries are built in a separate list, so destination gains either every imported entry
        // or none of them.
        ArrayList<SuggestionEntry> entries = new ArrayList<>();
        for (ExportImportSuggestion entry : store.store) {
          entries.add(new SuggestionEntry(entry));
        }
        destination.addAll(entries);
      }
    } catch (Exception e) {
      // Any failure is reported only as false: an unopenable uri, XML that does not match this
      // class, or a failed entry conversion.
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * Push suggestions from a list into a file.
   * @param activity
   * @param data is the list of suggestions to write.
   * @param uri is a Uri to a destination file.
   * @return true on success.
   */
  public static boolean exportSuggestions(
      ModActivity activity, ArrayList<SuggestionEntry> data, Uri uri) {
    ExportImportStore store = new ExportImportStore();
    store.store = new ArrayList<>();
    for (SuggestionEntry suggestion : data) {
      ExportImportSuggestion suggest = new ExportImportSuggestion(suggestion);
      store.store.add(suggest);
    }
    // This writes the given XML declaration, naming utf-8, ahead of the root element.
    Serializer serializer =
        new Persister(new Format("<?xml version=\"1.0\" encoding= \"utf-8\" ?>"));
    try (OutputStream ostream =
             activity.getContentResolver().openOutputStream(uri)) {
      serializer.write(store, ostream);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }
}
