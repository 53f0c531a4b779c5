/*
 * Shows a folder's name, location, video count and formatted total size in a dialog without a
 * title, with an OK button that dismisses it. The caller computes the count and byte size and
 * passes them through the constructor. onCreate only builds the view from them, formatting the
 * size through MediaStats.
 */
package app.folders.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.minenor.MediaStats;
import app.folders.model.FolderItem;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class FolderPropertiesDialog extends Dialog implements View.OnClickListener {

  public Dialog dialog;
  public FolderItem folder;
  public Button okButton;
  public int videoCount = 0;
  /**
   * Unit constants in powers of 1024: 1,024, 1,048,576 and 1,073,741,824 bytes.
   */
  public long size = 0, kilobyte = 1024, megabyte = kilobyte * kilobyte, gigabyte = megabyte * kilobyte;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MediaStats mediaStats = new MediaStats();
    // requestWindowFeature must be called before setContentView, or the framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.folder_item_properties_dialog);

    ((TextView) findViewById(R.id.folder_prop_dialog_name)).setText(folder.name);
    ((TextView) findViewById(R.id.folder_prop_dialog_location)).setText(folder.path);
    ((TextView) findViewById(R.id.folder_prop_dialog_videos)).setText(videoCount + " videos");
    ((TextView) findViewById(R.id.folder_prop_dialog_size)).setText(mediaStats.formatSize(size));
    okButton = (Button) findViewById(R.id.folder_prop_dialog_ok);
    okButton.setOnClickListener(this);
  }

  public FolderPropertiesDialog(Context c, FolderItem folder, int videoCount, long size) {
    super(c);
    this.folder = folder;
    dialog = this;
    this.videoCount = videoCount;
    this.size = size;

  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.folder_prop_dialog_ok) {
      dismiss();

    }
  }
}
