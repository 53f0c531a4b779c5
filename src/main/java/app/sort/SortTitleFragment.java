/*
 * Shows two selectable cards, A to Z and Z to A, for sorting whichever list the static
 * SortDialogFragment.sortType names: "FolderSort" or "VideoSort". Each of the four sort methods
 * saves its mode through PreferenceStore and then restyles both cards, so that one card looks
 * selected and the other looks plain. onCreateView binds the views, applies the stored mode,
 * replays the visibility flag and wires the click listeners. Each click restyles the cards and
 * then calls notifyDataSetChanged on the static SortDialogFragment.sortPagerAdapter. Every restyle
 * depends on the view fields, so it must not run before onCreateView.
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
import data.prefs.PreferenceStore;
import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

/**
 * For any sortType other than the two known strings, onCreateView applies no mode,
 * setUserVisibleHint changes nothing, and clicks return without saving.
 */
public class SortTitleFragment extends Fragment {

    /**
     * The two card containers are also the click targets. Each sort method restyles both cards in
     * one call.
     */
    public RelativeLayout atozLayout,ztoaLayout;
    /**
     * The card icon and the check mark swap between selected and unselected drawables.
     */
    public ImageView atozImage,atozCheckImage,ztoaImage,ztoaCheckImage;
    /**
     * The titles only change colour. The descriptions also have their text reset on each restyle,
     * so the text follows the current sortType.
     */
    public TextView atozTitle,atozDesc,ztoaTitle,ztoaDesc;

    /**
     * Each sort method replaces this with a new instance before saving, so the field always holds
     * the latest store created.
     */
    public PreferenceStore sortPrefs;
    /**
     * Holds the last flag passed to setUserVisibleHint, so onCreateView can replay it once the views exist.
     */
    public boolean userVisible;

    public SortTitleFragment() {
        // Required empty public constructor
    }

