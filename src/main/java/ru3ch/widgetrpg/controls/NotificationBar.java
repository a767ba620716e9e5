package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;

/**
 * Tap-to-toggle bar that slides in to show counts of new heroes, items, log posts and showcase
 * entries, and can hide itself automatically.
 */
public class NotificationBar extends LinearLayout {

    private HorizontalScrollView mScrollView;
    private TextViewPlus mEmptyText;
    private TextViewPlus mMapIcon;
    private TextViewPlus mHeroIcon;
    private TextViewPlus mHeroValue;
    private TextViewPlus mInventoryIcon;
    private TextViewPlus mInventoryValue;
    private TextViewPlus mLogIcon;
    private TextViewPlus mLogValue;
    private TextViewPlus mShowcaseIcon;
    private TextViewPlus mShowcaseValue;
    private boolean mIsDisplayed;
    private boolean mIsEmpty;
    private Animation mAnimationShow;
    private Animation mAnimationHide;
    private View mView;
    private boolean mAutoHide;
    private float mTouchX;
    private boolean mAnimationInProgress;
    /**
     * Delay, in ms, after the show animation before an auto-hide bar starts to hide.
     */
    private final int AUTO_HIDE_BAR_OFFSET = 3000;
    /**
     * Wait, in ms, before scrolling an auto-hide bar to its right end, which happens while the bar
     * is still visible.
     */
    private final int SHOW_END_OF_BAR_OFFSET = 1500;

    /**
     *
     * @param context Application Context
     * @param attrs Attribute records
     */
    public NotificationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        mView = inflater.inflate(R.layout.control_notification_bar, this);
        mScrollView = (HorizontalScrollView)mView.findViewById(
                R.id.hsv_notificationBar);
        mAnimationShow = AnimationUtils.loadAnimation(context,
                R.anim.notification_bar_1);
        // fillAfter keeps the final transform of each animation, so the bar stays in place until
        // the other animation runs.
        mAnimationShow.setAnimationListener(showAnimationListener);
        mAnimationShow.setFillAfter(true);
        mAnimationHide = AnimationUtils.loadAnimation(context,
                R.anim.notification_bar_2);
        mAnimationHide.setAnimationListener(hideAnimationListener);
        mAnimationHide.setFillAfter(true);
        mEmptyText = (TextViewPlus)mView.findViewById(R.id.txt_empty_text);
        mMapIcon = (TextViewPlus) mView.findViewById(R.id.img_notifBar_map_icon);
        mHeroIcon = (TextViewPlus) mView.findViewById(R.id.img_notifBar_hero_icon);
        mHeroValue = (TextViewPlus) mView.findViewById(R.id.txt_notifBar_hero_value);
        mInventoryIcon = (TextViewPlus) mView.findViewById(R.id.img_notifBar_inventory_icon);
        mInventoryValue = (TextViewPlus) mView.findViewById(R.id.txt_notifBar_inventory_value);
        mLogIcon = (TextViewPlus) mView.findViewById(R.id.img_notifBar_log_icon);
        mLogValue = (TextViewPlus) mView.findViewById(R.id.txt_notifBar_log_value);
        mShowcaseIcon = (TextViewPlus) mView.findViewById(R.id.img_notifBar_showcase_icon);
        mShowcaseValue = (TextViewPlus) mView.findViewById(R.id.txt_notifBar_showcase_value);
        mAutoHide = false;
        mAnimationInProgress = false;
        mIsDisplayed = false;
        mScrollView.setVisibility(View.GONE);

