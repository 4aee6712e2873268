/*
 * Serves one SQLite table, modifications, through two URI forms: the whole table, and one row
 * addressed by a numeric id appended to the path. Each operation matches the URI, gets a database
 * from the static helper that onCreate sets, and runs the statement. Writes then notify the
 * resolver with the URI they were given. query registers its cursor for that URI, so readers see
 * the notifications that delete, insert and update send. A URI that matches neither form throws
 * IllegalArgumentException.
 */
package com.pelnedor.dico_universal.moddatabase;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import app.modification.ModificationDbHelper;

/**
 * Provide access to the database of user suggested modifications.
 */
public class ModDatabaseContentProvider extends ContentProvider {
  // Used for the UriMatcher
  private static final int MODIFICATIONS = 1;
  private static final int MOD_ID = 2;
  public  static final Uri MODIFICATIONS_URI =
      Uri.parse("content://com.pelnedor.dico_cze_eng/modifications");

  public static final UriMatcher URI_MATCHER;
  public static ModificationDbHelper databaseHelper;

  static {
    URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    URI_MATCHER.addURI("com.pelnedor.dico_cze_eng", "modifications", MODIFICATIONS);
    // The # wildcard matches only a numeric segment, so the id later joined into the _id= clause
    // is always digits.
    URI_MATCHER.addURI("com.pelnedor.dico_cze_eng", "modifications/#", MOD_ID);
  }

  /**
   * Delete an entry.
   */
  @Override
  public final int delete(Uri uri, String selection, String[] args) {
    int uriType = URI_MATCHER.match(uri);

    int rowsDeleted;
    // The writable database is opened before the URI is checked, so an unknown URI still opens it
    // before the throw.
    SQLiteDatabase sqlDB = databaseHelper.getWritableDatabase();
    switch (uriType) {
    case MODIFICATIONS:
      rowsDeleted = sqlDB.delete("modifications", selection, args);
      break;
    case MOD_ID:
      // The caller's selection is ANDed with the id, and args bind only to "?" in that selection.
      // For example, ".../modifications/7" with "kind=?" gives "_id=7 and (kind=?)".
      String id = uri.getLastPathSegment();
      if (TextUtils.isEmpty(selection)) {
        rowsDeleted = sqlDB.delete("modifications",
            "_id=" + id, null);
      } else {
        rowsDeleted = sqlDB.delete("modifications",
            "_id=" + id + " and (" + selection + ")", args);
      }
      break;
    default:
      throw new IllegalArgumentException("Unknown URI: " + uri);
    }
    // The change is announced even when no row was deleted.
    getContext().getContentResolver().notifyChange(uri, null);
    return rowsDeleted;
  }

  @Override
  public final String getType(Uri uri) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  /**
   * Insert a new entry.
   */
  @Override
  public final Uri insert(Uri uri, ContentValues values) {
    int uriType = URI_MATCHER.match(uri);
    SQLiteDatabase sqlDB = databaseHelper.getWritableDatabase();

    long id;
    switch (uriType) {
    case MODIFICATIONS:
      // insertOrThrow throws SQLException on failure instead of returning -1, so a failed insert
      // sends no notification and returns no URI.
      id = sqlDB.insertOrThrow("modifications", null, values);
      break;
    default:
      throw new IllegalArgumentException("Unknown URI: " + uri);
    }
    getContext().getContentResolver().notifyChange(uri, null);
    return Uri.withAppendedPath(MODIFICATIONS_URI, Long.toString(id));
  }

  @Override
  public final boolean onCreate() {
    // databaseHelper is static, so every instance shares it, and the other methods depend on
    // onCreate having run first.
    databaseHelper = new ModificationDbHelper(getContext());
    return true;
  }

  /**
   * Perform a query against the database.
   */
  @Override
  public final Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
    queryBuilder.setTables("modifications");

    int uriType = URI_MATCHER.match(uri);
    switch (uriType) {
    case MOD_ID:
      // Adding the ID to the original query to query a single row
      queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
      break;
    case MODIFICATIONS:
      // No filter
      break;
    default:
      throw new IllegalArgumentException("Unknown URI");
    }

    SQLiteDatabase database = databaseHelper.getReadableDatabase();
    Cursor cursor = queryBuilder.query(database, projection, selection,
        selectionArgs, null, null, sortOrder);

    // Automatic update of the returned cursor when data in URI changes
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  /**
   * Update a row in the database.
   */
  @Override
  public final int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    SQLiteDatabase database = databaseHelper.getWritableDatabase();

    int rowsUpdated = 0;
    int  uriType = URI_MATCHER.match(uri);
    switch (uriType) {
    case MODIFICATIONS:
      rowsUpdated =
          database.update("modifications", values, selection, selectionArgs);
      break;
    case MOD_ID:
      String id = uri.getLastPathSegment();
      // Same id handling as delete: an empty selection updates by id alone with no args, and
      // otherwise the id and the selection are ANDed.
      if (TextUtils.isEmpty(selection)) {
        rowsUpdated = database.update("modifications",
            values, "_id=" + id, null);
      } else {
        rowsUpdated = database.update("modifications", values,
            "_id=" + id + " and (" + selection + ")",  selectionArgs);
      }
      break;
    default:
      throw new IllegalArgumentException("Unknown URI: " + uri);
    }
    getContext().getContentResolver().notifyChange(uri, null);
    return rowsUpdated;
  }
}
