/*
 * Owned products live in the app's shared preferences rather than with Google Play, setup always
 * reports OK, and onBillingServiceDisconnected is never called, unlike the real client.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Play Billing library's client (not served here). It answers unpaid: a
 * purchase flow ends as cancelled and owns nothing. Only a test's own call to recordPurchase
 * makes a product owned; the client then reports it as the store would. Answers come on the main
 * thread, as the real client's do.
 */
public class BillingClient {
    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private static final List<BillingClient> clients = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        synchronized (clients) {
            clients.add(this);
        }
        post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : store(context).getStringSet(skuType, new HashSet<String>())) {
            purchases.add(new Purchase(sku));
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    /**
     * Every requested id comes back as details with OK, whereas the real client gives details only
     * for products set up for the app in Google Play, with prices and titles.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, params.getSkuType()));
        }
        post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onSkuDetailsResponse(BillingResponse.OK, details);
            }
        });
    }

    /** Unpaid: the flow ends as cancelled by the user, without a purchase. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    /** For a test's own call only: records a purchase and reports it to the app's clients. */
    public static void recordPurchase(Context context, String sku, String skuType) {
        Set<String> owned = new HashSet<>(store(context).getStringSet(skuType, new HashSet<String>()));
        owned.add(sku);
        store(context).edit().putStringSet(skuType, owned).apply();
        synchronized (clients) {
            for (final BillingClient client : clients) {
                if (client.context == context.getApplicationContext()) {
                    final List<Purchase> purchases = client.queryPurchases(skuType).getPurchasesList();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            client.listener.onPurchasesUpdated(BillingResponse.OK, purchases);
                        }
                    });
                }
            }
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("billing-stand-in", Context.MODE_PRIVATE);
    }
}
