/*
 * Plays one looping raw audio resource at a time and can stop or pause it either at once or after
 * a volume fade. The player and the context are static, so every instance drives the same player,
 * and each constructor call replaces the shared context. play releases any current player before
 * it creates the new one. Each public control first calls cancelTimer, which ends a running fade
 * by carrying out its pending pause or release at full volume, and then applies its own action.
 * The fade lowers the volume step by step on a Timer thread until it reaches zero.
 */
package ru3ch.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import ru3ch.widgetrpg.R;

public class MediaPlayerHelper implements MediaPlayer.OnCompletionListener
{
	/**
	 * Volume is kept as a step from 0 to 100 and is mapped to the player's 0 to 1 gain in
	 * changeVolume.
	 */
	private static final int VOLUME_MAX = 100;
	private static final int VOLUME_MIN = 0;
	
	private static Context mContext;
	private static MediaPlayer mediaPlayer;
	
	private Timer mFadeOutTimer;
	private boolean mReleaseAfterFadeOut;
	private int mVolume;

	public enum Audio {
		/**
		 * Each constant holds the raw resource id that is passed to MediaPlayer.create.
		 */
		MUSIC_PIXEL_WURLD(R.raw.music_pixel_wurld);

		private int mValue;
		
		private Audio(int value) {
			mValue = value;
		}
		
		public int getValue() {
			return mValue;
		}
	}	
	
	//------------------------------------------------------------------
	// PUBLIC
	//------------------------------------------------------------------
	
	public MediaPlayerHelper(Context context) {
		mContext = context;
	}

	public void cancel() {
		cancelTimer();
		
		if (isInitialized()) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	public void cancel(int timeout) {
		cancelTimer();
		
		if (isInitialized()) {
			fadeOut(timeout, true);
		}		
	}

	public boolean isInitialized() {
		return mediaPlayer != null;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
	}
	
	public void pause() {
		cancelTimer();

		if (isInitialized()) {
			mediaPlayer.pause();
		}		
	}
	
	public void pause(int timeout) {
		cancelTimer();
		
		if (isInitialized()) {
			fadeOut(timeout, false);
		}		
	}
	
	public void play(Audio audio) {
		// Releases any existing player and ends a running fade first, so at most one player
		// exists.
		cancel();

		mediaPlayer = MediaPlayer.create(mContext, audio.getValue());
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
	}	

	/**
	 * If a pause fade was running, cancelTimer pauses the player first, and start then resumes it
	 * at full volume.
	 */
	public void resume() {
		cancelTimer();
		
		if (isInitialized()) {
			mediaPlayer.start();
		}
	}

	public void rewind() {
		cancelTimer();
		
		if (isInitialized()) {
			mediaPlayer.seekTo(0);
		}
	}	
	
	//------------------------------------------------------------------
	// PRIVATE
	//------------------------------------------------------------------
	
	private void cancelTimer() {
		try
		{
			if (mFadeOutTimer != null) {
				mFadeOutTimer.cancel();
				mFadeOutTimer.purge();
				mFadeOutTimer = null;
				
				// reset volume
				changeVolume(VOLUME_MAX);

				if (isInitialized()) {
					if (mReleaseAfterFadeOut) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
					else {
						mediaPlayer.pause();	
					}
				}			
			}
		}
		catch (Exception ex) {
			Log.e("---- r3i ----", "Media Player Helper: Cancel Timer failed");
		}
	}
	
	private void changeVolume(int change) {
		try
		{
			// change is added to the current step and the result is clamped, so changeVolume(0)
			// only reapplies the current step.
			mVolume += change;
			if (mVolume < VOLUME_MIN)
				mVolume = VOLUME_MIN;
			else if (mVolume > VOLUME_MAX)
				mVolume = VOLUME_MAX;
			
			// Maps the step logarithmically. A step of 90 gives 1 - ln 10 / ln 100 = 0.5, 50 gives
			// about 0.15 and 0 gives 0. At 100, ln 0 is negative infinity, so the result is
			// positive infinity, which the clamp below turns into 1.
			float logVolume = 1 - (float) Math.log(VOLUME_MAX - mVolume) / (float) Math.log(VOLUME_MAX);
			if(logVolume < 0)
				logVolume = 0;
			else if(logVolume > 1)
				logVolume = 1;
			
			if (isInitialized()) {
				mediaPlayer.setVolume(logVolume, logVolume);	
			}
		}
		catch (Exception ex) {
			Log.e("---- r3i ----", "Media Player Helper: Change Volume failed");
		}
	}

	private void fadeOut(int timeout, boolean releaseAfterFadeOut) {
		try
		{
			// cancelTimer reads this when the fade ends, to choose between release and pause.
			mReleaseAfterFadeOut = releaseAfterFadeOut;
			// A zero or negative timeout starts at the minimum and sets no timer: the player is
			// paused or released at once, at full volume again for a later resume.
			mVolume = timeout > 0 ? VOLUME_MAX : VOLUME_MIN;
			changeVolume(VOLUME_MIN); // reset volume
			
			if (timeout > 0) {
				TimerTask timerTask = new TimerTask() {
					public void run() {
						try
						{
							changeVolume(-1);
							
							if (mVolume == VOLUME_MIN) {
								cancelTimer();
							}
						}
						catch (Exception e) {
							return;
						}
					}
				};
	
				// Each tick lowers the step by one, so 100 ticks span the timeout in milliseconds.
				// A timeout of 2000 gives 20 ms ticks. Below 100 the division gives 0, so 1 ms is
				// used instead.
				int tickInterval = timeout / 100; 
				if (tickInterval == 0) 
					tickInterval = 1;
				
				// A daemon timer. The task runs on its background thread, and the cancelTimer call
				// made when the step reaches 0 stops the timer and pauses or releases the player.
				this.mFadeOutTimer = new Timer(true);
				this.mFadeOutTimer.schedule(timerTask, tickInterval, tickInterval);
			}
			else {
				changeVolume(VOLUME_MAX);
				if (releaseAfterFadeOut) cancel(); else pause();
			}
		}
		catch (Exception ex) {
			Log.e("---- r3i ----", "Media Player Helper: Fade Out failed");
		}
	}
}
