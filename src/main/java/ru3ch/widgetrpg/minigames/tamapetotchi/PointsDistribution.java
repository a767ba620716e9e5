/*
 * Lets the player spend earned points on a pet's attack, defense and luck, each capped at 50.
 * Taps, and repeats while a stat button is held, only add pending points shown on screen. Confirm
 * writes them to the Item and reports to the listener; undo drops them. setPet must run before any
 * button is used, because the counters and labels read the pet.
 */
package ru3ch.widgetrpg.minigames.tamapetotchi;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.Item;

public class PointsDistribution extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	
	// Interfaces
	public interface PointsDistributionListener {
		void onPetLeveledUpToMax();
		void onPointsDistributed();
	}
	
	private TextViewPlus mTxtPoints, mTxtAttack, mTxtDefense, mTxtLuck, mBtnConfirm, mBtnUndo;
	private PointsDistributionListener mListener;
	private Item mPet;
	private Handler mPointDistributionHandler;
	/**
	 * mPointsToDistribute is the confirmed balance; the other three are pending picks not yet
	 * applied, and the remainder shown is the balance minus their sum.
	 */
	private int mPointsToDistribute, mPointsToAttack, mPointsToDefense, mPointsToLuck;
	private PointDistributor mPointDistributor;
	private View mView;
	
	
	public PointsDistribution(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater infalter = (LayoutInflater)context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		
		mView = infalter.inflate(R.layout.control_mg_tamapetochi_points_distr, this);
		
		mTxtPoints = (TextViewPlus) mView.findViewById(R.id.txt_tpt_pd_points);
		mTxtAttack = (TextViewPlus) mView.findViewById(R.id.txt_tpt_pd_attack);
		mTxtDefense = (TextViewPlus) mView.findViewById(R.id.txt_tpt_pd_defense);
		mTxtLuck = (TextViewPlus) mView.findViewById(R.id.txt_tpt_pd_luck);
		
		View btnAttack = mView.findViewById(R.id.btn_tpt_pd_attack);
		btnAttack.setOnClickListener(this);
		btnAttack.setOnLongClickListener(this);
		View btnDefense = mView.findViewById(R.id.btn_tpt_pd_defense);
		btnDefense.setOnClickListener(this);
		btnDefense.setOnLongClickListener(this);
		View btnLuck = mView.findViewById(R.id.btn_tpt_pd_luck);
		btnLuck.setOnClickListener(this);
		btnLuck.setOnLongClickListener(this);
		
		mBtnConfirm = (TextViewPlus) mView.findViewById(R.id.btn_tpt_pd_confirm);
		mBtnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onConfirmOrUndoClick(view);
			}
		});
		mBtnUndo = (TextViewPlus) mView.findViewById(R.id.btn_tpt_pd_undo);
		mBtnUndo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onConfirmOrUndoClick(view);
			}
		});
		
		mPointDistributor = new PointDistributor();
		mPointDistributionHandler = new Handler();
		mPointsToDistribute = 0;
	}
	
	/**
	 * Notifies the listener when the pet's getIndex(false) equals 150; called after points are
	 * added or spent.
	 */
	private void checkPetLevel() {
		if(mPet == null || mListener == null)
			return;
		
		if(mPet.getIndex(false) == 150)
			mListener.onPetLeveledUpToMax();
	}
	
	/**
	 * Adds one pending point to the tapped stat unless no balance remains or that stat plus its
	 * pending points is already at 50. Example: a balance of 3 with 2 on attack and 1 on defense
	 * leaves 0, so a tap changes nothing.
	 */
	private void distributePoint(View view) {
		int pointsUsed = mPointsToAttack + mPointsToDefense + mPointsToLuck;
		if(mPointsToDistribute - pointsUsed == 0)
			return;
		
		switch (view.getId()) {
			case R.id.btn_tpt_pd_attack:
				if((mPet.getAttack(false) + mPointsToAttack) < 50)
					mPointsToAttack++;
				break;
			case R.id.btn_tpt_pd_defense:
				if((mPet.getDefense(false) + mPointsToDefense) < 50)
					mPointsToDefense++;
				break;
			case R.id.btn_tpt_pd_luck:
				if((mPet.getLuck(false) + mPointsToLuck) < 50)
					mPointsToLuck++;
				break;
		}
		
		updateAttributeValues();
		updatePoints();
		updateConfirmAndUndoButton();
	}

	/**
	 * Confirm subtracts the pending sum from the balance and applies it to the pet; both confirm
	 * and undo then clear the pending picks. With nothing pending, either button does nothing.
	 */
	private void onConfirmOrUndoClick(View view) {
		int pointsUsed = mPointsToAttack + mPointsToDefense + mPointsToLuck;
		if(pointsUsed == 0)
			return;
		
		if(view.getId() == R.id.btn_tpt_pd_confirm) {
			mPointsToDistribute -= pointsUsed;
			mPet.increaseAttack(mPointsToAttack);
			mPet.increaseDefense(mPointsToDefense);
			mPet.increaseLuck(mPointsToLuck);
			// The level check runs only when a listener is set, after the listener has been told
			// of the distribution.
			if(mListener != null) {
				mListener.onPointsDistributed();
				checkPetLevel();
			}
		}
			
		mPointsToAttack = mPointsToDefense = mPointsToLuck = 0;
		updateAttributeValues();
		updatePoints();
		updateConfirmAndUndoButton();
	}
	
	private void updateAttributeValues() {
		mTxtAttack.setText(String.format("%s/%s", mPet.getAttack(false) + 
				mPointsToAttack, 50));
		mTxtDefense.setText(String.format("%s/%s", mPet.getDefense(false) + 
				mPointsToDefense, 50));
		mTxtLuck.setText(String.format("%s/%s", mPet.getLuck(false) + 
				mPointsToLuck, 50));
	}
	
	private void updateConfirmAndUndoButton() {
		boolean hasPendingPoints = (mPointsToAttack + mPointsToDefense + mPointsToLuck) > 0;
		// INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift as
		// they appear.
		mBtnConfirm.setVisibility((hasPendingPoints) ? View.VISIBLE : View.INVISIBLE);
		mBtnUndo.setVisibility((hasPendingPoints) ? View.VISIBLE : View.INVISIBLE);
	}
	
	private void updatePoints() {
		int pointsUsed = mPointsToAttack + mPointsToDefense + mPointsToLuck;
		mTxtPoints.setText(String.valueOf(mPointsToDistribute - pointsUsed));
	}
	
	public int getPoints() {
		return mPointsToDistribute;
	}
	
	/**
	 * Zero or negative amounts are ignored.
	 */
	public void increasePoints(int additional) {
		if(additional > 0) {
			mPointsToDistribute += additional;
			updatePoints();
			checkPetLevel();
		}
	}
	
	@Override
	public void onClick(View view) {
		if(mPointDistributor.isOngoing()) {
			mPointDistributor.setView(view);
			mPointDistributor.setOngoing(false);
			mPointDistributionHandler.removeCallbacks(mPointDistributor);
		} else 
			distributePoint(view);
	}
	
	@Override
	public boolean onLongClick(View view) {
		mPointDistributor.setView(view);
		mPointDistributor.setOngoing(true);
		mPointDistributionHandler.post(mPointDistributor);
		return false;
	}
	
	public void setPet(Item pet, PointsDistributionListener listener) {
		mPet = pet;
		mListener = listener;
		mPointsToLuck = mPointsToDefense = mPointsToAttack = 0;
		updateAttributeValues();
		updatePoints();
		updateConfirmAndUndoButton();
	}
	
	/**
	 * While a button is held, adds one point to the held stat every 150 ms until onClick removes
	 * the callback or the button is no longer pressed.
	 */
	private class PointDistributor implements Runnable {
		
		private View mView;
		private boolean mIsOngoing = false;

		public boolean isOngoing() {
			return mIsOngoing;
		}

		@Override
		public void run() {
			// A finger slid off the button brings no click, so the repeat also ends once the button
			// is no longer pressed.
			mIsOngoing = mView.isPressed();
			if(!mIsOngoing)
				return;
			distributePoint(mView);
			// Reposts the same runnable, giving one point every 150 ms until one of the stop
			// conditions is met.
			mPointDistributionHandler.postDelayed(mPointDistributor, 150);
		}

		public void setOngoing(boolean value) {
			mIsOngoing = value;
		}
		
		public void setView(View view) {
			mView = view;
		}
	}
}
