/*
 * Title comes from the uri's last path segment here; ExoPlayer's fromUri leaves the title unset.
 */
package com.google.android.exoplayer2;

import android.net.Uri;

/**
 * Stand-in for ExoPlayer's MediaItem (com.google.android.exoplayer2.MediaItem): an item made from a
 * uri, whose title is the uri's last segment.
 */
public final class MediaItem {
    public final PlaybackProperties playbackProperties;
    public final MediaMetadata mediaMetadata;

    MediaItem(Uri uri) {
        playbackProperties = new PlaybackProperties(uri);
        mediaMetadata = new MediaMetadata(uri.getLastPathSegment());
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(Uri.parse(uri));
    }

    public static final class PlaybackProperties {
        public final Uri uri;

        PlaybackProperties(Uri uri) {
            this.uri = uri;
        }
    }

    public static final class MediaMetadata {
        public final CharSequence title;

        MediaMetadata(CharSequence title) {
            this.title = title;
        }
    }
}
