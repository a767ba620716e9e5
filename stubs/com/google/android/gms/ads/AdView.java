// Stand-in for Google Mobile Ads' AdView: a banner showing a small "Ad" label once loaded (online only).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

// While paused, the load outcome waits for resume.
public class AdView extends FrameLayout {
    private final TextView mLabel;
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mPaused = false;
    private Runnable mHeldOutcome;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabel = new TextView(context);
        mLabel.setText("Ad");
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setTextColor(Color.BLACK);
        mLabel.setBackgroundColor(Color.LTGRAY);
        mLabel.setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (mAdSize == null || mAdUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        new Handler(Looper.getMainLooper()).post(() -> deliver(() -> {
            // The result depends only on whether this device has a network connection; in this
            // stub no request is sent. The real AdView fetches an ad from the network and can fail
            // for other reasons.
            if (MobileAds.isOnline(getContext())) {
                if (mLabel.getParent() == null) {
                    float density = getResources().getDisplayMetrics().density;
                    addView(mLabel, new LayoutParams((int) (mAdSize.mWidth * density), (int) (mAdSize.mHeight * density),
                            Gravity.CENTER));
                }
                mLabel.setVisibility(VISIBLE);
                if (mAdListener != null) mAdListener.onAdLoaded();
            } else if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        }));
    }

    private void deliver(Runnable outcome) {
        if (mPaused) {
            mHeldOutcome = outcome;
        } else {
            outcome.run();
        }
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
        if (mHeldOutcome != null) {
            Runnable outcome = mHeldOutcome;
            mHeldOutcome = null;
            outcome.run();
        }
    }

    public void destroy() {
        mHeldOutcome = null;
        mAdListener = null;
        removeAllViews();
    }
}
