/*
 * Keeps a table of pending dictionary modifications behind a content resolver, and also wraps a
 * range of small helpers. The integer kind chosen at construction fixes what the final target
 * field holds, such as a resolver, byte buffer, map, gesture detector, content info or menu
 * helper. Each method casts target to the type it needs, so calling a method on an instance of
 * another kind throws ClassCastException. For the table, insertEntries adds pending rows with
 * status 0 and then runs resolveConflicts. loadPendingEntries and query read the rows back,
 * incrementAttempts raises per-row counters, and deleteSucceededEntries purges finished rows.
 * Static helpers merge changes into sorted maps of serialized entries and write them in chunks to
 * app files, and a font path picks the closest weight and style and builds typefaces through
 * temporary files.
 */
package app.dictionary;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.e1_2;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.pelnedor.dico_universal.moddatabase.ModDatabaseContentProvider;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import accessibility.NodeProviderApi26;
import accessibility.NodeProviderBase;
import accessibility.ViewCommand;
import app.dialog.DictionaryLoaderCallback;
import enums.IntEnums;
import format.SuggestionFormatException;
import events.PositionListener;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import fonts.FontTraitReader;
import app.inputcontent.ContentInfoWrapper;
import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuLevel;
import androidx.appcompat.view.menu.MenuBuilder;
import menu.MenuRunnable;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import misc.Helpers;
import dictionary.WordEntry;
import dictionary.IndexChange;
import dictionary.DictionaryUtils;
import dictionary.ParsedEntry;
import dictionary.IndexKey;
import dictionary.IndexUpdateTask;
import app.suggestions.SuggestionEntry;
import state.GestureListener;
import state.SyncStatus;
import text.TextChecks;
import textsupport.TextViewHelper;
import typefaces.TypefaceLoader;
import util.DiagnosticsCallback;
import androidx.core.graphics.TypefaceCompatUtil;
import viewsupport.ContentInfoSource;
import viewsupport.InsetsBuilderApi29;
import viewsupport.InsetsBuilderApi30;
import viewsupport.InsetsBuilderBase;
import viewsupport.InsetsListener;
import viewsupport.TouchHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The class implements many unrelated interfaces. Each implemented method only works on an
 * instance whose kind put the matching object into target.
 */
