/*
 * Holds a pet's bitmap, its current and resting positions, and a three-phase jump cycle that the
 * game thread steps once per frame through updateJumpPosition. setInitialPosition fixes the
 * resting point and derives the jump step and peak from the arrow height. jump starts a cycle only
 * from the ground, where the pet otherwise bobs.
 */
package ru3ch.widgetrpg.minigames.tamapetotchi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

public class Pet {
	
	public enum JumpDirection {
		GROUND(1), 
		UP(2), 
		DOWN(3);
		private int mValue;
		private JumpDirection(int value) {
			mValue = value;
		}

		/**
		 * Returns null for a value that matches no constant, and setJumpDirection then stores that
		 * null.
		 */
		public static JumpDirection getByValue(int value) {
			for (JumpDirection item: values()) {
			    if( item.getValue() == value )
			        return item;
			}
			return null;
		}
		
		public int getValue() {
			return mValue;
		}
	};
	
	// Fields
	private static final int HOP_DELAY = 7;
	private static final int JUMP_STEP_DIV = 2;
	private static final int JUMP_MAX_MUL = 5;
	private int mId, mHopDelay, mJumpMax, mJumpStep;
	private Bitmap mImage;
	private Point mPosition, mInitPosition;
	private JumpDirection mJumpDirection;
	
	public Pet(Context context, int id) {
		mId = id;
		Resources res = context.getResources();
		String pacName = context.getPackageName();
		
		BitmapFactory.Options opts = new BitmapFactory.Options(); 
		opts.inJustDecodeBounds = true; 
		// The drawable is looked up by a name built from the id; for example, id 3 gives
		// img_item_pet_3.
		mImage = BitmapFactory.decodeResource(res, res.getIdentifier(
			String.format("img_item_pet_%s", id), "drawable", pacName));
		
		mHopDelay = 0;
		// Sets a resting point at the origin with a zero step, so the pet has a position before
		// setPet places it.
		setInitialPosition(new Point(0, 0), 0, false);
	}
	
	public void dispose() {
		if(mImage != null) {
			mImage.recycle();
			mImage = null;
		}
	}
	
	/**
	 * Returns the center Y cord for the initial position
	 * @return Y
	 * */
	public int getCenterInitialY() {
		return mInitPosition.y + (getHeight() / 2);
	}
	
	/**
	 * Returns the actual center X cord
	 * @return X
	 * */
	public int getCenterX() {
		return mPosition.x + (getWidth() / 2);
	}
	
	/**
	 * Returns the actual center Y cord
	 * @return Y
	 * */
	public int getCenterY() {
		return mPosition.y + (getHeight() / 2);
	}
	
	/**
	 * Returns 0 once dispose has released the bitmap.
	 */
	public int getHeight() {
		return (mImage != null) ? mImage.getHeight() : 0;
	}
	
	public int getId() {
		return mId;
	}
	
	public Bitmap getImage() {
		return mImage;
	}
	
	public int getInitialX() {
		return mInitPosition.x;
	}
	
	public int getInitialY() {
		return mInitPosition.y;
	}
	
	public JumpDirection getJumpDirection() {
		return mJumpDirection;
	}

	public int getWidth() {
		return (mImage != null) ? mImage.getWidth() : 0;
	}

	public int getX() {
		return mPosition.x;
	}

	public int getY() {
		return mPosition.y;
	}

	public void jump() {
		if(mJumpDirection == JumpDirection.GROUND) {
			mJumpDirection = JumpDirection.UP;
		}
	}
	
	public void moveToInitialPosition() {
		// Copies the point so that moving the pet never shifts the stored resting position.
		mPosition = new Point(mInitPosition.x, mInitPosition.y);
		mJumpDirection = JumpDirection.GROUND;
	}
	
	/**
	 * With centerX, the passed point's x is shifted left by half the width; this changes the
	 * caller's Point, which is then kept as the resting position.
	 */
	public void setInitialPosition(Point position, int arrowHeight, boolean centerX) {
		if(centerX)
			position.x -= (getWidth() / 2);
		
		mInitPosition = position;
		moveToInitialPosition();
		// Example: an arrow height of 20 gives a 10 px step and a peak 100 px above the resting y.
		mJumpStep = arrowHeight / JUMP_STEP_DIV;
		mJumpMax = getInitialY() - (arrowHeight * JUMP_MAX_MUL);
	}
	
	public void setJumpDirection(int value) {
		mJumpDirection = JumpDirection.getByValue(value); 
	}
	
	public void setY(int value) {
		mPosition.y = value;
	}

	/**
	 * UP and DOWN each take about 5*arrowHeight/step frames (ten with the numbers above), clamped
	 * at the peak and at the resting y. On the ground the pet bobs: every seventh frame, y toggles
	 * between the resting y and one step above it. A null direction matches no branch, so the pet
	 * stays still.
	 */
	public void updateJumpPosition() {
		if(mJumpDirection == JumpDirection.UP) {
			mPosition.y -= mJumpStep;
			if(mPosition.y <= mJumpMax) {
				mPosition.y = mJumpMax;
				mJumpDirection = JumpDirection.DOWN;
			}
		} else if(mJumpDirection == JumpDirection.DOWN) {
			mPosition.y += mJumpStep;
			if(mPosition.y >= getInitialY()) {
				mPosition.y = getInitialY();
				mJumpDirection = JumpDirection.GROUND;
			}
		} else if(mJumpDirection == JumpDirection.GROUND) {
			mHopDelay++;
			if(mHopDelay >= HOP_DELAY) {
				mHopDelay = 0;
				if(mPosition.y == getInitialY())
					mPosition.y -= mJumpStep;
				else 
					mPosition.y = getInitialY();
			}
		}
	}
}
