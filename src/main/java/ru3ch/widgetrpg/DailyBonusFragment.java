/*
 * Shows the day's bonus from the tag container and lets the player watch a rewarded video ad for
 * coins. Creating the view records whether the device was online and sets up the ad instance with
 * a forced load. Each resume reloads the ad only if none is ready, refreshes the bonus text, and
 * starts a background network-time check that refreshes it again when TagContainer reports changed
 * data. Ad callbacks switch the watch button between its waiting, ready and unavailable states,
 * while a reward credits coins, saves the inventory and notifies the menu listener. Closing goes
 * through the listener and passes whether a reward was granted.
 */
package ru3ch.widgetrpg;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Random;

import ru3ch.common.ConnectivityHelper;
import ru3ch.common.NetworkTimeHelper;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.controls.PopupRewardedVideo;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.QuestEvent;
import ru3ch.widgetrpg.entities.QuestEventList;
import ru3ch.widgetrpg.entities.TagContainer;

public class DailyBonusFragment extends Fragment implements UIBase.GameFragment, RewardedVideoAdListener {
    public static final String ID = "DailyBonusFragment";
    private static final int BACKGROUND_RESOURCE_ID = R.color.dailybonus_background;
    private String mAdAppId;
    private String mAdUnitId;
    private String mTextVideoWait, mTextVideoWatch, mTextVideoNotAvailable, mTextReward;
    private TextViewPlus mBtnTxtVideo;
    private View mBtnWatchVideo;
    private UIBase.MenuOverflowListener mListener;
    private TextViewPlus mTxtBonusType;
    private TextViewPlus mTxtMessage;
    private TextViewPlus mTxtBonusValue;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Holds the connectivity state at view creation; when it is false, any pause closes the
     * fragment.
     */
    private boolean mOpenedWhileConnected;
    /**
     * Set by onRewarded and passed to the listener on close, so the caller can tell whether coins
     * were granted during this visit.
     */
    private boolean mPlayerRewarded = false;
    @Override
    public String getFragmentId() {
        return ID;
    }

    @Override
    public int getBackgroundResourceId() {
        return BACKGROUND_RESOURCE_ID;
    }

    @Override
    public void setMenuOverflowListener(UIBase.MenuOverflowListener listener) {
        mListener = listener;
    }

    @Override
    public void performAction(int actionId, Object options) {
        switch (actionId) {
            case UIBase.ACTION_FRAGMENT_CLOSE:
                close();
                break;
        }
    }

    @Override
    public void update(boolean isForce) {
        updateUI();
    }

    private void loadRewardedVideoAd(boolean force) {
        // A forced call always requests a new ad; otherwise an ad that is already loaded is
        // reused, and the button is enabled here because no new load is started for it.
        if (force || !mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(mAdUnitId, new AdRequest.Builder().build());
        } else {
            enableVideoButton();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (MainActivity.isLandscapeMode()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        View view = inflater.inflate(R.layout.fragment_daily_bonus, container, false);
        mTxtBonusType = (TextViewPlus) view.findViewById(R.id.txt_db_bonusType);
        mTxtBonusValue = (TextViewPlus) view.findViewById(R.id.txt_db_bonusValue);
        mTxtMessage = (TextViewPlus) view.findViewById(R.id.txt_db_message);

        view.findViewById(R.id.btn_db_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Checked only once here; the result decides in onPause whether leaving the screen also
        // closes it.
        mOpenedWhileConnected = ConnectivityHelper.isConnectedToInternet(Helper.getContext());
        // Has to run here, because onResume, onPause and onDestroy all use mRewardedVideoAd, and
        // the ad callbacks use the button views set up in this call.
        setupRewardedVideoAds(view);

        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the ad instance obtained in setupRewardedVideoAds.
        mRewardedVideoAd.destroy(Helper.getContext());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (!mOpenedWhileConnected) {
            close();
        }
        mRewardedVideoAd.pause(Helper.getContext());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRewardedVideoAd.resume(Helper.getContext());
        // When Helper is not initialized, the fragment closes instead of reading game data.
        if (Helper.isInitialized()) {
            loadRewardedVideoAd(false);
            updateUI();
            // The network time lookup runs off the main thread, and offline it returns false
            // without a lookup; only a true result from TagContainer.setCurrentDate triggers a
            // second UI refresh in onPostExecute.
            new AsyncTask<Void, Void, Boolean>() {
                protected Boolean checkConnectionAndSetDate(Void... params) {
                    return ConnectivityHelper.isConnectedToInternet(Helper.getContext()) ? TagContainer.setCurrentDate(NetworkTimeHelper.getCurrentTime(30)) : false;
                }

                protected void onBackgroundResult(Boolean isDataUpdated) {
                    if (isDataUpdated) updateUI();
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    return checkConnectionAndSetDate(params);
                }

                @Override
                protected void onPostExecute(Boolean isDataUpdated) {
                    onBackgroundResult(isDataUpdated);
                }
            }.execute();
        } else {
            close();
        }
    }

    private void showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    private void enableVideoButton() {
        mBtnWatchVideo.setEnabled(true);
        mBtnTxtVideo.setText(mTextVideoWatch);
    }

    private void setupRewardedVideoAds(View view) {
        mAdAppId = Helper.getString(R.string.ad_app_id);
        mAdUnitId = Helper.getString(R.string.ad_rewarded_unit_id);

        // The ad SDK is initialized with the app id before the rewarded instance is requested.
        MobileAds.initialize(Helper.getContext(), mAdAppId);

        // Get the Rewarded Video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(Helper.getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        mTextVideoWait = getString(R.string.dailybonus_video_wait);
        mTextVideoWatch = getString(R.string.dailybonus_video_watch);
        mTextVideoNotAvailable = getString(R.string.dailybonus_video_notAvailable);
        mTextReward = getString(R.string.dailybonus_reward);

        mBtnTxtVideo = (TextViewPlus) view.findViewById(R.id.txt_db_video);
        // The button starts disabled and shows the waiting text until an ad has loaded;
        // enableVideoButton then switches it to the watch text.
        mBtnTxtVideo.setText(mTextVideoWait);
        mBtnWatchVideo = view.findViewById(R.id.btn_db_watch_video);
        mBtnWatchVideo.setEnabled(false);
        mBtnWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardedVideo();
            }
        });

        // Forced, so a fresh request is made each time the view is created, even if an ad is
        // already loaded.
        loadRewardedVideoAd(true);
    }

