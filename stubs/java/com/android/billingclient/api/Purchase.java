/*
 * Stand-in for Play Billing's Purchase (billing service, not rebuilt): a purchase record holding
 * the product ids it bought. The billing stand-in never hands one out: it answers unpaid.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final List<String> products;

    public Purchase(List<String> products) {
        this.products = products;
    }

    public List<String> getProducts() {
        return products;
    }
}
