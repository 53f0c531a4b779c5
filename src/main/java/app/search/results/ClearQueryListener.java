/*
 * Click handler that clears the query in the search activity's edit text by setting its contents
 * to an empty string when the attached view is tapped.
 */
package app.search.results;

import android.view.View;

import com.example.player02.Search.SearchActivity;

public class ClearQueryListener implements View.OnClickListener {
    public final SearchActivity activity;
    
    public ClearQueryListener(SearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.searchEditText.setText("");
    }
}
