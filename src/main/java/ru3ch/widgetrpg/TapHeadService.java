package ru3ch.widgetrpg;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class TapHeadService extends Service {
    private WindowManager.LayoutParams mLayoutParams;
    private ViewGroup mParentView;
    private ImageView mViewKillZone;
    private ImageView mViewTapHead;
    private WindowManager mWindowManager;

    private static final int ANIMATION_DURATION = 250;

    /**
     * Static state outlives the instance and is shared with callers through isActive and
     * setListener.
     */
    private static boolean mIsActive;
    private static boolean mIsKillZoneVisible;
    private static TapHeadListener mListener;
    private static Toast mToast;

    private void animate(View view, boolean isFadeIn, int duration) {
        // Fade in runs 0 to 1 alpha, fade out 1 to 0; fill-after keeps the final alpha once it
        // ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(isFadeIn ? 0f : 1f, isFadeIn ? 1f : 0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    private boolean checkKill() {
        // The kill zone is the top-left region up to one third of the head's size; for a 90 px
        // head that means x and y both at most 30.
        return mLayoutParams.x <= mViewTapHead.getWidth() / 3
                && mLayoutParams.y <= mViewTapHead.getHeight() / 3;
    }

    /**
     * Returns the active status of the service
     * @return Returns the active status of the service
     */
    public static boolean isActive() {
        return mIsActive;
    }

    private void registerClick() {
        //register the click in the save game
        try {
            // Reinitialising the save game before each click lets the service count taps when no
            // activity is running.
            if (SaveGame.initialize(getApplicationContext(), true) == SaveGame.Result.SUCCESS) {
                SaveGame.increaseClicks(1);

                if (mListener != null) mListener.onTap();
            }
        } catch (OutOfMemoryError e) {
            // The toast is created once and reused, so repeated out-of-memory errors do not build
            // new toasts.
            if (mToast == null)
                mToast = Toast.makeText(getApplicationContext(), R.string.msg_out_of_memory,
                        Toast.LENGTH_LONG);
            mToast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Saves the tap head position in the save game
     * @param x The X position of the tap head
     * @param y The Y position of the tap head
     */
    private void savePosition(int x, int y) {
        //save the position of the tap head
        try {
            if (SaveGame.initialize(getApplicationContext(), true) == SaveGame.Result.SUCCESS)
                SaveGame.setTapHeadPosition(new Point(x, y));
        } catch (Exception e) {
        }
    }

    public static void setListener(TapHeadListener listener) {
        mListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onCreate() {
        try {
            super.onCreate();

            // Android O and later require TYPE_APPLICATION_OVERLAY for overlay windows; older
            // versions use TYPE_PHONE.
            int type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);

            //build the window manager for this service
            mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            //build the parent view for the tap head and kill zone
            mParentView = new RelativeLayout(getApplicationContext());
            // The full-screen parent is not touchable, so touches pass through it to apps beneath;
            // only the head window takes input.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mWindowManager.addView(mParentView, layoutParams);

            //add the kill zone in the top left corner
            mViewKillZone = new ImageView(this);
            mViewKillZone.setImageResource(R.drawable.tap_head_kill_zone);
            RelativeLayout.LayoutParams killZonelayoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            killZonelayoutParams.topMargin = 0;
            killZonelayoutParams.leftMargin = 0;
            mParentView.addView(mViewKillZone, killZonelayoutParams);
            mIsKillZoneVisible = false;
            // A zero-length fade-out hides the kill zone at once while keeping it in the layout.
            animate(mViewKillZone, false, 0);

            //build the tap head
            mViewTapHead = new ImageView(this);
            mViewTapHead.setClickable(true);
            mViewTapHead.setImageResource(R.drawable.tap_head_clickable);
            mViewTapHead.setOnTouchListener(new TouchListener());

            //build the tap head's position
            mLayoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            mLayoutParams.windowAnimations = android.R.style.Animation_Translucent;

            //determine the position of the tap head
            Point tapHeadPosition = new Point(0, 0);

            try {
                if (SaveGame.initialize(getApplicationContext(), true) == SaveGame.Result.SUCCESS) {
                    tapHeadPosition = SaveGame.getTapHeadPosition();
                }
            } catch (Exception e) {
                //the save game is invalid, so fall back to the default position
                tapHeadPosition = new Point(0, 0);
            }

            //place the tap head at the position
            if (tapHeadPosition.x == 0 && tapHeadPosition.y == 0) {
                mLayoutParams.x = mWindowManager.getDefaultDisplay().getWidth();
                mLayoutParams.y = mWindowManager.getDefaultDisplay().getHeight() / 8;
            } else {
                mLayoutParams.x = tapHeadPosition.x;
                mLayoutParams.y = tapHeadPosition.y;
            }

            mWindowManager.addView(mViewTapHead, mLayoutParams);
        } catch (Exception e) {
            //probably failed due to the missing overlay permission
            Toast.makeText(getApplicationContext(), R.string.message_tap_head_permission,
                    Toast.LENGTH_LONG).show();
            // If either addView fails the service stops, leaving isActive false.
            mIsActive = false;
            this.stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // The finally block clears the flag again in case removing the views throws.
            mIsActive = false;

            if (mWindowManager != null) {
                if (mViewTapHead != null) {
                    mWindowManager.removeView(mViewTapHead);
                }

                if (mParentView != null) {
                    if (mViewKillZone != null) {
                        mParentView.removeView(mViewKillZone);
                    }


                    mWindowManager.removeView(mParentView);
                }
            }
        } catch (Exception e) {
        } finally {
            mIsActive = false;
            mLayoutParams = null;
            mParentView = null;
            mWindowManager = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after it is killed, and the flag is
        // set again on each start.
        mIsActive = true;

        return START_STICKY;
    }

    /**
     * Touch listener to handle moving the tap head around
     */
    private class TouchListener implements View.OnTouchListener {
        private float initialTouchX;
        private float initialTouchY;
        private int initialX;
        private int initialY;

        private void hideKillZone() {
            //make the kill zone disappear
            if (mIsKillZoneVisible) {
                mIsKillZoneVisible = false;

                animate(mViewKillZone, false, ANIMATION_DURATION);
            }
        }

        private boolean showKillZoneIfNeeded() {
            //determine if the tap head moved enough to where it's not a click
            if (!mIsKillZoneVisible
                    && (Math.abs(initialX - mLayoutParams.x) > mViewTapHead.getWidth()
                    || Math.abs(initialY - mLayoutParams.y) > mViewTapHead.getHeight()
                    || checkKill())) {
                mIsKillZoneVisible = true;

                animate(mViewKillZone, true, ANIMATION_DURATION);
            }

            return mIsKillZoneVisible;
        }

        private void updatePosition(MotionEvent event) {
            // New position is the start position plus the raw finger offset, so the head follows
            // the finger whatever point of it was grabbed.
            mLayoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
            mLayoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
            mWindowManager.updateViewLayout(mViewTapHead, mLayoutParams);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean result = false;

            //change the selected status when this thing is touched
            view.setSelected(event.getAction() != MotionEvent.ACTION_UP);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //track the position of the drop so we know which way the view went
                    initialX = mLayoutParams.x;
                    initialY = mLayoutParams.y;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();

                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // A drop inside the kill zone stops the service without counting a tap or
                    // saving the position.
                    view.performClick();

                    //check if the tap head was dropped in the kill zone
                    if (checkKill()) {
                        // A click counts only if the kill zone never appeared, which means the
                        // drag stayed within one head size.
                        stopSelf();
                    } else {
                        //only register the click if the kill zone isn't up
                        if (!mIsKillZoneVisible) registerClick();

                        //get rid of the kill zone
                        hideKillZone();

                        //save the position of the tap head for later
                        savePosition(mLayoutParams.x, mLayoutParams.y);
                    }

                    result = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    //move this tap head
                    updatePosition(event);

                    //show the kill zone if the tap head is moving
                    if (showKillZoneIfNeeded()) {
                        //don't show this as selected - it messes with the kill zone
                        //image, making the target zone somewhat unclear
                        view.setSelected(false);
                    }

                    result = true;
                    break;
            }

            return result;
        }
    }

    /**
     * Listener interface for tap head events
     */
    public interface TapHeadListener {
        void onTap();
    }
}
