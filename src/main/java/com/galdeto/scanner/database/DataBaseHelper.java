/*
 * Keeps a prebuilt SQLite file named myjs in the app's files directory and opens it directly.
 * prepareDatabase copies the file from the assets when it is absent, or replaces it when its
 * dbVersion table reports a version below 1. It must run before getReadableDatabase or
 * getWritableDatabase, which open that path without creating anything. Both getters share one
 * cached handle, and close releases it and clears the path.
 */
package com.galdeto.scanner.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {
    String filePath = "";
    private String pathToSaveDBFile;
    private Context myContext;
    private SQLiteDatabase db;

    public DataBaseHelper(Context context) {
        // Name myjs and version 1 go to SQLiteOpenHelper, but the getters below open the file
        // themselves, so onCreate and onUpgrade are not reached through them.
        super(context, "myjs", null, 1);
        this.myContext = context;
        filePath = myContext.getFilesDir().getAbsolutePath();
        // Full path of the copy, e.g. <files dir>/myjs; the same name is read from the assets.
        this.pathToSaveDBFile = new StringBuffer(filePath).append("/").append("myjs").toString();
    }

    /**
     * Copies the bundled database from the assets when it is missing or older than version 1.
     */
    public void prepareDatabase() throws IOException {
        boolean dbExist = checkDataBase();

        if (dbExist) {
            // A version of 0 or below triggers a fresh copy; an IOException in this branch stays
            // here, while the one in the else branch reaches the caller.
            if (getVersionId() < 1) {
                deleteDb();
                try {
                    copyDataBase();
                } catch (IOException f) {
                }
            }
        } else {
            copyDataBase();
        }
    }

    private boolean checkDataBase() {
        File dbFile = null;
        try {
            String myPath = pathToSaveDBFile;
            dbFile = new File(myPath);
            return dbFile.exists();
        } catch (SQLiteException e) {
            return false;
        }
    }

    /**
     * Streams the asset into pathToSaveDBFile 1024 bytes at a time, overwriting any file there;
     * read returns -1 at the end, which stops the loop.
     */
    private void copyDataBase() throws IOException {
        OutputStream myOutput = new FileOutputStream(pathToSaveDBFile);
        InputStream myInput = myContext.getAssets().open("myjs");

        byte[] buffer = new byte[1024];
        int length;

        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myInput.close();
        myOutput.flush();
        myOutput.close();
    }

    /**
     * Used to delete the database file
     */
    public void deleteDb() {
        File file = new File(pathToSaveDBFile);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Used to retrieve the version_id of database file
     *
     * @return version_id of database
     */
    private int getVersionId() {
        // Opens the file read-only only to read version_id from the first row, then closes it; the
        // file needs a dbVersion table with at least one row.
        SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
        int versionid = 0;
        String query = "SELECT version_id FROM dbVersion";
        Cursor cursor = checkDB.rawQuery(query, null);
        cursor.moveToFirst();
        versionid = cursor.getInt(0);
        cursor.close();
        checkDB.close();
        return versionid;
    }

    /**
     * Opens read-only on first use and caches the handle in db; whichever getter runs first fixes
     * the mode, and the other getter then returns that same handle.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (db == null) {
            db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
        }
        return db;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (db == null) {
            db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return db;
    }

    /**
     * Closes the base helper and the cached handle, then clears the context and paths, so the
     * helper is not usable afterwards.
     */
    @Override
    public synchronized void close() {
        super.close();
        if (db != null) {
            db.close();
        }
        if (myContext != null) {
            myContext = null;
        }
        filePath = null;
        pathToSaveDBFile = null;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
