/*
 * Pages through a four-step tutorial, showing one text view at a time with its matching picture.
 * It also has a button that opens a tutorial video and, for new players, an invite button.
 * mCurrentPageId indexes both the page array and the picture array. The next and previous buttons
 * move it by one and hide themselves at either end. The invite button reports a null action to the
 * listener.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru3ch.common.PopupWindow;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.SaveGame;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.QuestEventList;

public class PopupTutorial extends LinearLayout {
	private PopupWindow.PopupWindowListener mListener;
	private Context mContext;
	private View[] mTutorialPages;
	private int[] mTutorialPictures;
	private int mCurrentPageId;
	private View mBtnPrevious;
	private View mBtnNext;
	private View mBtnInvite;
	private ImageView mImgPicture;

	public PopupTutorial(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.control_popup_tutorial, this);

		// Init tutorial pages
		mTutorialPages = new View[] {
				rootView.findViewById(R.id.txt_tut_page1),
				rootView.findViewById(R.id.txt_tut_page2),
				rootView.findViewById(R.id.txt_tut_page3),
				rootView.findViewById(R.id.txt_tut_page4)
		};
		// Kept in the same order as mTutorialPages, because setPage uses one index for both
		// arrays.
		mTutorialPictures = new int[] {
				R.drawable.img_tutorial_1,
				R.drawable.img_tutorial_2,
				R.drawable.img_tutorial_3,
				R.drawable.img_tutorial_4
		};
		for (View textView : mTutorialPages) {
			textView.setVisibility(View.INVISIBLE);
		}
		mImgPicture = (ImageView)rootView.findViewById(R.id.img_tut_picture);
		rootView.findViewById(R.id.btn_tut_watch).setOnClickListener(new onWatchTutorialClickListener());

		// Previous button
		mBtnPrevious = rootView.findViewById(R.id.btn_tut_prev);
		mBtnPrevious.setOnClickListener(new onPreviousClickListener());

		// Next button
		mBtnNext = rootView.findViewById(R.id.btn_tut_next);
		mBtnNext.setOnClickListener(new onNextClickListener());

		// Invite
		mBtnInvite = rootView.findViewById(R.id.btn_tut_invite);
		// Shown only while both click counters are at most 100 and the invite reward has not been
		// sent. Otherwise the button is removed from the layout and gets no listener.
		if (SaveGame.getClicksOverall() <= 100 && QuestEventList.getWidgetTappedCloudValue() <= 100 && !Hero.inviteRewardSent()) {
			mBtnInvite.setVisibility(View.VISIBLE);
			mBtnInvite.setOnClickListener(new onInviteClickListener());
		} else {
			mBtnInvite.setVisibility(View.GONE);
		}

		// Show the first page
		mCurrentPageId = 1;
		// Starting at 1 and stepping back lands on page 0 through the normal path. That path hides
		// the previous button, shows the next one and draws the first page.
		switchToPreviousPage();
	}


    // region Inner class

	private class onWatchTutorialClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.video_tutorial))));
		}
	}

	private class onInviteClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			if (mListener != null) {
				mListener.onActionPerformed(null);
			}
		}
	}

	private class onNextClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			switchToNextPage();
		}
	}

    private class onPreviousClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			switchToPreviousPage();
		}
    }

    // endregion


	// region Private Methods

    private void setPage() {
		for (View textView : mTutorialPages) {
			textView.setVisibility(View.INVISIBLE);
		}
		mTutorialPages[mCurrentPageId].setVisibility(View.VISIBLE);
		mImgPicture.setImageResource(mTutorialPictures[mCurrentPageId]);
		// Only the first page gets a colored background behind its picture, and the other pages
		// are transparent.
		mImgPicture.setBackgroundResource(mCurrentPageId == 0 ? R.color.map_header_background : R.color.transparent);
    }

	private void startActivity(Intent intent) {
		// Required because mContext may not be an Activity, and starting an activity from a
		// non-Activity context needs a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	private void switchToNextPage() {
		mCurrentPageId++;
		// With four pages the next button hides at index 3, so the index never goes past the last
		// page.
		mBtnNext.setVisibility(mCurrentPageId >= mTutorialPages.length - 1 ? View.GONE : View.VISIBLE);
		mBtnPrevious.setVisibility(View.VISIBLE);
		setPage();
	}

	private void switchToPreviousPage() {
		mCurrentPageId--;
		// Hides at index 0, so the index never goes below zero.
		mBtnPrevious.setVisibility(mCurrentPageId <= 0 ? View.GONE : View.VISIBLE);
		mBtnNext.setVisibility(View.VISIBLE);
		setPage();
	}

    // endregion


	public void setListener(PopupWindow.PopupWindowListener listener) {
		mListener = listener;
	}
}
