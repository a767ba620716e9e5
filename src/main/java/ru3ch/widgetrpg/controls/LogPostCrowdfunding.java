package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ru3ch.widgetrpg.R;

/**
 * Log entry with a donate link that opens a URL from resources.
 */
public class LogPostCrowdfunding extends LinearLayout {
	/*-------------------------------------------------------------------------
	 * MEMBERS & CONTROLS
	 *-----------------------------------------------------------------------*/

	// controls context
	private Context mContext;

	/*-------------------------------------------------------------------------
	 * CLASS METHODS
	 *-----------------------------------------------------------------------*/

	/**
	 * Creates the control.
	 * @param context Application context.
	 * @param attrs Control attributes.
	 */
	public LogPostCrowdfunding(Context context, AttributeSet attrs) {
		super(context, attrs);
		// store controls context
		mContext = context;
		// inflate the base layout
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.control_log_post_crowdfunding, this);
		// setup controls
		View lnkDonate = view.findViewById(R.id.link_donate);
		lnkDonate.setOnClickListener(new onDonateClickListener());
	}

	private class onDonateClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Opens the URL in whatever app handles ACTION_VIEW for it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.donate_url))));
		}
	}

	/**
	 * Starts an activity in a new task so that it can be run from non-Activity contexts.
	 * @param intent Intent to execute.
	 */
	private void startActivity(Intent intent) {
		// NEW_TASK is required when the stored context is not an Activity. setFlags replaces any
		// flags already set on the intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
