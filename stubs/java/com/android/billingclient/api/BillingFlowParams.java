package com.android.billingclient.api;

/** Stand-in for the Play Billing library's purchase flow request (not served here). */
public class BillingFlowParams {
    public static class Builder {
        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
