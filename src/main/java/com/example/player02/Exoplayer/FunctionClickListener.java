/*
 * Reacts to taps in the player's functions panel by id. It rotates the screen, hands off to the
 * floating or background player, expands the more button into audio and subtitle entries, or lets
 * the user pick an audio or subtitle language. It acts on the ExoPlayerActivity it is given and on
 * the icon lists from setupFunctionsPanel. Track choices are written to the preferences that
 * initPlayer reads when returning from the floating player.
 */
package com.example.player02.Exoplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaFormat;

import app.player.controls.FunctionsAdapter;
import app.player.controls.SubtitleChoiceClickListener;
import app.player.controls.TrackChoiceClickListener;

import com.example.player02.Services.BackgroundPLay.BackgroundPlayService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class FunctionClickListener implements FunctionsAdapter.FunctionsListener {
    public final ExoPlayerActivity activity;
    public final List<Integer> icons;
    public final List<Integer> secondaryIcons;

    public FunctionClickListener(ExoPlayerActivity activity, List<Integer> icons, List<Integer> secondaryIcons) {
        this.activity= activity;
        this.icons=icons;
        this.secondaryIcons=secondaryIcons;
    }

    /**
     * position is the tapped row's index in the adapter, and only moreButtons uses it. Unknown ids
     * do nothing.
     */
    @Override
    public void onFunctionClick(String id, int position) {
        switch (id) {
            case "rotate":
                // Landscape (as a wide video starts) turns to portrait, anything else to landscape.
                boolean landscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                // The panels are laid out again at once to match the newly requested orientation.
                activity.layoutForOrientation(landscape ? "Portrait" : "Landscape");
                break;
            case "float":
                activity.requestOverlayOrFloat();
                break;
            case "backgroundPlay":
                // onPause then stores the time and asks the service to play on.
                activity.playInBackground = true;
                activity.startService(new Intent(activity, BackgroundPlayService.class));
                activity.finish();
                break;
            case "moreButtons":
                // The more button gives its place to the audio and subtitle functions.
                activity.functionsAdapter.ids.remove(position);
                icons.remove(position);
                secondaryIcons.remove(position);
                activity.functionsAdapter.ids.add("audioTrack");
                activity.functionsAdapter.ids.add("textTrack");
                icons.add(R.drawable.trans_black_round);
                icons.add(R.drawable.trans_black_round);
                secondaryIcons.add(R.drawable.icon_audio);
                secondaryIcons.add(R.drawable.icon_subtitle);
                activity.functionsAdapter.notifyDataSetChanged();
                break;
            case "audioTrack":
            case "textTrack":
                showTrackDialog(id.equals("audioTrack"));
                break;
        }
    }

    /**
     * Lists the languages of the current video's audio or subtitle tracks (subtitles start with
     * "Off"). The choice goes to the track selector and to the preference the floating player reads.
     */
    public void showTrackDialog(boolean audio) {
        ArrayList<String> items = new ArrayList<>();
        // "Off" takes index 0, so subtitle language entries start at 1.
        if (!audio) items.add(activity.getString(R.string.subtitle_off));
        for (MediaFormat format : activity.player.getCurrentTrackGroups().formats) {
            String mime = String.valueOf(format.getString(MediaFormat.KEY_MIME));
            boolean isAudio = mime.startsWith("audio/");
            // Keeps non-video formats of the requested kind that carry a language; e.g. code "fr"
            // is listed as "French".
            if (isAudio == audio && !mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_LANGUAGE)) {
                items.add(new Locale(format.getString(MediaFormat.KEY_LANGUAGE)).getDisplayLanguage(Locale.ENGLISH));
            }
        }
        // The chosen listener handles the selection first; the preference write follows in the
        // lambda below.
        DialogInterface.OnClickListener choice = audio ? new SubtitleChoiceClickListener(this, items) : new TrackChoiceClickListener(this, items);
        String key = audio ? "LanguageFromFullToFloat" : "SubFromFullToFloat";
        new AlertDialog.Builder(activity)
                .setTitle(audio ? R.string.audio_track : R.string.subtitle)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    choice.onClick(dialog, which);
                    // Audio keeps the display name, e.g. "French". Subtitle index 0 stores "",
                    // which initPlayer treats as off. Other subtitles store the first three
                    // lowercase letters, e.g. "English" becomes "eng".
                    String value = audio ? items.get(which) : which == 0 ? "" : items.get(which).toLowerCase().substring(0, 3);
                    // Mode 0 is Context.MODE_PRIVATE, the same mode the activity uses for these
                    // keys.
                    activity.getSharedPreferences(key, 0).edit().putString(key, value).apply();
                })
                .show();
    }
}
