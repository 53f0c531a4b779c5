package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' VideoController; the blank ads here have no video. */
public class VideoController {
    private final boolean hasVideo;
    private VideoLifecycleCallbacks callbacks;

    public VideoController(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /** hasVideoContent */
    public boolean a() {
        return hasVideo;
    }

    /** setVideoLifecycleCallbacks */
    public void b(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        /** onVideoEnd */
        public void a() {}
    }
}
