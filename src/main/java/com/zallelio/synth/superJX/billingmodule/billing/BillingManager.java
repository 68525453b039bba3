/*
 * Wraps one BillingClient. The constructor builds it with this object as the purchase listener and
 * starts connecting. After an OK setup it tells the listener and reports the owned purchases. Each
 * OK purchase update queries in-app and subscription purchases again, so the listener receives the
 * whole owned list rather than just the changed items. Product detail lookups and purchase flows
 * pass straight through to the client.
 */
package com.zallelio.synth.superJX.billingmodule.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the billing library: connects, reports the owned purchases to its listener, loads
 * product details and starts purchase flows.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    /** The response code until the billing client has answered. */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;
    /**
     * Holds the last setup result; a dropped service connection sets it back to
     * BILLING_MANAGER_NOT_INITIALIZED, so callers of the getter can tell whether the client is
     * usable.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.d(TAG, "Setup finished. Response code: " + responseCode);
                mBillingClientResponseCode = responseCode;
                // Only an OK setup notifies the listener and triggers the first purchase report;
                // with any other code the listener hears nothing.
                if (responseCode == BillingResponse.OK) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
            }
        });
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /** Reports every owned product, in-app and subscription, to the listener. */
    private void queryPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        // Both billing types go into one list, in-app first, so the listener sees every owned SKU
        // in a single call.
        purchases.addAll(mBillingClient.queryPurchases(SkuType.INAPP).getPurchasesList());
        purchases.addAll(mBillingClient.queryPurchases(SkuType.SUBS).getPurchasesList());
        mBillingUpdatesListener.onPurchasesUpdated(purchases);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        Log.d(TAG, "Purchases updated. Response code: " + responseCode);
        // The purchases passed in are not used; the owned list is queried afresh instead, and a
        // non-OK code reports nothing.
        if (responseCode == BillingResponse.OK) {
            queryPurchases();
        }
    }

    public void querySkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener listener) {
        mBillingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build(), listener);
    }

    /**
     * billingType must match the SKU's kind, SkuType.INAPP or SkuType.SUBS; the result comes back
     * later through onPurchasesUpdated.
     */
    public void initiatePurchaseFlow(String skuId, String billingType) {
        mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build());
    }
}
