/*
 * Binds folder items to the rows of a recycler list and marks each row whose folder is in the
 * selected list. Both lists are static fields that every constructor call replaces, so the click
 * listener reads the same lists through the class. The fragment reassigns those fields whenever
 * the selection changes, before asking for a redraw. Each bind attaches a new click listener that
 * carries that row's position.
 */
package app.folders.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.folders.model.FolderItem;

import java.util.List;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

/**
 * Recycler view adapter for the list of "Folders" and its correspondingly associated view holder.
 *
 * @see FolderItem
 */
public class FoldersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public FolderListener listener;
  public Context context;

  /**
   * Static so that FolderClickListener can read a folder by position; a newer adapter instance
   * overwrites these lists for all readers.
   */
  public static List<FolderItem> folders;
  public static List<FolderItem> selectedFolders;

  /**
   * Holds the folder of the most recent bind, so it changes on every onBindViewHolder call.
   */
  public FolderItem currentFolder;

  /**
   * Callback for when a folder is clicked in the adapter
   */
  public interface FolderListener {


  }

  public FoldersAdapter(
          Context ctx,
          List<FolderItem> folders,
          List<FolderItem> selectedFolders,
          FolderListener listener) {
    this.context = ctx;
    FoldersAdapter.folders = folders;
    FoldersAdapter.selectedFolders = selectedFolders;
    this.listener = listener;
  }

  // Binds the folder at the given position to its row.
  @SuppressLint("RecyclerView")
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    FolderViewHolder mholder = (FolderViewHolder) holder;
    this.currentFolder = folders.get(position);
    String name = currentFolder.name;

    mholder.countView.setText(currentFolder.videoCount + " videos");

    mholder.nameView.setText(name);

    // The listener keeps the position given here; rebinding the row replaces it with a new
    // listener.
    mholder.cardView.setOnClickListener(new FolderClickListener(this, position));
    // contains relies on FolderItem equality, which is reference identity because FolderItem does
    // not override equals.
    if (selectedFolders.contains(folders.get(position))) {
      // The check icon and the arrow always toggle together; GONE rather than INVISIBLE frees
      // their space in the row.
      mholder.checkedView.setVisibility(View.VISIBLE);
      mholder.arrowView.setVisibility(View.VISIBLE);
    } else {
      mholder.checkedView.setVisibility(View.GONE);
      mholder.arrowView.setVisibility(View.GONE);
    }
  }

  // Inflates a folder row.
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_folders_row, parent, false);
    return new FolderViewHolder(view);
  }

  // Number of folders shown.
  @Override
  public int getItemCount() {
    return folders.size();
  }

  public class FolderViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView countView;
    public RelativeLayout layout;
    public CardView cardView;
    public ImageView checkedView;
    public ImageView arrowView;

    public FolderViewHolder(View view) {
      super(view);
      nameView = (TextView) view.findViewById(R.id.fragment_folders_row_name);
      countView = (TextView) view.findViewById(R.id.fragment_folders_row_count);
      layout = (RelativeLayout) view.findViewById(R.id.fragment_folders_row_layout);
      cardView = (CardView) view.findViewById(R.id.fragment_folders_row_card);
      checkedView = (ImageView) view.findViewById(R.id.fragment_folders_row_checked);
      arrowView = (ImageView) view.findViewById(R.id.fragment_folders_row_checked_arrow);
    }
  }
}
