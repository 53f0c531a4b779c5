/*
 * Searches the device's videos as the user types and shows matching videos and their folders in a
 * list. Each text change cancels the running SearchTask and starts a new one on a single-thread
 * executor. The task queries MediaStore for video files and then for their folders off the UI
 * thread, and onPostExecute swaps its list into SearchResultsAdapter. Empty text or the clear
 * button empties the list. onActivityResult finishes a rename or delete once the system grants the
 * request, using state held by RenameDialog and SearchResultsAdapter.pendingDelete.
 */
package com.example.player02.Search;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.minenor.MediaStats;
import app.folders.model.FolderItem;
import app.history.data.HistoryDatabaseHelper;
import app.search.results.BackButtonListener;
import app.search.results.ClearQueryListener;
import app.search.results.SearchResultsAdapter;
import app.video.dialog.RenameDialog;
import app.video.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class SearchActivity extends AppCompatActivity {


    public EditText searchEditText;
    public MediaStats formatter;
    public ImageButton backButton;
    public ImageButton cancelButton;
    /**
     * The task currently running or last run, kept so each keystroke can cancel it before
     * replacing it.
     */
    public SearchTask searchTask;
    /**
     * Starts as Collections.emptyList() and is never reassigned here; clearing it and handing it
     * to the adapter is how the list is emptied.
     */
    public List<Object> results = Collections.emptyList();
    public SearchResultsAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * One thread runs searches one after another; a cancelled search returns early at its next
     * isCancelled check, so the newer one is not held up long.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public InputMethodManager imm;

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the default back runs.
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        this.setContentView(R.layout.activity_search);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        this.backButton = (ImageButton) this.findViewById(R.id.activity_search_bck_btn);
        backButton.setOnClickListener(new BackButtonListener(this));

        this.cancelButton = (ImageButton) this.findViewById(R.id.activity_search_cancel_btn);
        this.searchEditText = (EditText) this.findViewById(R.id.activity_search_edt_txt);
        this.cancelButton.setOnClickListener(new ClearQueryListener(this));

        this.recyclerView = (RecyclerView) this.findViewById(R.id.activity_search_recyclerview);
        this.formatter=new MediaStats();
        // An unstarted task is created here so the first keystroke's cancel call has an object to
        // act on.
        this.searchTask = new SearchTask();
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SearchResultsAdapter(this);
        this.recyclerView.setAdapter(this.adapter);

        this.searchEditText.requestFocus();
        // Opens the keyboard with the search field already focused so typing can begin at once.
        imm.toggleSoftInput(0, 0);

        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so cancelling
                // here keeps a late result from refilling the list just emptied.
                if (searchEditText.getText().toString().matches("")) {

                    searchTask.cancel(true);
                    SearchActivity.this.cancelButton.setVisibility(View.GONE);
                    results.clear();
                    adapter.items=results;
                    adapter.notifyDataSetChanged();
                } else{
                    SearchActivity.this.cancelButton.setVisibility(View.VISIBLE);
                    // Cancel-then-replace means only the newest query's result reaches the
                    // adapter.
                    searchTask.cancel(true);
                    SearchActivity.this.searchTask = new SearchTask();
                    searchTask.executeOnExecutor(executor,s.toString());

                }
            }
        });

        // A View keeps one click listener, so this replaces the BackButtonListener set earlier;
        // the button now goes through onBackPressed, which also hides the keyboard.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        // This likewise replaces the ClearQueryListener. Setting empty text fires
        // afterTextChanged's empty branch, which already cancels the task and hides this button;
        // the reset below repeats its list clearing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                searchEditText.setText("");
                results.clear();
                adapter.items=results;
                adapter.notifyDataSetChanged();

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The write request for a rename (RenameDialog) was granted.
        if (requestCode == 51214725 && resultCode == RESULT_OK) {
            RenameDialog.renameVideo(this);
        }
        // The delete request for a video row (VideoItemMenuListener) was granted.
        if (requestCode == 5121472 && resultCode == RESULT_OK) {
            // Removes the pending row by equality from whatever list the adapter holds, then drops
            // its path from the history database.
            adapter.items.remove(SearchResultsAdapter.pendingDelete);
            new HistoryDatabaseHelper(this).deleteByPath(SearchResultsAdapter.pendingDelete.path);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one flat list of mixed types: the String "Videos" followed by VideoItems, then
     * "Folders" followed by FolderItems, each header present only when its section has entries.
     * With no matches at all, the list is the single String "Nothing To Show".
     */
    @SuppressLint("StaticFieldLeak")
    public class SearchTask extends AsyncTask<CharSequence, Void, ArrayList> {

        @Override
        public ArrayList doInBackground(CharSequence... cs) {

            final List<Object> results = new ArrayList<Object>();
            final ArrayList<VideoItem> videoResults = searchForVideos(cs[0]);

            if (!videoResults.isEmpty()) {

                results.add("Videos");
                results.addAll(videoResults);

            }

            // Checked between the two queries so a cancelled search skips the folder scan.
            if (isCancelled()) {
                return null;
            }


            final ArrayList<FolderItem> bucketResults = searchForVideoFolders(cs[0]);
            if (!bucketResults.isEmpty()) {

                results.add("Folders");
                results.addAll(bucketResults);

            }

            if (isCancelled()) {
                return null;
            }
            if (results.size()==0)
            {
                results.add("Nothing To Show");
            }

            return (ArrayList) results;
        }

        @Override
        public void onPostExecute(ArrayList results) {
            super.onPostExecute(results);

            if (results != null) {
                SearchActivity.this.adapter.items=results;
                adapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Scans every video row and keeps one FolderItem per BUCKET_ID whose folder name contains the
     * query, ignoring case.
     */
    private ArrayList<FolderItem> searchForVideoFolders(CharSequence cs) {

        final ArrayList<FolderItem> videoBuckets = new ArrayList<>();
        final ArrayList<Integer> addedBuckets = new ArrayList<>();
        final String[] bucketFieldsToCheck = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DATE_ADDED};
        final Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketFieldsToCheck, null, null, "LOWER (" + MediaStore.Video.Media.DATE_TAKEN + ") DESC");

        try {

            // On an empty cursor moveToFirst returns false and the first getString throws; a null
            // cursor throws too. The catch below turns either into an empty result.
            cursor.moveToFirst();

            do {

                FolderItem bucket = new FolderItem();
                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String bucketPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                int bucketId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));

                // Derives the folder path from the file path. With no bucket name,
                // "/storage/emulated/0/a.mp4" is cut after its last "0/", giving
                // "/storage/emulated/0/".
                if (TextUtils.isEmpty(bucketName)) {

                    bucketName = "Internal Storage";
                    bucketPath = bucketPath.substring(0, bucketPath.lastIndexOf("0/")) + "0/";

                } else {

                    // With bucket "Movies", "/storage/emulated/0/Movies/a.mp4" becomes
                    // "/storage/emulated/0/Movies/".
                    bucketPath = bucketPath.substring(0, bucketPath.lastIndexOf(bucketName + "/")) + bucketName + "/";

                }

                // The first row reached for a bucket sets its path; later rows of that bucket are
                // skipped before the name test.
                if (!addedBuckets.contains(bucketId)) {
                    addedBuckets.add(bucketId);
                } else {
                    continue;
                }
                // Long folder names are matched on their first 19 characters only.
                if(bucketName.length()>19)
                {
                    // For "WhatsApp Video Notes" (20 characters) only "WhatsApp Video Note" is
                    // tested, so the query "notes" misses it while "video" matches.
                    if (bucketName.substring(0,19).toLowerCase().contains(cs.toString().toLowerCase())) {
                        bucket.bucketId = bucketId;
                        bucket.path = bucketPath;
                        bucket.name = bucketName;
                        bucket.videoCount = formatter.countVideosInBucket(bucketId, this);
                        videoBuckets.add(bucket);
                    }
                }else {
                    if (bucketName.toLowerCase().contains(cs.toString().toLowerCase())) {
                        bucket.bucketId = bucketId;
                        bucket.path = bucketPath;
                        bucket.name = bucketName;
                        bucket.videoCount = formatter.countVideosInBucket(bucketId, this);
                        videoBuckets.add(bucket);
                    }
                }
            } while (cursor.moveToNext());

        } catch (Exception e) {
            // An exception on any row ends the scan; folders collected before it are still
            // returned.
            e.printStackTrace();
        }
        if (cursor != null) cursor.close();

        return videoBuckets;
    }

    /**
     * Matches on the file name taken from the DATA path, not on DISPLAY_NAME, walking rows in the
     * provider's default order since no sort order is passed.
     */
    public ArrayList<VideoItem> searchForVideos(CharSequence cs) {

        final ArrayList<VideoItem> videos = new ArrayList<>();
        final String[] fieldsToCheck = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fieldsToCheck, null, null, null);
        try {

            cursor.moveToFirst();
            int i = 0;

            // Collect at most 11 matching videos.
            do {
                // i counts only matches, because the continue statements below skip i++; the break
                // comes once 11 have been added.
                if (i > 10) {
                    break;
                }

                // Column 0 is DATA and column 2 is DURATION, by their order in fieldsToCheck.
                final File f = new File(cursor.getString(0));
                final VideoItem item = new VideoItem();

                // Long file names are matched on their first 19 characters only.
                if(f.getName().length()>19)
                {
                    if (f.getName().substring(0,19).toLowerCase().contains(cs.toString().toLowerCase())) {
                        item.name = f.getName();
                        item.path = f.getPath();
                        // Size comes from the file on disk via File.length(), not from the SIZE
                        // column.
                        item.size = formatter.formatSize(f.length());
                        item.duration = cursor.getString(2);
                    } else {
                        // In a do-while, continue jumps to the moveToNext condition, so a
                        // non-matching row still advances the cursor.
                        continue;
                    }

                    videos.add(item);

                }else {
                    if (f.getName().toLowerCase().contains(cs.toString().toLowerCase())) {
                        item.name = f.getName();
                        item.path = f.getPath();
                        item.size = formatter.formatSize(f.length());
                        item.duration = cursor.getString(2);
                    } else {
                        continue;
                    }

                    videos.add(item);
                }
                i++;

            } while (cursor.moveToNext());

        } catch (Exception e) {
            // Only the message is logged; videos found before the failure are still returned.
            Log.e("MyTestLog", String.valueOf(e.getMessage()));
        }
        if (cursor != null) cursor.close();

        return videos;
    }
}
