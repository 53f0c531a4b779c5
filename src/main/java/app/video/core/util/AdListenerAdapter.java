/*
 * Holds the close handler it is given and overrides none of AdListener's callbacks.
 */
package app.video.core.util;

import com.google.android.gms.ads.AdListener;

/**
 * The home banner's ad listener.
 */
public class AdListenerAdapter extends AdListener {
    public final AdCloseHandler closeHandler;

    public AdListenerAdapter(AdCloseHandler closeHandler) {
        this.closeHandler = closeHandler;
    }
}
