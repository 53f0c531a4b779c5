package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdError. */
public class AdError {
}
