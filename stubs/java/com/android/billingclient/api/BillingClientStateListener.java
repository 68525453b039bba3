package com.android.billingclient.api;

/** Stand-in for the Play Billing library's connection listener (not served here). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