public class SuggestionDatabase implements MenuItemHoverListener, MenuPresenter.Callback, MenuCallback, e1_2, InsetsListener, ContentInfoSource,
    TouchHandler, DiagnosticsCallback, ViewCommand, PositionListener {

  /**
   * Set once by a constructor and never replaced. Its runtime type follows kind, and every method
   * downcasts it without checking.
   */
  public final Object target;
  /**
   * Not final, yet onTouchEvent and toString switch on it. Changing it after construction changes
   * dispatch while target keeps its old object.
   */
  public int kind;

  // Picks the backing object that matches the given kind.
  public SuggestionDatabase(int kind) {
    this.kind = kind;
    // createFromFontInfo uses the map held by kind 9 to store a native typeface handle against its
    // font family.
    if (kind == 9) {
      this.target = new ConcurrentHashMap<>();
    } else if (kind == 26) {
      this.target = new SyncStatus();
    } else if (kind == 14) {
      int sdk = Build.VERSION.SDK_INT;
      // API 30 and up gets InsetsBuilderApi30, API 29 gets InsetsBuilderApi29, and anything older
      // gets InsetsBuilderBase.
      this.target = sdk >= Build.VERSION_CODES.R ? new InsetsBuilderApi30()
          : sdk >= Build.VERSION_CODES.Q ? new InsetsBuilderApi29() : new InsetsBuilderBase();
    } else if (kind == 15) {
      // Both providers receive this instance, so they can call back into performAction,
      // createAccessibilityNodeInfo and findFocus.
      this.target = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new NodeProviderApi26(this) : new NodeProviderBase(this);
    } else if (kind == 21) {
      this.target = new HashMap<>();
    } else if (kind == 22) {
      this.target = new ArrayList<>();
    } else {
      // Every kind not listed above, including unknown numbers, falls through to an ArrayDeque.
      this.target = new ArrayDeque<>();
    }
  }

  /**
   * Nothing checks that target fits kind. A mismatch only shows later as a ClassCastException in
   * whichever method casts it.
   */
  public SuggestionDatabase(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  public SuggestionDatabase(Context context) {
    this.kind = 27;
    // Kind 27 is the kind the modification-table methods cast target for: incrementAttempts,
    // updateAttempt, loadPendingEntries, query, resolveConflicts and the delete helpers.
    this.target = context.getContentResolver();
  }

  public SuggestionDatabase(Context context, GestureListener listener) {
    // Defaults to kind 13, so target becomes a nested kind 12 instance and not a detector.
    this(context, listener, 13);
  }

  /**
   * Kind 13 wraps a second instance of kind 12 that holds the detector. onTouchEvent forwards one
   * level, and the recursion stops at kind 12.
   */
  public SuggestionDatabase(Context context, GestureListener listener, int kind) {
    this.kind = kind;
    if (kind != 13) {
      this.target = new GestureDetector(context, listener, null);
    } else {
      this.target = new SuggestionDatabase(context, listener, 12);
    }
  }

  public SuggestionDatabase(Uri uri, ClipDescription description, Uri linkUri) {
    this.kind = 16;
    // API 25 and up gets ContentInfoWrapper. Older releases get the fallback, which receives the
    // same three arguments plus 6.
    this.target = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 ? new ContentInfoWrapper(uri, description, linkUri)
        : new androidx.activity.result.d_2(uri, description, linkUri, 6);
  }

  public SuggestionDatabase(ContentInfo info) {
    this.kind = 11;
    this.target = info;
  }

  public SuggestionDatabase(TextView view) {
    this.kind = 20;
    // Checked before the helper is built, so a null view fails here with a clear message.
    if (view == null) {
      throw new NullPointerException("textView cannot be null");
    }
    this.target = new TextViewHelper(view);
  }

  public SuggestionDatabase(MaterialButtonToggleGroup group) {
    this(29, group);
  }

  public SuggestionDatabase(ByteBuffer buffer) {
    this.kind = 19;
    this.target = buffer;
    // Changes the byte order of the caller's buffer itself, so readUnsignedInt reads the most
    // significant byte first.
    buffer.order(ByteOrder.BIG_ENDIAN);
  }

  public SuggestionDatabase(Helpers helpers) {
    this.kind = 8;
    this.target = helpers;
  }

  /**
   * Looks up the row by appending the id to the modifications URI. If the cursor returns several
   * rows, the last one's attempt wins. Example: a stored attempt of 2 is written back as 3 through
   * updateAttempt.
   */
  public final void incrementAttempts(int id) {
    // The sentinel stays in place when the cursor is null or empty, which the check below uses to
    // mean no row was found.
    int currentAttempt = Integer.MIN_VALUE;
    String[] proj = {"_id", "attempt"};

    Cursor cursor = ((ContentResolver) target).query(
        ModDatabaseContentProvider.MODIFICATIONS_URI.buildUpon().appendPath(Integer.toString(id)).build(),
        proj,
        null,
        null,
        null);
    try {
      if (cursor != null) {
        while (cursor.moveToNext()) {
          currentAttempt = cursor.getInt(cursor.getColumnIndexOrThrow("attempt"));
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    // No matching row, so nothing is updated.
    if (currentAttempt == Integer.MIN_VALUE) {
      return;
    }

    // A row already at Integer.MAX_VALUE is left as it is, so the increment cannot overflow.
    // resolveConflicts treats that value as a mark that keeps a pair from deletion.
    if (currentAttempt == Integer.MAX_VALUE) {
      return;
    }

    currentAttempt = currentAttempt + 1;
    // The boolean returned by updateAttempt is not used here.
    updateAttempt(id, currentAttempt);
  }
  /**
   * Writes only the attempt column of the row addressed by id. Returns false when the provider
   * updates no rows, for example when that id does not exist.
   */
  public final boolean updateAttempt(int id, int attempt) {
    ContentValues values = new ContentValues();
    values.put("attempt", attempt);

    int rowsUpdated = ((ContentResolver) target).update(
        ModDatabaseContentProvider.MODIFICATIONS_URI.buildUpon().appendPath(Integer.toString(id)).build(),
        values,
        null,
        null);

    return rowsUpdated > 0;
  }
  /**
   * Merges one change into a map of serialized entries keyed by change.keyFor. With
   * filterByPrimary the secondary word is the translation added and a new entry is created as
   * (primary, secondary); otherwise the roles swap. A translation that is already present, by
   * WordEntry.equals, leaves the map untouched.
   */
  public static void addToPairMap(SortedMap map, IndexChange change, boolean filterByPrimary) {
    String newEntry;
    IndexKey key = change.keyFor(filterByPrimary);
    if (map.containsKey(key)) {
      newEntry = (String) map.get(key);
      WordEntry element;
      if (filterByPrimary) {
        element = change.secondary;
      } else {
        element = change.primary;
      }
      // The stored string is parsed, extended and serialized again, so the map always holds
      // serialized text and never ParsedEntry objects.
      ParsedEntry data = DictionaryUtils.parseEntry(newEntry);
      boolean elementExists = false;
      for (WordEntry secMember : data.translations) {
        if (secMember.equals(element)) {
          elementExists = true;
          break;
        }
      }
      if (elementExists) {
        return;
      }
      data.translations.add(element);
      newEntry = DictionaryUtils.serializeEntry(data);
      // Removing before putting also stores this key instance, because a plain put on an existing
      // key keeps the old key object in a TreeMap-style map.
      map.remove(key);
    } else {
      if (filterByPrimary) {
        newEntry = DictionaryUtils.createEntry(change.primary, change.secondary);
      } else {
        newEntry = DictionaryUtils.createEntry(change.secondary, change.primary);
      }
    }

    map.put(key, newEntry);
  }
  /**
   * Reverses addToPairMap. It drops the first translation equal to the other side of the change
   * and removes the key once no translations remain. Example: an entry holding [x, y] loses x and
   * is stored again with [y]; removing y afterwards deletes the key.
   */
  public static void removeFromPairMap(SortedMap map, IndexChange change, boolean filterByPrimary) {
    String newEntry;
    IndexKey key = change.keyFor(filterByPrimary);
    if (!map.containsKey(key)) {
      return;
    }

    newEntry = (String) map.get(key);
    ParsedEntry data = DictionaryUtils.parseEntry(newEntry);
    WordEntry element;
    if (filterByPrimary) {
      element = change.secondary;
    } else {
      element = change.primary;
    }
    boolean elementExists = false;
    // Only the first equal translation is removed; any later duplicates stay.
    for (int i = 0; i < data.translations.size(); i++) {
      if (data.translations.get(i).equals(element)) {
        data.translations.remove(i);
        elementExists = true;
        break;
      }
    }
    if (elementExists) {
      if (data.translations.size() == 0) {
        map.remove(key);
        return;
      } else {
        newEntry = DictionaryUtils.serializeEntry(data);
      }
    } else {
      // The element was not among the translations, so null tells the step below to leave the map
      // unchanged.
      newEntry = null;
    }

    if (newEntry != null) {
      map.remove(key);
      map.put(key, newEntry);
    }
  }
  /*
  Writes the entries in chunks of 5000 lines to a<n>Created.txt or b<n>Created.txt,
  then writes aIdxCreated.txt or bIdxCreated.txt holding the first and the last entry of every chunk.
   */
  public static void writeChunkedFiles(Context context, Collection lines, int revision, boolean forPrimSearch) throws IOException {
    String chunkFileName;
    ArrayList<String> outputIdx = new ArrayList<>();
    // Copied into a list so subList can cut it. Chunk order follows the collection's iteration
    // order, so a sorted collection gives sorted chunks.
    List<String> list = new ArrayList<>(lines);
    int totalSize = list.size();
    int chunkSize = 5000;
    int chunkId = 0;
    // Example with 12001 lines: chunks cover 0 to 4999, 5000 to 9999 and 10000 to 12000, and go
    // into files numbered 0, 1 and 2, with 6 index lines. An empty collection writes no chunk
    // file, and the index file holds only the trailer.
    for (int i = 0; i < totalSize; i += chunkSize) {
      List<String> smallerList = list.subList(i, Math.min(i + chunkSize, totalSize));
      // A chunk of a single line adds that line twice, so the index always has two lines per
      // chunk.
      outputIdx.add(smallerList.get(0));
      outputIdx.add(smallerList.get(smallerList.size() - 1));
      chunkFileName = new StringBuilder().append(forPrimSearch ? "a" : "b").append(chunkId).append("Created.txt").toString();
      writeLinesToFile(context, smallerList, revision, chunkFileName);
      chunkId = chunkId + 1;
    }

    String indexFileName = new StringBuilder().append(forPrimSearch ? "a" : "b").append("IdxCreated.txt").toString();
    writeLinesToFile(context, outputIdx, revision, indexFileName);
  }
  /**
   * FileWriter without append replaces any earlier content. Every file ends with the
   * revision line followed by "DICTIONARY_EOF". 409600 is a 400 KiB buffer.
   */
  public static void writeLinesToFile(Context context, List lines, int revision, String dbFileName) throws IOException {
    BufferedWriter bufferedFileWriter = null;
    try {
      File filesDir = context.getFilesDir();
      File fileLogs = new File(filesDir, dbFileName);
      if (!fileLogs.exists()) {
        fileLogs.createNewFile();
      }
      bufferedFileWriter = new BufferedWriter(new FileWriter(fileLogs), 409600);
      Iterator lineIterator = lines.iterator();

      while(lineIterator.hasNext()) {
        String lineString = (String)lineIterator.next();
        bufferedFileWriter.write(lineString);
        bufferedFileWriter.write("\n");
      }

      // The revision is written as a decimal line just before the end marker.
      bufferedFileWriter.write(revision + "\n");
      bufferedFileWriter.write("DICTIONARY_EOF\n");
      bufferedFileWriter.flush();
    } catch (IOException writeError) {
      writeError.printStackTrace();
      throw new IOException();
    } finally {
      // Close failures are only printed. By this point the content has already been flushed.
      try {
        if (null != bufferedFileWriter) {
          bufferedFileWriter.close();
        }
      } catch (Exception closeError) {
        System.out.println("Error in closing the FileWriter" + closeError);
      }

    }
  }
  /**
   * No virtual view action is handled; every request reports failure.
   */
  public boolean performAction(int virtualViewId, int action, Bundle arguments) {
    return false;
  }
  /**
   * Joins both words and their pronunciations between fixed markers, so equal pairs give equal
   * input. A null pronunciation counts as an empty one. Example: primary "cat" and secondary
   * "chat" with no pronunciations give PLcatPP1PP2PCSLchatSP1SP2SC before hashing. A null word is
   * appended as the text "null".
   */
  public static String buildHash(IndexChange change) {
    String temp = new StringBuilder()
        .append("PL")
        .append(change.primary.word)
        .append("PP1")
        .append(change.primary.pronunciation1 == null ? "" : change.primary.pronunciation1)
        .append("PP2")
        .append(change.primary.pronunciation2 == null ? "" : change.primary.pronunciation2)
        .append("PCSL")
        .append(change.secondary.word)
        .append("SP1")
        .append(change.secondary.pronunciation1 == null ? "" : change.secondary.pronunciation1)
        .append("SP2")
        .append(change.secondary.pronunciation2 == null ? "" : change.secondary.pronunciation2)
        .append("SC")
        .toString();

    try {
      // When hashing fails the empty string is returned. Every such row then shares the hash ""
      // and falls into one group in resolveConflicts.
      return base.BaseComponent.hash(temp);
    } catch (SuggestionFormatException ex) {
      return "";
    }
  }
  /**
   * Reads every row with status 0 into IndexChange objects, in the order the provider returns
   * them. A null cursor gives an empty list.
   */
  public final ArrayList loadPendingEntries() {
    ArrayList<IndexChange> result = new ArrayList<>();
    String selection = "status=?";
    String[] selectionArgs = {String.valueOf(0)};

    Cursor cursor = ((ContentResolver) target).query(
        ModDatabaseContentProvider.MODIFICATIONS_URI,
        null,
        selection,
        selectionArgs,
        null);
    if (cursor != null) {
      try {
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing. The catch
        // below closes the cursor before rethrowing.
        int primLanguageIndex = cursor.getColumnIndexOrThrow("primLangauage");
        int primPronunciation1Index = cursor.getColumnIndexOrThrow("primPronunciation1");
        int primPronunciation2Index = cursor.getColumnIndexOrThrow("primPronunciation2");
        int secLanguageIndex = cursor.getColumnIndexOrThrow("secLanguage");
        int secPronunciation1Index = cursor.getColumnIndexOrThrow("secPronunciation1");
        int secPronunciation2Index = cursor.getColumnIndexOrThrow("secPronunciation2");
        int operationIndex = cursor.getColumnIndexOrThrow("operation");

        while (cursor.moveToNext()) {
          String primLanguage = cursor.getString(primLanguageIndex);
          String primPronunciation1 = cursor.getString(primPronunciation1Index);
          String primPronunciation2 = cursor.getString(primPronunciation2Index);
          String secLanguage = cursor.getString(secLanguageIndex);
          String secPronunciation1 = cursor.getString(secPronunciation1Index);
          String secPronunciation2 = cursor.getString(secPronunciation2Index);
          // The stored integer is an index into IntEnums.values(3). A value outside that array
          // throws ArrayIndexOutOfBoundsException.
          int operation = IntEnums.values(3)[cursor.getInt(operationIndex)];
          result.add(new IndexChange(primLanguage, primPronunciation1, primPronunciation2, secLanguage, secPronunciation1, secPronunciation2, operation));
        }
      } catch (Throwable e) {
        cursor.close();
        throw e;
      }
    }
    if (cursor != null) {
      cursor.close();
    }
    return result;
  }
  /**
   * Selection, arguments and sort order go to the provider unchanged. Each row becomes a
   * SuggestionEntry carrying its id and transactionId, so callers can address rows later through
   * deleteEntries or incrementAttempts.
   */
  public final ArrayList query(String selection, String[] selectionArgs, String sortOrder) {
    ArrayList<SuggestionEntry> result = new ArrayList<>();
    Cursor cursor = ((ContentResolver) target).query(
        ModDatabaseContentProvider.MODIFICATIONS_URI,
        null,
        selection,
        selectionArgs,
        sortOrder);
    if (cursor != null) {
      try {
        int idIndex = cursor.getColumnIndexOrThrow("_id");
        int transactionIdIndex = cursor.getColumnIndexOrThrow("transactionId");
        int primLanguageIndex = cursor.getColumnIndexOrThrow("primLangauage");
        int primPronunciation1Index = cursor.getColumnIndexOrThrow("primPronunciation1");
        int primPronunciation2Index = cursor.getColumnIndexOrThrow("primPronunciation2");
        int primCommentIndex = cursor.getColumnIndexOrThrow("primComment");
        int primOrderIndex = cursor.getColumnIndexOrThrow("primOrder");
        int secLanguageIndex = cursor.getColumnIndexOrThrow("secLanguage");
        int secPronunciation1Index = cursor.getColumnIndexOrThrow("secPronunciation1");
        int secPronunciation2Index = cursor.getColumnIndexOrThrow("secPronunciation2");
        int secCommentIndex = cursor.getColumnIndexOrThrow("secComment");
        int secOrderIndex = cursor.getColumnIndexOrThrow("secOrder");
        int operationIndex = cursor.getColumnIndexOrThrow("operation");
        int statusIndex = cursor.getColumnIndexOrThrow("status");
        int attemptIndex = cursor.getColumnIndexOrThrow("attempt");

        while (cursor.moveToNext()) {
          int id = cursor.getInt(idIndex);
          String transactionId = cursor.getString(transactionIdIndex);
          String primLanguage = cursor.getString(primLanguageIndex);
          String primPronunciation1 = cursor.getString(primPronunciation1Index);
          String primPronunciation2 = cursor.getString(primPronunciation2Index);
          String primComment = cursor.getString(primCommentIndex);
          int primOrder = cursor.getInt(primOrderIndex);
          String secLanguage = cursor.getString(secLanguageIndex);
          String secPronunciation1 = cursor.getString(secPronunciation1Index);
          String secPronunciation2 = cursor.getString(secPronunciation2Index);
          String secComment = cursor.getString(secCommentIndex);
          int secOrder = cursor.getInt(secOrderIndex);
          int operation = IntEnums.values(3)[cursor.getInt(operationIndex)];
          int status = IntEnums.values(3)[cursor.getInt(statusIndex)];
          cursor.getInt(attemptIndex);
          result.add(new SuggestionEntry(id, transactionId, primLanguage, primPronunciation1, primPronunciation2,
              primComment, primOrder, secLanguage, secPronunciation1, secPronunciation2, secComment, secOrder, operation));
        }
      } catch (Throwable e) {
        cursor.close();
        throw e;
      }
    }
    if (cursor != null) {
      cursor.close();
    }
    return result;
  }
  public static void insertEntries(ArrayList entries, SuggestionDatabase db) {
    // One UUID per call is shared by every row of this batch as its transactionId.
    String transactionId = UUID.randomUUID().toString();
    for (IndexChange temp : (ArrayList<IndexChange>) entries) {
      // A change is inserted only if both words are non-empty and its kind is 1 or 2. Other
      // changes are skipped without notice.
      boolean valid = !TextChecks.isEmpty(temp.primary.word)
          && !TextChecks.isEmpty(temp.secondary.word)
          && (temp.kind == 1
          || temp.kind == 2);
      if (valid) {
        ContentValues values = new ContentValues();
        values.put("primLangauage", temp.primary.word);
        values.put("primPronunciation1", temp.primary.pronunciation1);
        values.put("primPronunciation2", temp.primary.pronunciation2);
        values.put("primComment", "");
        // New rows get empty comments and order -1 on both sides.
        values.put("primOrder", -1);
        values.put("secLanguage", temp.secondary.word);
        values.put("secPronunciation1", temp.secondary.pronunciation1);
        values.put("secPronunciation2", temp.secondary.pronunciation2);
        values.put("secComment", "");
        values.put("secOrder", -1);
        // The operation is stored as its ordinal; readers map it back through IntEnums.values(3).
        values.put("operation", IntEnums.ordinal(temp.kind));
        values.put("status", 0);
        // The date is stored in whole seconds. resolveConflicts sorts on it within each hash.
        values.put("date", System.currentTimeMillis() / 1000L);
        values.put("attempt", 0);
        values.put("transactionId", transactionId);
        // The hash groups rows for the same word pair during conflict resolution.
        values.put("hash", buildHash(temp));
        ((ContentResolver) db.target).insert(ModDatabaseContentProvider.MODIFICATIONS_URI, values);
      }
    }

    // Conflict resolution runs over every pending row in the table, not only the rows of this
    // batch.
    db.resolveConflicts();
  }
  /**
   * Runs two passes over the rows whose status is 0, grouped by hash. The first pass sorts oldest
   * first. It pairs a row with the first later unpaired row of the same hash with the opposite
   * operation (1 against 2). The second pass sorts newest first. In it, the newest row of each
   * operation per hash stays pending, and older rows with the same operation are marked with
   * status 1. Example for one hash: add at t1, remove at t2, add at t3. The first pass deletes t1
   * and t2. The second pass finds t3 alone and leaves it pending.
   */
  public final void resolveConflicts() {
    // Sorting by hash first keeps rows of one hash next to each other. The look-ahead loop depends
    // on this and stops at the first different hash.
    Cursor ascCursor = queryHashOrdered("ASC");
    HashSet<Integer> toIgnore = new HashSet<>();
    HashSet<Integer> toDelete = new HashSet<>();
    if (ascCursor != null) {
      try {
        int idIndex = ascCursor.getColumnIndexOrThrow("_id");
        int operationIndex = ascCursor.getColumnIndexOrThrow("operation");
        int hashIndex = ascCursor.getColumnIndexOrThrow("hash");
        int attemptIndex = ascCursor.getColumnIndexOrThrow("attempt");

        while (ascCursor.moveToNext()) {
          // The position is saved so that, after the look-ahead, the outer loop continues with the
          // row right after this one.
          int pos = ascCursor.getPosition();
          String hash = ascCursor.getString(hashIndex);
          int firstId = ascCursor.getInt(idIndex);
          int firstAttempt = ascCursor.getInt(attemptIndex);
          int firstOperation = IntEnums.values(3)[ascCursor.getInt(operationIndex)];

          if (toIgnore.contains(firstId)
              || toDelete.contains(firstId)) {
            continue;
          }

          // Looks ahead among rows with the same hash for the first one with the opposite operation.
          while (ascCursor.moveToNext() && hash != null) {
            String tempHash = ascCursor.getString(hashIndex);
            int tempId = ascCursor.getInt(idIndex);
            int tempAttempt = ascCursor.getInt(attemptIndex);
            int tempOperation = IntEnums.values(3)[ascCursor.getInt(operationIndex)];
            if (hash.compareTo(tempHash) != 0) {
              break;
            }
            // A row already paired with an earlier one is not paired again.
            if (toIgnore.contains(tempId) || toDelete.contains(tempId)) {
              continue;
            }
            boolean oppositeOperations = firstOperation == 1 && tempOperation == 2
                || firstOperation == 2 && tempOperation == 1;
            if (!oppositeOperations) {
              continue;
            }
            // If either row of the pair has attempt Integer.MAX_VALUE, the pair is marked with
            // status 1 instead of being deleted.
            if (tempAttempt != Integer.MAX_VALUE && firstAttempt != Integer.MAX_VALUE) {
              toDelete.add(firstId);
              toDelete.add(tempId);
            } else {
              toIgnore.add(firstId);
              toIgnore.add(tempId);
            }
            break;
          }
          // Restoring the position means the outer moveToNext advances by exactly one row, so
          // every row gets its turn as a leader.
          ascCursor.moveToPosition(pos);
        }
      } catch (Throwable e) {
        ascCursor.close();
        throw e;
      }
    }
    if (ascCursor != null) {
      ascCursor.close();
    }

    // Deletes run only after the cursor is closed, each through the row's own URI.
    if (!toDelete.isEmpty()) {
      for (int id : toDelete) {
        Uri deleteUri = ModDatabaseContentProvider.MODIFICATIONS_URI
            .buildUpon()
            .appendPath(Integer.toString(id))
            .build();
        ((ContentResolver) target).delete(deleteUri, null, null);
      }
    }

    // Marking the ignored pairs first takes them out of status 0, so the second query no longer
    // sees them.
    markProcessed(toIgnore);

    Cursor descCursor = queryHashOrdered("DESC");
    HashSet<Integer> toSkip = new HashSet<>();
    if (descCursor != null) {
      try {
        int idIndex = descCursor.getColumnIndexOrThrow("_id");
        int operationIndex = descCursor.getColumnIndexOrThrow("operation");
        int hashIndex = descCursor.getColumnIndexOrThrow("hash");

        while (descCursor.moveToNext()) {
          int pos = descCursor.getPosition();
          String hash = descCursor.getString(hashIndex);
          int firstId = descCursor.getInt(idIndex);
          int firstOperation = IntEnums.values(3)[descCursor.getInt(operationIndex)];

          // A row already marked as an older duplicate cannot lead a group.
          if (toSkip.contains(firstId)) {
            continue;
          }

          // Marks every following row with the same hash and the same operation.
          while (descCursor.moveToNext() && hash != null) {
            String tempHash = descCursor.getString(hashIndex);
            int tempId = descCursor.getInt(idIndex);
            int tempOperation = IntEnums.values(3)[descCursor.getInt(operationIndex)];
            if (hash.compareTo(tempHash) != 0) {
              break;
            }
            if (toSkip.contains(tempId)) {
              continue;
            }
            boolean sameOperation = firstOperation == 1 && tempOperation == 1
                || firstOperation == 2 && tempOperation == 2;
            if (sameOperation) {
              toSkip.add(tempId);
            }
          }
          descCursor.moveToPosition(pos);
        }
      } catch (Throwable e) {
        descCursor.close();
        throw e;
      }
    }
    if (descCursor != null) {
      descCursor.close();
    }

    markProcessed(toSkip);
  }
  /**
   * Returns only the four columns resolveConflicts reads, for pending rows, sorted by hash and
   * then by date in the given direction. The order string is pasted into the sort clause, so
   * callers pass ASC or DESC.
   */
  public final Cursor queryHashOrdered(String order) {
    String[] proj = {
            "_id",
            "operation",
            "hash",
            "attempt"};

    String sortOrder = "hash ASC, date " + order;

    String selection = "status=?";
    String[] selectionArgs = {String.valueOf(0)};

    return ((ContentResolver) target).query(
            ModDatabaseContentProvider.MODIFICATIONS_URI,
            proj,
            selection,
            selectionArgs,
            sortOrder
    );
  }
  /**
   * Issues one update per id, setting status to 1. An empty set issues none.
   */
  public final void markProcessed(HashSet<Integer> of) {
    if (!of.isEmpty()) {
      for (int id : of) {
        ContentValues values = new ContentValues();
        values.put("status", 1);

        ((ContentResolver) target).update(
            ModDatabaseContentProvider.MODIFICATIONS_URI
                .buildUpon()
                .appendPath(Integer.toString(id))
                .build(),
            values,
            null,
            null);
      }
    }
  }
  /**
   * Removes rows with status 1 whose attempt is above 3. Example: attempt 3 stays and attempt 4 is
   * deleted. Rows set to Integer.MAX_VALUE also qualify.
   */
  public final void deleteSucceededEntries() {
    String deleteSelection = "status=? AND attempt>?";
    String[] deleteSelectionArgs = {
        String.valueOf(1),
        String.valueOf(3)
    };

    ((ContentResolver) target).delete(ModDatabaseContentProvider.MODIFICATIONS_URI, deleteSelection, deleteSelectionArgs);
  }
  /**
   * Builds a kind 27 instance from the context, inserts and reconciles the batch, and returns
   * every row still pending. That can include rows left from earlier batches.
   */
  public static ArrayList insertAndLoad(Context context, ArrayList entries) {
    SuggestionDatabase db = new SuggestionDatabase(context);
    insertEntries(entries, db);
    return db.loadPendingEntries();
  }
  /**
   * Deletes the row MODIFICATIONS_URI/<id> for each id through the resolver of db, a kind 27
   * instance.
   */
  public static void deleteEntries(int[] ids, SuggestionDatabase db) {
    for (int id : ids) {
      Uri deleteUri = ModDatabaseContentProvider.MODIFICATIONS_URI
          .buildUpon()
          .appendPath(Integer.toString(id))
          .build();
      ((ContentResolver) db.target).delete(deleteUri, null, null);
    }
  }
  /**
   * Nothing to release: the resolver is owned by the context.
   */
  public void close() {
  }
  /**
   * Reads four bytes in big-endian order and advances the position by 4. The mask keeps the value
   * unsigned. Example: bytes FF FF FF FE give getInt -2, which becomes 4294967294.
   */
  public final long readUnsignedInt() {
    return ((ByteBuffer) target).getInt() & 0xffffffffL;
  }
  /**
   * Moves the position forward without reading. Buffer.position throws IllegalArgumentException if
   * the result passes the limit.
   */
  public final void skipBytes(int length) {
    ((Buffer) target).position(((ByteBuffer) target).position() + length);
  }
  /**
   * Typeface.BOLD asks for weight 700, otherwise 400. Typeface.ITALIC asks for italic. Score is
   * twice the weight gap plus 1 when italic differs. Example with target 700 upright: 600 upright
   * scores 200 and 700 italic scores 1, so the italic wins. On a tie the earlier font stays. An
   * empty array gives null.
   */
  public static Object selectBestMatch(Object[] fonts, int style, FontTraitReader mComparator) {
    final int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
    final boolean targetItalic = (style & Typeface.ITALIC) != 0;
    Object bestFont = null;
    int bestScore = Integer.MAX_VALUE;
    for (Object font : fonts) {
      // Reader kind 0 treats the array as FontInfo and any other kind as FontFileResourceEntry. An
      // array of the other type throws ClassCastException.
      int readerKind = mComparator.kind;
      int weight;
      switch (readerKind) {
        case 0:
          weight = ((FontInfo) font).getWeight();
          break;
        default:
          weight = ((FontFileResourceEntry) font).getWeight();
          break;
      }
      boolean italic;
      switch (readerKind) {
        case 0:
          italic = ((FontInfo) font).isItalic();
          break;
        default:
          italic = ((FontFileResourceEntry) font).isItalic();
          break;
      }
      int score = Math.abs(weight - targetWeight) * 2 + (italic == targetItalic
          ? 0
          : 1);
      // Only a strictly lower score replaces the current best, which keeps the earlier font on a
      // tie.
      if (bestFont == null || bestScore > score) {
        bestFont = font;
        bestScore = score;
      }
    }
    return bestFont;
  }
  /**
   * Target must be a SyncStatus. The count of 2 is set under the status lock before either thread
   * starts, so it is in place before either task can run. Both tasks share the same changes list,
   * callback and result bundle and differ only in the boolean flag.
   */
  public final void startSync(Context context, ArrayList changes, DictionaryLoaderCallback callback, Bundle resultArgs) {
    SyncStatus status = (SyncStatus) target;
    synchronized (status) {
      status.runningTasks = 2;
    }
    new Thread(new IndexUpdateTask(this, context, true, changes, callback, resultArgs)).start();
    new Thread(new IndexUpdateTask(this, context, false, changes, callback, resultArgs)).start();
  }
  @Override
  public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
    // Closing a submenu closes its whole root menu first, then the close is passed on.
    if (menu instanceof SubMenuBuilder) {
      menu.getRootMenu().close(false);
    }

    // The close is passed to the callback the target holds, when there is one.
    MenuPresenter.Callback cb = ((androidx.appcompat.widget.m_2) target).e;
    if (cb != null) {
      cb.onCloseMenu(menu, allMenusAreClosing);
    }
  }
  @Override
  public final ClipData getClip() {
    // Kind 11 holds a platform ContentInfo, which exists from API 31. getFlags and getSource read
    // from it the same way.
    return ((ContentInfo) target).getClip();
  }
  @Override
  public final void onItemHoverExit(MenuBuilder parent, MenuItem item) {
    ((CascadingPopup) target).handler.removeCallbacksAndMessages(parent);
  }
  @Override
  public final int getFlags() {
    return ((ContentInfo) target).getFlags();
  }
  public final boolean onTouchEvent(MotionEvent event) {
    // Kind 12 feeds the detector. Every other kind casts target to this class, which works for
    // kind 13 and throws for the rest.
    switch (this.kind) {
      case 12: {
        return ((GestureDetector) target).onTouchEvent(event);
      }
      default:
        return ((SuggestionDatabase) target).onTouchEvent(event);
    }
  }
  @Override
  public final void onItemHoverEnter(MenuBuilder subMenu, MenuItem subMenuControl) {
    CascadingPopup menuHelper = (CascadingPopup) target;
    // A null token removes every pending callback and message, so only the action for the newest
    // hover stays scheduled.
    menuHelper.handler.removeCallbacksAndMessages(null);

    // Find the level that the menu belongs to.
    int subMenuLevelIndex = -1;
    for (int i = 0, count = menuHelper.levels.size(); i < count; i++) {
      if (subMenu == ((MenuLevel) menuHelper.levels.get(i)).menu) {
        subMenuLevelIndex = i;
        break;
      }
    }

    // A menu not found among the levels schedules nothing.
    if (subMenuLevelIndex == -1) {
      return;
    }

    // The level after the found one, if there is any.
    MenuLevel nextLevelMenuHelper = subMenuLevelIndex + 1 < menuHelper.levels.size()
        ? (MenuLevel) menuHelper.levels.get(subMenuLevelIndex + 1)
        : null;

    // Schedules the follow-up work 200 ms from now, tagged with the menu.
    MenuRunnable action =
        new MenuRunnable(this, nextLevelMenuHelper, subMenuControl, subMenu, 0);
    long uptime = SystemClock.uptimeMillis() + 200L;
    // The submenu is the token, which lets onItemHoverExit cancel this action for that menu.
    menuHelper.handler.postAtTime(action, subMenu, uptime);
  }

  @Override
  public final boolean onOpenSubMenu(MenuBuilder subMenu) {
    // When the submenu is the very menu the target holds, it is not forwarded and false is
    // returned.
    if (subMenu == ((androidx.appcompat.widget.m_2) target).c) {
      return false;
    }

    MenuPresenter.Callback cb = ((androidx.appcompat.widget.m_2) target).e;
    // Otherwise the result comes from the callback, and is false when none is set.
    return cb != null ? cb.onOpenSubMenu(subMenu) : false;
  }
  @Override
  public final int getSource() {
    return ((ContentInfo) target).getSource();
  }
  @Override
  public void onPageScrolled(int position) {
  }
  @Override
  public void onPageSelected(int position) {
  }
  @Override
  public final void logDiagnostic() {
    // Writes a fixed debug line under the ProfileInstaller tag and nothing else.
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
  }
  @Override
  public final ContentInfo getContentInfo() {
    // Returns the wrapped ContentInfo itself, without any wrapping.
    return (ContentInfo) target;
  }
  @Override
  public final void sendResult(int resultCode, Object extras) {
    // The shared diagnostics get the result first, then the target receiver's result code is set.
    // Target must be a ProfileInstallReceiver.
    Helpers.diagnostics.sendResult(resultCode, extras);
    ((ProfileInstallReceiver) target).setResultCode(resultCode);
  }
  @Override
  public final String toString() {
    // Only kind 11 prints the wrapped content info; every other kind uses Object.toString.
    switch (this.kind) {
      case 11: {
        return new StringBuilder().append("ContentInfoCompat{").append(target).append("}").toString();
      }
      default:
        return super.toString();
    }
  }

  /**
   * Reader kind 1 makes selectBestMatch read FontFileResourceEntry. The private native_instance
   * field is read by reflection to map the native handle to its family in the map of a kind 9
   * instance. If that fails, the handle stays 0 and nothing is mapped, but the typeface is still
   * returned.
   */
  public Typeface createFromFontInfo(Context context, FontFamilyFilesResourceEntry fontFamily, Resources resources, int style) {
    final FontTraitReader mComparator = new FontTraitReader(1);
    final FontFileResourceEntry bestFont = (FontFileResourceEntry) selectBestMatch(fontFamily.getEntries(), style, mComparator);
    if (bestFont == null) {
      return null;
    }
    int resourceId = bestFont.getResourceId();
    String path = bestFont.getFileName();
    Typeface typeface =
        TypefaceLoader.impl.createFromResourcesFamily(context, resources, resourceId, path, style);
    if (typeface != null) {
      final String key = TypefaceLoader.createCacheKey(resources, resourceId, path, 0, style);
      TypefaceLoader.cache.put(key, typeface);
    }
    long nativeFont = 0;
    if (typeface != null) {
      try {
        Field nativeInstanceField =
            Typeface.class.getDeclaredField("native_instance");
        nativeInstanceField.setAccessible(true);
        // The field value is read as a Number and widened to long.
        nativeFont = ((Number) nativeInstanceField.get(typeface)).longValue();
      } catch (NoSuchFieldException | IllegalAccessException e) {
        Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
      }
    }
    // A handle of 0 means the read failed or no typeface exists, so nothing is stored in the kind
    // 9 map.
    if (nativeFont != 0) {
      ((ConcurrentHashMap) target).put(nativeFont, fontFamily);
    }
    return typeface;
  }
  public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
    // No virtual node tree is built; every request gets null.
    return null;
  }
  public AccessibilityNodeInfoCompat findFocus(int focus) {
    return null;
  }
  public FontInfo findBestFont(int style, FontInfo[] fonts) {
    // Reader kind 0 makes selectBestMatch read FontInfo weight and italic.
    return (FontInfo) selectBestMatch(fonts, style, new FontTraitReader(0));
  }
  public Typeface createFromFontFamily(Context context, FontInfo[] fonts, int style) {
    // An empty array returns null before the best-match search.
    if (fonts.length < 1) {
      return null;
    }
    FontInfo bestFont = findBestFont(style, fonts);
    InputStream inputStream = null;
    try {
      // The chosen font's URI is opened through the context's resolver. An IOException gives null,
      // and the finally block closes the stream even when it was never opened.
      inputStream = context.getContentResolver().openInputStream(bestFont.getUri());
      return createFromInputStream(context, inputStream);
    } catch (IOException e) {
      return null;
    } finally {
      TypefaceCompatUtil.closeQuietly(inputStream);
    }
  }
  public Typeface createFromInputStream(Context context, InputStream inputStream) {
    // A null temp file means no file could be made, so no typeface is built.
    File tempFile = TypefaceCompatUtil.getTempFile(context);
    if (tempFile == null) {
      return null;
    }
    try {
      // A failed copy gives null. A RuntimeException from loading also gives null, and the temp
      // file is deleted in every case once loading has finished.
      if (TypefaceCompatUtil.copyToFile(tempFile, inputStream)) {
        return Typeface.createFromFile(tempFile.getPath());
      }
      return null;
    } catch (RuntimeException ignored) {
      return null;
    } finally {
      tempFile.delete();
    }
  }
  /**
   * Works like createFromInputStream but copies from the resource id. The path and style arguments
   * are not read here.
   */
  public Typeface createFromResourcesFamily(Context context, Resources resources, int resourceId, String path, int style) {
    File tempFile = TypefaceCompatUtil.getTempFile(context);
    if (tempFile == null) {
      return null;
    }
    try {
      if (TypefaceCompatUtil.copyToFile(tempFile, resources, resourceId)) {
        return Typeface.createFromFile(tempFile.getPath());
      }
      return null;
    } catch (RuntimeException ignored) {
      return null;
    } finally {
      tempFile.delete();
    }
  }
}
