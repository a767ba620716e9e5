/*
 * Shows the app-invite popup in one of three states, chosen by displayInvite from the launching
 * intent: no referral offers to send an invite and lists the possible item rewards, a referral
 * whose deep link Helper accepts as an invitation reward offers one item, and any other referral
 * offers coins. Both buttons only forward mRewardItemId to the listener's onActionPerformed, so
 * displayInvite must run before a click for that value to mean anything. When a reward cannot be
 * taken, displayMessage hides both buttons and shows the reason instead.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.appinvite.AppInviteReferral;

import ru3ch.common.PopupWindow;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.ItemDefinition;
import ru3ch.widgetrpg.entities.ItemDefinitionList;

public class PopupInvite extends LinearLayout {

    /**
     * Negative codes sent to the listener in place of an item id: no reward because the user is
     * only sending an invite, no item rewards left to give, or the coin reward.
     */
    public static final int REWARD_NONE = -1;
    public static final int REWARD_NO_MORE = -2;
    public static final int REWARD_BIDCOINS = -3;

    /**
     * Value passed to onActionPerformed by either button; set by displayInvite or by
     * getInvitationRewardList(false).
     */
    private int mRewardItemId;

    private TextViewPlus mTxtDescription;
    private TextViewPlus mTxtMessage;
    private LinearLayout mBtnSendInvite;
    private LinearLayout mBtnClaimReward;
    private PopupWindow.PopupWindowListener mListener;

    public PopupInvite(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.control_popup_invite, this);

        mTxtDescription = (TextViewPlus) view.findViewById(R.id.txt_inv_description);
        mTxtMessage = (TextViewPlus) view.findViewById(R.id.txt_inv_message);

        mBtnSendInvite = (LinearLayout) view.findViewById(R.id.btn_inv_send_invite);
        mBtnClaimReward = (LinearLayout) view.findViewById(R.id.btn_inv_claim_reward);

        mBtnSendInvite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick();
            }
        });

        mBtnClaimReward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick();
            }
        });
    }

    /**
     * Hides both buttons so a blocked reward cannot be claimed; the description text set earlier
     * stays visible above the message.
     */
    private void displayMessage(int id) {
        mTxtMessage.setText(id);
        mTxtMessage.setVisibility(View.VISIBLE);

        mBtnSendInvite.setVisibility(View.GONE);
        mBtnClaimReward.setVisibility(View.GONE);
    }

    /**
     * With list true, returns every invitation reward name, each on its own line after a dash, for
     * the invite description. With list false, returns the single item to grant and stores its id;
     * on a null item it also hides the claim button and stores REWARD_NO_MORE, so this branch
     * changes view and state as well as returning text.
     */
    private String getInvitationRewardList(boolean list) {
        String ret;
        if (list) {
            StringBuilder sb = new StringBuilder();
            for (ItemDefinition itemDefinition : ItemDefinitionList.getInvitationRewardList())
                sb.append(String.format("\n- %s", itemDefinition.getName()));
            ret = sb.toString();
        } else {
            ItemDefinition itemDefinition = ItemDefinitionList.getInvitationRewardItem();
            if (itemDefinition != null) {
                mRewardItemId = itemDefinition.getId();
                ret = itemDefinition.getName();
            } else {
                mBtnClaimReward.setVisibility(View.GONE);
                mRewardItemId = REWARD_NO_MORE;
                ret = Helper.getString(R.string.popupInvite_noMoreRewards);
            }
        }
        return ret;
    }

    private void onButtonClick() {
        if (mListener != null)
            mListener.onActionPerformed(mRewardItemId);
    }

    public void close() {
        if (mListener != null)
            mListener.onCloseClick();
    }

    public void displayInvite(Intent intent) {
        // Clears any message left from an earlier call before the state is chosen.
        mTxtMessage.setVisibility(View.GONE);
        // A null intent is handled like an intent without a referral and ends in the send-invite
        // state.
        if (intent == null || !AppInviteReferral.hasReferral(intent)) {
            mBtnClaimReward.setVisibility(View.GONE);
            mBtnSendInvite.setVisibility(View.VISIBLE);
            mTxtDescription.setText(String.format(Helper.getString(R.string.popupInvite_description_invite), getInvitationRewardList(true)));
            mRewardItemId = REWARD_NONE;
        } else {
            mBtnSendInvite.setVisibility(View.GONE);
            mBtnClaimReward.setVisibility(View.VISIBLE);
            String deepLink = AppInviteReferral.getDeepLink(intent);
            if (Helper.isItInvitationRewardDeepLink(deepLink)) {
                mTxtDescription.setText(String.format(Helper.getString(R.string.popupInvite_description_referral_reward), getInvitationRewardList(false)));
                // An item reward needs at least one empty inventory cell; with none, the claim
                // button is hidden behind a message.
                if (Inventory.getEmptyCells().size() == 0)
                    displayMessage(R.string.popupInvite_fullInventory);
            } else {
                // The description is formatted with the fixed value 200.
                mTxtDescription.setText(String.format(Helper.getString(R.string.popupInvite_description_reward), 200));
                mRewardItemId = REWARD_BIDCOINS;
                // Coins are refused once the balance is 2000 or more; below that they are blocked
                // only when both cell lists are empty and getCoinsItem returns null.
                if (Inventory.getCoinsBalance() >= 2000) {
                    displayMessage(R.string.popupInvite_coinsMax);
                } else if (Inventory.getEmptyKloudCells().size() == 0 && Inventory.getEmptyCells().size() == 0 && Inventory.getCoinsItem() == null) {
                    displayMessage(R.string.popupInvite_fullInventory);
                }
            }
        }
    }

    public void setListener(PopupWindow.PopupWindowListener listener) {
        mListener = listener;
    }
}
