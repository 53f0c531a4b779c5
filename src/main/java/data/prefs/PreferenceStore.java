/*
 * Reads and writes the player's saved state in SharedPreferences: the current folder path, the
 * sort modes for videos and for folders, and the list index and playback time of the current
 * video. Each value sits alone in a private preferences file whose name equals its key. Code
 * elsewhere that opens "videoPositionSP" or "videoTimeSP" directly therefore shares the same data.
 * The class holds no state, and every method takes the Context it needs to open the file.
 */
package data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore{

    public String getCurrentFolderPath(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FolderPathOfCurrentVideosListSP", Context.MODE_PRIVATE);
        // Falls back to a one-space string, not null, when no path has been saved.
        return sharedPreferences.getString("FolderPathOfCurrentVideosListSP", " ");
    }

    public String getVideosSortMode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("VideoItemsSortMode", Context.MODE_PRIVATE);
        // Both sort modes read "ATOZ" until a setter has stored another value.
        return sharedPreferences.getString("VideoItemsSortMode", "ATOZ");
    }

    public String getFoldersSortMode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FoldersSortMode", Context.MODE_PRIVATE);
        return sharedPreferences.getString("FoldersSortMode", "ATOZ");
    }

    public void setVideosSortMode(Context context,String sharedPreferenceString){
        SharedPreferences sharedPreferences = context.getSharedPreferences("VideoItemsSortMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("VideoItemsSortMode", sharedPreferenceString);
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // following get in this process already sees the new mode.
        editor.apply();
    }

    public void setFoldersSortMode(Context context,String sharedPreferenceString){
        SharedPreferences sharedPreferences = context.getSharedPreferences("FoldersSortMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("FoldersSortMode", sharedPreferenceString);
        editor.apply();
    }

    public int getVideoPosition(Context context){
        SharedPreferences pref = context.getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE);
        // The saved index and the saved time both read 0 when nothing has been stored.
        return pref.getInt("videoPositionSP", 0);
    }

    public int getVideoTime(Context context){
        SharedPreferences pref = context.getSharedPreferences("videoTimeSP", Context.MODE_PRIVATE);
        return pref.getInt("videoTimeSP", 0);
    }

    public void setVideoPosition(Context context,int videoPosition){
        SharedPreferences pref = context.getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("videoPositionSP", videoPosition);
        editor.apply();
    }

    public void setVideoTime(Context context, int videoTime){
        SharedPreferences pref = context.getSharedPreferences("videoTimeSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("videoTimeSP", videoTime);
        editor.apply();
    }
}
