/*
 * Shows the date page of the sort dialog as two cards, newest first and oldest first, and records
 * which one the user picks for either folders or videos. The static SortDialogFragment.sortType,
 * set from the dialog's tag, decides which kind each branch handles and which preference key is
 * read or written. Each of the four sort methods saves its mode through PreferenceStore first. It
 * then styles its own card as selected and the other as unselected, so the cards mirror the last
 * save. The lists are not reordered here; SortDialogFragment re-sorts folders or broadcasts a
 * video re-sort when it is destroyed.
 */
package app.sort;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import util.view.DrawableHelper;

import data.prefs.PreferenceStore;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class SortDateFragment extends Fragment {

    /**
     * Created in onCreateView, and every sort method writes through it, so none of them may run
     * before the view has been created.
     */
    public PreferenceStore sortPreferences;

    /**
     * Each card's look is six settings that are always changed together: layout background, mode
     * icon, title colour, description text, description colour and check icon. A style change has
     * to be repeated in each of the four sort methods and in both branches of setUserVisibleHint.
     */
    public RelativeLayout newDateLayout, oldDateLayout;
    public ImageView newDateModeImage, newCheckImage, oldDateModeImage, oldCheckImage;
    public TextView newTitleText, newDescText, oldTitleText, oldDescText;

    /**
     * Remembers the last visibility hint, which can arrive before the views are bound, so that
     * onCreateView can replay it once they exist.
     */
    public boolean userVisible = false;

    /**
     * Repaints only when this page becomes visible and an activity is attached. It reads the saved
     * mode straight from SharedPreferences, with "ATOZ" as the default, rather than through
     * PreferenceStore. Newest or Oldest repaints through the matching sort method, which also
     * saves that same mode again. Any other value leaves both date cards unselected, for example a
     * name or count mode chosen on another tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (userVisible && getActivity()!=null) {
            Context context = getActivity().getApplicationContext();
            if (SortDialogFragment.sortType.equals("FolderSort")) {
                SharedPreferences preferences = context.getSharedPreferences("FoldersSortMode", Context.MODE_PRIVATE);
                String sortMode = preferences.getString("FoldersSortMode", "ATOZ");

                // Example: after "ZTOA" is picked on the name tab and the user swipes here,
                // neither test matches, so the else block clears both cards and rewrites the
                // folder descriptions.
                if (sortMode.equals("Newest"))
                    sortFoldersByNewest();
                else if (sortMode.equals("Oldest"))
                    sortFoldersByOldest();
                else {
                    DrawableHelper.setBackground(this, R.drawable.card_unselected_back, oldDateLayout);
                    DrawableHelper.setImage(this, R.drawable.sort_date_old_unselected, oldDateModeImage);
                    oldTitleText.setTextColor(Color.parseColor("#001033"));
                    oldDescText.setText("Sort the folders by oldest date");
                    oldDescText.setTextColor(Color.parseColor("#c4c4c4"));
                    DrawableHelper.setImage(this, R.drawable.sort_check_unseleted, oldCheckImage);


                    DrawableHelper.setBackground(this, R.drawable.card_unselected_back, newDateLayout);
                    DrawableHelper.setImage(this, R.drawable.sort_date_new_unselected, newDateModeImage);
                    newTitleText.setTextColor(Color.parseColor("#001033"));
                    newDescText.setText("Sort the folders by newest date");
                    newDescText.setTextColor(Color.parseColor("#c4c4c4"));
                    DrawableHelper.setImage(this, R.drawable.sort_check_unseleted, newCheckImage);
                }
            }
            else if (SortDialogFragment.sortType.equals("VideoSort")) {
                SharedPreferences preferences = context.getSharedPreferences("VideoItemsSortMode", Context.MODE_PRIVATE);
                String sortMode = preferences.getString("VideoItemsSortMode", "ATOZ");

                if (sortMode.equals("Newest"))
                    sortVideosByNewest();
                else if (sortMode.equals("Oldest"))
                    sortVideosByOldest();
                else {
                    DrawableHelper.setBackground(this, R.drawable.card_unselected_back, oldDateLayout);
                    DrawableHelper.setImage(this, R.drawable.sort_date_old_unselected, oldDateModeImage);
                    oldTitleText.setTextColor(Color.parseColor("#001033"));
                    oldDescText.setText("Sort the videos by oldest date");
                    oldDescText.setTextColor(Color.parseColor("#c4c4c4"));
                    DrawableHelper.setImage(this, R.drawable.sort_check_unseleted, oldCheckImage);


                    DrawableHelper.setBackground(this, R.drawable.card_unselected_back, newDateLayout);
                    DrawableHelper.setImage(this, R.drawable.sort_date_new_unselected, newDateModeImage);
                    newTitleText.setTextColor(Color.parseColor("#001033"));
                    newDescText.setText("Sort the videos by newest date");
                    newDescText.setTextColor(Color.parseColor("#c4c4c4"));
                    DrawableHelper.setImage(this, R.drawable.sort_check_unseleted, newCheckImage);
                }
            }
        }
    }

    /**
     * Order matters here: the views and sortPreferences must exist before any sort method runs,
     * because each sort method saves a preference and restyles all ten bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sort_date, container, false);

        newDateLayout = root.findViewById(R.id.date_new_layout);
        oldDateLayout = root.findViewById(R.id.date_old_layout);

        newDateModeImage = root.findViewById(R.id.date_sort_mode_new_image);
        newCheckImage = root.findViewById(R.id.date_new_check_image);
        oldDateModeImage = root.findViewById(R.id.date_sort_mode_old_image);
        oldCheckImage = root.findViewById(R.id.date_old_check_image);

        newTitleText = root.findViewById(R.id.date_new_txt);
        newDescText = root.findViewById(R.id.date_new_desc_txt);
        oldTitleText = root.findViewById(R.id.date_old_txt);
        oldDescText = root.findViewById(R.id.date_old_desc_txt);

        sortPreferences = new PreferenceStore();

        // Here the mode comes from PreferenceStore, whereas setUserVisibleHint reads
        // SharedPreferences directly. A mode other than Newest or Oldest paints nothing at this
        // point, so the inflated styling stays unless the replayed hint below resets it.
        if (SortDialogFragment.sortType.equals("FolderSort")) {
            String sortMode = sortPreferences.getFoldersSortMode(getContext());
            if (sortMode.equals("Newest"))
                sortFoldersByNewest();
            else if (sortMode.equals("Oldest"))
                sortFoldersByOldest();
        }
        else if (SortDialogFragment.sortType.equals("VideoSort")) {
            String sortMode = sortPreferences.getVideosSortMode(getContext());
            if (sortMode.equals("Newest"))
                sortVideosByNewest();
            else if (sortMode.equals("Oldest"))
                sortVideosByOldest();
        }

        setUserVisibleHint(userVisible);     // reapply the visibility state now that the views exist

        // A tap saves and paints the newest mode for the current kind and then refreshes the
        // pager. When sortType is neither kind, it returns before the refresh because nothing was
        // saved.
        newDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SortDialogFragment.sortType.equals("FolderSort"))
                    sortFoldersByNewest();
                else if (SortDialogFragment.sortType.equals("VideoSort"))
                    sortVideosByNewest();
                else
                    return;
                // Asks the dialog's static pager adapter to refresh its pages now that the saved
                // mode has changed.
                SortDialogFragment.sortPagerAdapter.notifyDataSetChanged();
            }
        });
        // Mirror of the newest card's handler, for the oldest mode.
        oldDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SortDialogFragment.sortType.equals("FolderSort"))
                    sortFoldersByOldest();
                else if (SortDialogFragment.sortType.equals("VideoSort"))
                    sortVideosByOldest();
                else
                    return;
                SortDialogFragment.sortPagerAdapter.notifyDataSetChanged();
            }
        });

        return root;
    }

    /**
     * Saves "Newest" as the folder mode, then gives the newest card the selected background,
     * selected icons and white text, and resets the oldest card. Both descriptions are rewritten
     * each time, so the wording always matches the kind being sorted.
     */
    public void sortFoldersByNewest() {

        sortPreferences.setFoldersSortMode(getContext(), "Newest");

        DrawableHelper.setBackground(this, R.drawable.card_selected_bck, newDateLayout);
        DrawableHelper.setImage(this, R.drawable.sort_date_new_selected, newDateModeImage);
        // getContext() is dereferenced here, so the fragment must be attached whenever a sort
        // method runs.
        newTitleText.setTextColor(getContext().getResources().getColor(R.color.white));
        newDescText.setText("Sort the folders by newest date");
        newDescText.setTextColor(getContext().getResources().getColor(R.color.white));
        DrawableHelper.setImage(this, R.drawable.sort_check_seleted, newCheckImage);

        DrawableHelper.setBackground(this, R.drawable.card_unselected_back, oldDateLayout);
        DrawableHelper.setImage(this, R.drawable.sort_date_old_unselected, oldDateModeImage);
        oldTitleText.setTextColor(Color.parseColor("#001033"));
        oldDescText.setText("Sort the folders by oldest date");
        oldDescText.setTextColor(Color.parseColor("#c4c4c4"));
        DrawableHelper.setImage(this, R.drawable.sort_check_unseleted, oldCheckImage);
    }

    /**
     * Same pattern as sortFoldersByNewest, with the video key and video wording; the click handler
     * uses it when sortType is "VideoSort".
     */
    public void sortVideosByNewest() {

        sortPreferences.setVideosSortMode(getContext(), "Newest");

        DrawableHelper.setBackground(this, R.drawable.card_selected_bck, newDateLayout);
        DrawableHelper.setImage(this, R.drawable.sort_date_new_selected, newDateModeImage);
        newTitleText.setTextColor(getContext().getResources().getColor(R.color.white));
        newDescText.setText("Sort the videos by newest date");
        newDescText.setTextColor(getContext().getResources().getColor(R.color.white));
        DrawableHelper.setImage(this, R.drawable.sort_check_seleted, newCheckImage);

        DrawableHelper.setBackground(this, R.drawable.card_unselected_back, oldDateLayout);
        DrawableHelper.setImage(this, R.drawable.sort_date_old_unselected, oldDateModeImage);
        oldTitleText.setTextColor(Color.parseColor("#001033"));
        oldDescText.setText("Sort the videos by oldest date");
        oldDescText.setTextColor(Color.parseColor("#c4c4c4"));
        DrawableHelper.setImage(this, R.drawable.sort_check_unseleted, oldCheckImage);
    }

    /**
     * Inverse of sortFoldersByNewest: saves "Oldest" and swaps which card is selected.
     */
    public void sortFoldersByOldest() {

        sortPreferences.setFoldersSortMode(getContext(), "Oldest");

        DrawableHelper.setBackground(this, R.drawable.card_selected_bck, oldDateLayout);
        DrawableHelper.setImage(this, R.drawable.sort_date_old_selected, oldDateModeImage);
        oldTitleText.setTextColor(getContext().getResources().getColor(R.color.white));
        oldDescText.setText("Sort the folders by oldest date");
        oldDescText.setTextColor(getContext().getResources().getColor(R.color.white));
        DrawableHelper.setImage(this, R.drawable.sort_check_seleted, oldCheckImage);

        DrawableHelper.setBackground(this, R.drawable.card_unselected_back, newDateLayout);
        DrawableHelper.setImage(this, R.drawable.sort_date_new_unselected, newDateModeImage);
        newTitleText.setTextColor(Color.parseColor("#001033"));
        newDescText.setText("Sort the folders by newest date");
        newDescText.setTextColor(Color.parseColor("#c4c4c4"));
        DrawableHelper.setImage(this, R.drawable.sort_check_unseleted, newCheckImage);
    }

    /**
     * Video counterpart of sortFoldersByOldest, saving "Oldest" as the video sort mode.
     */
    public void sortVideosByOldest() {

        sortPreferences.setVideosSortMode(getContext(),"Oldest");

        DrawableHelper.setBackground(this, R.drawable.card_selected_bck, oldDateLayout);
        DrawableHelper.setImage(this, R.drawable.sort_date_old_selected, oldDateModeImage);
        oldTitleText.setTextColor(getContext().getResources().getColor(R.color.white));
        oldDescText.setText("Sort the videos by oldest date");
        oldDescText.setTextColor(getContext().getResources().getColor(R.color.white));
        DrawableHelper.setImage(this, R.drawable.sort_check_seleted, oldCheckImage);

        DrawableHelper.setBackground(this, R.drawable.card_unselected_back, newDateLayout);
        DrawableHelper.setImage(this, R.drawable.sort_date_new_unselected, newDateModeImage);
        newTitleText.setTextColor(Color.parseColor("#001033"));
        newDescText.setText("Sort the videos by newest date");
        newDescText.setTextColor(Color.parseColor("#c4c4c4"));
        DrawableHelper.setImage(this, R.drawable.sort_check_unseleted, newCheckImage);
    }
}
