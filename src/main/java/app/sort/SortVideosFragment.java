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
 * Lets the user pick between the Max and Min cards. The choice is stored as "Max" or "Min" through
 * the folder-mode getter and setter of PreferenceStore.
 */
public class SortVideosFragment extends Fragment {

    public RelativeLayout maxLayout,minLayout;
    public ImageView maxImage,maxCheckImage,minImage,minCheckImage;
    public TextView maxTitle,maxDesc,minTitle,minDesc;

    public PreferenceStore sortPrefs;
    /**
     * Holds the last flag passed to setUserVisibleHint, so onCreateView can replay it once the views are bound.
     */
    public boolean userVisible;

    public SortVideosFragment() {
        // Required empty public constructor
    }

    /**
     * Restyles the cards from the "FoldersSortMode" preference each time this is called with true,
     * and is skipped while getActivity() is null. An absent key reads as "ATOZ", which matches neither "Max"
     * nor "Min", so both cards then show unselected.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if(isVisibleToUser) {
            if (getActivity() != null) {
                SharedPreferences sorts = getActivity().getApplicationContext().getSharedPreferences("FoldersSortMode", Context.MODE_PRIVATE);
                String sortMode = sorts.getString("FoldersSortMode", "ATOZ");
                if (sortMode.equals("Max")) {
                    sortByMax();
                } else if (sortMode.equals("Min")) {
                    sortByMin();
                } else {
                    //unknown mode: show both options unselected
                    //for Min title ,text and border
                    minLayout.setBackground(getContext().getResources().getDrawable(R.drawable.card_unselected_back));
                    minImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sort_videos_min_unselected));
                    minTitle.setTextColor(Color.parseColor("#001033"));
                    minDesc.setTextColor(Color.parseColor("#c4c4c4"));
                    minCheckImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sort_check_unseleted));
                    //for Max title ,text and border
                    maxLayout.setBackground(getContext().getResources().getDrawable(R.drawable.card_unselected_back));
                    maxImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sort_videos_max_unselected));
                    maxTitle.setTextColor(Color.parseColor("#001033"));
                    maxDesc.setTextColor(Color.parseColor("#c4c4c4"));
                    maxCheckImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sort_check_unseleted));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_sort_videos, container, false);

        maxLayout = v.findViewById(R.id.videos_max_layout);
        minLayout=v.findViewById(R.id.videos_min_layout);
        maxImage = v.findViewById(R.id.videos_sort_mode_max_image);
        maxCheckImage=v.findViewById(R.id.videos_max_check_image);
        minImage = v.findViewById(R.id.videos_sort_mode_min_image);
        minCheckImage=v.findViewById(R.id.videos_min_check_image);
        maxTitle = v.findViewById(R.id.videos_max_txt);
        maxDesc=v.findViewById(R.id.videos_max_desc_txt);
        minTitle = v.findViewById(R.id.videos_min_txt);
        minDesc=v.findViewById(R.id.videos_min_desc_txt);

        // This must be assigned before any click, because sortByMax and sortByMin write through
        // this field without creating their own instance.
        sortPrefs = new PreferenceStore();

        // Any value other than "Max" or "Min", such as "ATOZ" or "ZTOA", leaves the cards in their
        // layout styling here.
        String sortMode = sortPrefs.getFoldersSortMode(getContext());
        if(sortMode.equals("Max")){
            sortByMax();
        }else if(sortMode.equals("Min")){
            sortByMin();
        }

        // Replayed after binding, because every branch of setUserVisibleHint touches the views.
        setUserVisibleHint(userVisible);

        maxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortByMax();
            }
        });

        minLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortByMin();
            }
        });

        return v;

    }

    /**
     * Saves "Max", then marks the Max card selected and resets Min, so only one card looks
     * selected. onCreateView must have run first, to bind the views and assign sortPrefs.
     */
    public void sortByMax(){
        sortPrefs.setFoldersSortMode(getContext(),"Max");
        //Max sel view
        maxLayout.setBackground(getContext().getResources().getDrawable(R.drawable.card_selected_bck));
        maxImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sort_videos_max_selected));
        maxTitle.setTextColor(getContext().getResources().getColor(R.color.white));
        maxDesc.setTextColor(getContext().getResources().getColor(R.color.white));
        maxCheckImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sort_check_seleted));
        //for Min title ,text and border
        minLayout.setBackground(getContext().getResources().getDrawable(R.drawable.card_unselected_back));
        minImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sort_videos_min_unselected));
        minTitle.setTextColor(Color.parseColor("#001033"));
        minDesc.setTextColor(Color.parseColor("#c4c4c4"));
        minCheckImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sort_check_unseleted));
    }

    /**
     * Mirror of sortByMax: saves "Min" and moves the selected styling to the Min card.
     */
    public void sortByMin(){
        sortPrefs.setFoldersSortMode(getContext(),"Min");
        //Min sel view
        minLayout.setBackground(getContext().getResources().getDrawable(R.drawable.card_selected_bck));
        minImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sort_videos_min_selected));
        minTitle.setTextColor(getContext().getResources().getColor(R.color.white));
        minDesc.setTextColor(getContext().getResources().getColor(R.color.white));
        minCheckImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sort_check_seleted));
        //for Max title ,text and border
        maxLayout.setBackground(getContext().getResources().getDrawable(R.drawable.card_unselected_back));
        maxImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sort_videos_max_unselected));
        maxTitle.setTextColor(Color.parseColor("#001033"));
        maxDesc.setTextColor(Color.parseColor("#c4c4c4"));
        maxCheckImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sort_check_unseleted));
    }
}
