package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' VideoController; the blank ads here have no video. */
public class VideoController {
    private final boolean hasVideo;

    public VideoController(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /** hasVideoContent */
    public boolean a() {
        return hasVideo;
    }

    /** setVideoLifecycleCallbacks: without video, its end never comes */
    public void b(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        /** onVideoEnd */
        public void a() {}
    }
}
