/*
 * Shows one quest as a row with its name, description, a start or end date, a status line and a
 * progress bar. setItem stores the quest and redraws it through update. update picks one of four
 * states: progress still loading, reward ready to claim, reward already claimed, or in progress
 * with the current count. Tapping the claim area forwards the quest to the listener only when it
 * is completed and its reward has not been claimed.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.Date;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Quest;

public class QuestItem extends LinearLayout {
    private QuestItemListener mListener;
    private Quest mQuest;
    private TextViewPlus mTxtName;
    private TextViewPlus mTxtDescription;
    private TextViewPlus mTxtDate;
    private TextViewPlus mTxtStatus;
    private ProgressBar mPbProgress;
    private String mTextStarts;
    private String mTextEnds;
    private String mTextProgress;
    private String mTextLoadingProgress;
    private String mTextClaimReward;

    /**
     * setItem must be called before update or any claim tap, since both read mQuest.
     */
    public QuestItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.control_quest_item, this);

        mTxtName = (TextViewPlus) rootView.findViewById(R.id.txt_questItem_name);
        mTxtDescription = (TextViewPlus) rootView.findViewById(R.id.txt_questItem_description);
        mTxtDate = (TextViewPlus) rootView.findViewById(R.id.txt_questItem_date);
        mTxtStatus = (TextViewPlus) rootView.findViewById(R.id.txt_questItem_status);
        mPbProgress = (ProgressBar) rootView.findViewById(R.id.pb_questItem_progress);
        mTextStarts = context.getString(R.string.quests_starts);
        mTextEnds = context.getString(R.string.quests_ends);
        mTextProgress = context.getString(R.string.quests_progress);
        mTextLoadingProgress = context.getString(R.string.quests_loading_progress);
        mTextClaimReward = context.getString(R.string.quests_claim_reward);

        LinearLayout btnClaimReward = (LinearLayout)rootView.findViewById(R.id.btn_questItem_claimReward);
        btnClaimReward.setOnClickListener(new OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  // Checked on each tap rather than by hiding the
                                                  // button, so the area stays clickable but taps do
                                                  // nothing until a reward can be claimed.
                                                  if (isClaimRewardAvailable() && mListener != null) {
                                                      mListener.onClaimRewardClick(mQuest);
                                                  }
                                              }
                                          }
        );
    }

    private boolean isClaimRewardAvailable() {
        return mQuest.isCompleted() && !mQuest.isRewardClaimed();
    }


    public Quest getItem() {
        return mQuest;
    }

    public void setItem(Quest item) {
        mQuest = item;
        // Redraws at once, and update can be called again later to refresh the same quest without
        // rebinding it.
        update();
    }

    public void setListener(QuestItemListener listener) {
        mListener = listener;
    }

    public void update() {
        mTxtName.setText(mQuest.getName());
        mTxtDescription.setText(mQuest.getDescription());
        Date currentDate = new Date();
        // An active quest shows when it ends, and any other quest, including one not yet started,
        // shows when it starts.
        if (mQuest.isActive(currentDate)) {
            mTxtDate.setText(String.format(mTextEnds, Helper.getQuestUserTimeStampString(mQuest.getEnd().getTime())));
        } else {
            mTxtDate.setText(String.format(mTextStarts, Helper.getQuestUserTimeStampString(mQuest.getStart().getTime())));
        }
        // The maximum is set before any progress, so the progress values below are measured
        // against the target count.
        mPbProgress.setMax(mQuest.getTargetEventCount());
        if (!mQuest.isEventCountLoadedFromCloud()) {
            // Progress is still loading
            mTxtStatus.setText(mTextLoadingProgress);
            mPbProgress.setProgress(0);
        } else {
            // A claimable quest shows a full bar, whatever its loaded event count is.
            if (isClaimRewardAvailable()) {
                mTxtStatus.setText(mTextClaimReward);
                mPbProgress.setProgress(mQuest.getTargetEventCount());
            } else {
                int eventCount;
                // A completed quest whose reward has been claimed is shown at the target count
                // rather than at its stored count.
                if (mQuest.isCompleted()) {
                    // Reward has been claimed
                    eventCount = mQuest.getTargetEventCount();
                } else {
                    // The count is cast to int for both the text and the bar. For example, 7
                    // against a target of 10 shows "7" and "10" in the progress text and fills the
                    // bar to 70%.
                    eventCount = (int)mQuest.getEventCount();
                }
                mTxtStatus.setText(String.format(mTextProgress, eventCount, mQuest.getTargetEventCount()));
                mPbProgress.setProgress(eventCount);
            }
        }
    }


    /**
     * Implemented by the owner of the row to react to claim taps.
     */
    public interface QuestItemListener {
        void onClaimRewardClick(Quest quest);
    }
}
