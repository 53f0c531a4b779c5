package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest: an empty request (nothing is fetched). */
public class AdRequest {
    public AdRequest(Builder builder) {}

    public static class Builder {
        /** The blank ads here are the same for every device. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
