package com.elsabex.organicreaction.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The items that the user owns, by sku. Only purchases whose signature verified are held.
 */
public class BillingInventory {

    private final Map<String, BillingPurchase> purchases = new HashMap<>();

    void addPurchase(BillingPurchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
