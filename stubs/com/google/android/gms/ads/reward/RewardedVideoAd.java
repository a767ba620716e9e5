// Stand-in for Google Mobile Ads' RewardedVideoAd: loads when online; shown, plays to its end and pays its reward.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

// The ad unit pays 25 coins; while paused, the ad's events wait for resume.
public class RewardedVideoAd {
    private static final String REWARD_TYPE = "coins";
    private static final int REWARD_AMOUNT = 25;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> mHeldEvents = new ArrayList<>();
    private RewardedVideoAdListener mListener;
    private boolean mLoaded = false;
    private boolean mPaused = false;

    public RewardedVideoAd(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    /**
     * This stub ignores adUnitId, so any ad unit loads alike. The real RewardedVideoAd requests an
     * ad for the given unit.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
        deliver(() -> {
            if (MobileAds.isOnline(mContext)) {
                mLoaded = true;
                mListener.onRewardedVideoAdLoaded();
            } else {
                mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        // This stub runs the whole sequence from opening to reward to closing in one posted step.
        // The real ad plays a video and pays only once the user has watched it.
        deliver(() -> {
            mListener.onRewardedVideoAdOpened();
            mListener.onRewardedVideoStarted();
            mListener.onRewarded(new RewardItem(REWARD_TYPE, REWARD_AMOUNT));
            mListener.onRewardedVideoAdClosed();
        });
    }

    public void pause(Context context) {
        mPaused = true;
    }

    public void resume(Context context) {
        mPaused = false;
        ArrayList<Runnable> events = new ArrayList<>(mHeldEvents);
        mHeldEvents.clear();
        for (Runnable event : events) {
            event.run();
        }
    }

    public void destroy(Context context) {
        mListener = null;
        mLoaded = false;
        mHeldEvents.clear();
    }

    private void deliver(Runnable event) {
        mHandler.post(() -> {
            if (mListener == null) return;
            if (mPaused) {
                mHeldEvents.add(event);
            } else {
                event.run();
            }
        });
    }
}
