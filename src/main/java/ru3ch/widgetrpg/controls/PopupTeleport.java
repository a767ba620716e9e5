/*
 * Offers teleport buttons to the other maps and hides the button for the map the hero is on when
 * the popup is built. Each visible button reports its own fixed location id to the listener and
 * then asks it to close the popup.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ru3ch.common.PopupWindow;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Map;

public class PopupTeleport extends LinearLayout {
	private PopupWindow.PopupWindowListener mListener;
	
	public PopupTeleport(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.control_popup_teleport, this);

		View teleportButton = rootView.findViewById(R.id.btn_teleport_kingdom);
		// The hero's map is read only once, in the constructor, so which button is hidden does not
		// change while this view exists.
		if (Hero.getMap() == Map.KINGDOM) {
			// A hidden button gets no click listener, so the current map can never be chosen as a
			// destination.
			teleportButton.setVisibility(View.GONE);
		} else {
			teleportButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onButtonClick(5);
				}
			});
		}

		teleportButton = rootView.findViewById(R.id.btn_teleport_mars);
		if (Hero.getMap() == Map.MARS) {
			teleportButton.setVisibility(View.GONE);
		} else {
			teleportButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onButtonClick(17);
				}
			});
		}

		teleportButton = rootView.findViewById(R.id.btn_teleport_wasteland);
		if (Hero.getMap() == Map.WASTELAND) {
			teleportButton.setVisibility(View.GONE);
		} else {
			teleportButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onButtonClick(19);
				}
			});
		}

		teleportButton = rootView.findViewById(R.id.btn_teleport_dark_forest);
		if (Hero.getMap() == Map.DARK_FOREST) {
			teleportButton.setVisibility(View.GONE);
		} else {
			teleportButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onButtonClick(34);
				}
			});
		}
	}

	/**
	 * Every destination reports its location id and then closes the popup. Nothing happens when no
	 * listener is set.
	 */
	private void onButtonClick(int locationId) {
		if (mListener != null) {
			// Close is requested after the action, so the listener receives the destination before
			// the popup closes.
			mListener.onActionPerformed(locationId);
			mListener.onCloseClick();
		}
    }


	public void setListener(PopupWindow.PopupWindowListener listener) {
		mListener = listener;
	}
}
