/*
 * Shows a popup panel with a header, a close button and a single content slot, all inflated from a
 * layout. setContent replaces whatever the slot held, and getContent and getContentTag read back
 * its first child, or null when the slot is empty. A click on the close button is reported to the
 * listener. Size and touch checks use the inner window view rather than this layout.
 */
package ru3ch.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import ru3ch.widgetrpg.R;

public class PopupWindow extends LinearLayout
{
	private int mHeight;
	private int mWidth;
	
	private PopupWindowListener mListener;
	private LinearLayout mHeader;
	private LinearLayout mWindow;
	private LinearLayout mContent;
	
	private ImageButton mbtnClose;
	
	public interface PopupWindowListener {
		public void onActionPerformed(Object parameter);
		public void onCloseClick();
	}
	
	public PopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.control_popup_window, this);
		mWindow = (LinearLayout) view.findViewById(R.id.popupWindow_window);
		mHeader = (LinearLayout) view.findViewById(R.id.popupWindow_header);
		mContent = (LinearLayout) view.findViewById(R.id.popupWindow_content);
		mbtnClose = (ImageButton) view.findViewById(R.id.popupWindow_close);
		// Clicks before setListener are ignored.
		mbtnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onCloseClick();
				}
			}
		});
	}

	private void getMeasures() {
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Unbounded specs give the window's natural size.
		mWindow.measure(widthSpec, heightSpec);
		
		mWidth = mWindow.getMeasuredWidth();
		mHeight = mWindow.getMeasuredHeight();
	}
	
	public int getActualHeight() {
		// The size is measured only while the cached value is 0. After the first nonzero result,
		// later content changes keep the old size.
		if (mHeight == 0)
			getMeasures();
		return mHeight;
	}
	
	public int getActualWidth() {
		if (mWidth == 0)
			getMeasures();
		return mWidth;
	}
	
	public View getContent() {
		return mContent.getChildCount() > 0 ?  mContent.getChildAt(0) : null;
	}
	
	public Object getContentTag() {
		return mContent.getChildCount() > 0 ? mContent.getChildAt(0).getTag() : null;
	}
	
	public boolean isTouched(float x, float y) {
		int[] itemPosition = new int[2];
		mWindow.getLocationOnScreen(itemPosition);
		
		// Compares against the window's position and cached size in screen coordinates, and the
		// edges count as inside.
		return !(x < itemPosition[0] || x > itemPosition[0] + getActualWidth() || 
				y < itemPosition[1] || y > itemPosition[1] + getActualHeight());
	}
	
	public void setContent(View view) {
		// The slot is cleared first so it holds exactly one view, which getContent reads as child
		// 0.
		mContent.removeAllViews();
		mContent.addView(view);
	}
	
	public void setHeader(boolean visible) {
		mHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setListener(PopupWindowListener listener) {
		this.mListener = listener;
	}
}
