/*
 * Shows a tappable bar with a full or short prompt text; releasing a touch on it reports a click
 * to the registered listener and then hides the bar. The owner picks the text with displayText and
 * brings the bar back with show.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;

public class ContinueBar extends LinearLayout {
	
	public interface ContinueBarListener {
		abstract public void onClick();
	}
		
	/**
	 * Inflating with this control as the root returns the control itself, so show and hide change
	 * the visibility of the whole bar.
	 */
	private View mView;
	private TextViewPlus mTxtText;
	private ContinueBarListener mListener;
	
	private String mText;
	private String mTextShort;
		
	public ContinueBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.control_continue_bar, this);
		
		mTxtText = (TextViewPlus)mView.findViewById(R.id.txt_cb_text);		
		mText = getResources().getString(R.string.continueBar_text);
		mTextShort = getResources().getString(R.string.continueBar_text_short);
	}
	
	/**
	 * Only the release of a touch counts, and only while a listener is set; the event is still
	 * passed on to the children afterwards.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {		
		
		int action = ev.getAction();
		switch (action) {			
			case MotionEvent.ACTION_UP:
				if (mListener != null) {					
					mListener.onClick();
					this.hide();
				}
			
				break;				
		}
		
		return super.dispatchTouchEvent(ev);
	}	
	
	public void displayText(boolean fullText) {		
		mTxtText.setText(fullText ? mText : mTextShort);
	}
	
	public void hide() {
		mView.setVisibility(GONE);
	}
	
	public void setListener(ContinueBarListener listener) {
		this.mListener = listener;
	}
	
	public void show() {
		mView.setVisibility(VISIBLE);
	}
}
