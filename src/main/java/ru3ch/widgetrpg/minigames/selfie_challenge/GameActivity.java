/*
 * Runs a timed tap-and-swipe challenge: the player must make 300 taps and then 100 directed
 * swipes, and the finishing time goes to a leaderboard. Touches on the background go through
 * MyGestureListener into evaluateAction, which counts actions, refreshes the prompts through
 * updateUI and checks for the end in evaluateGameOver. A GameKeeper background task keeps the
 * elapsed time current and refreshes the timer text while play runs. pauseGameKeeper and
 * startGameKeeper freeze the clock and resume it by shifting mStartTime. The menu, music, sharing
 * and sign-in handlers all work on the same activity fields, and those fields are saved and
 * restored across recreation.
 */
package ru3ch.widgetrpg.minigames.selfie_challenge;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Random;

import ru3ch.common.MediaPlayerHelper;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.SaveGame;
import ru3ch.widgetrpg.controls.HeroLook;
import ru3ch.widgetrpg.entities.Achievement;
import ru3ch.widgetrpg.entities.AchievementList;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.LeaderboardList;
import ru3ch.widgetrpg.entities.QuestEvent;
import ru3ch.widgetrpg.entities.QuestEventList;
import ru3ch.widgetrpg.utils.BaseGameActivity;

public class GameActivity extends BaseGameActivity
{
	/**
	 * Polls the clock every KEEPER_SLEEP milliseconds off the UI thread and publishes progress so
	 * that the timer text is redrawn on the UI thread.
	 */
	private class GameKeeper extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Set by stop() or when the game ends; the loop and the locked block both check it.
		 */
		private boolean stop = false;

		@Override
		protected Void doInBackground(Void... params)
		{
			while (!stop)
			{
				// Under the lock pauseGameKeeper takes, a stopped keeper leaves the frozen or reset
				// time alone.
				synchronized (GameActivity.this)
				{
					if (!stop)
					{
						calculateElapsedTime();
					}
				}
				
				// Once the game is over, the loop exits without a last progress update, and
				// onPostExecute handles the end on the UI thread.
				if (!mGameIsOver)
				{
					publishProgress();
					
					try
					{
						Thread.sleep(KEEPER_SLEEP);
					}
					catch (InterruptedException e)
					{
					}
				}
				else
				{
					stop = true;
					break;
				}
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// AsyncTask skips this after cancel(true), so it runs only when the loop ended on its
			// own.
			evaluateGameOver();
		}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			// Only the timer is redrawn here; the action prompts change only when an action is
			// counted.
			updateUI(false);
		}
		
