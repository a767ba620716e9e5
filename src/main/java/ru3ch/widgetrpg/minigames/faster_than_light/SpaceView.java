/*
 * Scrolls a tiled space background leftward on a dedicated render thread behind a SurfaceView. The
 * thread loops forever: it locks the canvas, draws one frame under the holder lock, then parks on
 * a separate pause lock while paused. Surface callbacks size the background bitmap, start the
 * thread once and pause or resume it. Callers steer motion through setState and setSpeed. The
 * surface holder object doubles as the lock that guards state, speed and the bitmap against the
 * drawing loop.
 */
package ru3ch.widgetrpg.minigames.faster_than_light;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import ru3ch.widgetrpg.R;

public class SpaceView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Render loop. The state constants decide whether a frame is drawn at all (any state except
	 * STATE_PAUSE) and whether it advances (STATE_PLAYING only).
	 */
	class SpaceThread extends Thread
	{
		public static final int STATE_GET_READY = 1;
		public static final int STATE_PAUSE = 2;
		public static final int STATE_PLAYING = 3;

		private boolean mInitialized = false;
		private boolean mPaused;
		/**
		 * Scales speed to the surface width so wider screens scroll proportionally faster;
		 * setSurfaceSize sets it.
		 */
		private float mMoveConstant = 1.0f;
		private float mMoveX = 0;
		private int mSpeed;
		private int mState;
		private Bitmap mSpace;
		private Object mPauseLock = new Object();
		private Resources mRes;
		private SurfaceHolder mSurfaceHolder;

		public SpaceThread(SurfaceHolder surfaceHolder, Context context)
		{
			mSurfaceHolder = surfaceHolder;
			mRes = context.getResources();
			mSpace = BitmapFactory.decodeResource(mRes, R.drawable.img_space);
			mState = STATE_GET_READY;
			setInitialState();
		}

		// Tiles the background so it covers at least the given size
		private void createFullscreenBitmap(int maxWidth, int maxHeight)
		{
			// The size only grows, never shrinks. For example, a 512x512 image on a 1080x1920
			// surface becomes a 1080x1920 bitmap with the image repeated, while a dimension
			// already large enough keeps its size.
			int newWidth;
			int newHeight;
			
			boolean resizeNeeded = false;
			if (mSpace.getWidth() < maxWidth)
			{
				newWidth = maxWidth;
				resizeNeeded = true;
			}
			else
			{
				newWidth = mSpace.getWidth();
			}
			if (mSpace.getHeight() < maxHeight)
			{
				newHeight = maxHeight;
				resizeNeeded = true;
			}
			else
			{
				newHeight = mSpace.getHeight();
			}
			if (resizeNeeded)
			{
				BitmapDrawable dr = new BitmapDrawable(getContext().getResources(), mSpace);
				dr.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				dr.setBounds(0, 0, newWidth, newHeight);
				Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
			    Canvas canvas = new Canvas(bitmap);
			    dr.draw(canvas);
			    // Recycling is safe only after dr.draw has copied the tiles into the new bitmap,
			    // because the drawable still references the old one.
			    mSpace.recycle();
				mSpace = bitmap;
			}

		}

		private void doDraw(Canvas canvas)
		{
			if (mState != STATE_PAUSE)
			{
				if (mState == STATE_PLAYING)
				{
					// The offset shrinks by speed times constant each frame, e.g. speed 5 on a
					// 1080-wide surface gives 5 * 1.08 = 5.4 px per frame.
					mMoveX -= mSpeed * mMoveConstant;
				}
				int canvasWidth = mSpace.getWidth();
				// This is where the second copy starts, right after the first, i.e. width +
				// mMoveX. With width 1080 and mMoveX -300 that is 780. Once it reaches 0 the first
				// copy is fully off-screen, so the offset wraps to 0 and a single copy fills the
				// view.
				float secondSpaceX = canvasWidth - (-mMoveX);
				if (secondSpaceX <= 0.0f)
				{
					mMoveX = 0.0f;
					canvas.drawBitmap(mSpace, mMoveX, 0, null);
				}
				else
				{
					canvas.drawBitmap(mSpace, mMoveX, 0, null);
					canvas.drawBitmap(mSpace, secondSpaceX, 0, null);
				}
			}
		}
		
		private void setInitialState()
		{
			mInitialized = true;
			mSpeed = 0;
		}

		public float getBackgroudXPosition()
		{
			return mMoveX;
		}

		public int getGameState()
		{
			synchronized (mSurfaceHolder)
			{
				return mState;
			}
		}

		public void pause()
		{
			synchronized (mPauseLock)
			{
				mPaused = true;
				setState(STATE_PAUSE);
			}
		}

		@Override
		public void run()
		{
			Canvas c;
			while (true)
			{
				if (mState == STATE_GET_READY && !mInitialized)
				{
					setInitialState();
				}
				c = null;
				try
				{
					// lockCanvas can return null while the surface is unavailable; the frame is
					// skipped then. Drawing holds the holder lock, so setSurfaceSize cannot
					// replace the bitmap in the middle of a frame.
					c = mSurfaceHolder.lockCanvas(null);
					if (c != null)
					{
						synchronized (mSurfaceHolder)
						{
							doDraw(c);
						}
					}
				}
				finally
				{
					if (c != null)
					{
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
				synchronized (mPauseLock)
				{
					while (mPaused)
					{
						try
						{
							// Only unpause() resumes drawing; an interrupt (GameActivity's
							// onDestroy) ends the thread.
							mPauseLock.wait();
						}
						catch (InterruptedException e)
						{
							return;
						}
					}
				}
			}
		}

		public void setBackgroudXPosition(float x)
		{
			mMoveX = x;
		}

		public void setSpeed(int speed)
		{
			synchronized (mSurfaceHolder)
			{
				if (mSpeed != speed)
				{
					mSpeed = speed;
				}
			}
		}

		public void setState(int state)
		{
			synchronized (mSurfaceHolder)
			{
				if (mState != state)
				{
					mState = state;
				}
			}
		}

		public void setSurfaceSize(int width, int height)
		{
			synchronized (mSurfaceHolder)
			{
				// For example, width 720 gives 0.72, while width 480 gives 0.48, which is raised
				// to the 0.6 floor.
				mMoveConstant = (float) (width / 1000.0);
				if (mMoveConstant < 0.6f)
				{
					mMoveConstant = 0.6f;
				}
				createFullscreenBitmap(width, height);
			}
		}

		public void unpause()
		{
			synchronized (mPauseLock)
			{
				mPaused = false;
				mPauseLock.notifyAll();
			}
		}
	}
	/**
	 * A Thread can be started only once, so every later surfaceCreated resumes it through unpause
	 * instead.
	 */
	private boolean mThreadStarted = false;
	private SpaceThread thread;

	public SpaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// No thread exists in the layout editor, so getThread returns null there.
		if (!isInEditMode())
		{
			thread = new SpaceThread(holder, context);
		}
	}

	public SpaceThread getThread()
	{
		return thread;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		// Only the loss of focus is handled. Drawing resumes through unpause, not on regaining
		// focus.
		if (!hasWindowFocus)
		{
			if (thread != null)
			{
				thread.pause();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// Runs after surfaceCreated and on every resize, rebuilding the background for the new
		// dimensions.
		thread.setSurfaceSize(width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if (!mThreadStarted)
		{
			thread.start();
			mThreadStarted = true;
		}
		else
		{
			thread.unpause();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Drawing waits for the next surface, where surfaceCreated resumes it
		thread.pause();
	}
}