    /**
     * Restyles the cards from the stored mode each time this is called with true. It reads the
     * preference file directly rather than through PreferenceStore, and it is skipped while getActivity() is
     * null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before the activity check, so a hint that arrives while detached or
        // before the views exist is still replayed later by onCreateView.
        userVisible = isVisibleToUser;
        if(isVisibleToUser) {
            if (getActivity() != null) {
                // The application context serves both the preference lookup and the resource
                // lookups for the restyle below.
                Context context = getActivity().getApplicationContext();
                if (SortDialogFragment.sortType.equals("FolderSort")) {
                    SharedPreferences sorts = context.getSharedPreferences("FoldersSortMode", Context.MODE_PRIVATE);
                    // An absent key reads as "ATOZ", so the A-to-Z card shows selected on first
                    // use. Calling sortFoldersAtoZ then also writes that mode through
                    // PreferenceStore.
                    String sortMode = sorts.getString("FoldersSortMode", "ATOZ");
                    if (sortMode.equals("ATOZ")) {
                        sortFoldersAtoZ(context);
                    } else if (sortMode.equals("ZTOA")) {
                        // Reaching the else below means a stored value other than "ATOZ" or
                        // "ZTOA", for example "Max". Both cards are then reset to the unselected
                        // look.
                        sortFoldersZtoA(context);
                    } else {
                        //unknown mode: show both options unselected
                        //ztoa unselected view
                        ztoaLayout.setBackground(context.getResources().getDrawable(R.drawable.card_unselected_back));
                        ztoaImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_z_to_a_unselected));
                        ztoaTitle.setTextColor(Color.parseColor("#001033"));
                        // Both cards show the same description. Only their icons and styling tell
                        // them apart.
                        ztoaDesc.setText("Sort the folders alphabatically");
                        ztoaDesc.setTextColor(Color.parseColor("#c4c4c4"));
                        ztoaCheckImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_check_unseleted));
                        //atoz unselected view
                        atozLayout.setBackground(context.getResources().getDrawable(R.drawable.card_unselected_back));
                        atozImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_a_to_z_unselected));
                        atozTitle.setTextColor(Color.parseColor("#001033"));
                        atozDesc.setText("Sort the folders alphabatically");
                        atozDesc.setTextColor(Color.parseColor("#c4c4c4"));
                        atozCheckImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_check_unseleted));
                    }
                } else if (SortDialogFragment.sortType.equals("VideoSort")) {
                    // The video branch uses its own preference file and key, so the folder and
                    // video modes are stored separately.
                    SharedPreferences sorts = context.getSharedPreferences("VideoItemsSortMode", Context.MODE_PRIVATE);
                    String sortMode = sorts.getString("VideoItemsSortMode", "ATOZ");
                    if (sortMode.equals("ATOZ")) {
                        sortVideosAtoZ(context);
                    } else if (sortMode.equals("ZTOA")) {
                        sortVideosZtoA(context);
                    } else {
                        //unknown mode: show both options unselected
                        //ztoa unselected view
                        ztoaLayout.setBackground(context.getResources().getDrawable(R.drawable.card_unselected_back));
                        ztoaImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_z_to_a_unselected));
                        ztoaTitle.setTextColor(Color.parseColor("#001033"));
                        // The description text is reset here as well, so a card last shown for
                        // folders now reads for videos.
                        ztoaDesc.setText("Sort the videos alphabatically");
                        ztoaDesc.setTextColor(Color.parseColor("#c4c4c4"));
                        ztoaCheckImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_check_unseleted));
                        //atoz unselected view
                        atozLayout.setBackground(context.getResources().getDrawable(R.drawable.card_unselected_back));
                        atozImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_a_to_z_unselected));
                        atozTitle.setTextColor(Color.parseColor("#001033"));
                        atozDesc.setText("Sort the videos alphabatically");
                        atozDesc.setTextColor(Color.parseColor("#c4c4c4"));
                        atozCheckImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_check_unseleted));
                    }
                }
            }
        }
    }

    /**
     * Binds all ten card views before anything else, because the sort methods and setUserVisibleHint restyle them
     * and would throw on a null field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_sort_tittle, container, false);

        // These ten lookups must finish before any restyle call below, because each of the restyle
        // methods writes to all ten fields.
        atozLayout = v.findViewById(R.id.atoz_layout);
        ztoaLayout=v.findViewById(R.id.ztoa_layout);
        atozImage = v.findViewById(R.id.tittle_sort_mode_atoz_image);
        atozCheckImage=v.findViewById(R.id.tittle_atoz_check_image);
        ztoaImage = v.findViewById(R.id.tittle_sort_mode_ztoa_image);
        ztoaCheckImage=v.findViewById(R.id.tittle_ztoa_check_image);
        atozTitle = v.findViewById(R.id.atoz_txt);
        atozDesc=v.findViewById(R.id.atoz_desc_txt);
        ztoaTitle = v.findViewById(R.id.ztoa_txt);
        ztoaDesc=v.findViewById(R.id.ztoa_desc_txt);

        // Here the mode is read through PreferenceStore rather than from the preference file
        // directly, as setUserVisibleHint does.
        sortPrefs = new PreferenceStore();

        if(SortDialogFragment.sortType.equals("FolderSort")){
            // If the stored value is neither "ATOZ" nor "ZTOA", no method runs and both cards keep
            // their layout styling. This differs from setUserVisibleHint, which resets both cards
            // to unselected.
            String sortMode = sortPrefs.getFoldersSortMode(getContext());
            if(sortMode.equals("ATOZ")){
                // Applying the stored mode also saves it again. For example, a stored "ZTOA" leads
                // to sortFoldersZtoA, which writes "ZTOA" and marks the Z-to-A card selected.
                sortFoldersAtoZ(getContext());
            }else if(sortMode.equals("ZTOA")){
                sortFoldersZtoA(getContext());
            }
        }else if(SortDialogFragment.sortType.equals("VideoSort")){
            String sortMode = sortPrefs.getVideosSortMode(getContext());
            if(sortMode.equals("ATOZ")){
                sortVideosAtoZ(getContext());
            }else if(sortMode.equals("ZTOA")){
                sortVideosZtoA(getContext());
            }
        }

        // Replays the last visibility flag now that the views are bound. When the flag is true, setUserVisibleHint
        // restyles the cards a second time from the preference file.
        setUserVisibleHint(userVisible);

        // For an unknown sortType the handler returns before touching preferences or calling
        // sortPagerAdapter.notifyDataSetChanged().
        atozLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click saves the A-to-Z mode and restyles the cards in a single call. The
                // branch follows the sortType in effect at click time, not the one at inflation.
                if(SortDialogFragment.sortType.equals("FolderSort")){
                    sortFoldersAtoZ(getContext());
                }else if(SortDialogFragment.sortType.equals("VideoSort")){
                    sortVideosAtoZ(getContext());
                }else{
                    // Returning here skips both the save and the adapter notification.
                    return;
                }
                // The pager adapter is told that its data changed only after the new mode has been
                // saved. SortDialogFragment.sortPagerAdapter must be assigned before the first
                // click.
                SortDialogFragment.sortPagerAdapter.notifyDataSetChanged();
            }
        });

        // This listener mirrors the A-to-Z one, using the Z-to-A methods.
        ztoaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SortDialogFragment.sortType.equals("FolderSort")){
                    sortFoldersZtoA(getContext());
                }else if(SortDialogFragment.sortType.equals("VideoSort")){
                    sortVideosZtoA(getContext());
                }else{
                    return;
                }
                // The same adapter notification follows the Z-to-A save.
                SortDialogFragment.sortPagerAdapter.notifyDataSetChanged();
            }
        });

        return v;
    }

    /**
     * Saves "ATOZ" as the folder mode, then marks the A-to-Z card selected and resets Z-to-A, so
     * exactly one card looks selected. Both cards carry the same folder description. It creates
     * its own PreferenceStore, so it does not rely on onCreateView for sortPrefs, but the views must already
     * be bound.
     */
    public void sortFoldersAtoZ(Context context){
        // A fresh PreferenceStore is created on each call, so the method works even when called
        // from setUserVisibleHint before sortPrefs has been assigned.
        sortPrefs = new PreferenceStore();
        // The mode is written before any view is touched, so the choice is saved even if the
        // restyle that follows fails.
        sortPrefs.setFoldersSortMode(context,"ATOZ");
        //atoz selected view
        atozLayout.setBackground(context.getResources().getDrawable(R.drawable.card_selected_bck));
        atozImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_a_to_z_selected));
        // The selected card uses the white colour resource, while the unselected card below uses
        // fixed hex colours.
        atozTitle.setTextColor(context.getResources().getColor(R.color.white));
        atozDesc.setText("Sort the folders alphabatically");
        atozDesc.setTextColor(context.getResources().getColor(R.color.white));
        atozCheckImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_check_seleted));
        //ztoa unselected view
        ztoaLayout.setBackground(context.getResources().getDrawable(R.drawable.card_unselected_back));
        ztoaImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_z_to_a_unselected));
        ztoaTitle.setTextColor(Color.parseColor("#001033"));
        ztoaDesc.setText("Sort the folders alphabatically");
        ztoaDesc.setTextColor(Color.parseColor("#c4c4c4"));
        ztoaCheckImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_check_unseleted));
    }

    /**
     * Works like sortFoldersAtoZ, but saves the video sort mode and sets the video description on
     * both cards.
     */
    public void sortVideosAtoZ(Context context){
        sortPrefs = new PreferenceStore();
        // Only the video mode is written here, so the stored folder mode stays as it was.
        sortPrefs.setVideosSortMode(context,"ATOZ");
        //atoz selected view
        atozLayout.setBackground(context.getResources().getDrawable(R.drawable.card_selected_bck));
        atozImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_a_to_z_selected));
        atozTitle.setTextColor(context.getResources().getColor(R.color.white));
        atozDesc.setText("Sort the videos alphabatically");
        atozDesc.setTextColor(context.getResources().getColor(R.color.white));
        atozCheckImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_check_seleted));
        //ztoa unselected view
        ztoaLayout.setBackground(context.getResources().getDrawable(R.drawable.card_unselected_back));
        ztoaImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_z_to_a_unselected));
        ztoaTitle.setTextColor(Color.parseColor("#001033"));
        ztoaDesc.setText("Sort the videos alphabatically");
        ztoaDesc.setTextColor(Color.parseColor("#c4c4c4"));
        ztoaCheckImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_check_unseleted));
    }

    /**
     * Saves "ZTOA" as the folder mode, then marks the Z-to-A card selected and resets A-to-Z. The
     * views must already be bound.
     */
    public void sortFoldersZtoA(Context context){
        sortPrefs = new PreferenceStore();
        // Writing "ZTOA" means both onCreateView and setUserVisibleHint will select this card the
        // next time they read the folder mode.
        sortPrefs.setFoldersSortMode(context,"ZTOA");
        //ztoa selected view
        ztoaLayout.setBackground(context.getResources().getDrawable(R.drawable.card_selected_bck));
        ztoaImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_z_to_a_selected));
        ztoaTitle.setTextColor(context.getResources().getColor(R.color.white));
        ztoaDesc.setText("Sort the folders alphabatically");
        ztoaDesc.setTextColor(context.getResources().getColor(R.color.white));
        ztoaCheckImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_check_seleted));
        //atoz unselected view
        atozLayout.setBackground(context.getResources().getDrawable(R.drawable.card_unselected_back));
        atozImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_a_to_z_unselected));
        atozTitle.setTextColor(Color.parseColor("#001033"));
        atozDesc.setText("Sort the folders alphabatically");
        atozDesc.setTextColor(Color.parseColor("#c4c4c4"));
        atozCheckImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_check_unseleted));
    }

    /**
     * Saves "ZTOA" as the video mode, then marks the Z-to-A card selected and resets A-to-Z, with
     * the video description on both cards.
     */
    public void sortVideosZtoA(Context context){
        sortPrefs = new PreferenceStore();
        // The video counterpart of the folder save, which leaves the folder mode unchanged.
        sortPrefs.setVideosSortMode(context,"ZTOA");
        //ztoa selected view
        ztoaLayout.setBackground(context.getResources().getDrawable(R.drawable.card_selected_bck));
        ztoaImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_z_to_a_selected));
        ztoaTitle.setTextColor(context.getResources().getColor(R.color.white));
        ztoaDesc.setText("Sort the videos alphabatically");
        ztoaDesc.setTextColor(context.getResources().getColor(R.color.white));
        ztoaCheckImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_check_seleted));
        //atoz unselected view
        atozLayout.setBackground(context.getResources().getDrawable(R.drawable.card_unselected_back));
        atozImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_a_to_z_unselected));
        atozTitle.setTextColor(Color.parseColor("#001033"));
        atozDesc.setText("Sort the videos alphabatically");
        atozDesc.setTextColor(Color.parseColor("#c4c4c4"));
        atozCheckImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sort_check_unseleted));
    }

}
