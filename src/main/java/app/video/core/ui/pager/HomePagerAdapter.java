/*
 * Two tabs are supplied: position 0 builds a RecentPage, any other position builds a
 * FoldersFragment, and titles follow the same split. RecentPage keeps one list that its
 * RecyclerView adapter holds. It fills that list from the watched-history table when its view is
 * created, and again each time the recent-videos broadcast arrives. The receiver is registered in
 * onCreateView and unregistered in onDestroyView, so reloads only happen while the view exists.
 */
package app.video.core.ui.pager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folders.view.FoldersFragment;
import app.history.data.HistoryDatabaseHelper;
import app.history.data.HistoryEntry;
import app.history.ui.RecentWatchedAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The older home screen's two tabs: the recently watched videos, then the folder list (tab 1, the one
 * its search filters).
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Only index 0 gives the recent page; every other index, even an out-of-range one, gets a
        // new FoldersFragment.
        return position == 0 ? new RecentPage() : new FoldersFragment();
    }

    @Override
    public int getCount() {
        // This count must match the two cases that getItem and getPageTitle tell apart.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Recent" : "Folders";
    }

    /**
     * The newest five rows of the watched history, read as the newer home screen reads them, and read
     * again on the broadcast that removing a card sends.
     */
    public static class RecentPage extends Fragment {
        /**
         * The adapter is handed this same list object, so load clears and refills it in place;
         * assigning a new list would leave the adapter drawing the old one.
         */
        private final List<HistoryEntry> entries = new ArrayList<>();
        private RecentWatchedAdapter adapter;
        private final BroadcastReceiver refresh = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                load();
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RecyclerView list = new RecyclerView(requireContext());
            list.setLayoutManager(new LinearLayoutManager(requireContext()));
            adapter = new RecentWatchedAdapter(requireContext(), entries);
            list.setAdapter(adapter);
            // The adapter must be assigned first, because load ends by calling
            // notifyDataSetChanged on it.
            load();
            requireContext().registerReceiver(refresh,
                    new IntentFilter("thehexstudio.vidplayer.xplayer.hdvideoplayer.recentvideos"));
            return list;
        }

        @Override
        public void onDestroyView() {
            // This undoes the registration made in onCreateView, so load is not called after the
            // view and adapter are gone; unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            requireContext().unregisterReceiver(refresh);
            super.onDestroyView();
        }

        private void load() {
            entries.clear();
            Cursor cursor = new HistoryDatabaseHelper(requireContext()).getReadableDatabase()
                    .rawQuery("SELECT  * FROM Table_Watched_History", null);
            // The walk starts at the last row the query returns and moves backwards, stopping
            // after five entries or at the first row. With 8 rows it takes rows 8, 7, 6, 5 and 4;
            // with 3 rows it takes all three. On an empty table moveToLast is false, so the list
            // stays empty.
            for (boolean row = cursor.moveToLast(); row && entries.size() < 5; row = cursor.moveToPrevious()) {
                HistoryEntry entry = new HistoryEntry();
                // Columns are read by position (path, date, watched time, duration, name), so this
                // depends on the table's column order.
                entry.videoPath = cursor.getString(0);
                entry.date = cursor.getString(1);
                entry.watchedTime = cursor.getString(2);
                entry.duration = cursor.getString(3);
                entry.videoName = cursor.getString(4);
                entries.add(entry);
            }
            cursor.close();
            adapter.notifyDataSetChanged();
        }
    }
}
