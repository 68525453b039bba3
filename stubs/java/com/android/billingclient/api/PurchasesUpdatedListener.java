package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library's purchase listener (not served here). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
