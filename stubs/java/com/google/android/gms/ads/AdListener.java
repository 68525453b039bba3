package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad listener (not served here): no ad ever calls it. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
