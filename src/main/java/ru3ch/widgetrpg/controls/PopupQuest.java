/*
 * Shows a completed quest's reward and decides whether it can be accepted now. displayReward lists
 * XP, coins and items, then checks in a fixed order for unknown items, unaddable non-pet items,
 * the coin cap and free inventory cells, showing the first problem found or revealing the Accept
 * row. Accept hands the quest to the listener and blocks further clicks, postpone closes, and a
 * third button, shown only for quests with a hero code name and code, opens a mail app with a code
 * built from the completion time.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Random;

import ru3ch.common.PopupWindow;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.ItemDefinition;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;
import ru3ch.widgetrpg.entities.Quest;
import ru3ch.widgetrpg.entities.TagContainer;

public class PopupQuest extends LinearLayout {

    private LinearLayout mBtnAccept, mBtnPostpone, mBtnLayQHQualify;
    private LinearLayout mLQuestDetails;

    private TextViewPlus mTxtQuestName, mTxtReward, mTxtMessage, mTxtBtnAccept;
    private PopupWindow.PopupWindowListener mListener;
    private Quest mQuest;
    /**
     * Cleared when Accept is pressed; every later click on any of the three buttons is then
     * ignored.
     */
    private boolean mButtonsActive;
    /**
     * Set only by displayReward, and only when both values are non-empty, which is also the only
     * path that shows the qualify button.
     */
    private String qhCodename, qhCode;
    private long mCompletedTimestamp;

    public PopupQuest(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.control_popup_quest, this);

        mTxtQuestName = (TextViewPlus) view.findViewById(R.id.txt_qst_questName);
        mTxtReward = (TextViewPlus) view.findViewById(R.id.txt_qst_reward);
        mTxtMessage = (TextViewPlus) view.findViewById(R.id.txt_qst_message);
        mTxtBtnAccept = (TextViewPlus) view.findViewById(R.id.txt_qst_accept);

        mLQuestDetails = (LinearLayout) view.findViewById(R.id.l_qst_details);
        mBtnAccept = (LinearLayout) view.findViewById(R.id.btn_qst_accept);
        mBtnPostpone = (LinearLayout) view.findViewById(R.id.btn_qst_postpone);
        mBtnLayQHQualify = (LinearLayout) view.findViewById(R.id.btn_l_qst_questHeroQualify);
        LinearLayout btnQHQualify = (LinearLayout) view.findViewById(R.id.btn_qst_questHeroQualify);

        mBtnAccept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        mBtnPostpone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        btnQHQualify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        mTxtMessage.setVisibility(View.GONE);
        mBtnLayQHQualify.setVisibility(View.GONE);

        mButtonsActive = true;
    }

    /**
     * Separates entries with newlines without a leading or trailing blank line.
     */
    private void appendToRewardText(StringBuilder sb, String text) {
        if (sb.length() > 0)
            sb.append("\n");
        sb.append(text);
    }

    /**
     * A failure hides the quest details and both button rows; a non-failure keeps the details and
     * the postpone row. The Accept row is hidden in both cases.
     */
    private void displayMessage(int messageId, boolean failure) {
        mLQuestDetails.setVisibility(failure ? View.GONE : View.VISIBLE);

        mTxtMessage.setText(messageId);
        mTxtMessage.setVisibility(View.VISIBLE);

        ((View) mBtnAccept.getParent()).setVisibility(View.GONE);
        ((View) mBtnPostpone.getParent()).setVisibility(failure ? View.GONE : View.VISIBLE);
    }

    // Maps each timestamp digit to a hero code character (every second digit shifted by one),
    // inserts a random character before the 3rd and 6th digit, then appends the plain timestamp.
    private String getQuestCode(long timeStamp) {
        StringBuilder ret = new StringBuilder();
        String timeString = Helper.getQuestHeroTimeStampString(timeStamp);
        for (int i = 0; i < timeString.length(); i++) {
            // Each character must be a digit, or parseInt throws; qhCode needs at least ten
            // characters because a digit indexes it directly.
            int n = Integer.parseInt(String.valueOf(timeString.charAt(i)));
            // Odd positions are shifted. Example: for "47", the 4 maps to qhCode[4] and the 7
            // becomes 8 and maps to qhCode[8]; a 9 in such a position wraps to qhCode[0].
            if ((i + 1) % 2 == 0) {
                n++;
                if (n >= 10)
                    n = 0;
            }
            if (i == 2 || i == 5)
                ret.append(qhCode.charAt(new Random().nextInt(9)));
            ret.append(qhCode.charAt(n));
        }
        ret.append(timeString);
        return ret.toString();
    }

    private void onButtonClick(View view) {
        if (!mButtonsActive)
            return;

        switch (view.getId()) {
            case R.id.btn_qst_accept:
                if (mListener != null) {
                    // Clearing the flag before calling the listener blocks repeat accepts while
                    // the listener works; without a listener the click does nothing and Accept
                    // stays usable.
                    mButtonsActive = false;
                    mTxtBtnAccept.setText(R.string.popupQuest_progress);
                    mListener.onActionPerformed(mQuest);
                }
                break;

            case R.id.btn_qst_postpone:
                close();
                break;

            case R.id.btn_qst_questHeroQualify:
                sendQuestHeroEmail();
                break;
        }
    }

    private void sendQuestHeroEmail() {
		// ACTION_SENDTO with the mail URI from resources; the subject carries the code name and
		// the body the code name and generated quest code.
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(Helper.getString(R.string.mail_url)));
		intent.putExtra(Intent.EXTRA_SUBJECT, String.format(Helper.getString(R.string.mail_qh_subject), qhCodename));
		intent.putExtra(Intent.EXTRA_TEXT, String.format(Helper.getString(R.string.mail_qh_text), qhCodename, getQuestCode(mCompletedTimestamp)));
        startActivity(intent);
	}

	private void startActivity(Intent intent) {
		// Starting an activity from a view's context needs a new task when that context is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
	}

    public void close() {
        if (mListener != null)
            mListener.onCloseClick();
    }

    /**
     * Items, the coin cell and the cap are checked against the current Inventory at display time,
     * so the result reflects the inventory when the popup is shown.
     */
    public void displayReward(Quest questReward, long completedTimeStamp) {
        mQuest = questReward;
        mCompletedTimestamp = completedTimeStamp;

        mLQuestDetails.setVisibility(View.VISIBLE);
        mTxtQuestName.setText(questReward.getName());

        boolean errorFlag = false;
        boolean uniqueItemDuplicateFlag = false;
        boolean coinsCountCellFlag = false;
        int requiredCellCount = 0;

        StringBuilder sb = new StringBuilder();

        try {
            int xp = questReward.getXP();
            int coins = questReward.getCoins();
            ArrayList<Integer> items = questReward.getItems();

            if (xp > 0)
                appendToRewardText(sb, String.format(Helper.getString(R.string.popupQuest_rewardXP), Helper.numberToFormattedString(xp)));

            if (coins > 0)
                appendToRewardText(sb, String.format(Helper.getString(R.string.popupQuest_rewardCoins), Helper.numberToFormattedString(coins)));

            for (Integer itemDefinitionId : items) {
                // Each listed item needs one cell and is counted before the lookup, so a pet that
                // is skipped below is still counted.
                requiredCellCount++;
                ItemDefinition item = ItemDefinitionList.getItem(itemDefinitionId);
                // An unknown item id stops the loop and later forces the failure message, whatever
                // else was found.
                if (item == null) {
                    errorFlag = true;
                    break;
                }

                // A pet that cannot be added is left out of the reward text and does not block
                // acceptance; any other item that cannot be added is still listed but triggers the
                // duplicate message.
                if (!Inventory.canAddItem(item)) {
                    if (item.getType() == ItemType.PET)
                        continue;
                    uniqueItemDuplicateFlag = true;
                }

                appendToRewardText(sb, String.format(Helper.getString(R.string.popupQuest_rewardItem), item.getName()));
            }

            mTxtReward.setText(sb.toString());

            // Coins need their own cell only when the balance is zero. Example: two items plus
            // coins with no coins held need three empty cells, so two free cells give the
            // full-inventory message.
            if (coins > 0 && Inventory.getCoinsBalance() == 0)
                coinsCountCellFlag = true;

            if (coinsCountCellFlag)
                requiredCellCount++;

            // The first matching problem in this order wins; Accept is shown only when none
            // applies.
            if (errorFlag) {
                displayMessage(R.string.popupQuest_failure, true);
            } else if (uniqueItemDuplicateFlag) {
                displayMessage(R.string.popupQuest_uniqueItemDuplicity, false);
            } else if (coins > 0 && Inventory.getCoinsBalance() >= 2000) {
                displayMessage(R.string.popupQuest_coinsMax, false);
            } else if (Inventory.getEmptyCells().size() < requiredCellCount) {
                displayMessage(R.string.popupQuest_fullInventory, false);
            } else {
                mTxtMessage.setText("");
                mTxtMessage.setVisibility(View.GONE);

                ((View) mBtnAccept.getParent()).setVisibility(View.VISIBLE);
            }

            // Both code name and code must be non-empty.
            if (!questReward.getHeroCodeName().isEmpty() && !questReward.getHeroCode().isEmpty()) {
                qhCodename = questReward.getHeroCodeName();
                qhCode = questReward.getHeroCode();
                // The qualify button is offered only while TagContainer reports that hero's quest
                // as not inactive.
                if (!TagContainer.isQuestHeroQuestInactive(qhCodename)) {
                    mBtnLayQHQualify.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any exception while building the reward, including one from the quest getters, ends
            // in the failure layout with details and buttons hidden.
            displayMessage(R.string.popupQuest_failure, true);
        }
    }

    public void setListener(PopupWindow.PopupWindowListener listener) { mListener = listener; }
}
