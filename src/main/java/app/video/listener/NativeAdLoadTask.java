package app.video.listener;

import android.content.Context;
import android.os.AsyncTask;

import app.video.list.VideoListAdapter;

import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

/**
 * Unless the purchase flag is stored, loads one native ad for each ad slot of the list (at most
 * five, the loader's limit) into the activity's ad list, replacing the ads of an earlier load.
 */
public class NativeAdLoadTask extends AsyncTask<Void, Void, Boolean> {
    public final VideoItemsListActivity activity;
    public final Context context;

    public NativeAdLoadTask(VideoItemsListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return activity.purchasePrefs.getString("Value", " ").equals("Purchased");
    }

    @Override
    protected void onPostExecute(Boolean purchased) {
        activity.adItems.clear();
        int slots = Math.min(5, VideoListAdapter.adSlots(activity.videoItems.size()));
        if (purchased || slots == 0) {
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        activity.adItems.add(ad);
                        VideoItemsListActivity.videoListAdapter.notifyDataSetChanged();
                    }
                }).build();
        adLoader.loadAds(new AdRequest.Builder().build(), slots);
    }
}
