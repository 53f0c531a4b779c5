/*
 * Click handler that passes a tap on its view to the search activity's onBackPressed, so a button
 * on screen acts like the system back key.
 */
package app.search.results;

import android.view.View;

import com.example.player02.Search.SearchActivity;

public class BackButtonListener implements View.OnClickListener {
    public final SearchActivity activity;
    
    public BackButtonListener(SearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
