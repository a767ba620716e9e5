/*
 * Draws a horizontal bar that shows a value against a maximum, plus a pending change shown as a
 * second bar and as signed text. setProgress sets the value and clears the change, setNewProgress
 * adds to the change and setNewMaxValue changes the scale. Each of them redraws both bars from the
 * background width.
 */
package ru3ch.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ru3ch.widgetrpg.R;

public class ProgressBar extends FrameLayout
{
	/**
	 * This field is static, so the last nonzero background width seen by any bar is reused by
	 * every bar whose background is not laid out yet.
	 */
	private static int mWidth;
	
	private long mDelta;
	private String mDisplayValue;
	private long mMaxValue;
	private long mValue;

	private LinearLayout mPBBackground;
	private LinearLayout mPbBottom;
	private LinearLayout mPbTop;
	
	private TextViewPlus mTxtDelta;
	private TextViewPlus mTxtValue;

	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.control_progress_bar, this);
		
		mPBBackground = (LinearLayout) view.findViewById(R.id.pb_progBar_backgorund);
		mPbBottom = (LinearLayout) view.findViewById(R.id.pb_progBar_bottom);
		mPbTop = (LinearLayout) view.findViewById(R.id.pb_progBar_top);
		mTxtValue = (TextViewPlus) view.findViewById(R.id.txt_progBar_value);
		mTxtDelta = (TextViewPlus) view.findViewById(R.id.txt_progBar_delta);
	}
	
	private void setProgressBarWidth(LinearLayout progressBar, long baseValue) {
		int backgroundWidth = mPBBackground.getWidth();
		// A width of 0 means the background is not laid out yet.
		if (backgroundWidth != 0)
			mWidth = backgroundWidth;
		else
			backgroundWidth = mWidth;
		
		LayoutParams layoutParams = (LayoutParams) progressBar.getLayoutParams();		
		// Bar width is backgroundWidth * base / max. For example, 200 px at 30/120 gives 50 px. A max
		// of 0 gives an infinite or NaN ratio.
		layoutParams.width = (int)(backgroundWidth * ((float)baseValue / mMaxValue));	
		progressBar.setLayoutParams(layoutParams);
	}
	
	private void setProgressBars() {
		// True when the change is zero or positive. For a gain, the bottom bar runs to value plus
		// change and the top bar to value, so the gain shows as the bottom bar's extra length:
		// value 60 with change 20 gives 80 and 60. For a loss, the bottom bar shows value and the
		// top bar value plus change: value 80 with change -20 gives 80 and 60.
		if (mValue + mDelta >= mValue)
		{
			// With no change, the bottom bar gets width 0.
			setProgressBarWidth(mPbBottom, mDelta != 0 ? mValue + mDelta : 0);
			setProgressBarWidth(mPbTop, mValue);
		}
		else
		{
			setProgressBarWidth(mPbBottom, mValue);
			setProgressBarWidth(mPbTop, mValue + mDelta);
		}
	}
	
	public long getDelta() {
		return mDelta;
	}
	
	public void setColors(int topColor, int bottomColor) {
		mPbBottom.setBackgroundColor(bottomColor);
		mPbTop.setBackgroundColor(topColor);
	}
	
	public void setNewMaxValue(long maxValue) {
		this.mMaxValue = maxValue;
		
		setProgressBars();
	}
	
	public void setNewProgress(long progressDelta) {
		// Changes add up until setProgress resets them.
		mDelta += progressDelta;
		
		// The text is empty at zero, and otherwise shows a sign, a space and the size, as in "-
		// 20".
		if (this.mDelta == 0)
			mTxtDelta.setText("");
		else
			mTxtDelta.setText(String.format("%s %s", mDelta > 0 ? "+" : "-", Math.abs(mDelta)));
		
		setProgressBars();
	}
	
	public void setProgress(String displayValue, long value, long maxValue) {
		this.mDisplayValue = displayValue;
		this.mValue = value;
		this.mMaxValue = maxValue;
		this.mDelta = 0;

		mTxtValue.setText(this.mDisplayValue);

		// Clears the change text and draws the bars.
		setNewProgress(0);
	}
}
