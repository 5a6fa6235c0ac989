/*
 * Keeps two tables with the same columns in one SQLite database, both keyed by title id.
 * Favourites can be added, checked, deleted and have their rating updated; the recent table is
 * only checked and rating-updated by these methods. The helper creates the tables on first use.
 * When the version changes, it drops and recreates both tables, which discards every stored row.
 */
package com.solbetia.yoteshindownloader.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbetia.yoteshindownloader.Item.MovieDetailList;

// The user's favourite titles and recently seen titles, kept on the device.
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "yoteshin.db";
    /**
     * Raising this makes onUpgrade run on existing installs, which empties both tables.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_FAV = "favourite";
    public static final String TABLE_RECENT = "recent";
    /**
     * Column list shared by both CREATE TABLE statements. With id as PRIMARY KEY, each table holds
     * at most one row per title.
     */
    private static final String COLUMNS = "(id TEXT PRIMARY KEY, language_id TEXT, language_name TEXT, language_bg TEXT, genre_id TEXT, "
            + "movie_title TEXT, movie_cover_b TEXT, movie_cover_s TEXT, movie_thumbnail_b TEXT, movie_thumbnail_s TEXT, "
            + "rate_avg TEXT, total_rate TEXT)";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAV + COLUMNS);
        db.execSQL("CREATE TABLE " + TABLE_RECENT + COLUMNS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);
        onCreate(db);
    }

    public void addFav(MovieDetailList item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("language_id", item.getLanguage_id());
        values.put("language_name", item.getLanguage_name());
        values.put("language_bg", item.getLanguage_bg());
        values.put("genre_id", item.getGenre_id());
        values.put("movie_title", item.getMovie_title());
        values.put("movie_cover_b", item.getMovie_cover_b());
        values.put("movie_cover_s", item.getMovie_cover_s());
        values.put("movie_thumbnail_b", item.getMovie_thumbnail_b());
        values.put("movie_thumbnail_s", item.getMovie_thumbnail_s());
        values.put("rate_avg", item.getRate_avg());
        values.put("total_rate", item.getTotal_rate());
        // CONFLICT_REPLACE: adding a title that is already stored replaces its whole row with the
        // new values instead of failing, so adding twice leaves one row.
        getWritableDatabase().insertWithOnConflict(TABLE_FAV, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // True when the id is NOT among the favourites.
    public boolean checkId_Fav(String id) {
        return !contains(TABLE_FAV, id);
    }

    // True when the id is NOT among the recent titles.
    public boolean checkId_movie_recent(String id) {
        return !contains(TABLE_RECENT, id);
    }

    public void deleteFav(String id) {
        getWritableDatabase().delete(TABLE_FAV, "id = ?", new String[]{id});
    }

    public void updateFav(String id, String total_rate, String rate_avg) {
        updateRate(TABLE_FAV, id, total_rate, rate_avg);
    }

    public void updateRecent(String id, String total_rate, String rate_avg) {
        updateRate(TABLE_RECENT, id, total_rate, rate_avg);
    }

    private boolean contains(String table, String id) {
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"id"}, "id = ?", new String[]{id}, null, null, null)) {
            // moveToFirst is true only when the query returned a row. try-with-resources closes
            // the cursor on both outcomes.
            return cursor.moveToFirst();
        }
    }

    private void updateRate(String table, String id, String total_rate, String rate_avg) {
        ContentValues values = new ContentValues();
        values.put("total_rate", total_rate);
        values.put("rate_avg", rate_avg);
        // Only the two rating columns change. An id with no row updates nothing, and no row is
        // created.
        getWritableDatabase().update(table, values, "id = ?", new String[]{id});
    }
}