        clearNotifications();
    }

    /**
     * Fires off a thread that scrolls to the end of the notification bar
     * after the animation completes
     */
    private void delayedScrollToEnd() {

        // Sleeps on a background thread; scrollToEnd posts to the view, so the scroll itself runs
        // on the UI thread.
        new Thread() {
            public void run() {

                try {
                    sleep(SHOW_END_OF_BAR_OFFSET);

                    scrollToEnd();
                }
                catch (Exception e) {
                    // nothing to do
                }
            }
        }.start();
    }

    /**
     * Hides notification bar view
     */
    private void hide(int offset) {

        // Does nothing while an animation runs or the bar is hidden, so a hide never interrupts a
        // show.
        if (!mIsDisplayed || mAnimationInProgress) {
            return;
        }

        mAnimationInProgress = true;

        mView.clearAnimation();
        mView.setAnimation(mAnimationHide);
        mAnimationHide.setStartOffset(offset);
        mAnimationHide.start();
        mView.invalidate();
    }

    /**
     * Changes horizontal scroll position to the end (right)
     */
    private void scrollToEnd() {

        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Changes horizontal scroll position to the beginning (left)
     */
    private void scrollToStart() {

        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            }
        });
    }

    /**
     * Clears all notifications in the bar
     */
    public void clearNotifications() {

        setIsEmpty(true);
        mMapIcon.setVisibility(View.GONE);
        mHeroIcon.setVisibility(View.GONE);
        mHeroValue.setVisibility(View.GONE);
        mInventoryIcon.setVisibility(View.GONE);
        mInventoryValue.setVisibility(View.GONE);
        mLogIcon.setVisibility(View.GONE);
        mLogValue.setVisibility(View.GONE);
        mShowcaseIcon.setVisibility(View.GONE);
        mShowcaseValue.setVisibility(View.GONE);
    }

    /**
     * {@inheritDoc}
     * @param ev MotionEvent that generated the dispatch
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Handle touch to display the notifications
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getRawX();

                // Consuming ACTION_DOWN while hidden makes this view receive the matching
                // ACTION_UP, which opens the bar.
                if (!isDisplayed()) {
                    // give it a chance to show notifications before
                    // passing through
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:

                // ignore touch if in middle of an animation or if movement
                // occurred
                if (mAnimationInProgress ||
                        Math.abs(mTouchX - ev.getRawX()) > 20) {
                    break;
                }

                if (isDisplayed()) {
                    hide();
                }
                else {
                    show(false, false);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides notifications bar
     */
    public void hide() {
        hide(0);
    }

    /**
     * Captures true if the notifications bar is displayed on the screen
     *
     * @return True if the notifications bar is displayed on the screen
     */
    public boolean isDisplayed() {
        return mIsDisplayed;
    }

    /**
     * Indicates whether or not the notification bar is considered to be empty.
     *
     * @param isEmpty Indicates whether or not the notification bar is considered
     *                to be empty.
     */
    public void setIsEmpty(boolean isEmpty) {
        mIsEmpty = isEmpty;

        if (mIsEmpty) {
            mEmptyText.setVisibility(View.VISIBLE);
        }
        else {
            mEmptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Adds heroes notification to the bar.
     *
     * @param qty Amount of heroes added.
     */
    public void setNotificationHero(int qty) {

        if (qty > 0) {
            setIsEmpty(false);

            mHeroIcon.setVisibility(View.VISIBLE);
            mHeroValue.setText(String.format("+%s", qty));
            mHeroValue.setVisibility(View.VISIBLE);
        }
    }

    public void setNotificationInventory(long itemsAdded, long itemsDiscarded) {

        // Either count alone makes the bar non-empty. For example, 2 added and 1 discarded
        // displays "+2-1".
        if (itemsAdded + itemsDiscarded > 0) {
            setIsEmpty(false);

            mInventoryIcon.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            if (itemsAdded > 0) {
                builder.append(String.format("+%s", itemsAdded));
            }

            if (itemsDiscarded > 0) {
                builder.append(String.format("-%s", itemsDiscarded));
            }

            mInventoryValue.setText(builder.toString());
            mInventoryValue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds narrations notification to the bar.
     *
     * @param qty Amount of log posts added.
     */
    public void setNotificationLog(int qty) {

        if (qty > 0) {
            setIsEmpty(false);

            mLogIcon.setVisibility(View.VISIBLE);
            mLogValue.setText(String.format("+%s", qty));
            mLogValue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides map icon in the notifications bar.
     *
     * @param value Indicates whether the map is to be shown or hidden.
     */
    public void setNotificationMap(boolean value) {

        if (value) {
            setIsEmpty(false);

            mMapIcon.setVisibility(View.VISIBLE);
        }
        else {
            // Turning the map off does not set the bar back to empty, even when no other
            // notification is shown.
            mMapIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Adds showcase notification to the bar.
     *
     * @param qty Amount of marketplace items added to showcase.
     */
    public void setNotificationShowcase(int qty) {

        if (qty > 0) {
            setIsEmpty(false);

            mShowcaseIcon.setVisibility(View.VISIBLE);
            mShowcaseValue.setText(String.format("+%s", qty));
            mShowcaseValue.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Displays notification bar view
     *
     * @param autoHide Indicates whether the bar should disappear after some
     *                 time.
     * @param ignoreIfEmpty Indicates whether the bar should simply ignore
     *                      attempts to show it if it's empty.
     */
    public void show(boolean autoHide, boolean ignoreIfEmpty) {

        // Always start from the left
        scrollToStart();

        // Don't show the bar if it has no notifications
        if (mIsEmpty & ignoreIfEmpty) {
            // The non-short-circuit & is harmless here, since both operands are plain booleans.
            return;
        }

        // Ignore this request to display a temporary notifications bar if
        // an already permanent notifications are currently visible, or
        // animation is in progress
        if (autoHide && !mAutoHide && (mIsDisplayed || mAnimationInProgress)) {
            // An auto-hide request must not replace a bar the user opened, or one that is still
            // animating.
            return;
        }

        // Set before hide() is called, so hide() returns early because of its in-progress guard;
        // the show animation then starts without a preceding hide.
        mAnimationInProgress = true;
        mAutoHide = autoHide;

        hide();

        mScrollView.setVisibility(View.VISIBLE);
        mView.setAnimation(mAnimationShow);
        mAnimationShow.start();
        mView.invalidate();
    }

    /**
     * Captures show animation
     */
    private Animation.AnimationListener showAnimationListener =
            new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {

            mIsDisplayed = true;
            mAnimationInProgress = false;

            if (mAutoHide) {
                // hide() is allowed here because the flag was cleared on the line above.
                hide(AUTO_HIDE_BAR_OFFSET);
                delayedScrollToEnd();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    /**
     * Captures hide animation
     */
    private Animation.AnimationListener hideAnimationListener =
            new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {

                    mIsDisplayed = false;
                    mAnimationInProgress = false;

                    mScrollView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            };
}
