/*
 * Hosts the sort options dialog as a tabbed pager and applies the chosen order when the dialog
 * goes away. The tag the dialog is shown with becomes the static sortType, which page fragments
 * read to choose folder or video handling. The pager adapter is static so those pages can ask it
 * to refresh. On creation the dialog opens the tab that matches the saved mode. On destruction it
 * reads the mode again and either re-sorts the shared folder list or broadcasts an intent for
 * videos.
 */
package app.sort;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.minenor.ItemFileDateAscComparator;
import app.minenor.ItemFileDateDescComparator;
import app.minenor.FolderCountAscComparator;
import app.minenor.FolderCountDescComparator;
import app.minenor.FolderNameAscComparator;
import app.minenor.FolderNameDescComparator;
import app.minenor.MediaStats;

import app.folders.view.FoldersFragment;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class SortDialogFragment extends DialogFragment {

    /**
     * Static so page fragments such as SortDateFragment can refresh it; it is replaced each time
     * the dialog view is created.
     */
    public static HomePagerAdapter sortPagerAdapter;

    /**
     * Set from the dialog's tag in onCreateView; "FolderSort" and "VideoSort" are the only values
     * any branch acts on.
     */
    public static String sortType;

    public TextView descText;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // requestFeature has to run before the dialog's content is set, which is why it comes
        // first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        sortType = getTag();

        View root = inflater.inflate(R.layout.sort_dialog, container, false);

        // Replaces the default window background so the rounded rectangle drawable frames the
        // dialog.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.white_rectangle_rounded_corners));

        descText = root.findViewById(R.id.desc_txt);

        if (sortType.equals("FolderSort"))
            descText.setText("You can sort folders order by tittle names, date and number of video.");
        else if (sortType.equals("VideoSort"))
            descText.setText("You can sort videos order by tittle names and date.");

        tabLayout = root.findViewById(R.id.sort_tabLayout);
        viewPager = root.findViewById(R.id.sort_viewPager);

        sortPagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(sortPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        tabLayout.setTabTextColors(getResources().getColor(R.color.sortTabTextColor), getResources().getColor(R.color.appBlue));
        // setupWithViewPager builds the tabs from the adapter, so the tab indices below equal the
        // page indices: 0 for name modes, 1 for date modes and 2 for count modes.
        tabLayout.setupWithViewPager(viewPager);

        // Example: a saved folder mode of "Max" selects tab 2, which is the count page. An
        // unrecognised mode selects no tab and leaves the pager where it is. requireNonNull throws
        // if the adapter provides fewer tabs than the index.
        TabLayout.Tab tab;
        if (sortType.equals("FolderSort")) {
            SharedPreferences preferences = getContext().getSharedPreferences("FoldersSortMode", Context.MODE_PRIVATE);
            String sortMode = preferences.getString("FoldersSortMode", "ATOZ");

            if (sortMode.equals("ATOZ") || sortMode.equals("ZTOA")) {
                tab = tabLayout.getTabAt(0);
                Objects.requireNonNull(tab).select();
            }
            else if (sortMode.equals("Newest") || sortMode.equals("Oldest")) {
                tab = tabLayout.getTabAt(1);
                Objects.requireNonNull(tab).select();
            }
            else if (sortMode.equals("Max") || sortMode.equals("Min")) {
                tab = tabLayout.getTabAt(2);
                Objects.requireNonNull(tab).select();
            }
        }
        else if (sortType.equals("VideoSort")) {
            SharedPreferences preferences = getContext().getSharedPreferences("VideoItemsSortMode", Context.MODE_PRIVATE);
            String sortMode = preferences.getString("VideoItemsSortMode", "ATOZ");

            if (sortMode.equals("ATOZ") || sortMode.equals("ZTOA")) {
                tab = tabLayout.getTabAt(0);
                Objects.requireNonNull(tab).select();
            }
            else if (sortMode.equals("Newest") || sortMode.equals("Oldest")) {
                tab = tabLayout.getTabAt(1);
                Objects.requireNonNull(tab).select();
            }
        }

        return root;
    }

    /**
     * The pages only save the mode, so the order changes only after the dialog closes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sortType.equals("FolderSort")) {
            SharedPreferences preferences = getContext().getSharedPreferences("FoldersSortMode", Context.MODE_PRIVATE);
            String sortMode = preferences.getString("FoldersSortMode", "ATOZ");

            // Each mode maps to one comparator. ATOZ and ZTOA sort by name, Newest and Oldest by
            // date descending and ascending, and Max and Min by count descending and ascending.
            // All of them share one MediaStats instance.
            MediaStats stats = new MediaStats();
            if (sortMode.equals("ATOZ")) {
                List items = FoldersFragment.folders;
                // Collections.sort reorders the list in place and the size check skips an empty
                // list, so the reassignment stores back the same reference.
                if (items.size() > 0) Collections.sort(items, new FolderNameAscComparator(stats));
                FoldersFragment.folders = items;
            }
            else if (sortMode.equals("ZTOA")) {
                List items = FoldersFragment.folders;
                if (items.size() > 0) Collections.sort(items, new FolderNameDescComparator(stats));
                FoldersFragment.folders = items;
            }
            else if (sortMode.equals("Newest")) {
                List items = FoldersFragment.folders;
                if (items.size() > 0) Collections.sort(items, new ItemFileDateDescComparator(stats));
                FoldersFragment.folders = items;
            }
            else if (sortMode.equals("Oldest")) {
                List items = FoldersFragment.folders;
                if (items.size() > 0) Collections.sort(items, new ItemFileDateAscComparator(stats));
                FoldersFragment.folders = items;
            }
            else if (sortMode.equals("Max")) {
                List items = FoldersFragment.folders;
                if (items.size() > 0) Collections.sort(items, new FolderCountDescComparator(stats));
                FoldersFragment.folders = items;
            }
            else if (sortMode.equals("Min")) {
                List items = FoldersFragment.folders;
                if (items.size() > 0) Collections.sort(items, new FolderCountAscComparator(stats));
                FoldersFragment.folders = items;
            }

            // Runs for every mode, so the folder adapter redraws even when no comparator matched.
            FoldersFragment.folderAdapter.notifyDataSetChanged();
        }
        else if (sortType.equals("VideoSort")) {
            // Videos are not sorted here; the broadcast leaves that to any receiver registered for
            // this action.
            Intent intent = new Intent("com.example.vidplayer.xplayer.hdvideoplayer.videos.sort");
            getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //for nearly full width dialog, 48dp narrower than the screen
        Window window = getDialog().getWindow();

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

        int widthPixel= displayMetrics.widthPixels;
        int densityDpi= displayMetrics.densityDpi;

        // Converts 48dp to pixels using densityDpi/160 as the scale. For example, densityDpi 480
        // gives 48 × 3 = 144 px, so a screen 1080 px wide yields a dialog 936 px wide.
        int offset = (int) (48 * (densityDpi / 160f));
        int width = widthPixel - offset;

        // The height wraps the content, and the gravity centres the dialog.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
