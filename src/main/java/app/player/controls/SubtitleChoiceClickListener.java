package app.player.controls;

import android.content.DialogInterface;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.example.player02.Exoplayer.FunctionClickListener;

import java.util.ArrayList;

/**
 * Applies the audio language chosen in a list dialog. The index must be within items, and items must be
 * in the same order as the rows shown.
 */
public class SubtitleChoiceClickListener implements DialogInterface.OnClickListener {
    public final ArrayList<String> items;
    public final FunctionClickListener owner;

    public SubtitleChoiceClickListener(FunctionClickListener functionClickListener, ArrayList<String> items) {
        this.owner = functionClickListener;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        DefaultTrackSelector trackSelector = owner.activity.trackSelector;
        // The parameters are read, changed and handed back through setParameters(). Changing them
        // without that last step has no effect.
        DefaultTrackSelector.ParametersBuilder trackParameters = trackSelector.buildUponParameters();
        trackParameters.setPreferredAudioLanguage((String) items.get(index));
        trackSelector.setParameters(trackParameters);
        dialogInterface.dismiss();
    }
}
