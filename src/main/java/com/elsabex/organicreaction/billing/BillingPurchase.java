package com.elsabex.organicreaction.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the purchase data (JSON) that the store reports.
 */
public class BillingPurchase {

    private final String sku;

    BillingPurchase(String purchaseData) throws JSONException {
        this.sku = new JSONObject(purchaseData).getString("productId");
    }

    public String getSku() {
        return sku;
    }
}
