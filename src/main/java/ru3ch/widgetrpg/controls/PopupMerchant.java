/*
 * Offers the hero three ways to sell to a merchant, each showing a base percentage plus a sell
 * bonus read once from TagContainer. Regular terms close the popup through the listener at once;
 * asking or threatening calls Hero.setSellRate, then switches to a second page with a random reply
 * and the returned rate, coloured by whether it beat the regular rate. The sell button on that
 * second page likewise only closes through the listener.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Random;

import ru3ch.common.PopupWindow;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.TagContainer;

public class PopupMerchant extends LinearLayout {

    /**
     * Added to the base rates 25, 35 and 45 on the buttons and to the success threshold; read only
     * in the constructor, so it stays fixed for the life of this view.
     */
    private int mSellRateBonus;

    private LinearLayout mPage1;
    private LinearLayout mPage2;
    private LinearLayout mBtnRegular;
    private LinearLayout mBtnAsk;
    private LinearLayout mBtnThreaten;
    private LinearLayout mBtnSell;

    private TextViewPlus mTxtRate;
    private TextViewPlus mTxtAnswer;

    private PopupWindow.PopupWindowListener mListener;

    public PopupMerchant(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.control_popup_merchant, this);

        mSellRateBonus = TagContainer.getSellBonus(true);

        mPage1 = (LinearLayout) view.findViewById(R.id.l_merchant_page1);
        mPage2 = (LinearLayout) view.findViewById(R.id.l_merchant_page2);
        // The second page stays hidden until an ask or threaten attempt.
        mPage2.setVisibility(GONE);

        mTxtAnswer = (TextViewPlus) view.findViewById(R.id.txt_merchant_answer);
        mTxtRate = (TextViewPlus) view.findViewById(R.id.txt_merchant_rate);

        TextViewPlus btnTxt;
        btnTxt = (TextViewPlus) view.findViewById(R.id.btn_txt_regular);
        btnTxt.setText(String.format(Helper.getString(R.string.popupMerchant_buttonRegular), 25 + mSellRateBonus));
        btnTxt = (TextViewPlus) view.findViewById(R.id.btn_txt_ask);
        btnTxt.setText(String.format(Helper.getString(R.string.popupMerchant_buttonAsk), 35 + mSellRateBonus));
        btnTxt = (TextViewPlus) view.findViewById(R.id.btn_txt_threaten);
        btnTxt.setText(String.format(Helper.getString(R.string.popupMerchant_buttonThreaten), 45 + mSellRateBonus));

        mBtnRegular = (LinearLayout) view.findViewById(R.id.btn_merchant_regular);
        mBtnAsk = (LinearLayout) view.findViewById(R.id.btn_merchant_ask);
        mBtnThreaten = (LinearLayout) view.findViewById(R.id.btn_merchant_threaten);
        mBtnSell = (LinearLayout) view.findViewById(R.id.btn_merchant_sell);

        mBtnRegular.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick(view);
            }
        });

        mBtnSell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick(view);
            }
        });

        mBtnAsk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onTryLuckClick(true);
            }
        });

        mBtnThreaten.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onTryLuckClick(false);
            }
        });
    }

    private void onCloseClick(View view) {
        if (mListener != null)
            mListener.onCloseClick();
    }

    /**
     * A try counts as a success only when the returned rate beats the regular rate. Example: with
     * a bonus of 5 the threshold is 30, so a returned 38 picks a success text array and the
     * positive colour, while a returned 30 counts as a failure.
     */
    private void onTryLuckClick(boolean ask) {
        String[] answers;

        int rate = Hero.setSellRate(ask);
        boolean success = rate > 25 + mSellRateBonus;

        if (ask) {
            answers = Helper.getStringArray(success ? R.array.popupMerchant_textAskSuccess : R.array.popupMerchant_textAskFail);
        } else {
            answers = Helper.getStringArray(success ? R.array.popupMerchant_textThreatenSuccess : R.array.popupMerchant_textThreatenFail);
        }

        // A fresh Random picks any line of the chosen array; an empty array would make nextInt
        // throw.
        String answer = answers[new Random().nextInt(answers.length)];
        mTxtAnswer.setText(answer);
        // The doubled percent sign prints a literal percent, so a rate of 38 shows as 38%.
        mTxtRate.setText(String.format("%s%%", rate));
        mTxtRate.setTextColor(getResources().getColor(success ? R.color.positive : R.color.negative));

        // Swapping pages removes all three choices, so only one attempt can be made per popup.
        mPage1.setVisibility(GONE);
        mPage2.setVisibility(VISIBLE);
    }

    public void setListener(PopupWindow.PopupWindowListener listener) {
        mListener = listener;
    }
}
