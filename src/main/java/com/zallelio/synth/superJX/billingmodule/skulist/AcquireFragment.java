/*
 * Builds its view in code: a status line above an empty product column. onManagerReady stores the
 * provider, clears the cached details and starts two asynchronous detail queries, in-app and
 * subscription, which share one response listener; each answer appends its details and redraws.
 * refreshUI rebuilds one button per cached product and returns early until both the view and the
 * provider exist, so the view and the manager can become ready in either order.
 */
package com.zallelio.synth.superJX.billingmodule.skulist;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zallelio.synth.superJX.billingmodule.BillingController;
import com.zallelio.synth.superJX.billingmodule.billing.BillingProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase dialog: lists the products with a buy button each, once the billing manager is ready.
 * An owned product shows as owned and can't be bought again.
 */
public class AcquireFragment extends DialogFragment {
    /**
     * Both query answers add to this list in whatever order they arrive, so the button order
     * follows the answers rather than the SKU lists.
     */
    private final List<SkuDetails> mSkuDetails = new ArrayList<>();
    private LinearLayout mProductList;
    private TextView mStatus;
    private BillingProvider mBillingProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#454545"));
        root.setPadding(20, 20, 20, 20);
        mStatus = new TextView(getActivity());
        mStatus.setTextColor(Color.WHITE);
        mStatus.setText("Loading products...");
        root.addView(mStatus);
        mProductList = new LinearLayout(getActivity());
        mProductList.setOrientation(LinearLayout.VERTICAL);
        root.addView(mProductList);
        // If the manager was ready before the view existed, the cached details appear here at
        // once.
        refreshUI();
        return root;
    }

    @Override
    public void onDestroyView() {
        // With the column gone, later query answers and refreshes skip the UI while the dialog has
        // no view.
        mProductList = null;
        super.onDestroyView();
    }

    /** Loads the products from the billing manager of the provider. */
    public void onManagerReady(BillingProvider billingProvider) {
        mBillingProvider = billingProvider;
        // Clearing here keeps a second call from listing every product twice.
        mSkuDetails.clear();
        SkuDetailsResponseListener responseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // A failed or empty answer adds nothing but still redraws, which swaps the loading
                // text for the heading.
                if (responseCode == BillingResponse.OK && skuDetailsList != null) {
                    mSkuDetails.addAll(skuDetailsList);
                }
                refreshUI();
            }
        };
        billingProvider.getBillingManager().querySkuDetailsAsync(SkuType.INAPP, BillingController.IN_APP_SKUS, responseListener);
        billingProvider.getBillingManager().querySkuDetailsAsync(SkuType.SUBS, BillingController.SUBSCRIPTION_SKUS, responseListener);
    }

    /** Shows the products again, marking the owned ones. */
    public void refreshUI() {
        if (mProductList == null || mBillingProvider == null) {
            return;
        }
        mStatus.setText("Products");
        // The buttons are rebuilt on each call, so ownership reported later shows up on the next
        // refresh.
        mProductList.removeAllViews();
        for (final SkuDetails details : mSkuDetails) {
            boolean owned = isOwned(details.getSku());
            Button button = new Button(getActivity());
            button.setText(details.getSku() + (owned ? ": OWNED" : ": BUY"));
            button.setEnabled(!owned);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBillingProvider.getBillingManager().initiatePurchaseFlow(details.getSku(), details.getType());
                }
            });
            mProductList.addView(button);
        }
    }

    private boolean isOwned(String sku) {
        switch (sku) {
            case BillingController.SKU_PREMIUM:
                return mBillingProvider.isPremiumPurchased();
            case BillingController.SKU_GOLD_MONTHLY:
                return mBillingProvider.isGoldMonthlySubscribed();
            case BillingController.SKU_GOLD_YEARLY:
                return mBillingProvider.isGoldYearlySubscribed();
            default:
                // Any SKU not matched above, the gas one among them, is judged by isTankFull.
                return mBillingProvider.isTankFull();
        }
    }
}
