package com.zallelio.synth.superJX.billingmodule.billing;

/**
 * What the purchase screen asks of the activity: the billing manager and the owned products.
 */
public interface BillingProvider {
    BillingManager getBillingManager();

    boolean isPremiumPurchased();

    boolean isGoldMonthlySubscribed();

    boolean isGoldYearlySubscribed();

    boolean isTankFull();
}
