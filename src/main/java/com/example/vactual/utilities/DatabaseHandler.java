/*
 * Keeps favorite wallpapers in one SQLite table of two text columns, opened through
 * SQLiteOpenHelper, which runs onCreate to make the table on first use at version 1. Rows are
 * inserted or deleted by their values alone, with no key, and both reads go through one private
 * query helper that turns each cursor row into a Pojo.
 */
package com.example.vactual.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorites table: one row per stored wallpaper, its category name and image name.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "wallpapers.db";
    private static final String TABLE_FAVORITE = "favorite";
    private static final String KEY_CATEGORY_NAME = "category_name";
    private static final String KEY_IMAGE = "image";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or UNIQUE constraint: adding the same image twice stores two rows, and a later
        // delete by that image removes both.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (" + KEY_CATEGORY_NAME + " TEXT, " + KEY_IMAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void AddtoFavorite(Pojo pojo) {
        ContentValues values = new ContentValues();
        values.put(KEY_CATEGORY_NAME, pojo.getCategoryName());
        values.put(KEY_IMAGE, pojo.getImageurl());
        getWritableDatabase().insert(TABLE_FAVORITE, null, values);
    }

    /**
     * Removes every row with the Pojo's image name, whatever its category.
     */
    public void RemoveFav(Pojo pojo) {
        getWritableDatabase().delete(TABLE_FAVORITE, KEY_IMAGE + " = ?", new String[]{pojo.getImageurl()});
    }

    public List<Pojo> getFavRow(String imageurl) {
        // Empty list when no row has this image name; duplicates give several Pojos.
        return query(KEY_IMAGE + " = ?", new String[]{imageurl});
    }

    public List<Pojo> getAllData() {
        return query(null, null);
    }

    private List<Pojo> query(String selection, String[] selectionArgs) {
        List<Pojo> rows = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE, new String[]{KEY_CATEGORY_NAME, KEY_IMAGE},
                selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            // Indexes 0 and 1 follow the projection above, category then image; reordering that
            // array swaps what each getter returns.
            rows.add(new Pojo(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return rows;
    }
}
