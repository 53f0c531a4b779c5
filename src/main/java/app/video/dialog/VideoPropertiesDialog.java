/*
 * When the dialog is created, its four text views are filled from the VideoItem; the OK click
 * closes it.
 */
package app.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;

import app.minenor.MediaStats;
import app.video.model.VideoItem;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

/**
 * Shows name, location, size and duration for one video (the twin of FolderPropertiesDialog). The
 * size is read from the file; only the OK button closes it.
 */
public class VideoPropertiesDialog extends Dialog implements View.OnClickListener {

  public VideoItem video;

  public VideoPropertiesDialog(Activity activity, VideoItem video) {
    super(activity);
    this.video = video;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.video_item_properties_dialog);

    // Duration is in milliseconds; a null or non-numeric value throws here, before any field is
    // filled. For example, 3725000 gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds,
    // shown as "01:02:05". Hours are not wrapped. A missing file has length 0.
    long ms = Long.parseLong(video.duration);
    ((TextView) findViewById(R.id.video_prop_dialog_name)).setText(video.name);
    ((TextView) findViewById(R.id.video_prop_dialog_location)).setText(video.path);
    ((TextView) findViewById(R.id.video_prop_dialog_size)).setText(new MediaStats().formatSize(new File(video.path).length()));
    ((TextView) findViewById(R.id.video_prop_dialog_duration))
        .setText(String.format("%02d:%02d:%02d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60));
    findViewById(R.id.video_prop_dialog_ok).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // OK is the only control given a listener.
    dismiss();
  }
}
