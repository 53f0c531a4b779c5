/*
 * Applies the subtitle choice from a list dialog through the activity's DefaultTrackSelector,
 * toggling renderer 2 and, for a language row, the preferred text language; the dialog is
 * dismissed in every case.
 */
package app.player.controls;

import android.content.DialogInterface;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.example.player02.Exoplayer.FunctionClickListener;

import java.util.ArrayList;

/**
 * Handles the subtitle list. Row 0 turns subtitles off, and every other row is read as a
 * language entry.
 */
public class TrackChoiceClickListener implements DialogInterface.OnClickListener {
    public final ArrayList<String> items;
    public final FunctionClickListener owner;

    public TrackChoiceClickListener(FunctionClickListener functionClickListener, ArrayList<String> items) {
        this.owner = functionClickListener;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        // Row 0 sets started and calls setRendererDisabled(2, true); nothing language-related is
        // touched.
        if (index == 0) {
            owner.activity.started = true;
            DefaultTrackSelector trackSelector = owner.activity.trackSelector;
            DefaultTrackSelector.ParametersBuilder trackParameters = trackSelector.buildUponParameters();
            trackParameters.setRendererDisabled(2, true);
            trackSelector.setParameters(trackParameters);
        } else {
            // Any row but 0 clears started, then re-enables renderer 2 and commits that.
            owner.activity.started = false;
            DefaultTrackSelector trackSelector = owner.activity.trackSelector;
            DefaultTrackSelector.ParametersBuilder trackParameters = trackSelector.buildUponParameters();

            trackParameters.setRendererDisabled(2, false);
            trackSelector.setParameters(trackParameters);
            // A fresh builder is taken from the just-committed parameters, so the language change
            // is applied on top of the enabled renderer.
            trackSelector = owner.activity.trackSelector;
            trackParameters = trackSelector.buildUponParameters();

            // The row text is lowercased and cut to its first three characters, e.g. "English"
            // becomes "eng"; an entry shorter than three characters makes substring throw
            // StringIndexOutOfBoundsException.
            String str = ((String) items.get(index)).toLowerCase();
            String languageCode = str.substring(0, 3);
            if (languageCode == null) {
                trackParameters.setPreferredTextLanguages();
            } else {
                trackParameters.setPreferredTextLanguages(languageCode);
            }

            trackSelector.setParameters(trackParameters);
        }

        dialogInterface.dismiss();
    }
}
