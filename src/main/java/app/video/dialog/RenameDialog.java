/*
 * The two steps of a rename share the static pending fields. onClick sets pendingItem, pendingName
 * and pendingUri, then either renames at once or starts the system write request. renameVideo
 * reads only those statics, possibly later from the activity's result callback. A second rename
 * confirmed before that result arrives replaces them.
 */
package app.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.player02.Search.SearchActivity;
import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;

import java.io.File;
import java.util.Collections;

import app.history.data.HistoryDatabaseHelper;
import app.video.model.VideoItem;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

/**
 * Asks for a new name for one video (its extension is kept). From Android 11 the rename waits for
 * MediaStore's write request (request code 51214725): the activity's onActivityResult calls
 * renameVideo on RESULT_OK. Earlier versions rename at once. The rename moves the file, then
 * updates its media row, its history row and the item shown in the list.
 */
public class RenameDialog extends Dialog implements View.OnClickListener {

  /** The rename waiting for the write request's answer. */
  public static VideoItem pendingItem;
  /**
   * This holds the full new file name, extension included.
   */
  public static String pendingName;
  /**
   * This is the content URI of the video's media row; its id is 0 when no row matched the path.
   */
  public static Uri pendingUri;

  public Activity activity;
  public VideoItem video;
  public int position;
  public EditText nameEdit;

  public RenameDialog(Activity activity, VideoItem video, int position) {
    super(activity);
    this.activity = activity;
    this.video = video;
    this.position = position;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.video_rename_dialog);
    nameEdit = findViewById(R.id.rename_dialog_edit);
    nameEdit.setText(baseName(video.name));
    findViewById(R.id.rename_dialog_ok).setOnClickListener(this);
    findViewById(R.id.rename_dialog_cancel).setOnClickListener(this);
  }

  /**
   * The name is cut at its last dot only when that dot is not the first character. For example,
   * "clip.final.mp4" becomes "clip.final", while ".hidden" and "movie" stay as they are.
   */
  private static String baseName(String name) {
    return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
  }

  @Override
  public void onClick(View v) {
    // The dialog closes before the button is checked, so Cancel and an empty name both end here
    // with no rename.
    dismiss();
    String name = nameEdit.getText().toString().trim();
    if (v.getId() != R.id.rename_dialog_ok || name.isEmpty()) {
      return;
    }
    pendingItem = video;
    // The old extension is appended to the typed name. For example, with old name "trip.mp4" and
    // typed "beach", the suffix ".mp4" gives "beach.mp4". An old name without an extension adds
    // nothing.
    pendingName = name + video.name.substring(baseName(video.name).length());
    long id = 0;
    try (Cursor c = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"),
        new String[]{"_id"}, "_data=?", new String[]{new File(video.path).getAbsolutePath()}, null)) {
      // When no media row has this path, id stays 0.
      if (c != null && c.moveToFirst()) id = c.getLong(0);
    }
    pendingUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    // If the user declines the request, renameVideo is never called and the pending fields stay
    // set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      try {
        activity.startIntentSenderForResult(MediaStore.createWriteRequest(activity.getContentResolver(),
            Collections.singletonList(pendingUri)).getIntentSender(), 51214725, null, 0, 0, 0);
      } catch (IntentSender.SendIntentException e) {
        // If the request cannot be started, the error is only logged and no rename happens.
        e.printStackTrace();
      }
    } else {
      renameVideo(activity);
    }
  }

  /** Carries out the pending rename and refreshes the calling screen's list. */
  public static void renameVideo(Activity activity) {
    File from = new File(pendingItem.path);
    File to = new File(from.getParentFile(), pendingName);
    // The method refuses to overwrite an existing file. It returns before any database change
    // unless the move itself succeeded.
    if (to.exists() || !from.renameTo(to)) {
      Toast.makeText(activity, "Can't rename video", Toast.LENGTH_SHORT).show();
      return;
    }
    ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DATA, to.getPath());
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, pendingName);
    values.put(MediaStore.MediaColumns.TITLE, baseName(pendingName));
    activity.getContentResolver().update(pendingUri, values, null, null);
    // The history row is found by the old path, so this must run before pendingItem.path is
    // replaced below.
    new HistoryDatabaseHelper(activity).updatePathAndName(pendingItem.path, to.getPath(), pendingName);
    pendingItem.name = pendingName;
    pendingItem.path = to.getPath();
    // The search screen refreshes its own adapter; otherwise the shared list adapter is refreshed,
    // if one exists.
    if (activity instanceof SearchActivity) {
      ((SearchActivity) activity).adapter.notifyDataSetChanged();
    } else if (VideoItemsListActivity.videoListAdapter != null) {
      VideoItemsListActivity.videoListAdapter.notifyDataSetChanged();
    }
  }
}
