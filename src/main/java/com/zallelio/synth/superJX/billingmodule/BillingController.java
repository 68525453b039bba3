/*
 * Tracks which SKUs the user owns. The inner listener, handed to the billing manager through
 * getUpdateListener, replaces the owned set with the SKUs of each reported purchase list and then
 * asks the activity to redraw. The is* queries only look a SKU up in that set.
 */
package com.zallelio.synth.superJX.billingmodule;

import com.android.billingclient.api.Purchase;
import com.zallelio.synth.superJX.android.ui.MainActivity;
import com.zallelio.synth.superJX.billingmodule.billing.BillingManager.BillingUpdatesListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps which products are owned, from the purchases the billing manager reports, and tells the
 * activity when billing is ready and when the purchases change.
 */
public class BillingController {
    public static final String SKU_PREMIUM = "premium";
    public static final String SKU_GAS = "gas";
    public static final String SKU_GOLD_MONTHLY = "gold_monthly";
    public static final String SKU_GOLD_YEARLY = "gold_yearly";

    /**
     * The purchase dialog asks for details of these two lists separately, one query per billing
     * type.
     */
    public static final List<String> IN_APP_SKUS = Arrays.asList(SKU_PREMIUM, SKU_GAS);
    public static final List<String> SUBSCRIPTION_SKUS = Arrays.asList(SKU_GOLD_MONTHLY, SKU_GOLD_YEARLY);

    private final MainActivity mActivity;
    private final UpdateListener mUpdateListener = new UpdateListener();
    /**
     * Empty until the first purchase report arrives, so every is* query answers false before then.
     */
    private final Set<String> mOwnedSkus = new HashSet<>();

    public BillingController(MainActivity activity) {
        mActivity = activity;
    }

    public BillingUpdatesListener getUpdateListener() {
        return mUpdateListener;
    }

    public boolean isPremiumPurchased() {
        return mOwnedSkus.contains(SKU_PREMIUM);
    }

    public boolean isGoldMonthlySubscribed() {
        return mOwnedSkus.contains(SKU_GOLD_MONTHLY);
    }

    public boolean isGoldYearlySubscribed() {
        return mOwnedSkus.contains(SKU_GOLD_YEARLY);
    }

    /**
     * The gas SKU counts as full whenever a purchase of it is in the owned set.
     */
    public boolean isTankFull() {
        return mOwnedSkus.contains(SKU_GAS);
    }

    private class UpdateListener implements BillingUpdatesListener {
        @Override
        public void onBillingClientSetupFinished() {
            mActivity.onBillingManagerSetupFinished();
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Clearing first means a SKU missing from the latest list counts as not owned, instead
            // of lingering from an older report.
            mOwnedSkus.clear();
            for (Purchase purchase : purchases) {
                mOwnedSkus.add(purchase.getSku());
            }
            mActivity.showRefreshedUi();
        }
    }
}
