// Stand-in for the Play Billing helper's Inventory: the SKU details and purchases an inventory query returned.
package ru3ch.billing;

import java.util.HashMap;

public class Inventory {
    private final HashMap<String, SkuDetails> mSkuMap = new HashMap<>();
    private final HashMap<String, Purchase> mPurchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addSkuDetails(SkuDetails details) {
        mSkuMap.put(details.mSku, details);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