		/**
		 * Setting the flag ends the loop at its next check, and cancel(true) interrupts the sleep
		 * so that it ends sooner.
		 */
		public void stop()
		{
			stop = true;
			cancel(true);
		}
	}

	/**
	 * Turns raw touches into game actions; every gesture is ignored while the menu is showing.
	 */
	class MyGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent motionEvent)
		{
			// detect any touches except when menu is visible
			if (mMenu.getVisibility() != View.VISIBLE)
			{
				// While the keeper is idle, this touch starts play. During the swipe stage,
				// evaluateAction ignores taps, so the down event that begins each swipe is not
				// counted.
				evaluateAction(ACTION_TAP);
			}

			return true;
		}

		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
		{
			// we process each swipe gesture here
			
			// perform action only when menu is hidden
			if (mMenu.getVisibility() == View.VISIBLE)
			{
				return false;
			}
			
			try
			{
				// mSwipeActions holds a direction index for each upload location, and
				// mUploadLocationId is kept current by updateUI; 0 is up, 1 is down, 2 is left and
				// 3 is right, and any other value matches no branch.
				int direction = mSwipeActions.get(mUploadLocationId);
				
				// A swipe counts only when it travels more than mSwipeMinDistance along the
				// required axis, faster than the velocity threshold, and drifts less than
				// mSwipeMinDistance on the other axis. For example, with a minimum of 200, a move
				// from y=900 to y=600 with x drift 50 counts as up.
				if ((direction == 0) && (event1.getY() - event2.getY() > mSwipeMinDistance) &&
					(Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) &&
					(Math.abs(event1.getX() - event2.getX()) < mSwipeMinDistance))
				{
					// swipe up
					evaluateAction(ACTION_SWIPE);
				}
				else if ((direction == 1) && (event2.getY() - event1.getY() > mSwipeMinDistance) &&
						 (Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) &&
						 (Math.abs(event1.getX() - event2.getX()) < mSwipeMinDistance))
				{
					// swipe down
					evaluateAction(ACTION_SWIPE);
				}
				else if ((direction == 2) && (event1.getX() - event2.getX() > mSwipeMinDistance) &&
						 (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) &&
						 (Math.abs(event1.getY() - event2.getY()) < mSwipeMinDistance))
				{
					// swipe left
					evaluateAction(ACTION_SWIPE);
				}
				else if ((direction == 3) && (event2.getX() - event1.getX() > mSwipeMinDistance) &&
						 (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) &&
						 (Math.abs(event1.getY() - event2.getY()) < mSwipeMinDistance))
				{
					// swipe right
					evaluateAction(ACTION_SWIPE);
				}
			}
			catch (Exception e)
			{
			}

			// Returning false leaves the fling unconsumed; the swipe has already been counted
			// above.
			return false;
		}
	}

	private static final String TAG = "---- r3i ----";

	/**
	 * Sets how often the timer display refreshes, not how accurately time is measured; the clock
	 * itself reads System.nanoTime.
	 */
	private static final int KEEPER_SLEEP = 400; // milliseconds
	private static final float NANO_TO_SECONDS = 1000000000.0f; // nanoseconds per second

	// leaderboard to be submitted to
	private static final int LEADERBOARD_ID = 10;

	// constants to identify performed actions
	private static final int NONE = -1;
	private static final int ACTION_TAP = 10;
	private static final int ACTION_SWIPE = 11;
	
	// actions performed for game over state
	private static final int ACTION_TAP_COUNT = 300;
	private static final int ACTION_SWIPE_COUNT = 100;
	/**
	 * The game ends at 400 counted actions: 300 taps followed by 100 swipes.
	 */
	private static final int ACTION_TOTAL_COUNT = ACTION_TAP_COUNT + ACTION_SWIPE_COUNT;

	// event and achievement to be incremented/reached when reward is claimed
	private static final int EVENT_ID = 70;
	private static final int ACHIEVEMENT_ID = 27;

	/**
	 * Bundle keys used by onSaveInstanceState and read back in initializeGame.
	 */
	private static final String KEY_ELAPSED_TIME = "mElapsedTime";
	private static final String KEY_PERFORMED_ACTIONS = "mPerformedActions";
	private static final String KEY_SWIPE_ACTIONS = "mSwipeActions";
	private static final String KEY_BACK_ID = "mBackgroundId";
	private static final String KEY_GAME_IS_OVER = "mGameIsOver";
	private static final String KEY_MUSIC_ON = "mMusicOn";

	/**
	 * Fling velocities from GestureDetector are in pixels per second.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;

	private static final int REQUEST_SHARE = 1001;
	private static final int REQUEST_LEADERBOARD = 3;
	// The support library's FragmentActivity takes permission request codes of 8 bits only
	private static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 31;

	// music fade out durations (milliseconds)
	private static final int FADE_OUT_SHORT = 500;
	private static final int FADE_OUT_LONG = 2000;

	// reasons for starting the games activity
	private static final int SIGN_IN_REASON_NONE = 0;
	private static final int SIGN_IN_REASON_ON_START = 1;
	private static final int SIGN_IN_REASON_SHOW_LEADERBOARDS = 3;
	
	private MediaPlayerHelper mMediaPlayerHelper;


	private HeroLook mHeroLook;

	private GestureDetectorCompat mGestureDetector;
	/**
	 * Stays 0 until the first Play or Restart, when the hero view has been laid out and has a
	 * height.
	 */
	private int mSwipeMinDistance;


	private TextViewPlus mTxtElapsedTime;
	private TextViewPlus mTxtAction;
	private TextViewPlus mTxtActionDetail;
	private TextViewPlus mTxtMusicOn;
	private TextViewPlus mTxtMusicOff;
	private TextView mTxtGameOver;
	private TextView mTxtHelp;

	private LinearLayout mMenu;
	private TextViewPlus mBtnPlay;
	private TextViewPlus mBtnRestart;

	/**
	 * A System.nanoTime baseline; on resume it is moved back by the elapsed time so that paused
	 * periods are not counted.
	 */
	private long mStartTime;
	/**
	 * Nanoseconds played, or NONE (-1) before the first start; that value lets startGameKeeper
	 * tell a fresh start from a resume.
	 */
	private long mElapsedTime;
	/**
	 * NONE before the first start, then 0 to 400; values below ACTION_TAP_COUNT mean the tap
	 * stage.
	 */
	private int mPerformedActions;

	private String mActionGetReadyText;
	private String mActionTap;
	private String mActionTapDetail;
	private String mActionSwipe;
	private String mActionSwipeDetail;
	private String mGameOverText;

	private GameKeeper mGameKeeper;
	private String[] mSwipeDirections;
	private String[] mUploadLocations;
	/**
	 * Number of swipes spent at each upload location; for example, 4 locations give 100 / 4 = 25.
	 */
	private int mUploadStepsPerLocation;

	/**
	 * Written by updateUI and read by the fling handler to pick the required direction.
	 */
	private int mUploadLocationId;
	private ArrayList<Integer> mSwipeActions;

	private FrameLayout mBackground;
	private ArrayList<Integer> mBackgroundColors;
	private int mBackgroundId;

	private boolean mGameIsOver;
	/**
	 * Tells evaluateAction whether a touch should start play or count as an action.
	 */
	private boolean mIsGameKeeperRunning;
	private boolean mMusicOn;

	/**
	 * Stops autoSignIn from retrying on every resume after a failed attempt.
	 */
	private boolean mSignInFailed;
	/**
	 * A leaderboard request waiting for sign-in to finish, or SIGN_IN_REASON_NONE.
	 */
	private int mStartGamesActivity;

	private void calculateElapsedTime()
	{
		// Called by the keeper thread and by pauseGameKeeper, both while holding the activity's
		// lock.
		mElapsedTime = getActualTime() - mStartTime;
	}

	private void calculateSwipeMinDistance()
	{
		// define swipe completion distance
		if (mSwipeMinDistance <= 0)
		{
			// Half the hero view's height; it is computed only once, because later calls see a
			// positive value.
			mSwipeMinDistance = mHeroLook.getHeight()/2;
		}
	}
	
	/**
	 * Returns true only if permission is already held. Otherwise it asks the user and returns
	 * false, and the share then continues from onRequestPermissionsResult if permission is
	 * granted.
	 */
	private boolean checkStoragePermission()
	{
		boolean result = false;
		
		int perm = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		
		if (perm == PackageManager.PERMISSION_GRANTED)
		{
			result = true;
		}
		else
		{
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
		}
		
		return result;
	}

	/**
	 * Showing the menu also refreshes the Play and Restart buttons, closes help, updates the
	 * game-over text and clears the action prompts.
	 */
	private void displayMenu(boolean show)
	{
		if (show)
		{
			setupPlayButton();
			setupRestartButton();
			mTxtHelp.setVisibility(View.GONE);
			setupGameOverScreen();

			mTxtAction.setText("");
			mTxtActionDetail.setText("");

			mMenu.setVisibility(View.VISIBLE);
		}
		else
		{
			mMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * Taps count only during the tap stage and swipes only afterwards; an action of the wrong kind
	 * returns early, so it neither redraws the display nor checks for the end.
	 */
	private void evaluateAction(int actionId)
	{
		// The touch that starts or resumes play is not counted as an action.
		if (!mIsGameKeeperRunning)
		{
			playGame();
		}
		else
		{
			if (actionId == ACTION_TAP)
			{
				if (mPerformedActions < ACTION_TAP_COUNT)
				{
					// process tap action
					mPerformedActions++;
				}
				else return; // other actions are not processed at this stage
			}
			else if (actionId == ACTION_SWIPE)
			{
				if (mPerformedActions >= ACTION_TAP_COUNT)
				{
					// process random actions
					mPerformedActions++;
				}
				else return; // other actions are not processed at this stage
			}

			// update action/timer
			updateUI(true);

			evaluateGameOver();
		}
	}

	/**
	 * Freezes the clock before redrawing so that the final time shown and submitted is the stopped
	 * value.
	 */
	private void evaluateGameOver()
	{
		if (mPerformedActions >= ACTION_TOTAL_COUNT)
		{
			// game over!
			mGameIsOver = true;
			pauseGameKeeper();
			updateUI(false);
			displayMenu(true);
			mMediaPlayerHelper.pause(FADE_OUT_LONG);

			// push time to the cloud
			pushAccomplishment();
		}
	}

	/**
	 * Draws one direction per upload location so that no two consecutive locations need the same
	 * swipe.
	 */
	private void generateSwipeActions()
	{
		mSwipeActions = new ArrayList<Integer>();
		
		Random rand = new Random();
		int previousDirection = NONE;
		
		for (int i = 1; i <= mUploadLocations.length; i++)
		{
			int newDirection = rand.nextInt(mSwipeDirections.length);
			
			// A repeat is bumped to the next index, wrapping around; with 4 directions, a previous
			// 3 and a draw of 3 gives 4, which wraps to 0.
			if (newDirection == previousDirection)
			{
				// cyclic increment
				newDirection++;
				
				if (newDirection == mSwipeDirections.length)
				{
					newDirection = 0;
				}
			}
			
			previousDirection = newDirection;	
			mSwipeActions.add(newDirection);
		}
	}

	private long getActualTime()
	{
		// more accurate time (using nano seconds)
		return System.nanoTime();
	}

	/**
	 * Only hides the menu and shows the prompt; play begins with the next touch on the background,
	 * through evaluateAction.
	 */
	private void getReady()
	{
		// reset action/timer and hide menu

		displayMenu(false);

		mTxtAction.setText(mActionGetReadyText);
		mTxtActionDetail.setText("");
	}

	/**
	 * A fresh start builds a new round; a restored instance takes the saved counters, swipe plan,
	 * background and music flag and redraws the timer.
	 */
	private void initializeGame(Bundle savedInstanceState)
	{
		mPerformedActions = NONE;
		mGameIsOver = false;
		mSignInFailed = false;
		mStartGamesActivity = SIGN_IN_REASON_NONE;
		mIsGameKeeperRunning = false;

		if (savedInstanceState == null)
		{
			resetGame();
		}
		else
		{
			mElapsedTime = savedInstanceState.getLong(KEY_ELAPSED_TIME);
			mPerformedActions = savedInstanceState.getInt(KEY_PERFORMED_ACTIONS);
			mSwipeActions = savedInstanceState.getIntegerArrayList(KEY_SWIPE_ACTIONS);
			mBackgroundId = savedInstanceState.getInt(KEY_BACK_ID);

			mGameIsOver = savedInstanceState.getBoolean(KEY_GAME_IS_OVER);
			mMusicOn = savedInstanceState.getBoolean(KEY_MUSIC_ON);

			setBackground();
			setupMusicButton();
			pauseGameKeeper();
			updateUI(false);
		}
	}

	/**
	 * Must run before initializeGame, which uses the views and the string arrays loaded here.
	 */
	private void initializeLayout()
	{
		setContentView(R.layout.activity_mg_selfie_challenge);

		mHeroLook = (HeroLook) findViewById(R.id.sch_heroLook);
		mHeroLook.update();

		mMenu = (LinearLayout) findViewById(R.id.l_sch_menu);
		mBackground = (FrameLayout) findViewById(R.id.sch_background);

		// taps and swipes on the background are handled by the gesture listener
		mGestureDetector = new GestureDetectorCompat(this, new MyGestureListener());

		View.OnTouchListener listener = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return mGestureDetector.onTouchEvent(event);
			}
		};

		mBackground.setOnTouchListener(listener);

		mTxtElapsedTime = (TextViewPlus) findViewById(R.id.txt_sch_time);
		mTxtAction = (TextViewPlus) findViewById(R.id.txt_sch_action);
		mTxtActionDetail = (TextViewPlus) findViewById(R.id.txt_sch_action_detail);
		mTxtMusicOn = (TextViewPlus) findViewById(R.id.txt_sch_music_on);
		mTxtMusicOff = (TextViewPlus) findViewById(R.id.txt_sch_music_off);
		mTxtGameOver = (TextViewPlus) findViewById(R.id.txt_sch_gameOver);
		mTxtGameOver.setVisibility(View.GONE);
		mTxtHelp = (TextViewPlus) findViewById(R.id.txt_sch_help);
		mTxtHelp.setVisibility(View.GONE);
		mTxtHelp.setText(R.string.sch_help);

		mBtnPlay = (TextViewPlus) findViewById(R.id.btn_sch_play);
		mBtnPlay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onPlayClick();
			}
		});

		mBtnRestart = (TextViewPlus) findViewById(R.id.btn_sch_restart);
		mBtnRestart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onRestartClick();
			}
		});

		findViewById(R.id.btn_sch_pause).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onPauseClick();
			}
		});

		findViewById(R.id.btn_sch_howToPlay).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onHowToPlayClick();
			}
		});

		findViewById(R.id.btn_sch_leaderboard).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onLeaderboardClick();
			}
		});

		findViewById(R.id.btn_sch_exit).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onExitClick();
			}
		});

		findViewById(R.id.btn_sch_music).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onMusicClick();
			}
		});

		findViewById(R.id.btn_sch_share).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onShareClick();
			}
		});

		findViewById(R.id.btn_sch_background).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onChangeBackgroundClick();
			}
		});

		mActionGetReadyText = Helper.getString(R.string.sch_get_ready);
		mActionTap = Helper.getString(R.string.sch_tap_action);
		mActionTapDetail = Helper.getString(R.string.sch_tap_action_detail);
		mActionSwipe = Helper.getString(R.string.sch_swipe_action);
		mActionSwipeDetail = Helper.getString(R.string.sch_swipe_action_detail);
		mGameOverText = Helper.getString(R.string.sch_game_over);

		mSwipeDirections = Helper.getStringArray(R.array.sch_swipe_directions);
		mUploadLocations = Helper.getStringArray(R.array.sch_upload);
		// Integer division; swipes left over when the location count does not divide 100 are not
		// assigned to any location.
		mUploadStepsPerLocation = ACTION_SWIPE_COUNT / mUploadLocations.length;

		mBackgroundColors = new ArrayList<Integer>();
		mBackgroundColors.add(R.color.sch_background_1);
		mBackgroundColors.add(R.color.sch_background_2);
		mBackgroundColors.add(R.color.sch_background_3);
		mBackgroundColors.add(R.color.sch_background_4);
		mBackgroundColors.add(R.color.sch_background_5);
		mBackgroundColors.add(R.color.sch_background_6);

		setBackground();
		setupMusicButton();
	}

	/**
	 * Cycles through the six colours, going from the last back to the first.
	 */
	private void onChangeBackgroundClick()
	{
		mBackgroundId++;

		if (mBackgroundId >= mBackgroundColors.size())
		{
			mBackgroundId = 0;
		}

		setBackground();
	}

	private void onExitClick()
	{
		finish();
	}

	/**
	 * The game-over text is hidden while help is visible, so it is recomputed after each toggle.
	 */
	private void onHowToPlayClick()
	{
		mTxtHelp.setVisibility((mTxtHelp.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
		setupGameOverScreen();
	}

	private void onLeaderboardClick()
	{
		startGamesActivity(SIGN_IN_REASON_SHOW_LEADERBOARDS);
	}

	/**
	 * Turning music on while paused does not start playback; playGame starts it when play resumes.
	 */
	private void onMusicClick()
	{
		mMusicOn = !mMusicOn;
		setupMusicButton();

		if (!mMusicOn)
		{
			mMediaPlayerHelper.cancel(FADE_OUT_SHORT);
		}
		else
		{
			if (mIsGameKeeperRunning)
			{
				mMediaPlayerHelper.play(MediaPlayerHelper.Audio.MUSIC_PIXEL_WURLD);
			}
		}

		// save setting
		SaveGame.setPlayMusicInMinigames(mMusicOn);
	}

	private void onPauseClick()
	{
		if (mMenu.getVisibility() != View.VISIBLE)
		{
			pauseGame();
		}
	}

	/**
	 * A finished game replays from a new round; otherwise the current progress is kept and play
	 * waits for a touch.
	 */
	private void onPlayClick()
	{
		calculateSwipeMinDistance();
		
		if (!mGameIsOver)
		{
			getReady();
		}
		else
		{
			onRestartClick();
		}
	}

	/**
	 * Builds a new round; resetGame already shows the menu, and getReady then hides it.
	 */
	private void onRestartClick()
	{
		calculateSwipeMinDistance();
		resetGame();
		getReady();
	}
	
	private void onShareClick()
	{
		if (checkStoragePermission())
		{
			shareImage();
		}
	}

	private void pauseGame()
	{
		// stop timer and show menu
		pauseGameKeeper();
		displayMenu(true);
		mMediaPlayerHelper.pause(FADE_OUT_SHORT);
	}

	/**
	 * Synchronized with the keeper's locked block so that the final time is computed once and a
	 * running keeper cannot overwrite it afterwards.
	 */
	private synchronized void pauseGameKeeper()
	{
		if (mIsGameKeeperRunning)
		{
			mIsGameKeeperRunning = false;

			// Before the first start there is no baseline, so the NONE sentinel is left unchanged.
			if (mElapsedTime != NONE)
			{
				calculateElapsedTime();
			}

			if (mGameKeeper != null)
			{
				mGameKeeper.stop();
			}
		}
	}

	/**
	 * Moves from NONE to 0 so that updateUI shows the first tap prompt, "1 of 300".
	 */
	private void playGame()
	{
		if (mPerformedActions == NONE)
		{
			mPerformedActions = 0;
		}

		updateUI(true);
		startGameKeeper();

		if (mMusicOn)
		{
			// start music
			if (mMediaPlayerHelper.isInitialized())
			{
				mMediaPlayerHelper.resume();
			}
			else
			{
				mMediaPlayerHelper.play(MediaPlayerHelper.Audio.MUSIC_PIXEL_WURLD);
			}
		}
	}

	// Push the accomplishment to the cloud.
	// The player's total time is provided in seconds.
	private void pushAccomplishment()
	{
		try
		{
			if (isSignedIn())
			{
				Log.d(TAG, String.format("pushing leaderboard %d", LEADERBOARD_ID));
				// The score is whole seconds, truncated by getElapsedTimeInSec.
				Games.Leaderboards.submitScore(getApiClient(),
						LeaderboardList.getItem(LEADERBOARD_ID).getLeaderboardId(), getElapsedTimeInSec());
			}
		}
		catch (Exception e)
		{
		}
	}

	// Push events and achievement to the cloud.
	private void pushEventAndAchievement()
	{
		try
		{
			if (isSignedIn())
			{
				// increment event
				QuestEvent questEvent = QuestEventList.getItem(EVENT_ID);

				// Every successful share adds one to the event, even when the achievement is
				// already unlocked.
				questEvent.increment(1);
				pushEvent(questEvent);

				// unlock achievement
				Achievement achievement = AchievementList.getItem(ACHIEVEMENT_ID);

				achievement.setCompleted();

				// The cloud unlock is sent only once; after that the flag skips it.
				if (!achievement.isInCloud())
				{
					Games.Achievements.unlock(getApiClient(), achievement.getAchievementId());
					achievement.setIsInCloud(true);

					Log.d(TAG, String.format("pushing achievement %d", achievement.getId()));
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * The counters go back to their sentinels before pauseGame, so the menu shows Play and hides
	 * Restart.
	 */
	private void resetGame()
	{
		mPerformedActions = NONE;
		mElapsedTime = NONE;
		mGameIsOver = false;

		pauseGame();

		generateSwipeActions();
		updateUI(false);
	}

	private void setBackground()
	{
		mBackground.setBackgroundResource(mBackgroundColors.get(mBackgroundId));
	}

	/**
	 * The game-over text is visible only when the game has ended and help is closed.
	 */
	private void setupGameOverScreen()
	{
		if (mGameIsOver)
		{
			mTxtGameOver.setText(String.format(mGameOverText, getElapsedTimeInSec()));
		}

		mTxtGameOver.setVisibility((mGameIsOver && mTxtHelp.getVisibility() != View.VISIBLE) ? View.VISIBLE : View.GONE);
	}

	private void setupMusicButton()
	{
		mTxtMusicOn.setVisibility((mMusicOn) ? View.VISIBLE : View.INVISIBLE);
		mTxtMusicOff.setVisibility((mMusicOn) ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Shows Play before the first start, Resume during a round and Replay after it ends.
	 */
	private void setupPlayButton()
	{
		String value = (mPerformedActions == NONE) ? Helper.getString(R.string.sch_play) :
				((!mGameIsOver) ? Helper.getString(R.string.sch_resume) :
						Helper.getString(R.string.sch_replay));

		mBtnPlay.setText(value);
	}

	/**
	 * Restart appears only in the middle of a round.
	 */
	private void setupRestartButton()
	{
		if (mPerformedActions != NONE  && !mGameIsOver)
		{
			mBtnRestart.setVisibility(View.VISIBLE);
		}
		else
		{
			mBtnRestart.setVisibility(View.GONE);
		}
	}

	/**
	 * Shares a screenshot of the background layout through the system chooser. The return lands in
	 * onActivityResult under REQUEST_SHARE, and any failure shows a toast instead.
	 */
	private void shareImage()
	{
		try
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, Helper.getImageUri(Helper.getScreenshot(mBackground),
					getString(R.string.sch_image_title), getString(R.string.sch_image_description)));
			intent.setType("image/*");

			startActivityForResult(Intent.createChooser(intent,
					getResources().getText(R.string.sch_share_title)), REQUEST_SHARE);
		}
		catch (Exception e)
		{
			Log.e(TAG, "failed to share image");
			Toast.makeText(getApplication(), getString(R.string.sch_share_failed), Toast.LENGTH_LONG).show();
		}
	}

	// sign in silently
	private void autoSignIn()
	{
		try
		{
			// Tries only when the hero was signed in before, this instance is not signed in, and
			// no attempt here has failed.
			if (Hero.isSignedIn() && !isSignedIn() && !mSignInFailed)
			{
				Log.d(TAG, "sign in automatically");
				signIn();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Each call starts a new keeper; any earlier keeper is expected to have been stopped by
	 * pauseGameKeeper.
	 */
	private void startGameKeeper()
	{
		// Start game timer in background

		mIsGameKeeperRunning = true;

		// reset watches
		long now = getActualTime();

		// On resume the baseline is moved back; with 12 s already played, mStartTime becomes now
		// minus 12e9 ns, so the next reading carries on from 12 s.
		if (mElapsedTime == NONE)
		{
			mStartTime = now;
			mElapsedTime = 0;
		}
		else
		{
			// resume timer
			mStartTime = now - mElapsedTime;
		}

		mGameKeeper = null;
		mGameKeeper = new GameKeeper();
		mGameKeeper.execute();
	}

	/**
	 * Stores the leaderboard request unless the call comes from a finished sign-in, so a request
	 * made while signed out is opened by onSignInSucceeded.
	 */
	private void startGamesActivity(int reason)
	{
		try
		{
			if (reason != SIGN_IN_REASON_ON_START)
			{
				mStartGamesActivity = reason;
			}

			if (mStartGamesActivity != SIGN_IN_REASON_NONE)
			{
				if (isSignedIn())
				{
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
							LeaderboardList.getItem(LEADERBOARD_ID).getLeaderboardId()), REQUEST_LEADERBOARD);

					// Cleared only after the leaderboard opens; when sign-in is needed, the
					// request stays pending.
					mStartGamesActivity = SIGN_IN_REASON_NONE;
				}
				else
				{
					if (!isGooglePlayServicesAvailable())
					{
						Toast.makeText(getApplication(), getString(R.string.gamehelper_services_unavailable_short), Toast.LENGTH_LONG).show();
					}
					else
					{
						// sign in with UI
						signIn();
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * With updateAction false, only the timer is redrawn; the prompts and mUploadLocationId are
	 * left as they are.
	 */
	private void updateUI(boolean updateAction)
	{
		// timer
		mTxtElapsedTime.setText(String.format("%03d", getElapsedTimeInSec()));

		if (updateAction)
		{
			// action/timer
			if (mPerformedActions < ACTION_TAP_COUNT)
			{
				// tap action
				mTxtAction.setText(mActionTap);
				// Shows the number of the next tap, so 0 taps done reads as 1 of 300.
				mTxtActionDetail.setText(String.format(mActionTapDetail, mPerformedActions+1, ACTION_TAP_COUNT));
			}
			else if (mPerformedActions < ACTION_TOTAL_COUNT)
			{
				// random action
				mUploadLocationId = (mPerformedActions - ACTION_TAP_COUNT) / mUploadStepsPerLocation;
				// With 25 steps per location and 337 actions: location (337 - 300) / 25 = 1, step
				// 37 - 25 = 12, shown as 12 * (100 / 25) = 48 percent.
				int stepInLocation = mPerformedActions - ACTION_TAP_COUNT - mUploadStepsPerLocation * mUploadLocationId;

				mTxtAction.setText(String.format(mActionSwipe, mSwipeDirections[mSwipeActions.get(mUploadLocationId)]));
				mTxtActionDetail.setText(String.format(mActionSwipeDetail, mUploadLocations[mUploadLocationId],
						stepInLocation * (100 / mUploadStepsPerLocation)));
			}
		}
	}

	/**
	 * Truncates toward zero, so 12.7 s gives 12 and the NONE value -1 gives 0.
	 */
	public int getElapsedTimeInSec()
	{
		return (int) (mElapsedTime / NANO_TO_SECONDS);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// handle activity results
		if (requestCode == REQUEST_SHARE)
		{
			// Runs for every return from the share chooser, whatever result code the chooser
			// returns.
			pushEventAndAchievement();
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed()
	{
		// Back pauses a running game, and backs out as normal once the menu is showing.
		if (mMenu.getVisibility() != View.VISIBLE)
		{
			pauseGame();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// audio
		mMediaPlayerHelper = new MediaPlayerHelper(getApplicationContext());
		mMusicOn = SaveGame.getPlayMusicInMinigames();

		mBackgroundId = 0;

		initializeLayout();
		initializeGame(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		mHeroLook = null;
		mGameKeeper = null;

		mMediaPlayerHelper.cancel();

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// Leaving the activity pauses the clock and music and brings up the menu.
		pauseGame();
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
			int[] grantResults)
	{
		switch (requestCode)
		{
		case REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE:
			// Shares only when the first requested permission was granted; an empty result means
			// the request was interrupted.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
			{
				shareImage();
			}
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		autoSignIn();
		// The activity always comes back to the menu, so play resumes only after Play is tapped.
		displayMenu(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Freezes the clock so that the saved elapsed time is current and the keeper stops before
		// state is written.
		pauseGameKeeper();

		outState.putLong(KEY_ELAPSED_TIME, mElapsedTime);
		outState.putInt(KEY_PERFORMED_ACTIONS, mPerformedActions);
		outState.putIntegerArrayList(KEY_SWIPE_ACTIONS, mSwipeActions);
		outState.putInt(KEY_BACK_ID, mBackgroundId);
		outState.putBoolean(KEY_GAME_IS_OVER, mGameIsOver);
		outState.putBoolean(KEY_MUSIC_ON, mMusicOn);
	}

	@Override
	public void onSignInFailed()
	{
		Log.d(TAG, "sign in failed");
		// Stops automatic retries in autoSignIn; a leaderboard click still starts an interactive
		// sign-in.
		mSignInFailed = true;
	}

	@Override
	public void onSignInSucceeded()
	{
		Log.d(TAG, "sign in succeeded");
		mSignInFailed = false;

		Hero.setSignedIn(true);

		// Opens a leaderboard request that was waiting for this sign-in, if one is pending.
		startGamesActivity(SIGN_IN_REASON_ON_START);
	}
}
