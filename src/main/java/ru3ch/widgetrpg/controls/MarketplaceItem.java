package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Random;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.BillingItem;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.ItemDefinitionList;

/**
 * Row for one billing item: shows title, description and price or owned status, and forwards buy
 * clicks for items with status 0.
 */
public class MarketplaceItem extends LinearLayout {

    private ImageView mImgIcon;
    private TextViewPlus mTxtTitle;
    private TextViewPlus mTxtDescription;
    private TextViewPlus mTxtStatus;
    private TextViewPlus mTxtPrice;
    private String mTextBuy;
    private String mTextOwned;
    private BillingItem mBillingItem;
    private MarketplaceItemListener mListener;
    private IconAnimationListener mIconAnimListener;
    /**
     * Base frame time; one frame lasts 100 ms, and a longer frame lasts 300 ms.
     */
    private static final int ANIMATION_DURATION = 100; // in ms

    private LinearLayout mBtnBuy;

    /**
     *
     * @param context Application context
     * @param attrs Attribute records
     */
    public MarketplaceItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.control_marketplace_item, this);

        mImgIcon = (ImageView)view.findViewById(R.id.img_markPlcItem_icon);
        mTxtTitle = (TextViewPlus)view.findViewById(R.id.txt_markPlcItem_title);
        mTxtDescription = (TextViewPlus)view.findViewById(R.id.
                txt_markPlcItem_description);
        mTxtStatus = (TextViewPlus)view.findViewById(R.id.txt_markPlcItem_status);
        mTxtPrice = (TextViewPlus)view.findViewById(R.id.txt_markPlcItem_price);
        mTextBuy = context.getString(R.string.marketplace_buy);
        mTextOwned = context.getString(R.string.marketplace_owned);

        mBtnBuy = (LinearLayout)view.findViewById(R.id.btn_markPlcItem_buy);
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pass the event to the listener, only when the item can be bought
                if (mBillingItem.getStatus() == 0) {
                    if (mListener != null) {
                        mListener.onBuyClick(mBillingItem);
                    }
                }
            }
        });
    }

    /**
     * Starts an animation on a frame
     *
     * @param longerFrame Indicates whether the frame is to be shown longer than
     *                    usual
     * @param shortFrame Indicates if display of the frame should be shorter
     */
    private void startAnimation(Drawable icon, boolean longerFrame,
                                boolean shortFrame) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // Frame timing: a normal frame lasts 100 ms and repeats once, reversing, so it fades in
        // and back out. A longer frame lasts 300 ms and repeats 5 times. A short frame runs once
        // and holds, because of fillAfter.
        alphaAnimation.setDuration(ANIMATION_DURATION *
                (longerFrame ? 3 : 1)); // display the frame longer
        alphaAnimation.setRepeatCount(shortFrame ? 0 :
                (longerFrame? 5 : 1));
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setFillAfter(true);

        if (shortFrame) {
            // Dropping the listener before it could be attached means the closing frame fires no
            // further onAnimationEnd, which ends the chain.
            mIconAnimListener = null;   // the last frame finishes the chain
        }
        else {
            alphaAnimation.setAnimationListener(mIconAnimListener);
        }

        mImgIcon.setImageDrawable(icon);
        mImgIcon.startAnimation(alphaAnimation);
    }

    /**
     * Animates the icon through random item icons, ending with the given one
     * @param iconNumber Number of the item icon shown at the end
     */
    public void animateIcon(int iconNumber) {

        // Get maximum index of the icon
        int maxIconIndex = ItemDefinitionList.getList().size() - 1;

        // Captures icons
        Random random = new Random();
        ArrayList<Drawable> icons = new ArrayList<Drawable>();

        // Generate a collection of random icons, and current icon at the end
        for (int i = 1; i <= 10; i++) {

            int iconIndex;
            if (i < 10) {
                // nextInt(max) + 1 yields 1..max, so index 0 never occurs. nextInt throws when the
                // list has one entry or fewer, since max is then 0 or less.
                iconIndex = random.nextInt(maxIconIndex) + 1;

                // Don't use first icon
                if (iconIndex == 0) {
                    iconIndex++;
                    if (iconIndex > maxIconIndex) {
                        iconIndex = 1;
                    }
                }
            }
            else {
                // Use current icon at the end
                iconIndex = iconNumber;
            }

            // Get the icon
            Drawable icon;
            // A missing drawable gives identifier 0, and getDrawable(0) throws, so the blank image
            // is used instead.
            try {
                icon = Helper.getContext().getResources().getDrawable(
                        Helper.getContext().getResources().getIdentifier(
                                String.format("img_item_%s", iconIndex),
                                "drawable",
                                Helper.getContext().getPackageName()));
            }
            catch (Exception e) {
                icon = Helper.getContext().getResources().getDrawable(
                        R.drawable.img_item_blank);
            }

            // Add the icon to the collection
            icons.add(icon);
        }

        // Attach to the icon animation listener
        mIconAnimListener = new IconAnimationListener();
        // The chain runs as follows: the fade-out ends, then the listener plays the 10 icons in
        // order. The last icon plays as the longer frame, and then the item's own icon plays as
        // the final short frame.
        mIconAnimListener.setIcons(icons);

        // Fade out the icon before the icon animation
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ANIMATION_DURATION);

        // Give it a moment to close
        alphaAnimation.setStartOffset(ANIMATION_DURATION * 10);

        // Start with the first frame
        alphaAnimation.setAnimationListener(mIconAnimListener);

        // Start the animation
        mImgIcon.clearAnimation();
        mImgIcon.setImageDrawable(getContext().getResources().getDrawable(
                mBillingItem.getIcon()));
        mImgIcon.startAnimation(alphaAnimation);
    }

    /**
     * Captures billing item
     *
     * @return The billing item
     */
    public BillingItem getItem() {

        return mBillingItem;
    }

    /**
     * Sets billing item
     *
     * @param item The billing item to be set
     */
    public void setItem(BillingItem item) {

        mBillingItem = item;

        mImgIcon.setImageDrawable(getContext().getResources().getDrawable(
                item.getIcon()));
        update();
    }

    /**
     * Sets listener interface
     *
     * @param listener The listener to be set
     */
    public void setListener(MarketplaceItemListener listener) {

        mListener = listener;
    }

    /**
     * Updates the item
     */
    public void update() {

        mTxtTitle.setText(mBillingItem.getTitle());
        mTxtDescription.setText(mBillingItem.getDescription());

        // Consumable items always show the buy text and price, even when owned.
        if (mBillingItem.isOwned() && !mBillingItem.isConsumable()) {
            mTxtStatus.setText(mTextOwned);
            mTxtPrice.setVisibility(View.GONE);
        }
        else {
            mTxtStatus.setText(mTextBuy);
            mTxtPrice.setText(mBillingItem.getPrice());
            mTxtPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Allows for animation of items
     */
    private class IconAnimationListener implements Animation.AnimationListener {

        private ArrayList<Drawable> mIcons;
        /**
         * Starts at -1 so that the first end event, from the fade-out, moves to index 0.
         */
        private int animationId = -1;

        /**
         * Called when animation ends
         *
         * @param animation Animation details
         */
        @Override
        public void onAnimationEnd(Animation animation) {

            animationId++;

            if (animationId < mIcons.size()) {

                // Show next icon
                startAnimation(mIcons.get(animationId),
                        animationId == mIcons.size() - 1,
                        false);
            }
            else {
                // Show final icon
                startAnimation(getContext().getResources().getDrawable(
                        mBillingItem.getIcon()), false, true);
            }
        }

        /**
         * Called on animation repeat
         *
         * @param animation Animation details
         */
        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        /**
         * Called on animation start
         *
         * @param animation Animation details
         */
        @Override
        public void onAnimationStart(Animation animation) {

        }

        /**
         * Sets current icons collection
         *
         * @param icons The icons collection
         */
        void setIcons(ArrayList<Drawable> icons) {

            mIcons = icons;
        }
    }

    /**
     * Collector of events generated by the component
     */
    public interface MarketplaceItemListener {

        /**
         * Raised on item buy click
         *
         * @param sender The billing item that had the action triggered on
         */
        public void onBuyClick(BillingItem sender);
    }
}
