package com.google.android.gms.ads;

/** Stand-in for Google's ad loader (ads are not rebuilt): the app keeps one but no ad loads. */
public final class AdLoader {
    private AdLoader() {
    }
}
