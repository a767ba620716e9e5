// Stand-in for the Play Billing helper's Purchase: an owned SKU with its order id and developer payload.
package ru3ch.billing;

public class Purchase {
    private final String mSku;
    private final String mOrderId;
    private final String mDeveloperPayload;

    Purchase(String sku, String orderId, String developerPayload) {
        mSku = sku;
        mOrderId = orderId;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
