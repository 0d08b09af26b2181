/*
 * Keeps a SQLite table of image URL pairs (medium and large) and offers upsert, delete and query
 * calls over it. Every instance shares one static handle, db, which the public constructor opens
 * and getMyWritableDatabase reopens when it is null or closed. close() clears that handle and the
 * cached singleton, so the next getInstance builds a fresh helper. The insert and query calls
 * serialize on dbLock, and the schema comes from InfDbSpecs; onUpgrade drops and rebuilds the
 * table.
 */
package com.renrozo.sarcasticimages.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;

/**
 * Sqlite database Helper class
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Name
    public static final String DATABASE_NAME = "SarcasticDb";

    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Shared writable database
    public static SQLiteDatabase db;

    // Lock object for synchronized database access
    static String dbLock = "dblock";

    // single Object Check
    private static DatabaseHelper mInstance = null;

    private final Context myContext;


    /**
     * Opens the database at once, so any new helper leaves the shared static db ready for the
     * instance methods that read it.
     */
    public DatabaseHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
        db = getMyWritableDatabase();
    }

    private DatabaseHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.myContext = context;
    }


    /**
     * singalton instance of db
     *
     * @param ctx
     * @return
     */
    public static DatabaseHelper getInstance(Context ctx) {

        if (mInstance == null) {
            mInstance = new DatabaseHelper(ctx);
        }
        return mInstance;
    }


    public SQLiteDatabase getMyWritableDatabase() {
        // The shared handle is returned as is unless it is missing or was closed elsewhere; in
        // that case the framework's writable database replaces it.
        if ((db == null) || (!db.isOpen())) {
            db = this.getWritableDatabase();
        }

        return db;
    }

    @Override
    public void close() {
        super.close();
        // Resetting mInstance here means a getInstance call after close builds a new helper, whose
        // constructor reopens db. Both resets are skipped when db was already null.
        if (db != null) {
            db.close();
            db = null;
            mInstance = null;
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            CreateAllTables(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {

            // Any version change discards every saved URL, because the table is dropped before it
            // is created again.
            DropAllTables(db);
            CreateAllTables(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void CreateAllTables(SQLiteDatabase db) {
        try {

            db.execSQL(InfDbSpecs.STR_CREATE_TABLE_URLS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void DropAllTables(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + InfDbSpecs.Table_Urls);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Updates the rows whose large URL matches, and inserts a row only when none matched, so this
     * call adds a given large URL at most once. The column is declared COLLATE NOCASE, so a stored
     * "Pic.JPG" matches "pic.jpg" and has its medium URL overwritten. Returns true once either
     * call finishes without throwing.
     */
    public boolean Insert_ImageUrls(String MediumUrl, String LargeUrl) {

        synchronized (dbLock) {

            boolean value = false;
            int numRowsAffected = 0;
            try {
                ContentValues values = new ContentValues();

                values.put(InfDbSpecs.MediumImageUrl, MediumUrl);
                values.put(InfDbSpecs.LargeImageUrl, LargeUrl);

                try {


                    numRowsAffected = db.update(InfDbSpecs.Table_Urls, values, InfDbSpecs.LargeImageUrl + "=?  ", new String[]{LargeUrl});
                    value = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // numRowsAffected stays 0 both when no row matched and when update threw, so
                // either case falls through to an insert.
                if (numRowsAffected == 0) {

                    try {
                        db.insert(InfDbSpecs.Table_Urls, null, values);
                        value = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return value;
        }
    }

    public void DeleteUrlFromFavourite(String url) {

        try {

            // The URL is bound as an argument rather than pasted into the SQL, and, as in the
            // upsert, it matches the large URL regardless of case.
            db.execSQL("DELETE FROM " + InfDbSpecs.Table_Urls + " Where " + InfDbSpecs.LargeImageUrl + " = ?", new Object[]{url});
        } catch (Exception E) {
            E.printStackTrace();
        }

    }


    public Cursor GetAllUrls() {

        synchronized (dbLock) {

            String strRawQuery = "SELECT * FROM " + InfDbSpecs.Table_Urls;
            Cursor cursor = ProjectMethods.Execute_rawQuery(strRawQuery, db);
            return cursor;
        }
    }

    public Cursor GetUrl(String url) {

        synchronized (dbLock) {

            // sqlEscapeString wraps the URL in single quotes and doubles any quote inside it, so
            // the value is read as one string literal.
            String strRawQuery = "SELECT * FROM " + InfDbSpecs.Table_Urls + " Where " + InfDbSpecs.LargeImageUrl + " = " + DatabaseUtils.sqlEscapeString(url);
            Cursor cursor = ProjectMethods.Execute_rawQuery(strRawQuery, db);
            return cursor;

        }

    }

    /**
     * Clears every row through the handle passed in, not through the shared db field.
     */
    public void Delete_AllUrls(SQLiteDatabase db) {

        try {
            db.execSQL("DELETE FROM " + InfDbSpecs.Table_Urls);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
