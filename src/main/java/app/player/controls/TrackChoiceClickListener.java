package app.player.controls;

import android.content.DialogInterface;

import c.e.b.b.u3.q;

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
        // Row 0 sets started and passes true to j(2, ...), and nothing language-related is
        // touched.
        if (index == 0) {
            owner.activity.started = true;
            q trackSelectionParameters = owner.activity.trackSelector;
            q.e_2 trackParameters = trackSelectionParameters.c();
            trackParameters.j(2, true);
            trackSelectionParameters.o(trackParameters);
        } else {
            owner.activity.started = false;
            q trackSelectionParameters = owner.activity.trackSelector;
            q.e_2 trackParameters = trackSelectionParameters.c();

            // The first change is written back before the parameters are read again, so the
            // language step starts from the updated state.
            trackParameters.j(2, false);
            trackSelectionParameters.o(trackParameters);
            trackSelectionParameters = owner.activity.trackSelector;
            trackParameters = trackSelectionParameters.c();

            // Every row after the first must have at least three characters, or substring throws.
            // For example, "English" becomes "eng".
            String str = ((String) items.get(index)).toLowerCase();
            String languageCode = str.substring(0, 3);
            if (languageCode == null) {
                trackParameters.d();
            } else {
                trackParameters.d(languageCode);
            }

            trackSelectionParameters.o(trackParameters);
        }

        dialogInterface.dismiss();
    }
}
