/*
 * A bar inflated from its layout that calls one listener whenever a touch is released on it, and
 * lets callers show or hide the whole bar or only its text.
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

public class SpeechRecognitionBar extends LinearLayout
{
	private SpeechRecognitionBarListener mListener;
	private TextViewPlus mTxtText;
	private View mView;

	public interface SpeechRecognitionBarListener
	{
		void onClick();
	}



	public SpeechRecognitionBar( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		LayoutInflater li = ( LayoutInflater )context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		mView = li.inflate( R.layout.control_speech_recognition_bar, this );
		mTxtText = (TextViewPlus)mView.findViewById( R.id.txt_srb_text );
	}



	@Override
	public boolean dispatchTouchEvent( MotionEvent event )
	{
		// Any ACTION_UP reaching the bar fires onClick, whatever path the gesture took; the event
		// is then passed on to the children as usual.
		switch ( event.getAction() )
		{
			case MotionEvent.ACTION_UP:
				if ( mListener != null )
				{
					mListener.onClick();
				}
		}
		return super.dispatchTouchEvent( event );
	}



	public void displayText( boolean value )
	{
		mTxtText.setVisibility( value ? VISIBLE : GONE );
	}



	public void hide()
	{
		// inflate with this as root returns this bar, so hiding mView hides the whole control.
		mView.setVisibility( GONE );
	}



	public void setListener( SpeechRecognitionBarListener listener )
	{
		mListener = listener;
	}



	public void show()
	{
		mView.setVisibility( VISIBLE );
	}
}
