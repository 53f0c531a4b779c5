/*
 * Lists the videos of one MediaStore bucket as VideoItem objects, newest first.
 */
package app.video.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.video.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoLoader {

	public List<VideoItem> loadVideos(int bucketId, Context context) {
		List<VideoItem> videoItems = new ArrayList<VideoItem>();
		// Column order matters: the loop reads DATA by index 0 and DURATION by index 2.
		String[] projection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.DURATION,MediaStore.Video.Media.SIZE,MediaStore.Video.Media._ID,MediaStore.Images.Media.DATE_ADDED,MediaStore.Images.Media.DATE_MODIFIED, MediaStore.MediaColumns.DATE_TAKEN,MediaStore.Video.Media.ALBUM,MediaStore.Video.Media.ARTIST };
		Cursor videosCursor;
		// The bucket id must match exactly, so bucket 12 does not match 3124.
		videosCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.BUCKET_ID+" = ? ", new String[] {String.valueOf(bucketId)}, "LOWER (datetaken) DESC");
		try {
			// An empty result makes moveToFirst false, and the method returns an empty list.
			if (videosCursor.moveToFirst()) {
				do {
					File file = new File(videosCursor.getString(0));
					String filename = file.getName();
					String filepath = file.getPath();
					String duration = videosCursor.getString(2);
					// Size comes from the file on disk, in bytes; File.length gives 0 for a file
					// that no longer exists.
					long filesize = file.length();
					String size = String.valueOf(filesize);
					VideoItem item = new VideoItem(filename, filepath, duration, size);
					videoItems.add(item);
				} while (videosCursor.moveToNext());
			}
		} catch (Exception e) {
			// A failure inside the loop is only printed; the items gathered so far are still
			// returned.
			e.printStackTrace();
		} finally {
			if (videosCursor != null) videosCursor.close();
		}

		return videoItems;
	}
}
