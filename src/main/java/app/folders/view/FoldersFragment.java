/*
 * Shows the device's video folders in a one-column list, where a long press starts a selection
 * mode whose action shows the properties of one folder. onCreateView creates the static folder
 * list and adapter, then starts loader 1, whose results are appended to that list. A long press
 * starts the mode and toggles the pressed row. While the mode is on, taps toggle rows and row
 * clicks do not open folders. Static fields (folders, adapter, empty view, mode flag) are shared
 * with the adapter and click listener, and a second fragment instance would replace them.
 */
package app.folders.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.folders.adapter.FoldersAdapter;
import app.folders.dialog.FolderPropertiesDialog;
import app.folders.dialog.RecyclerTouchListener;
import app.folders.loader.FoldersLoader;
import app.folders.model.FolderItem;
import app.video.model.VideoItem;
import app.video.query.VideoLoader;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class FoldersFragment extends Fragment {
  public ProgressBar progressBar;
  public static TextView emptyView;
  public RecyclerView recyclerView;

  /**
   * Index of the last folder opened by a row click, set through FolderListenerImpl; onResume
   * refreshes this row. It starts at 0.
   */
  public int selectedIndex;
  public static FoldersAdapter folderAdapter;

  public static Loader<List<FolderItem>> folderLoader;
  public static List<FolderItem> folders;
  public List<FolderItem> selectedFolders;
  /**
   * Read by FolderClickListener to block opening a folder during selection; set before
   * startActionMode and cleared in onDestroyActionMode.
   */
  public static boolean actionModeActive;
  public ActionMode actionMode;
  public Menu actionMenu;
  /**
   * Status bar colour saved when the mode starts and restored when it ends.
   */
  public int statusBarColor;

  public FoldersFragment() {
    // The selection list exists before onCreateView, which hands it to the adapter.
    this.selectedFolders = new ArrayList<>();
  }

  /**
   * Runs only if a mode is active; finishing the mode leads to onDestroyActionMode, which resets
   * the selection state.
   */
  public static void finishActionMode(FoldersFragment foldersFragment) {
    if (foldersFragment.actionMode != null) {
      foldersFragment.actionMode.finish();
      folderAdapter.notifyDataSetChanged();
    }
  }

  public LoaderManager.LoaderCallbacks<List<FolderItem>> loaderCallbacks =
          new LoaderManager.LoaderCallbacks<List<FolderItem>>() {
            @Override
            public Loader<List<FolderItem>> onCreateLoader(int i, Bundle bundle) {
              return new FoldersLoader(getContext());
            }

            @Override
            public void onLoadFinished(Loader<List<FolderItem>> listLoader, List<FolderItem> folderItems) {
              // Appends into the list object the adapter already shares, so the adapter sees the
              // items without being given a new list.
              folders.addAll(folderItems);
              folderAdapter.notifyDataSetChanged();
              // The empty message is shown only when loading found no folders.
              if (folders.isEmpty())
                FoldersFragment.emptyView.setVisibility(View.VISIBLE);
              else
                FoldersFragment.emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onLoaderReset(Loader<List<FolderItem>> listLoader) {
              // Clears the shared list so the adapter stops showing items from the released data.
              folders.clear();
              folderAdapter.notifyDataSetChanged();
            }
          };

  /**
   * Flips whether the folder at itemId is selected, retitles the mode as count/total (for example,
   * 2/7 Selected), and ends the mode once nothing is selected. Does nothing when no mode is
   * running.
   */
  public void toggleSelection(int itemId) {
    if (actionMode == null) return;
    if (selectedFolders.contains(folders.get(itemId))) {
      selectedFolders.remove(folders.get(itemId));
    } else {
      selectedFolders.add(folders.get(itemId));
    }
    if (selectedFolders.size() > 0) {
      actionMode.setTitle(selectedFolders.size() + "/" + folders.size() + " Selected");
    } else {
      actionMode.setTitle("");
    }
    // An empty title means nothing is selected; finishing here goes through onDestroyActionMode,
    // which replaces the selection list.
    if (actionMode.getTitle().equals("")) {
      actionMode.finish();
    }
    // Points the adapter's static fields at this fragment's current lists before the row is
    // redrawn.
    FoldersAdapter.folders = folders;
    FoldersAdapter.selectedFolders = selectedFolders;
    folderAdapter.notifyItemChanged(itemId);

  }

  @SuppressLint("StaticFieldLeak")
  public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
    @SuppressLint("ResourceAsColor")
    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
      actionMode.getMenuInflater().inflate(R.menu.folder_action_mode_menu, menu);
      // Saves the current status bar colour so onDestroyActionMode can restore it.
      statusBarColor = getActivity().getWindow().getStatusBarColor();
      getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.appBlue));
      getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
      actionMenu = menu;
      return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
      // Returning false reports that the menu needed no update.
      return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
      finishActionMode(FoldersFragment.this);
      requireActivity().getWindow().setStatusBarColor(statusBarColor);
      requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      FoldersFragment.this.actionMode = null;
      actionModeActive = false;
      // A new list rather than clear(); the lines below point the adapter at it.
      selectedFolders = new ArrayList<>();

      FoldersAdapter.folders = folders;
      FoldersAdapter.selectedFolders = selectedFolders;
      folderAdapter.notifyDataSetChanged();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {

      switch (menuItem.getItemId()) {

        case R.id.more_detail:
          // With more than one folder selected only a toast appears; otherwise the task below
          // computes the folder's size.
          if (selectedFolders.size() > 1) {
            Toast.makeText(getContext(), "Select one item for detail", Toast.LENGTH_SHORT).show();
          } else {
            // One-element arrays let the anonymous task write results that onPostExecute later
            // reads.
            final int videoCount[] = new int[1];
            final long[] size = new long[1];
            final FolderPropertiesDialog[] dialog = new FolderPropertiesDialog[1];
            // The task reads a copy: a deselection while it runs replaces or empties selectedFolders.
            final List<FolderItem> chosenFolders = new ArrayList<>(selectedFolders);
            new AsyncTask<Void, Integer, Void>() {
              @Override
              protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
              }

              @Override
              protected Void doInBackground(Void... voids) {
                // With one folder selected the loop runs once: the count comes from the stored
                // item, and the size is the sum of the file lengths of the bucket's videos.
                for (int i = 0; i < chosenFolders.size(); i++) {
                  videoCount[0] = chosenFolders.get(i).videoCount;
                  size[0] = 0;
                  VideoLoader videoLoader = new VideoLoader();
                  List<VideoItem> videoItems = videoLoader.loadVideos(chosenFolders.get(i).bucketId, getContext());
                  for (int ii = 0; ii < videoItems.size(); ii++) {
                    // File.length returns 0 for a path that does not exist, so missing files add
                    // nothing.
                    size[0] += new File(videoItems.get(ii).path).length();
                  }

                }
                return null;
              }

              @Override
              protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressBar.setVisibility(View.GONE);
                dialog[0] = new FolderPropertiesDialog(getContext(), chosenFolders.get(0), videoCount[0], size[0]);
                dialog[0].getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.white_rectangle_rounded_corners));
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                wmlp.copyFrom(dialog[0].getWindow().getAttributes());
                DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                int screenWidth = displayMetrics.widthPixels;
                int screenDpi = getContext().getResources().getDisplayMetrics().densityDpi;
                // 48dp in pixels, using a density scale of densityDpi/160; for example, 480 dpi
                // gives 3.0 and 144 px. The dialog is that much narrower than the screen.
                int dialogWidth = (int) (48 * (screenDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
                wmlp.width = screenWidth - dialogWidth;
                wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The size is applied after show(), so the dialog is resized to the screen width
                // minus the margin, with its height wrapping its content.
                dialog[0].show();
                dialog[0].getWindow().setAttributes(wmlp);
                // Ends selection mode once the dialog is up.
                finishActionMode(FoldersFragment.this);
              }
            }.execute();

          }
          return true;
      }
      return true;
    }
  };

  // Builds the folder list view and starts the folder loader.
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_folders, container, false);
    recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_folders_recycler_view);
    // A new list each time the view is built; the adapter and the loader callbacks share this
    // object.
    FoldersFragment.folders = new ArrayList<>();
    progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_folders_recycler_progress);
    FoldersFragment.emptyView = (TextView) rootView.findViewById(R.id.fragment_folders_nothing_txt);
    // The adapter gets the fragment's selection list and a listener that reports clicked positions
    // back here.
    FoldersFragment.folderAdapter = new FoldersAdapter(getContext(), folders, selectedFolders, new FolderListenerImpl(this));

    // Initialises loader 1 with the folder callbacks, creating it if it does not exist yet.
    folderLoader = LoaderManager.getInstance(this).initLoader(1, null, loaderCallbacks);
    // FoldersLoader does not override onStartLoading, so nothing loads until forceLoad is called.
    if (FoldersFragment.folderLoader != null) {
      folderLoader.forceLoad();
    }

    // A grid with a span of 1 gives a single vertical column.
    GridLayoutManager layout = new GridLayoutManager(this.getContext(), 1, GridLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layout);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(folderAdapter);
    recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
      @Override
      public void onItemLongClick(View view, int position) {
        // The first long press starts the mode; every long press, including that first one,
        // toggles the pressed row.
        if (!actionModeActive) {
          actionModeActive = true;
          actionMode = requireActivity().startActionMode(actionModeCallback);

        }
        toggleSelection(position);
      }

      @Override
      public void onItemClick(View view, int position) {
        // Outside selection mode, taps are left to the row's own click listener, which opens the
        // folder.
        if (actionModeActive) {
          toggleSelection(position);
        }
      }
    }));
    return rootView;
  }

  // Refreshes the video count of the last opened folder.
  @Override
  public void onResume() {
    super.onResume();
    // There is nothing to refresh until the loader has filled the list.
    if (folders.size() != 0) {

      // selectedIndex starts at 0, so before any folder is opened the first row is refreshed.
      FolderItem f = folders.get(selectedIndex);
      // A new item with copied fields replaces the old one, with its count taken from a fresh
      // bucket query.
      FolderItem item = new FolderItem();
      item.bucketId = f.bucketId;
      item.path = f.path;
      item.name = f.name;
      String bucketId = String.valueOf(f.bucketId);
      Uri media = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

      String[] mediaColumns = {MediaStore.Video.Media.DISPLAY_NAME};

      Cursor cursor = getContext().getContentResolver().query(media, mediaColumns,
              MediaStore.Video.Media.BUCKET_ID + " = ? ", new String[]{bucketId},
              "LOWER (" + MediaStore.Video.Media.DATE_TAKEN + ") DESC");
      // getCount gives the number of videos in the bucket.
      item.videoCount = cursor.getCount();
      cursor.close();
      folders.set(selectedIndex, item);
      folderAdapter.notifyItemChanged(selectedIndex);
    }
  }

  /**
   * Lets the adapter's click listener report the clicked folder index back to the fragment.
   */
  public static class FolderListenerImpl implements FoldersAdapter.FolderListener {

    private final FoldersFragment fragment;

    FolderListenerImpl(FoldersFragment fragment) {
      this.fragment = fragment;
    }

    /**
     * Called by FolderClickListener before it opens a folder, so onResume knows which row to
     * refresh on return.
     */
    public void selectIndex(int index) {
      this.fragment.selectedIndex = index;
    }

  }
}
