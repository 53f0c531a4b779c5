/*
 * Click handler for a folder row in the search results. It hides the soft keyboard, reads the
 * FolderItem at the row's stored position from the adapter's list, and opens the video list
 * activity with that folder's path, name and bucket id as extras. The position is fixed when the
 * adapter binds the row, so it must still index a FolderItem when the tap arrives.
 */
package app.search.results;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;

import app.folders.model.FolderItem;

public class OpenFolderListener implements View.OnClickListener {
    public final SearchResultsAdapter adapter;
    public final int position;
    
    public OpenFolderListener(SearchResultsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    
        String fPath = ((FolderItem) adapter.items.get(position)).path;
        String fName = ((FolderItem) adapter.items.get(position)).name;
        final int bucketId = ((FolderItem) adapter.items.get(position)).bucketId;
    
        Intent intent = new Intent(adapter.activity, VideoItemsListActivity.class);
        intent.putExtra("folderPath", fPath);
        intent.putExtra("folderName", fName);
        intent.putExtra("bucketId", bucketId);
        // CLEAR_TOP finishes any activities above an existing instance of the list activity in the
        // task instead of stacking another copy of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.activity.startActivity(intent);
    }
}
