// Stand-in for the Play Billing helper (IabHelper, in-app billing v3): a small catalogue, and nothing can be paid.
package ru3ch.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.UUID;

// A purchase flow ends unpaid. Owned SKUs are kept on the device (SharedPreferences "iab_purchases"); only a test's
// own markPurchased call adds one.
public class IabHelper {
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    // Play Billing response codes
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    // The store's catalogue: SKU, title (the store adds the app's name), description, price
    private static final String[][] CATALOGUE = {
            {"remove_ads", "Remove ads (Widget RPG)", "No more banner or interstitial ads.", "$1.99"},
            {"inventory_protection", "Inventory protection (Widget RPG)", "Your items are never lost.", "$1.99"},
            {"merchant_license", "Merchant license (Widget RPG)", "Sell items without meeting the merchant.", "$1.99"},
            {"teleport", "Teleport (Widget RPG)", "Travel to any location at once.", "$0.99"},
            {"ultimate_location_pass", "Ultimate location pass (Widget RPG)", "Every location of the map.", "$2.99"},
            {"consumable.mikipedia_surprise", "Mikipedia surprise (Widget RPG)", "A locked collection item.", "$0.99"},
            {"consumable.bidcoins.500", "500 bidcoins (Widget RPG)", "500 coins for your purse.", "$0.99"},
            {"consumable.gem.white", "White gem (Widget RPG)", "One white gem.", "$0.99"},
            {"consumable.gems.kingdom", "Kingdom gems (Widget RPG)", "Four gems of the Kingdom.", "$1.49"},
            {"consumable.gems.mars", "Mars gems (Widget RPG)", "Four gems of Mars.", "$1.49"},
            {"consumable.gems.wasteland", "Wasteland gems (Widget RPG)", "Four gems of the Wasteland.", "$1.49"},
            {"consumable.gems.dark_forest", "Dark forest gems (Widget RPG)", "Four gems of the Dark forest.", "$1.49"},
    };

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupDone = false;
    private boolean mDebugLog = false;
    private String mAsyncOperation = null;

    public IabHelper(Context ctx, String base64PublicKey) {
        // No purchase here is signed, so the key has nothing to verify.
        mContext = ctx.getApplicationContext();
    }

    /**
     * For tests only (main code never calls it): records sku as bought, as the store does after a payment, with the
     * developer payload the purchase flow was launched with.
     */
    public static void markPurchased(Context context, String sku, String developerPayload) {
        purchases(context).edit().putString("order." + sku, "GPA." + UUID.randomUUID())
                .putString("payload." + sku, developerPayload).apply();
    }

    private static SharedPreferences purchases(Context context) {
        return context.getSharedPreferences("iab_purchases", Context.MODE_PRIVATE);
    }

    private Purchase getPurchase(String sku) {
        SharedPreferences purchases = purchases(mContext);
        String orderId = purchases.getString("order." + sku, null);
        return orderId == null ? null : new Purchase(sku, orderId, purchases.getString("payload." + sku, ""));
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
        mHandler.post(() -> {
            mSetupDone = true;
            listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
        });
    }

    /**
     * Always false in this stub, unlike the real helper, which returns true for the request code
     * its purchase flow was launched with and passes the purchase result to that flow's listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The stand-in starts no store screen, so no activity result is its own.
        return false;
    }

    public void disposeWhenFinished() {
        // Nothing is bound to the store; a disposed helper is no longer set up.
        mSetupDone = false;
    }

    /**
     * The real helper asks the store on a background thread; this stub answers on the main thread
     * from the catalogue above, so only catalogue SKUs get details, and moreSubsSkus is ignored.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
            List<String> moreSubsSkus, final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("refresh inventory");
        mHandler.post(() -> {
            Inventory inventory = new Inventory();
            for (String[] item : CATALOGUE) {
                Purchase purchase = getPurchase(item[0]);
                if (purchase != null) {
                    inventory.addPurchase(purchase);
                }
                if (querySkuDetails && (purchase != null || moreItemSkus != null && moreItemSkus.contains(item[0]))) {
                    inventory.addSkuDetails(new SkuDetails(item[0], item[1], item[2], item[3]));
                }
            }
            flagEndAsync();
            listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refresh successful."), inventory);
        });
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(false, null, null, listener);
    }

    /**
     * No store screen opens in this stub, so the listener always gets a failure and a null
     * purchase. The real helper starts the store's purchase screen. requestCode and extraData, the
     * developer payload, are not used here.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener,
            String extraData) throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        final IabResult result = getPurchase(sku) != null
                ? new IabResult(RESULT_ITEM_ALREADY_OWNED, "Item already owned.")
                : new IabResult(RESULT_BILLING_UNAVAILABLE, "No payment can be made: the purchase ends unpaid.");
        mHandler.post(() -> {
            flagEndAsync();
            listener.onIabPurchaseFinished(result, null);
        });
    }

    /**
     * Consuming only deletes the SKU's entries from the device preferences, where the real helper
     * asks the store on a background thread.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        mHandler.post(() -> {
            String sku = purchase.getSku();
            IabResult result;
            if (getPurchase(sku) != null) {
                purchases(mContext).edit().remove("order." + sku).remove("payload." + sku).apply();
                result = new IabResult(RESULT_OK, "Successful consume of sku " + sku);
            } else {
                result = new IabResult(RESULT_ITEM_NOT_OWNED, "Error consuming sku " + sku + ": not owned");
            }
            flagEndAsync();
            listener.onConsumeFinished(purchase, result);
        });
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        if (mDebugLog) Log.d("IabHelper", "Starting async operation: " + operation);
    }

    private void flagEndAsync() {
        if (mDebugLog) Log.d("IabHelper", "Ending async operation: " + mAsyncOperation);
        mAsyncOperation = null;
    }
}
