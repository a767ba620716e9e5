/*
 * Shows one row of a PopupMenu, made of a text view and a divider from an inflated layout. setItem
 * sets the id, the text and the listener, and a click on the text reports the id to that listener.
 * hideDivider removes the divider under the row.
 */
package ru3ch.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ru3ch.widgetrpg.R;

public class PopupMenuItem extends LinearLayout implements View.OnClickListener
{
	private TextViewPlus mTxtItemText;
	private LinearLayout mDivider;
	
	private int mId;
	private MenuItemListener mListener;
	private String mText;
	
	public interface MenuItemListener {
		public void onItemClick(int actionId);
	}
	
	public PopupMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
				
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.control_popup_menu_item, this);

		mTxtItemText = (TextViewPlus) view.findViewById(R.id.popupMenu_itemName);
		// Only the text view takes clicks, not the whole row.
		mTxtItemText.setOnClickListener(this);
		
		mDivider = (LinearLayout) view.findViewById(R.id.popupMenu_divider);
	}
	
	public int getItemId() {
		return this.mId;
	}
	
	public String getItemText() {
		return this.mText;
	}
	
	public void hideDivider() {
		mDivider.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View view) {
		// Clicks before setItem are ignored because no listener is set yet.
		if (mListener != null) {
			mListener.onItemClick(getItemId());
		}
	}
	
	public void setItem(int id, String text, MenuItemListener listener) {
		mId = id;
		mText = text;
		mListener = listener;
		
		mTxtItemText.setText(getItemText());
	}
}
