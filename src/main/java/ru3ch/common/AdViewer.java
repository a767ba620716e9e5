/*
 * Shows a banner ad inflated from a layout and ties it to the host's resume, pause and destroy
 * calls. The ad unit id comes from a string resource. An ad is requested at most once until a load
 * fails; the failure listener clears the flag, so the next resume asks again. Each resume checks
 * the remove-ads purchase first and, when it is owned, hides the view and pauses the ad instead of
 * loading one.
 */
package ru3ch.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.BillingItem;
import ru3ch.widgetrpg.entities.BillingItemList;

/**
 * The banner ad. The ad is requested on the first resume and hidden for good once the
 * remove_ads item is owned.
 */
public class AdViewer extends LinearLayout {
    private AdView mAdView;
    /**
     * True from the start of a load until that load fails, so repeated resumes issue no new
     * requests.
     */
    private boolean mIsAdRequested;

    public AdViewer(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.ad_viewer, this);
        mAdView = (AdView) view.findViewById(R.id.adView);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(context.getString(R.string.ad_unit_id));
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Requested again on the next resume.
                mIsAdRequested = false;
            }
        });
    }

    public void resume() {
        if (BillingItemList.getItem(BillingItem.SKU_REMOVE_ADS).isOwned()) {
            setVisibility(View.GONE);
            mAdView.pause();
            return;
        }
        setVisibility(View.VISIBLE);
        if (!mIsAdRequested) {
            mIsAdRequested = true;
            mAdView.loadAd(new AdRequest.Builder().build());
        }
        mAdView.resume();
    }

    public void pause() {
        mAdView.pause();
    }

    public void destroy() {
        mAdView.destroy();
    }
}
