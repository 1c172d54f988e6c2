package com.android.billingclient.api;

import java.util.Collections;

/**
 * Test code only: makes the billing stand-in report a paid user, and unpaid again.
 */
public final class TestPurchases {
    private TestPurchases() {
    }

    public static void own(String product) {
        BillingClient.ownedPurchases.add(new Purchase(Collections.singletonList(product), "token-" + product,
                Purchase.PurchaseState.PURCHASED));
    }

    public static void clear() {
        BillingClient.ownedPurchases.clear();
    }
}
