package app.video.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import app.video.model.VideoItem;

import java.util.List;

/**
 * Loader whose result is the videos of one bucket, read off the main thread by
 * {@link app.video.query.VideoLoader}. The query goes by bucket id; the folder path is not used.
 */
public class VideoLoader extends AsyncTaskLoader<List<VideoItem>> {
    public int bucketId;

    public VideoLoader(Context context, String folderPath, int bucketId) {
        super(context);
        this.bucketId = bucketId;
    }

    @Override
    public List<VideoItem> loadInBackground() {
        return new app.video.query.VideoLoader().loadVideos(bucketId, getContext());
    }
}
