/*
 * Inflates the gifts-and-requests popup layout and keeps references to its text views, its accept
 * and postpone buttons, a details container and three nested item controls. At construction it
 * only hides the message text and sets the buttons-active flag to true. The popup listener is
 * supplied from outside through setListener and stored for later use.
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

public class PopupGiftsAndRequests extends LinearLayout {

    private TextViewPlus mTxtType;
    private TextViewPlus mTxtFrom;
    private TextViewPlus mTxtMessage;
    private TextViewPlus mTxtBtnAccept;
    private LinearLayout mBtnAccept;
    private LinearLayout mBtnPostpone;
    private LinearLayout mLRequestDetails;
    /**
     * These casts require the views with these ids to be of these classes, otherwise construction
     * throws ClassCastException.
     */
    private InventoryItem mInventoryItem;
    private ShowcaseItem mShowcaseItem;
    private ItemDetails mItemDetails;
    private PopupWindow.PopupWindowListener mListener;
    /**
     * The constructor does not set this, so it starts at Java's default of 0.
     */
    private int mCurrentRequestId;
    private boolean mButtonsActive;

    /**
     *
     * @param context Application context
     * @param attrs Attribute records
     */
    public PopupGiftsAndRequests(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.control_popup_gifts_and_requests,
                this);

        // Data
        mTxtType = (TextViewPlus)view.findViewById(R.id.txt_gAr_type);
        mTxtFrom = (TextViewPlus)view.findViewById(R.id.txt_gAr_from);
        mTxtMessage = (TextViewPlus)view.findViewById(R.id.txt_gAr_message);
        mTxtBtnAccept = (TextViewPlus)view.findViewById(R.id.txt_gAr_accept);
        mBtnAccept = (LinearLayout)view.findViewById(R.id.btn_gAr_accept);
        mBtnPostpone = (LinearLayout)view.findViewById(R.id.btn_gAr_postpone);
        mLRequestDetails = (LinearLayout)view.findViewById(
                R.id.l_gAr_requestDetails);

        // Inner controls
        mInventoryItem = (InventoryItem)view.findViewById(
                R.id.ii_gAr_inventoryItem);
        mShowcaseItem = (ShowcaseItem)view.findViewById(R.id.si_gAr_showcaseItem);
        mItemDetails = (ItemDetails)view.findViewById(R.id.id_gAr_itemDetails);

        // The message text starts hidden whatever visibility the layout declares.
        mTxtMessage.setVisibility(View.GONE);
        mButtonsActive = true;
    }

    /**
     * Sets listener interface
     *
     * @param listener The listener to be set
     */
    public void setListener(PopupWindow.PopupWindowListener listener) {

        // Each call replaces the previously stored listener, and null is accepted.
        mListener = listener;
    }
}
