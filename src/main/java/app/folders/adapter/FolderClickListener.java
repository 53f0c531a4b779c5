/*
 * Opens the video list for a tapped folder row, but only when the fragment's selection mode is
 * off. The adapter creates one listener per bound row, holding that row's position. On click it
 * records the position in the fragment through the adapter's listener. It then reads the folder at
 * that position from the adapter's static list and sends the folder's path, name and bucket id as
 * intent extras.
 */
package app.folders.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import app.folders.model.FolderItem;
import app.folders.view.FoldersFragment;

import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;

public class FolderClickListener implements View.OnClickListener {

  public final FoldersAdapter adapter;
  public final int position;

  public FolderClickListener(FoldersAdapter adapter, int adapterPosition) {
    this.adapter = adapter;
    this.position = adapterPosition;
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  @Override
  public void onClick(View view) {
    if (!FoldersFragment.actionModeActive) {
      ((FoldersFragment.FolderListenerImpl) adapter.listener).selectIndex(position);
      FolderItem folder = FoldersAdapter.folders.get(position);

      String folderPath = folder.path;
      String folderName = folder.name;
      int bucketId = folder.bucketId;

      Intent videoListIntent = new Intent(adapter.context, VideoItemsListActivity.class);
      videoListIntent.putExtra("folderPath", folderPath);
      videoListIntent.putExtra("folderName", folderName);
      videoListIntent.putExtra("bucketId", bucketId);
      videoListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      videoListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      adapter.context.startActivity(videoListIntent);
    }

  }
}
