/*
 * Builds, in the background, one folder item for each media-store video bucket and sorts the items
 * by the folder sort mode stored in preferences. Videos are read newest first. The first row seen
 * for a bucket supplies the folder's name and path. Each folder's count then comes from a separate
 * MediaStats query by bucket id.
 */
package app.folders.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import app.folders.model.FolderItem;
import app.minenor.*;

import data.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loader whose result is a list of {@link FolderItem}s.
 */
public class FoldersLoader extends AsyncTaskLoader<List<FolderItem>> {

  public FoldersLoader(Context ctx) {
    super(ctx);
  }

  /**
   * One item per bucket id, as the search screen builds them (name, path cut after the bucket name,
   * count from MediaStats), in the stored folder sort order.
   */
  @Override
  public List<FolderItem> loadInBackground() {
    List<FolderItem> folders = new ArrayList<>();
    // Bucket ids already turned into folders; any later row from the same bucket is skipped.
    List<Integer> addedBuckets = new ArrayList<>();
    MediaStats stats = new MediaStats();
    String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID};
    Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
            null, null, "LOWER (" + MediaStore.Video.Media.DATE_TAKEN + ") DESC");
    while (cursor != null && cursor.moveToNext()) {
      int bucketId = cursor.getInt(2);
      if (addedBuckets.contains(bucketId)) continue;
      addedBuckets.add(bucketId);
      FolderItem folder = new FolderItem();
      String path = cursor.getString(0);
      folder.name = cursor.getString(1);
      // A video with no bucket name is placed at a storage root, with the path cut after the last
      // "0/"; for example, /storage/emulated/0/a.mp4 gives /storage/emulated/0/. If the path
      // contains no "0/", lastIndexOf returns -1 and substring throws.
      if (TextUtils.isEmpty(folder.name)) {
        folder.name = "Internal Storage";
        folder.path = path.substring(0, path.lastIndexOf("0/")) + "0/";
      } else {
        // The path is cut after the last "name/"; for example, /sdcard/Movies/Trips/a.mp4 with the
        // name Trips gives /sdcard/Movies/Trips/.
        folder.path = path.substring(0, path.lastIndexOf(folder.name + "/")) + folder.name + "/";
      }
      folder.bucketId = bucketId;
      folder.videoCount = stats.countVideosInBucket(bucketId, getContext());
      folders.add(folder);
    }
    if (cursor != null) cursor.close();
    String mode = new PreferenceStore().getFoldersSortMode(getContext());
    // Any mode not matched here falls through to FolderNameAscComparator.
    Comparator order = mode.equals("ZTOA") ? new FolderNameDescComparator(stats)
            : mode.equals("Newest") ? new ItemFileDateDescComparator(stats)
            : mode.equals("Oldest") ? new ItemFileDateAscComparator(stats)
            : mode.equals("Max") ? new FolderCountDescComparator(stats)
            : mode.equals("Min") ? new FolderCountAscComparator(stats) : new FolderNameAscComparator(stats);
    Collections.sort(folders, order);
    return folders;
  }
}
