/*
 * Holds per-folder video list rows in a separate SQLite database, every column stored as text.
 * getListByFolder returns the rows saved for one folder in cursor order, and isFolderSaved only
 * reports whether any exist. Neither method writes, and nothing enforces one row per path or
 * position.
 */
package app.history.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoListRecentDatabaseHelper extends SQLiteOpenHelper {
    public VideoListRecentDatabaseHelper(Context context) {
        // A separate database file from the watch history, also at version 3.
        super(context, "VideoListRecentManager", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE Table_Video_List_Recent_History(FolderPath TEXT,Position TEXT," +
                        "Path TEXT,Name TEXT,Size TEXT,Dur Text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all saved folder rows before the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS Table_Video_List_Recent_History");
        db.execSQL(
                "CREATE TABLE Table_Video_List_Recent_History(FolderPath TEXT,Position TEXT," +
                        "Path TEXT,Name TEXT,Size TEXT,Dur Text)");
    }

    public List<VideoListEntry> getListByFolder(String folderPath) {
        List<VideoListEntry> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Table_Video_List_Recent_History", new String[]{
                        "FolderPath", "Position", "Path", "Name", "Size", "Dur"}, "FolderPath=?",
                new String[]{String.valueOf(folderPath)}, null, null, null, null);
        // Indices follow the six-column projection; the Dur column fills the duration field.
        if (cursor.moveToFirst()) {
            do {
                VideoListEntry detail = new VideoListEntry();
                detail.folderPath = cursor.getString(0);
                detail.position = cursor.getString(1);
                detail.path = cursor.getString(2);
                detail.name = cursor.getString(3);
                detail.size = cursor.getString(4);
                detail.duration = cursor.getString(5);
                list.add(detail);
            } while (cursor.moveToNext());
        }
        // An unmatched folder yields an empty list, not null.
        cursor.close();
        return list;
    }

    public boolean isFolderSaved(String folderPath) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from Table_Video_List_Recent_History where FolderPath = ?", new String[]{folderPath});
        // Counts matching rows only; one or more gives true.
        int cnt = cursor.getCount();
        cursor.close();
        return cnt > 0;
    }
}
