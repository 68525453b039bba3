/*
 * Only a product id; the real purchase also has token and signature.
 */
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library's purchase (not served here): the product it owns. */
public class Purchase {
    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
