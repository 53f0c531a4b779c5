/*
 * Stores watch-history rows in one SQLite table with every column as text. Lookups, deletes, the
 * existence check and renames all match on VideoPath. There is no primary key or unique
 * constraint, so one path can hold several rows and each path-based call touches all of them.
 */
package app.history.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryDatabaseHelper extends SQLiteOpenHelper {

    public HistoryDatabaseHelper(Context context) {
        // Database file "HistoryManager" at version 3; raising the version runs onUpgrade.
        super(context, "HistoryManager", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE Table_Watched_History(VideoPath TEXT,Date TEXT," +
                        "VideoWatchedTime TEXT,VideoDuration TEXT,VideoName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops and recreates the table, so every stored history row is lost on any
        // version change.
        db.execSQL("DROP TABLE IF EXISTS Table_Watched_History");
        db.execSQL(
                "CREATE TABLE Table_Watched_History(VideoPath TEXT,Date TEXT," +
                        "VideoWatchedTime TEXT,VideoDuration TEXT,VideoName TEXT)");
    }

    public List<HistoryEntry> findByPath(String videoPath) {
        List<HistoryEntry> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The path is bound as a parameter; a null path becomes the text "null" through
        // String.valueOf and matches only rows holding that text.
        Cursor cursor = db.query("Table_Watched_History", new String[]{
                        "VideoPath", "Date", "VideoWatchedTime", "VideoDuration", "VideoName"}, "VideoPath=?",
                new String[]{String.valueOf(videoPath)}, null, null, null, null);
        // Columns are read by index in the projection's order, so changing that array means
        // changing these indices.
        if (cursor.moveToFirst()) {
            do {
                HistoryEntry detail = new HistoryEntry();
                detail.videoPath = cursor.getString(0);
                detail.date = cursor.getString(1);
                detail.watchedTime = cursor.getString(2);
                detail.duration = cursor.getString(3);
                detail.videoName = cursor.getString(4);
                list.add(detail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void deleteByPath(String videoPath) {
        SQLiteDatabase sdb = this.getWritableDatabase();
        sdb.delete("Table_Watched_History", "VideoPath = ?", new String[]{String.valueOf(videoPath)});
        // Closes the helper's writable handle after the delete; the next getWritableDatabase call
        // reopens it.
        sdb.close();
    }

    public boolean isInHistory(String videoPath) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from Table_Watched_History where VideoPath = ?", new String[]{videoPath});
        // True when at least one row matches; the rows themselves are never read.
        int cnt = cursor.getCount();
        cursor.close();
        return cnt > 0;
    }

    public String getCurrentDate() {
        Calendar calender = Calendar.getInstance();
        SimpleDateFormat dateFormat;
        // Zero-padded year-month-day in the device's default time zone and locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = calender.getTime();
        return dateFormat.format(date);
    }

    public void updatePathAndName(String oldPath, String newPath, String newName) {
        SQLiteDatabase dbHandler = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("VideoPath", newPath);
        cv.put("VideoName", newName);
        // Rewrites path and name on every row with the old path, keeping watched time and
        // duration; an unknown oldPath updates nothing.
        dbHandler.update("Table_Watched_History", cv, "VideoPath = ?", new String[]{String.valueOf(oldPath)});
    }
}
