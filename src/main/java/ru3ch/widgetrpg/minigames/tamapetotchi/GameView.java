/*
 * Runs a side-scrolling dodge game on a SurfaceView. A background thread repeatedly advances a
 * scrolling environment strip, the pet's jump and the arrows, checks for collisions and draws the
 * frame, all while holding the SurfaceHolder as its lock. Hits and dodges go from that thread to
 * the static handler, which forwards them to the listener; taps call petJump on the thread and
 * report onGameClick. setPet sizes everything from the measured view and marks the thread
 * initialized, so it must run after onGameViewReady and before the first surfaceCreated. Losing
 * focus or the surface pauses the thread, and a new surface wakes it.
 */
package ru3ch.widgetrpg.minigames.tamapetotchi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import ru3ch.widgetrpg.R;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	
	// Fields
	private static final int FRAME_PERIOD = 33; // =1000/30 (30 FPS)
	private static final int MAX_FPS = 30;
	/**
	 * Caps catch-up updates after a slow frame, so one long stall drops at most five frames of
	 * movement.
	 */
	private static final int MAX_FRAME_SKIPS = 5;
	
	/**
	 * Both arrows, created once by setPet and shared by drawing, collision checks and the position
	 * getters; null until setPet runs.
	 */
	private ArrayList<Arrow> mArrows;
	private Pet mPet;
	/**
	 * mEnvironmentY is written by setSurfaceSize to center the environment bitmap vertically; the
	 * view size comes from the first measure pass.
	 */
	private int mViewWidth, mViewHeight, mEnvironmentY;
	/**
	 * Needed because a Java thread can be started only once; later surfaces unpause it instead.
	 */
	private boolean mThreadStarted = false;
	private GameThread mThread;

	// Interfaces
	public interface GameViewListener {
		void onArrowAvoided();
		void onArrowHit();
		void onGameClick();
		void onGameViewReady();
	}
	
	//Listener and handler to communicate
	private static GameViewListener mListener;
	private static final int MESSAGE_HIT = 1;
	private static final int MESSAGE_AVOIDED = 2;
	
	/**
	 * Carries hit and avoided events from the game thread to the thread this handler was created
	 * on, keyed by arg1; events that arrive with no listener set are dropped.
	 */
	static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(mListener == null)
				return;
			
			switch (msg.arg1) {
				case MESSAGE_HIT: mListener.onArrowHit(); break;	
				case MESSAGE_AVOIDED: mListener.onArrowAvoided(); break;	
			}
		}
	};
	
	/**
	 * Owns the frame loop. Every update and draw runs under the SurfaceHolder lock, which the
	 * state setters and petJump also take, so input and size changes never land halfway through a
	 * frame.
	 */
	class GameThread extends Thread {
		// States
		public static final int STATE_GET_READY = 1;
		public static final int STATE_PAUSE = 2;
		public static final int STATE_PLAYING = 3;
		
		// Fields
		private boolean mInitialized = false;
		private boolean mPaused;
		private float mEnvironmentX;
		private float mEnvironmentNewX = 0;
		private float mMoveConstant = 1;
		private Bitmap mEnvironment;
		/**
		 * Separate monitor for pausing, so a paused thread waits without holding the SurfaceHolder
		 * lock.
		 */
		private Object mPauseLock = new Object();
		private int mState;
		private NinePatchDrawable mBackground;
		private Resources mRes;
		private SurfaceHolder mSurfaceHolder;
		
		public GameThread(SurfaceHolder surfaceHolder, Context context) {
			mSurfaceHolder = surfaceHolder;
			mRes = context.getResources();
			mEnvironment = BitmapFactory.decodeResource(mRes, R.drawable.img_tamapet);
			mBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.img_tamapet_back);
			mState = STATE_GET_READY;
		}
		
		/**
		 * Reports a hit while an arrow's left edge is within the pet's width and the arrow lies
		 * fully inside the pet's vertical span; this repeats on every frame the overlap lasts.
		 * Once the arrow's right edge passes the pet's left edge, the arrow is marked avoided,
		 * reported once and skipped on later frames.
		 */
		private void checkHit() {
			for (Arrow arrow : mArrows) {
				if(arrow.wasAvoided())
					continue;
				
				if(arrow.getX() <= (mPet.getX() + mPet.getWidth()) && arrow.getX() >= mPet.getX() && 
					arrow.getY() >= mPet.getY() && (arrow.getY() + arrow.getHeight()) <= (mPet.getY() + mPet.getHeight())) {
					Message msg = mHandler.obtainMessage();
					msg.arg1 = MESSAGE_HIT;
					mHandler.sendMessage(msg);
				} else if(arrow.getX() + arrow.getWidth() < mPet.getX()) {
					arrow.setAvoided(true);
					Message msg = mHandler.obtainMessage();
					msg.arg1 = MESSAGE_AVOIDED;
					mHandler.sendMessage(msg);
				}
			}
		}

		private void setBackgroundBounds(int width, int height) {
			if (mBackground != null)
				mBackground.setBounds(0, 0, width, height);
		}

		/**
		 * Nothing is drawn in STATE_PAUSE, so a paused frame posts the canvas without drawing on
		 * it.
		 */
		private void doDraw(Canvas canvas) {
			if(mState == STATE_PAUSE)
				return;
			
			mBackground.draw(canvas);
			// While part of the strip is still on screen (mEnvironmentNewX > 0), a second copy is
			// drawn directly after the first so the scroll shows no gap.
			if(mEnvironmentNewX <= 0)
				canvas.drawBitmap(mEnvironment, mEnvironmentX, mEnvironmentY, null);
			else {
				canvas.drawBitmap(mEnvironment, mEnvironmentX, mEnvironmentY, null);
				canvas.drawBitmap(mEnvironment, mEnvironmentNewX, mEnvironmentY, null);
			}
			canvas.drawBitmap(mPet.getImage(), mPet.getX(), mPet.getY(), null);
			for (Arrow arrow : mArrows) {
				canvas.drawBitmap(arrow.getImage(), arrow.getX(), arrow.getY(), null);
			}
		}
		
		public float getBackgroudXPosition() {
			return mEnvironmentX;
		}
		
		public int getGameState() {
			synchronized (mSurfaceHolder) {
				return mState;
			}
		}
		
		public void pause() {
			synchronized (mPauseLock) {
				mPaused = true;
				setState(STATE_PAUSE);
			}
		}
		
		public void petJump() {
			synchronized (mSurfaceHolder) {
				mPet.jump();
			}
		}
		
		@Override
		public void run() {
			Canvas canvas;
			long beginTime;		// The time when the cycle begun
			long timeDiff;		// The time it took for the cycle to execute
			int sleepTime;		// Ms to sleep
			int framesSkipped;	// Number of frames being skipped 

			while(true) {
				canvas = null;
				
				// Until setPet has called setInitialState, the thread ends here. A thread cannot
				// be restarted, so setPet must run before the first surfaceCreated.
				if(mState == STATE_GET_READY && !mInitialized)
					return;
				
				try {
					// lockCanvas can return null while the surface is unavailable; the frame is
					// updated but not drawn then.
					canvas = mSurfaceHolder.lockCanvas();
					beginTime = System.currentTimeMillis();
					framesSkipped = 0;
					
					synchronized (mSurfaceHolder) {
						updateSurface();
						if(canvas != null)
							doDraw(canvas);
					}
				} finally {
					if(canvas != null)
						mSurfaceHolder.unlockCanvasAndPost(canvas);
				}
				
				// Example: a 50 ms frame gives sleepTime -17; the catch-up loop runs one extra
				// update, which brings it to 16, and stops. A 200 ms frame gives -167 and stops
				// after five updates at -2.
				timeDiff = System.currentTimeMillis() - beginTime;
				sleepTime = (int)(FRAME_PERIOD - timeDiff);
				
				if(sleepTime > 0) {
					// If sleepTime > 0 we're OK
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						return;
					}
				}
				
				while(sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
					// We need to catch up
					// Update without rendering
					synchronized (mSurfaceHolder) {
						updateSurface();
						sleepTime += FRAME_PERIOD;
						framesSkipped++;
					}
				}
				
				//Pause if the player isn't focused
				synchronized (mPauseLock) {
					// Loop instead of a single check so a spurious wakeup does not resume the game
					// while mPaused is still true.
					// An interrupt (dispose) ends the thread.
					while (mPaused) {
						try {
							mPauseLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		}
		
		public void setBackgroudXPosition(float xPosition) {
			mEnvironmentX = xPosition; 
		}

		/**
		 * Called by setPet; this is the only place that lets run() get past its first check.
		 */
		private void setInitialState() {
			mInitialized = true;
		}
		
		private void setMoveConstant(float value) {
			mMoveConstant = value;
		}
		
		/**
		 * Set current state to a value.
		 */
		public void setState(int state) {
			synchronized (mSurfaceHolder) {
				if (mState != state)
					mState = state;
			}
		}

		/**
		 * Change surface's dimensions.
		 */
		public void setSurfaceSize(int width, int height) {
			synchronized (mSurfaceHolder) {
				setBackgroundBounds(width, height);
				// Centers the environment bitmap: for example, a 600 px surface and a 200 px
				// bitmap give y = 200.
				mEnvironmentY = height / 2 - mEnvironment.getHeight() / 2;
			}
		}

		/**
		 * Scrolls only in STATE_PLAYING, but recomputes the second copy's x in STATE_GET_READY
		 * too. mEnvironmentNewX is the bitmap width plus the negative offset: an 800 px bitmap at
		 * x = -300 puts the copy at 500. When x reaches -800 the copy would sit at 0, so x snaps
		 * back to 0 and the tiling repeats.
		 */
		private void updateSurface() {
			if(mState == STATE_PLAYING) {
				mEnvironmentX -= mMoveConstant;
			}
			
			if (mState == STATE_PLAYING || mState == STATE_GET_READY) {
				mEnvironmentNewX = mEnvironment.getWidth() - (-mEnvironmentX);
				
				if(mEnvironmentNewX <= 0) {
					mEnvironmentX = 0;
				}
			}
			
			if(mState == STATE_PLAYING) {
				mPet.updateJumpPosition();
				for (Arrow arrow : mArrows) {
					arrow.updateFlyPosition();
				}
				checkHit();
			}
		}

		/**
		 * Only releases the wait in run(). The state stays STATE_PAUSE, so frames neither move nor
		 * draw until setState is called with another state.
		 */
		public void unpause() {
			synchronized (mPauseLock) {
				mPaused = false;
				mPauseLock.notifyAll();
			}
		}
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		if(!isInEditMode())
			mThread = new GameThread(holder, context);
	}

	private void getMeasures(int widthMeasureSpec, int heightMeasureSpec) {
		mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
		mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
	}
	
	/**
	 * The interrupt makes the next sleep or pause wait in run() end the thread; the pet and arrow
	 * bitmaps are then released.
	 */
	public void dispose() {
		mThread.interrupt();
		if(mPet != null)
			mPet.dispose();
		if(mArrows != null)
			for (Arrow arrow : mArrows) {
				arrow.dispose();
			}
	}
	
	public float getArrowSpeed() {
		return Arrow.getSpeed();
	}
	
	/**
	 * Returns x positions in list order, the same form setPet accepts to restore them.
	 */
	public ArrayList<Integer> getArrowXPositions() {
		ArrayList<Integer> arrowPositions = new ArrayList<Integer>();
		for (Arrow arrow : mArrows) {
			arrowPositions.add(arrow.getX());
		}
		return arrowPositions;
	}
	
	/**
	 * 0 stands for no pet, and setPet treats 0 as keeping the current direction.
	 */
	public int getPetDirection() {
		if(mPet != null) 
			return mPet.getJumpDirection().getValue();
		return 0;
	}
	
	public int getPetY() {
		if(mPet != null) 
			return mPet.getY();
		return 0;
	}
	
	public GameThread getThread() {
		return mThread;
	}
	
	public void moveToInitialPosition() {
		if(mPet != null) 
			mPet.moveToInitialPosition();
		if(mArrows != null) {
			for (Arrow arrow : mArrows) {
				arrow.moveToInitialPosition();
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);	
		// Only the first measure pass stores the size and fires onGameViewReady; later passes keep
		// the stored size.
		if(mViewWidth == 0) {
			getMeasures(widthMeasureSpec, heightMeasureSpec);
			if(mListener != null)
				mListener.onGameViewReady();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Jumps only while playing, but every press reaches onGameClick; returning true keeps
			// the rest of the gesture coming to this view.
			if(getThread().getGameState() == GameThread.STATE_PLAYING)
				mThread.petJump();
			if(mListener != null)
				mListener.onGameClick();
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (!hasWindowFocus && mThread != null)
			mThread.pause();
	}

	public void setArrowSpeed(float speed) {
		Arrow.setSpeed(speed);
	}
	
	public void setListener(GameViewListener listener) {
		mListener = listener;
	}
	
	/**
	 * Builds or re-places the pet and arrows from the measured view size, optionally restoring a
	 * saved pet y, jump direction and arrow x positions. A 0 for y or jumpDirection, or null for
	 * positions, means nothing was saved.
	 */
	public void setPet(int petIndex, int y, int jumpDirection, ArrayList<Integer> arrowPositions) {
		// A temporary arrow only supplies the arrow height used for all the sizing below.
		Arrow dummyArrow = new Arrow(getContext(), 0);
		int arrowHeight = dummyArrow.getHeight();
		Arrow.setArrowSpecs(2, mViewWidth, mViewWidth);
		dummyArrow.dispose();
		
		//Create the arrows
		if(mArrows == null) {
			mArrows = new ArrayList<Arrow>();
			for (int i = 1; i <= 2; i++) 
				mArrows.add(new Arrow(getContext(), i));
		}
		
		//Create the pet
		if(mPet == null)
			mPet = new Pet(getContext(), petIndex);
		
		// The current y is read before setInitialPosition resets it, so a repeat call keeps the
		// pet where it was.
		if(y == 0)
			y = mPet.getY();
		if(jumpDirection == 0)
			jumpDirection = mPet.getJumpDirection().getValue();
		
		// The pet's left edge is centered horizontally, and its top sits two arrow heights below
		// the point one pet height above mid-screen; for example, view height 800, pet 100 and
		// arrow 20 give y = 340.
		mPet.setInitialPosition(new Point(mViewWidth / 2, mViewHeight / 2 - 
				mPet.getHeight() + (arrowHeight * 2)), arrowHeight, true);
		if(y != 0) 
			mPet.setY(y);
		if(jumpDirection != 0) 
			mPet.setJumpDirection(jumpDirection);
		
		if(mArrows != null) {
			int i = 0;
			for (Arrow arrow : mArrows) {
				// Every arrow starts at the right edge with its top two arrow heights above the
				// pet's bottom.
				arrow.setInitialPosition(new Point(mViewWidth, mPet.getInitialY() + 
					mPet.getHeight() - arrowHeight * 2), true);
			}
			
			// Saved positions are matched to arrows by order, so the list needs at least as many
			// entries as there are arrows.
			if(arrowPositions != null) {
				for (Arrow arrow : mArrows) {
					arrow.setX(arrowPositions.get(i));
					i++;
				}
			}
		}
		// Integer division: a 20 px arrow gives a scroll of 3 px per frame.
		mThread.setMoveConstant(arrowHeight / 6);
		mThread.setInitialState();
	};

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mThread.setSurfaceSize(width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The first surface starts the thread; later surfaces only wake it from the pause set when
		// the surface was destroyed or focus was lost.
		if (!mThreadStarted) {
			mThread.start();
			mThreadStarted = true;
		} else {
			mThread.unpause();
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mThread.pause();
	}
}
