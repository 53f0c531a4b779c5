package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener; its callbacks keep the short names the app overrides. */
public abstract class AdListener {
    /** onAdLoaded */
    public void C() {}
    /** onAdClosed */
    public void q() {}
    /** onAdFailedToLoad(int) */
    public void t(int errorCode) {}
    /** onAdFailedToLoad(LoadAdError) */
    public void v(LoadAdError error) {}
    public void o() {}
    public void x() {}
    public void G() {}
}
