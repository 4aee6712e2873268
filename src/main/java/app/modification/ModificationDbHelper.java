/*
 * Opens the SQLite file modificationDB.db at schema version 1 and creates its modifications table
 * on first use.
 */
package app.modification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ModificationDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "modificationDB.db";

    /**
     * Constructor
     * Helper for the modificationDB database
     *
     * @param context Context
     */
    public ModificationDbHelper(Context context) {
        // A null cursor factory makes SQLite use its default cursors; onCreate runs only when the
        // database file does not exist yet.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db){
        // Each row holds a primary and a secondary side (language text, two pronunciations, a
        // comment and an order), plus operation, status, hash, date, transactionId and attempt;
        // AUTOINCREMENT keeps the row ids of deleted rows from being reused.
        final String sqlCreateModificationTable =
                "CREATE TABLE "
                + "modifications"
                + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "primLangauage" + " TEXT,"
                + "primPronunciation1" + " TEXT,"
                + "primPronunciation2" + " TEXT,"
                + "primComment" + " TEXT,"
                + "primOrder" + " INTEGER,"
                + "secLanguage" + " TEXT,"
                + "secPronunciation1" + " TEXT,"
                + "secPronunciation2" + " TEXT,"
                + "secComment" + " TEXT,"
                + "secOrder" + " INTEGER,"
                + "operation" + " INTEGER,"
                + "status" + " INTEGER,"
                + "hash" + " TEXT,"
                + "date" + " INTEGER,"
                + "transactionId" + " TEXT,"
                + "attempt" + " INTEGER"
                + ")";
        db.execSQL(sqlCreateModificationTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