    private void close() {
        // Without a listener, closing does nothing.
        if (mListener != null)
            mListener.onActionCompleted(MainActivity.ACTION_DAILY_BONUS_CLOSE, mPlayerRewarded);
    }

    private void updateUI() {
        // When offline, the no-connection message replaces the bonus whatever the stored values
        // are.
        if (ConnectivityHelper.isConnectedToInternet(Helper.getContext())) {
            int value;
            String type = "";
            // Only the first non-zero bonus is shown, tested in the order XP, distance, sell, buy,
            // repair. Because value keeps the last getter's result, it is zero only when all five
            // bonuses are zero.
            if ((value = TagContainer.getXPBonus(false)) != 0) {
                type = Helper.getString(R.string.dailybonus_bonus_xp);
            } else if ((value = TagContainer.getDistanceBonus(false)) != 0) {
                type = Helper.getString(R.string.dailybonus_bonus_distance);
            } else if ((value = TagContainer.getSellBonus(false)) != 0) {
                type = Helper.getString(R.string.dailybonus_bonus_sell);
            } else if ((value = TagContainer.getBuyBonus(false)) != 0) {
                type = Helper.getString(R.string.dailybonus_bonus_buy);
            } else if ((value = TagContainer.getRepairBonus(false)) != 0) {
                type = Helper.getString(R.string.dailybonus_bonus_repair);
            }
            if (value != 0) {
                mTxtBonusType.setText(type);
                // Positive values get an explicit plus sign, so 15 shows as +15% and -10 as -10%;
                // the %% prints the percent sign.
                mTxtBonusValue.setText(String.format("%s%s%%", (value > 0 ? "+" : ""), value));
                mTxtBonusType.setVisibility(View.VISIBLE);
                mTxtBonusValue.setVisibility(View.VISIBLE);
                mTxtMessage.setVisibility(View.GONE);
            } else {
                mTxtMessage.setText(Helper.getString(R.string.dailybonus_noBonus));
                mTxtMessage.setVisibility(View.VISIBLE);
                mTxtBonusType.setVisibility(View.GONE);
                mTxtBonusValue.setVisibility(View.GONE);
            }
        } else {
            mTxtMessage.setText(Helper.getString(R.string.dailybonus_notConnected));
            mTxtBonusType.setVisibility(View.GONE);
            mTxtBonusValue.setVisibility(View.GONE);
            mTxtMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Not forced, so a new ad is requested only when none is loaded after the closed one.
        if (Helper.isInitialized()) loadRewardedVideoAd(false);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        if (Helper.isInitialized()) {
            // After a failure the button stays disabled with the not-available text until a later
            // load succeeds.
            mBtnWatchVideo.setEnabled(false);
            mBtnTxtVideo.setText(mTextVideoNotAvailable);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (Helper.isInitialized()) enableVideoButton();
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewarded(RewardItem reward) {
        if (Helper.isInitialized()) {
            // Random share of the reward: 20% to 100% in steps of 10%
            int percent = (new Random().nextInt(9) + 2) * 10;
            // For example, a reward amount of 50 with percent 30 gives Math.round(50 * 0.3) = 15
            // coins.
            int coins = Math.round(reward.getAmount() * ((float) percent / 100));
            Inventory.updateCoinsBalance(coins);
            SaveGame.saveInventory();
            // The same coin count that was added to the inventory also advances the coins-gained
            // quest event.
            QuestEventList.getItem(QuestEvent.BIDCOINS_GAINED).increment(coins);
            mPlayerRewarded = true;
            // The reward popup receives the coin count and mTextReward formatted with the coins
            // and the ad's reward type.
            if (mListener != null)
                mListener.onActionCompleted(MainActivity.ACTION_DAILY_BONUS_SHOW_REWARD, new PopupRewardedVideo.Reward(coins, String.format(mTextReward, coins, reward.getType())));
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        if (Helper.isInitialized()) {
            // The button is disabled once playback starts, and comes back only after a later load
            // through onRewardedVideoAdLoaded or loadRewardedVideoAd.
            mBtnWatchVideo.setEnabled(false);
            mBtnTxtVideo.setText(mTextVideoWait);
        }
    }
}
