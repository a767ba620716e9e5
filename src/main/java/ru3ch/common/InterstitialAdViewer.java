package ru3ch.common;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.BillingItem;
import ru3ch.widgetrpg.entities.BillingItemList;

/**
 * The full-screen ad, loaded ahead and shown on request; none once the remove_ads item is owned.
 */
public class InterstitialAdViewer {
    private InterstitialAd mInterstitialAd;

    public InterstitialAdViewer(Context context) {
        // Nothing loads until loadAd is first called; after that each close loads the next one.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.ad_interstitial_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Prepare the next one.
                loadAd();
            }
        });
    }

    private static boolean isAdRemoved() {
        return BillingItemList.getItem(BillingItem.SKU_REMOVE_ADS).isOwned();
    }

    public void loadAd() {
        // Skipped while one is loaded, so repeated calls never replace an ad waiting to be shown.
        if (!isAdRemoved() && !mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Returns false when no ad was shown (none loaded, or ads removed).
     */
    public boolean show() {
        // Ownership is checked again, so an ad loaded before the purchase is not shown after it.
        if (isAdRemoved() || !mInterstitialAd.isLoaded()) {
            return false;
        }
        mInterstitialAd.show();
        return true;
    }
}
