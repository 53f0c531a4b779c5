package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest: an empty request (nothing is fetched). */
public class AdRequest {
    public AdRequest(Builder builder) {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
