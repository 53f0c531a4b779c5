/*
 * Click handler for a video row's option button that opens a popup menu and routes the choice to
 * deletion, sharing, renaming or a properties dialog. Deletion waits for a confirmation dialog and
 * then runs in an AsyncTask. From Android 11 it looks up the file's MediaStore id, hands that URI
 * to FileDeleter and stores the item in the adapter's static pendingDelete for the later result.
 * On older versions it deletes the file directly and drops the row and its history. All three
 * dialogs are sized to the screen width minus 48dp.
 */
package app.search.results;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;

import app.minenor.FileDeleter;
import app.history.data.HistoryDatabaseHelper;
import app.video.dialog.RenameDialog;
import app.video.dialog.VideoPropertiesDialog;
import app.video.model.VideoItem;
import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;

import java.io.File;
import java.lang.reflect.Field;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class VideoItemMenuListener implements View.OnClickListener {
    public final SearchResultsAdapter adapter;
    public final SearchResultsAdapter.SearchViewHolder holder;
    public final VideoItem item;
    /**
     * Row index at bind time. Delete and details read adapter.items at this index, while share and
     * rename use the captured item.
     */
    public final int position;
    
    public VideoItemMenuListener(SearchResultsAdapter adapter, SearchResultsAdapter.SearchViewHolder holder,
                                 VideoItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        // Anchored on the row's option button so the menu opens beside it.
        PopupMenu popup = new PopupMenu(adapter.activity, holder.optionButton);
        popup.inflate(R.menu.video_item_menu);
    
        // force the popup menu to show its icons
        try {
            // Reflection reaches the popup's private mPopup helper and calls
            // setForceShowIcon(true) on it. Any failure, such as a missing field or method, is
            // caught and printed, and the menu then shows without icons.
            for (Field field : popup.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class.forName(menuPopupHelper.getClass().getName())
                            .getMethod("setForceShowIcon", boolean.class)
                            .invoke(menuPopupHelper, Boolean.TRUE);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Declared without a value so that only the delete branch assigns it. The inner
                // listeners and the task read it after that single assignment.
                AlertDialog dialogSimple;
            
                // Each handled item returns true. Unknown ids fall through to return false, which
                // leaves the click unconsumed.
                switch (menuItem.getItemId()) {
                    case R.id.video_item_menu_delete:
                        // Delete first shows a confirmation dialog built from a custom layout;
                        // nothing is removed until the done button is tapped.
                        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity,
                                android.R.style.Theme_Material_Light_Dialog_Alert);
                        View dialogLayout = adapter.activity.getLayoutInflater()
                                .inflate(R.layout.video_item_delte_dialog, null);
                        builder.setView(dialogLayout);
                    
                        Button doneButton = (Button) dialogLayout.findViewById(R.id.video_delete_dialog_done_btn);
                        Button cancelButton = (Button) dialogLayout.findViewById(R.id.video_delete_dialog_cancel_btn);
                    
                        // The dialog is created before the button listeners are set so that both
                        // listeners can dismiss it.
                        dialogSimple = builder.create();
                    
                        doneButton.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("StaticFieldLeak")
                            @Override
                            public void onClick(View view) {
                                // onPreExecute runs on the UI thread before doInBackground and
                                // shows a non-cancelable progress dialog. onPostExecute then
                                // dismisses it and rebinds every row, so rows pick up their new
                                // positions after a removal before Android 11.
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        try {
                                            // Android 11 (API level 30) and later take the
                                            // MediaStore path and send a content URI to
                                            // FileDeleter instead of calling File.delete.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                VideoItem tempItem = (VideoItem) adapter.items.get(position);
                                                File file = new File(tempItem.path);
                                                String absolutePath = file.getAbsolutePath();
                                                Context context = adapter.activity;
                                                // look up the media store id of the file
                                                ContentResolver contentResolver = context.getContentResolver();
                                                // Queries the Files table for rows whose _data
                                                // column equals the absolute path. If several rows
                                                // match, the loop keeps the last id; if none match
                                                // or the cursor is null, mediaId stays 0.
                                                Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"),
                                                        new String[]{"_id"}, "_data=?", new String[]{absolutePath}, null);
                                                long mediaId = 0L;
                                                if (cursor != null) {
                                                    while (cursor.moveToNext()) {
                                                        mediaId = Long.parseLong(cursor.getString(cursor.getColumnIndex("_id")));
                                                    }
                                                    cursor.close();
                                                }
                                                final Uri mediaUri = ContentUris.withAppendedId(
                                                        MediaStore.Video.Media.getContentUri("external"), mediaId);
                                                // Only this video's URI goes to the deleter.
                                                adapter.pendingUris.clear();
                                                adapter.pendingUris.add(mediaUri);
                                            
                                                try {
                                                    // Only a SendIntentException is caught here. The row
                                                    // and its history are removed once the user agrees,
                                                    // in SearchActivity.onActivityResult.
                                                    SearchResultsAdapter.pendingDelete = tempItem;
                                                    // 5121472 is the request code passed with the
                                                    // request. The row is not removed here, so the
                                                    // rebind in onPostExecute keeps it in the list until
                                                    // the activity handles the result.
                                                    new FileDeleter().deleteMediaFiles(adapter.activity, adapter.pendingUris, 5121472);
                                                } catch (IntentSender.SendIntentException ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else {
                                                // Before Android 11 the file is deleted directly.
                                                // The row and its history entry are removed only
                                                // when File.delete returns true, so a failed delete
                                                // leaves both in place.
                                                VideoItem tempItem = (VideoItem) adapter.items.get(position);
                                                File file = new File(tempItem.path);
                                                if (file.delete()) {
                                                    adapter.items.remove(position);
                                                    HistoryDatabaseHelper helper = new HistoryDatabaseHelper(adapter.activity);
                                                    helper.deleteByPath(tempItem.path);
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    
                                        // Any exception in either branch is swallowed, so a
                                        // failure ends without a message and onPostExecute still
                                        // runs.
                                        return null;
                                    }
                                
                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        super.onPostExecute(aVoid);
                                        if (adapter.progressDialog != null && adapter.progressDialog.isShowing())
                                            adapter.progressDialog.dismiss();
                                        adapter.notifyDataSetChanged();
                                        // The confirmation dialog closes only after the task ends,
                                        // whether or not anything was deleted.
                                        dialogSimple.dismiss();
                                    }
                                
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        adapter.progressDialog.setMessage("Please wait...");
                                        adapter.progressDialog.show();
                                        adapter.progressDialog.setCancelable(false);
                                        adapter.progressDialog.setCanceledOnTouchOutside(false);
                                    }
                                }.execute();
                            }
                        });
                    
                        // Cancel only dismisses the dialog and leaves the file and the list
                        // unchanged.
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialogSimple != null) {
                                    dialogSimple.dismiss();
                                }
                            }
                        });
                    
                        AlertDialog dialog = dialogSimple;
                        // The rounded white drawable replaces the default window background.
                        dialog.getWindow().setBackgroundDrawable(adapter.activity.getDrawable(R.drawable.white_rectangle_rounded_corners));
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        DisplayMetrics displayMetrics = adapter.activity.getResources().getDisplayMetrics();
                        // The margin is 48dp converted to pixels, with densityDpi / 160 as the
                        // scale. At 480 dpi the margin is 144 px, so a 1080 px wide screen gets a
                        // 936 px dialog.
                        int horizontalMargin = (int) (48 * (adapter.activity.getResources().getDisplayMetrics().densityDpi / 160f));
                        lp.width = displayMetrics.widthPixels - horizontalMargin;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        // Attributes are set after show(), and copying the current window
                        // attributes first means that only width and height change.
                        dialog.show();
                        dialog.getWindow().setAttributes(lp);
                        // Back dismisses the dialog, but a touch outside it does not.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                    
                        return true;
                    case R.id.video_item_menu_share:
                        // Share sends the video as a content URI built from its MediaStore id.
                        // Read permission is granted to the receiving app, and the send goes
                        // through a chooser titled "choose one".
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_SUBJECT, adapter.activity.getString(R.string.app_name));
                    
                        Uri fileUriShare = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                VideoItemsListActivity.getMediaIdByPath(item.path, adapter.activity));
                        intent.putExtra(Intent.EXTRA_STREAM, fileUriShare);
                        adapter.activity.startActivity(Intent.createChooser(intent, "choose one"));
                    
                        return true;
                    case R.id.video_item_menu_rename:
                        // Rename gets the captured item and its position. Its dialog is sized the
                        // same way as the delete dialog, 48dp narrower than the screen.
                        Dialog renameDialog = new RenameDialog(adapter.activity,
                                item, position);
                        renameDialog.getWindow().setBackgroundDrawable(adapter.activity.getDrawable(R.drawable.white_rectangle_rounded_corners));
                        WindowManager.LayoutParams renameParams = new WindowManager.LayoutParams();
                        renameParams.copyFrom(renameDialog.getWindow().getAttributes());
                        DisplayMetrics renameDisplayMetrics = adapter.activity.getResources().getDisplayMetrics();
                        int renameHorizontalMargin = (int) (48 * (adapter.activity.getResources()
                                .getDisplayMetrics().densityDpi / 160f));
                        renameParams.width = renameDisplayMetrics.widthPixels - renameHorizontalMargin;
                        renameParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        renameDialog.show();
                        renameDialog.getWindow().setAttributes(renameParams);
                        return true;
                    case R.id.video_item_menu_detail:
                        // Details reads the entry from adapter.items at the bound position rather
                        // than using the captured item, so it shows whatever entry now holds that
                        // index.
                        VideoPropertiesDialog dialog2 = new VideoPropertiesDialog(adapter.activity,
                                (VideoItem) adapter.items.get(position));
                        dialog2.getWindow().setBackgroundDrawable(adapter.activity.getDrawable(R.drawable.white_rectangle_rounded_corners));
                        WindowManager.LayoutParams lp2 = new WindowManager.LayoutParams();
                        lp2.copyFrom(dialog2.getWindow().getAttributes());
                        DisplayMetrics displayMetrics2 = adapter.activity.getResources().getDisplayMetrics();
                        int horizontalMargin2 = (int) (48 * (adapter.activity.getResources().getDisplayMetrics().densityDpi / 160f));
                        lp2.width = displayMetrics2.widthPixels - horizontalMargin2;
                        lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialog2.show();
                        dialog2.getWindow().setAttributes(lp2);
                        return true;
                }
                return false;
            }
        });
        // The popup is shown only after its click listener is attached.
        popup.show();
    }
}
