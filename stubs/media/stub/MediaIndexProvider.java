/*
 * One in-memory table serves every URI: query, update and delete narrow to a single _id when the
 * last path segment is all digits, and call holds a delete or write request's URIs until answer
 * runs.
 */
package media.stub;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's media index (MediaStore's provider, authority "media"), which Robolectric
 * lacks. One SQLite table of videos serves both external/video/media and external/file, with the
 * columns the app queries. Runs and tests register it (Robolectric.setupContentProvider) and add the
 * video files they create; MediaStore's delete and write requests get a PendingIntent, and
 * {@link #answer} plays the user's answer to the pending request.
 */
public class MediaIndexProvider extends ContentProvider {
    private SQLiteDatabase db;
    private final List<Uri> pending = new ArrayList<>();
    private boolean pendingDelete;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                        + " title TEXT, duration INTEGER, _size INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
                        + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, mime_type TEXT,"
                        + " album TEXT, artist TEXT, media_type INTEGER DEFAULT 3)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** Adds a row for a video file that exists on disk; its bucket is the parent folder. */
    public static Uri addVideo(Context context, File file, long durationMs) {
        File parent = file.getAbsoluteFile().getParentFile();
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put("duration", durationMs);
        values.put("_size", file.length());
        values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", parent.getName());
        values.put("date_added", now / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("datetaken", now);
        values.put("mime_type", "video/mp4");
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Plays the user's answer to the last delete or write request: approving a delete removes the files and rows. */
    public static void answer(Context context, boolean approve) {
        try (ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(MediaStore.AUTHORITY)) {
            MediaIndexProvider provider = (MediaIndexProvider) client.getLocalContentProvider();
            if (approve && provider.pendingDelete) {
                for (Uri uri : provider.pending) {
                    try (Cursor c = provider.query(uri, new String[]{"_data"}, null, null, null)) {
                        // Deleting the row here leaves the file in place, unlike MediaStore, where
                        // deleting a media row also removes its file, so approval deletes the file
                        // first.
                        if (c.moveToFirst()) new File(c.getString(0)).delete();
                    }
                    provider.delete(uri, null, null);
                }
            }
            provider.pending.clear();
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method) && !"create_write_request".equals(method)) {
            return null;
        }
        pending.clear();
        pendingDelete = "create_delete_request".equals(method);
        ClipData clip = extras.getParcelable("clip_data");
        for (int i = 0; i < clip.getItemCount(); i++) {
            pending.add(clip.getItemAt(i).getUri());
        }
        // This intent points back at the app itself rather than at a system confirmation screen.
        Intent intent = new Intent("media.stub." + method).setPackage(getContext().getPackageName());
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    private SQLiteQueryBuilder builder(Uri uri) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            builder.appendWhere("_id = " + Long.parseLong(last));
        }
        return builder;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return builder(uri).query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return builder(uri).update(db, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return builder(uri).delete(db, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI, a collection or one row, is typed video/mp4; MediaStore gives collections a
        // directory type.
        return "video/mp4";
    }
}
