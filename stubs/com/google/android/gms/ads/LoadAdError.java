package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' LoadAdError; nothing here fails to load. */
public class LoadAdError extends AdError {
}
