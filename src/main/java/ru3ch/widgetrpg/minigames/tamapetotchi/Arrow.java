/*
 * Models one arrow in a row that flies leftward. Speed, spacing, count and step size are static,
 * so they are shared by every arrow. setArrowSpecs must come before positioning, since
 * setInitialPosition uses the spacing and updateFlyPosition uses the step. Each arrow starts
 * offset by its id times the spacing, and on leaving the left edge it jumps one or two row-lengths
 * right and raises the shared speed.
 */
package ru3ch.widgetrpg.minigames.tamapetotchi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.util.Random;

import ru3ch.widgetrpg.R;

public class Arrow
{
	private static final float SPEED_FAST = 1.7f;
	private static final float SPEED_INCREASE = 0.1f;
	private static final float SPEED_INCREASE_FAST = 0.01f;
	private static final float SPEED_INITIAL = 1.0f;
	private static final float SPEED_MAX = 1.8f;
	private static final int FLY_STEP_DIV = 50;

	/**
	 * Shared by all arrows, so a change made through one arrow affects them all.
	 */
	private static int mFlyStep;
	private static float mSpeed;
	private boolean mAvoided;
	private int mId;
	private static int mArrowCount;
	private static int mArrowSpacing;
	private Bitmap mImage;
	private Point mInitPosition;
	private Point mPosition;

	public Arrow(Context context, int id)
	{
		mId = id;
		Resources resources = context.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		mImage = BitmapFactory.decodeResource(resources, R.drawable.img_arrow);
		setInitialPosition(new Point(0, 0), false);
	}

	public static float getSpeed()
	{
		return mSpeed;
	}

	private void increaseSpeed()
	{
		if (mSpeed < SPEED_MAX)
		{
			// The speed climbs by 0.1 below 1.7 and by 0.01 after that, capped at 1.8. For
			// example, 1.0 reaches about 1.7 after seven respawns.
			mSpeed += mSpeed < SPEED_FAST ? SPEED_INCREASE : SPEED_INCREASE_FAST;
			if (mSpeed > SPEED_MAX)
				mSpeed = SPEED_MAX;
		}
	}

	public static void setArrowSpecs(int arrowCount, int arrowSpacing, int arrowFlyDistance)
	{
		mArrowCount = arrowCount;
		mArrowSpacing = arrowSpacing;
		// Integer division, e.g. a distance of 1000 gives a step of 20 px per update at speed 1.0.
		mFlyStep = arrowFlyDistance / FLY_STEP_DIV;
	}

	public static void setSpeed(float speed)
	{
		// Zero or negative values are ignored, leaving the current speed.
		if (speed > 0)
			mSpeed = speed;
	}

	public void dispose()
	{
		if (mImage != null)
		{
			mImage.recycle();
			mImage = null;
		}
	}

	public int getHeight()
	{
		return mImage != null ? mImage.getHeight() : 0;
	}

	public int getId()
	{
		return mId;
	}

	public Bitmap getImage()
	{
		return mImage;
	}

	public int getInitialX()
	{
		return mInitPosition.x;
	}

	public int getInitialY()
	{
		return mInitPosition.y;
	}

	public int getWidth()
	{
		return mImage != null ? mImage.getWidth() : 0;
	}

	public int getX()
	{
		return mPosition.x;
	}

	public int getY()
	{
		return mPosition.y;
	}

	public void moveToInitialPosition()
	{
		mPosition = new Point(mInitPosition.x, mInitPosition.y);
		mAvoided = false;
		// Resets the shared speed, so re-initialising any one arrow slows every arrow.
		mSpeed = SPEED_INITIAL;
	}

	public void setAvoided(boolean val)
	{
		mAvoided = val;
	}

	public void setInitialPosition(Point position, boolean adjustToCenter)
	{
		if (adjustToCenter)
		{
			position.y -= getHeight() / 2;
		}		
		// The arrow with id 1 sits at the given x, and id 3 sits two spacings further right. The
		// passed Point is modified and kept as the initial position.
		position.x += (mId - 1) * mArrowSpacing;
		mInitPosition = position;
		moveToInitialPosition();
	}

	public void setX(int x)
	{
		mPosition.x = x;
	}

	public void setY(int y)
	{
		mPosition.y = y;
	}

	public void updateFlyPosition()
	{
		// The compound assignment truncates the float product to int, e.g. step 20 at speed 1.15
		// moves 23 px.
		mPosition.x -= mFlyStep * mSpeed;
		// Once off screen, respawn one or two rows further to the right
		if (mPosition.x + getWidth() < 0)
		{
			mAvoided = false;
			int indentMultiplier = new Random().nextInt(2) + 1;
			// For example, with 3 arrows spaced 200 apart, the arrow jumps 600 or 1200 px right,
			// keeping the row's order while adding random gaps.
			mPosition = new Point(mPosition.x + indentMultiplier * mArrowSpacing * mArrowCount, mInitPosition.y);
			increaseSpeed();
		}
	}

	public boolean wasAvoided()
	{
		return mAvoided;
	}
}
