package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' entry point (not served here): initializing does nothing. */
public final class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
