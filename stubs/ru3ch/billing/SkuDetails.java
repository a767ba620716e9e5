// Stand-in for the Play Billing helper's SkuDetails: a SKU's title, description and price from the store.
package ru3ch.billing;

public class SkuDetails {
    final String mSku;
    private final String mTitle;
    private final String mDescription;
    private final String mPrice;

    SkuDetails(String sku, String title, String description, String price) {
        mSku = sku;
        mTitle = title;
        mDescription = description;
        mPrice = price;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPrice() {
        return mPrice;
    }
}
