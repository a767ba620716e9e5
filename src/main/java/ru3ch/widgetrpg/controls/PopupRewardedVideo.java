/*
 * Shows a rewarded-video result: setup fills in an amount and a message from a Reward, and the
 * close button only notifies the listener.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ru3ch.common.PopupWindow;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;

public class PopupRewardedVideo extends LinearLayout {

    private TextViewPlus mTxtRewardAmount;
    private TextViewPlus mTxtText;

    private PopupWindow.PopupWindowListener mListener;

    public PopupRewardedVideo(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.control_popup_rewarded_video, this);

        mTxtRewardAmount = (TextViewPlus) content.findViewById(R.id.txt_rv_amount);
        mTxtText = (TextViewPlus) content.findViewById(R.id.txt_rv_text);

        View btnClose = content.findViewById(R.id.btn_rv_close);

        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onCloseClick();
            }
        });
    }

    public void setListener(PopupWindow.PopupWindowListener listener) {
        mListener = listener;
    }

    /**
     * Displays the amount as plain digits with no number formatting.
     */
    public void setup(Reward reward) {
        mTxtRewardAmount.setText(String.valueOf(reward.getAmount()));
        mTxtText.setText(reward.getText());
    }

    /**
     * Immutable pair of reward amount and display text handed to setup.
     */
    public static class Reward {

        private int amount;
        private String text;

        public Reward(int amount, String text) {
            this.amount = amount;
            this.text = text;
        }

        public int getAmount() {
            return amount;
        }

        public String getText() {
            return text;
        }
    }
}
