/*
 * Runs a reaction minigame: the player taps whichever of three game objects the action text names.
 * Each correct tap raises speed, and each wrong or late tap lowers it, while a background loop
 * shrinks the remaining distance by the speed on every tick until it reaches zero. Taps arrive
 * from GameView through GameListener into evaluateAction, which starts play on the first tap after
 * the menu hides. The GameKeeper task then ticks and publishes progress so updateUI redraws the
 * HUD, and both threads change the shared game fields under the activity's lock. On arrival the
 * activity sets its result, shows the menu and, when signed in, submits the time to the
 * leaderboard.
 */
package ru3ch.widgetrpg.minigames.faster_than_light;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.Games;

import java.util.Random;

import ru3ch.common.MediaPlayerHelper;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.SaveGame;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.LeaderboardList;
import ru3ch.widgetrpg.entities.QuestEvent;
import ru3ch.widgetrpg.entities.QuestEventList;
import ru3ch.widgetrpg.utils.BaseGameActivity;

public class GameActivity extends BaseGameActivity
{
    // public
    public static final String EXTRA_LOCATION_ID = "ru3ch.widgetrpg.minigames.faster_than_light.GameActivity.EXTRA_LOCATION_ID";

    // private
    private static final String KEY_DISTANCE                 = "mDistance",
	                        KEY_SPEED                    = "mSpeed",
	                        KEY_ELAPSED_TIME             = "mElapsedTime",
	                        KEY_MUSIC_ON                 = "mMusicOn",
	                        KEY_ARRIVED                  = "mArrived",
	                        KEY_REQUIRED_ACTION          = "mRequiredActionId",
	                        KEY_BACK_X_POS               = "mBackgroundXPosition";

    /**
     * NONE marks a time that has not started and is also passed as the action of a player who
     * waited too long. Each tick removes DISTANCE_DECREASE times the speed, so at SPEED_MAX a tick
     * removes 150 and the 50000 distance takes 334 ticks, a little over 133 seconds of play.
     */
    private static final int NONE                            = -1,
	                        SPEED_INITIAL                = 1,
	                        SPEED_MAX                    = 15,
	                        DISTANCE_TO_DESTINATION      = 50 * 1000, // 50k
	                        DISTANCE_DECREASE            = 10,
	                        REACTION_TIME_IN_SEC         = 1,
		                    LEADERBOARD_ID               = 7;

    /**
     * Turns System.nanoTime differences into seconds; 2.7e9 ns becomes 2.7, which
     * getElapsedTimeInSec truncates to 2.
     */
    private static final float  NANO_TO_SECONDS              = 1000000000f;

    /**
     * Milliseconds the keeper sleeps between ticks.
     */
    private static final int    KEEPER_SLEEP                 = 400;

    // ui
    private GameView       mGameView;
    private SpaceView      mSpaceView;

    private TextViewPlus        mTxtDistance,
                    mTxtElapsedTime,
                    mTxtSpeed,
                    mTxtAction,
                    mTxtMusicOn,
                    mTxtMusicOff;

    private TextView mTxtDestinationReached,
                    mTxtHelp;

    private TextViewPlus        mBtnPlay,
		    mBtnRestart,
		    mBtnPause;

    private LinearLayout   mMenu;

    // game objects
    private SpaceView.SpaceThread mSpaceThread;
    private GameKeeper mGameKeeper;
    private MediaPlayerHelper mMediaPlayerHelper;

    // props
    private String mActionGetReadyText,
                    mActionSpaceText,
                    mActionFireText,
                    mActionSpaceshipText;

    /**
     * mStartGamesActivity holds a pending games-screen request code, 0 when none;
     * mRequiredActionId is one of GameView.SPACE, FIRE or SPACESHIP.
     */
    private int    mDistance,
                    mSpeed,
                    mRequiredActionId,
                    mStartGamesActivity,
                    mActionGetReadyColor,
                    mActionSpaceColor,
                    mActionFireColor,
                    mActionSpaceshipColor,
                    mSpeedEmptyColor,
                    mSpeedFilledColor,
                    mSpeedMaxColor;

    /**
     * All three are System.nanoTime values or spans, NONE before a game starts; mStartTime is set
     * back by the elapsed time on each start so that paused spans are not counted.
     */
    private long   mStartTime,
                    mElapsedTime,
                    mLastActionTime;

    /**
     * mIsGameKeeperRunning is true from startGameKeeper until pauseGameKeeper and decides whether
     * a tap starts the game or is scored; mSignInFailed stops autoSignIn from retrying after a
     * failed attempt.
     */
    private boolean mSignInFailed,
                    mIsGameKeeperRunning,
                    mMusicOn,
                    mArrived;

    @Override
    public void onBackPressed()
    {
	// While the menu is hidden the game is running or waiting for its first tap, so back pauses
	// and brings the menu up instead of leaving.
	if (mMenu.getVisibility() != View.VISIBLE)
	{
	    pauseGame();
	}
	else
	{
	    super.onBackPressed();
	}
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	mMediaPlayerHelper = new MediaPlayerHelper(getApplicationContext());
	mMusicOn = SaveGame.getPlayMusicInMinigames();

	// initialize layout
	initializeLayout();

	// initialize game
	initializeGame(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
	if (mGameView != null)
	{
	    mGameView.dispose();
	    mGameView = null;
	}

	mSpaceView = null;
	// The space thread waits paused since onPause; the interrupt ends it
	mSpaceThread.interrupt();
	mSpaceThread = null;
	mGameKeeper = null;

	mMediaPlayerHelper.cancel();

	super.onDestroy();
    }

    @Override
    protected void onPause()
    {
	// The space thread stays paused until playGame unpauses it, so the background stands still
	// while the menu shows after a resume.
	mSpaceThread.pause();
	pauseGame();

	super.onPause();
    }

    @Override
    protected void onResume()
    {
	super.onResume();

	autoSignIn();

	// Every resume lands on the menu; play continues only through the Play button and a tap.
	displayMenu(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
	super.onSaveInstanceState(outState);

	// Stopping the keeper first brings mElapsedTime up to date, so the saved time includes play up
	// to this moment; mStartTime is not saved because startGameKeeper rebuilds it from the elapsed
	// time.
	pauseGameKeeper();

	outState.putInt(KEY_DISTANCE, mDistance);
	outState.putInt(KEY_SPEED, mSpeed);
	outState.putInt(KEY_REQUIRED_ACTION, mRequiredActionId);
	outState.putLong(KEY_ELAPSED_TIME, mElapsedTime);
	outState.putBoolean(KEY_ARRIVED, mArrived);
	outState.putFloat(KEY_BACK_X_POS, mSpaceThread.getBackgroudXPosition());
	outState.putBoolean(KEY_MUSIC_ON, mMusicOn);
    }

    @Override
    public void onSignInFailed()
    {
	Log.d("---- r3i ----", "sign in failed");
	// Remembered so autoSignIn does not retry on every resume; a later success clears it.
	mSignInFailed = true;
    }

    @Override
    public void onSignInSucceeded()
    {
	Log.d("---- r3i ----", "sign in succeeded");
	mSignInFailed = false;
	Hero.setSignedIn(true);
	// Code 1 reopens a leaderboard request left pending while sign-in ran.
	startGamesActivity(1);
    }

    // events
    private void onExitClick(View v)
    {
	finish();
    }

    private void onHowToPlayClick(View v)
    {
	// Toggles help, then rechecks the arrival text, which stays hidden while help shows.
	mTxtHelp.setVisibility(mTxtHelp.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	setupDestinationReachedText();
    }

    private void onLeaderboardClick(View v)
    {
	startGamesActivity(3);
    }

    private void onMusicClick(View v)
    {
	mMusicOn = !mMusicOn;
	setupMusicButton();

	// Turning music on mid-game starts the track at once; otherwise playGame starts it when play
	// next begins.
	if (!mMusicOn)
	{
	    mMediaPlayerHelper.cancel(500);
	}
	else if (mIsGameKeeperRunning)
	{
	    mMediaPlayerHelper.play(MediaPlayerHelper.Audio.MUSIC_PIXEL_WURLD);
	}

	SaveGame.setPlayMusicInMinigames(mMusicOn);
    }

    private void onPauseClick(View v)
    {
	if (mMenu.getVisibility() != View.VISIBLE)
	{
	    pauseGame();
	}
    }

    private void onPlayClick(View v)
    {
	// Once the distance is spent the button reads Land and leaves the activity; otherwise it only
	// hides the menu, and play starts on the next tap on a game object.
	if (mDistance > 0)
	{
	    getReady();
	}
	else
	{
	    finish();
	}
    }

    private void onRestartClick(View v)
    {
	resetGame();
	getReady();
    }

    // private
    private void calculateElapsedTime()
    {
	// Valid only while mStartTime is set; startGameKeeper keeps now minus mStartTime equal to the
	// time actually played.
	mElapsedTime = getActualTime() - mStartTime;
    }

    private void decreaseSpeed()
    {
	mSpeed--;
	// Speed is clamped to SPEED_INITIAL..SPEED_MAX; updateUI draws one filled mark per step in
	// that range.
	if (mSpeed < SPEED_INITIAL)
	{
	    mSpeed = SPEED_INITIAL;
	}
    }

    private void displayMenu(boolean display)
    {
	if (display)
	{
	    setupPlayButton();
	    setupRestartButton();

	    mTxtHelp.setVisibility(View.GONE);
	    setupDestinationReachedText();

	    mTxtAction.setText("");

	    // Showing the menu also returns the background to its waiting state and stops the engine
	    // animation until playGame runs.
	    mSpaceThread.setState(SpaceView.SpaceThread.STATE_GET_READY);
	    mGameView.animateFire(false);

	    mMenu.setVisibility(View.VISIBLE);
	}
	else
	{
	    mMenu.setVisibility(View.GONE);
	}
    }

    private synchronized void evaluateAction(int actionId)
    {
	// The time is recorded first, so the starting tap, a scored tap and a timeout all restart the
	// one-second reaction window.
	mLastActionTime = getActualTime();

	// The first tap after the menu hides only starts play and is not scored.
	if (!mIsGameKeeperRunning)
	{
	    playGame();
	}
	else if (actionId == mRequiredActionId)
	{
	    increaseSpeed();

	    // The next required action moves one step either way around the cycle 1, 2, 3: a step down
	    // from SPACE (1) gives 0 and wraps to SPACESHIP (3), and a step up from SPACESHIP gives 4
	    // and wraps to SPACE.
	    int direction = new Random().nextInt(2) == 0 ? -1 : +1;
	    mRequiredActionId = mRequiredActionId + direction;
	    if (mRequiredActionId < GameView.SPACE)
	    {
		mRequiredActionId = GameView.SPACESHIP;
	    }
	    else if (mRequiredActionId > GameView.SPACESHIP)
	    {
		mRequiredActionId = GameView.SPACE;
	    }
	}
	else
	{
	    // A wrong object, or NONE from a timeout, lowers speed and leaves the required action
	    // unchanged.
	    decreaseSpeed();
	}
    }

    private long getActualTime()
    {
	// A monotonic clock, so changes to the wall clock do not disturb the timer.
	return System.nanoTime();
    }

    private void getReady()
    {
	displayMenu(false);

	mTxtAction.setText(mActionGetReadyText);
	mTxtAction.setTextColor(mActionGetReadyColor);
    }

    private void increaseSpeed()
    {
	mSpeed++;
	if (mSpeed > SPEED_MAX)
	{
	    mSpeed = SPEED_MAX;
	}
    }

    private void initializeGame(Bundle savedInstanceState)
    {
	mArrived = false;
	mSignInFailed = false;
	mStartGamesActivity = 0;

	mIsGameKeeperRunning = false;

	// With no saved state this is a new game; otherwise the saved fields are restored and the game
	// stays stopped until the player resumes, and evaluateAction sets mLastActionTime again on the
	// starting tap.
	if (savedInstanceState == null)
	{
	    // initialize new game
	    resetGame();
	}
	else
	{
	    // restore saved state
	    mDistance = savedInstanceState.getInt(KEY_DISTANCE);
	    mSpeed = savedInstanceState.getInt(KEY_SPEED);
	    mRequiredActionId = savedInstanceState.getInt(KEY_REQUIRED_ACTION);
	    mElapsedTime = savedInstanceState.getLong(KEY_ELAPSED_TIME);
	    mArrived = savedInstanceState.getBoolean(KEY_ARRIVED);
	    // mSpaceThread must already be set, which is why initializeLayout runs before this.
	    mSpaceThread.setBackgroudXPosition(savedInstanceState.getFloat(KEY_BACK_X_POS));
	    mMusicOn = savedInstanceState.getBoolean(KEY_MUSIC_ON);
	    setupMusicButton();
	    // Sets the OK result again after recreation when the destination had already been reached.
	    setGameResult();
	    pauseGameKeeper();
	    updateUI();
	}
    }

    private void initializeLayout()
    {
	// layout
	setContentView(R.layout.activity_mg_faster_than_light);

	// gameView
	mGameView = (GameView) findViewById(R.id.gameView_ftl);
	mGameView.setListener(new GameListener());

	// spaceView
	mSpaceView = (SpaceView) findViewById(R.id.spaceView_ftl);
	mSpaceThread = mSpaceView.getThread();

	mMenu = (LinearLayout) findViewById(R.id.l_ftl_menu);

	mTxtDistance = (TextViewPlus) findViewById(R.id.txt_ftl_distance);
	mTxtElapsedTime = (TextViewPlus) findViewById(R.id.txt_ftl_elapsedTime);
	mTxtSpeed = (TextViewPlus) findViewById(R.id.txt_ftl_speed);
	mTxtAction = (TextViewPlus) findViewById(R.id.txt_ftl_action);
	mTxtMusicOn = (TextViewPlus) findViewById(R.id.txt_ftl_music_on);
	mTxtMusicOff = (TextViewPlus) findViewById(R.id.txt_ftl_music_off);

	mActionGetReadyText = Helper.getString(R.string.ftl_getReady);
	mActionSpaceText = Helper.getString(R.string.ftl_countStars);
	mActionFireText = Helper.getString(R.string.ftl_coolEngine);
	mActionSpaceshipText = Helper.getString(R.string.ftl_repairShields);

	mActionGetReadyColor = getResources().getColor(R.color.white);
	mActionSpaceColor = getResources().getColor(R.color.inventoryItem_name_weapon);
	mActionFireColor = getResources().getColor(R.color.inventoryItem_name_armor);
	mActionSpaceshipColor = getResources().getColor(R.color.inventoryItem_name_tool);

	mSpeedFilledColor = getResources().getColor(R.color.ftl_HUD_value_color);
	mSpeedEmptyColor = getResources().getColor(R.color.ftl_speed_empty_color);
	mSpeedMaxColor = getResources().getColor(R.color.ftl_speed_max_color);

	mTxtDestinationReached = (TextViewPlus) findViewById(R.id.txt_ftl_destinationReached);
	mTxtDestinationReached.setVisibility(View.GONE);

	mTxtHelp = (TextViewPlus) findViewById(R.id.txt_ftl_help);
	mTxtHelp.setVisibility(View.GONE);
	// The help string's three placeholders are filled with the spaceship, fire and space action
	// names, each wrapped in a font tag carrying its colour value.
	String help = String.format(Helper.getString(R.string.ftl_help),
			String.format("<font color='%s'>%s</font>", mActionSpaceshipColor, mActionSpaceshipText),
			String.format("<font color='%s'>%s</font>", mActionFireColor, mActionFireText),
			String.format("<font color='%s'>%s</font>", mActionSpaceColor, mActionSpaceText));
	mTxtHelp.setText(Html.fromHtml(help));

	mBtnPlay = (TextViewPlus) findViewById(R.id.btn_ftl_play);
	mBtnPlay.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		onPlayClick(v);
	    }
	});

	mBtnRestart = (TextViewPlus) findViewById(R.id.btn_ftl_restart);
	mBtnRestart.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		onRestartClick(v);
	    }
	});

	mBtnPause = (TextViewPlus) findViewById(R.id.btn_ftl_pause);
	mBtnPause.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		onPauseClick(v);
	    }
	});

	findViewById(R.id.btn_ftl_howToPlay).setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		onHowToPlayClick(v);
	    }
	});

	findViewById(R.id.btn_ftl_leaderboard).setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		onLeaderboardClick(v);
	    }
	});

	findViewById(R.id.btn_ftl_exit).setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		onExitClick(v);
	    }
	});

	findViewById(R.id.btn_ftl_music).setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		onMusicClick(v);
	    }
	});

	setupMusicButton();
    }

    private void pauseGame()
    {
	pauseGameKeeper();
	displayMenu(true);
	mMediaPlayerHelper.pause(500);
    }

    private synchronized void pauseGameKeeper()
    {
	if (mIsGameKeeperRunning)
	{
	    mIsGameKeeperRunning = false;

	    // NONE means the clock never started, so there is no time to update.
	    if (mElapsedTime != NONE)
	    {
		calculateElapsedTime();
	    }

	    if (mGameKeeper != null)
	    {
		// Sets the keeper's stop flag and cancels it, which interrupts its sleep; a cancelled
		// AsyncTask does not run onPostExecute, so only a keeper that ended itself reaches the
		// arrival code.
		mGameKeeper.stop();
	    }
	}
    }

    private void playGame()
    {
	mSpaceThread.unpause();
	mSpaceThread.setState(SpaceView.SpaceThread.STATE_PLAYING);
	mGameView.animateFire(true);
	startGameKeeper();

	if (mMusicOn)
	{
	    // The first start plays the track from the beginning; later starts resume where pauseGame
	    // left it.
	    if (!mMediaPlayerHelper.isInitialized())
	    {
		mMediaPlayerHelper.play(MediaPlayerHelper.Audio.MUSIC_PIXEL_WURLD);
	    }
	    else
	    {
		mMediaPlayerHelper.resume();
	    }
	}
    }

    private void pushAccomplishment()
    {
	try
	{
	    // Score and quest progress are sent only when signed in, and any exception is dropped,
	    // leaving the end-of-game flow to finish as normal.
	    if (isSignedIn())
	    {
		Log.d("---- r3i ----", String.format("pushing leaderboard %d", LEADERBOARD_ID));

		// leaderboard (fastest time)
		Games.Leaderboards.submitScore(getApiClient(), LeaderboardList.getItem(LEADERBOARD_ID).getLeaderboardId(), getElapsedTimeInSec());

		// quest event (finish the mini-game)
		QuestEvent questEvent = QuestEventList.getItem(QuestEvent.FASTER_THAN_LIGHT_COMPLETED);
		// Each completed run adds one to the quest event before it is pushed.
		questEvent.increment(1);
		pushEvent(questEvent);
	    }
	}
	catch (Exception e)
	{
	    return;
	}
    }

    private void resetGame()
    {
	mDistance = DISTANCE_TO_DESTINATION;
	mSpeed = SPEED_INITIAL;
	mRequiredActionId = GameView.SPACE;
	// NONE in all three times marks a game that has not started, which setupPlayButton and
	// setupRestartButton read to show Play and hide Restart.
	mElapsedTime = NONE;
	mStartTime = NONE;
	mLastActionTime = NONE;

	pauseGameKeeper();
	updateUI();

	mSpaceThread.setState(SpaceView.SpaceThread.STATE_GET_READY);
	mGameView.animateFire(false);

	mMediaPlayerHelper.rewind();
    }

    private void setGameResult()
    {
	if (mArrived)
	{
	    Intent result = new Intent();
	    // Echoes the location id the caller passed, or 0 if none was given.
	    result.putExtra(EXTRA_LOCATION_ID, getIntent().getIntExtra(EXTRA_LOCATION_ID, 0));
	    setResult(RESULT_OK, result);
	}
    }

    private void setupDestinationReachedText()
    {
	// Shown only after arrival and while help is hidden, so the two texts never overlap.
	mTxtDestinationReached.setVisibility(mDistance <= 0 && mTxtHelp.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private void setupMusicButton()
    {
	mTxtMusicOn.setVisibility(mMusicOn ? View.VISIBLE : View.INVISIBLE);
	mTxtMusicOff.setVisibility(mMusicOn ? View.INVISIBLE : View.VISIBLE);
    }

    private void setupPlayButton()
    {
	// Play before the first start, Resume while distance remains, Land after arrival.
	String btnPlayText = mElapsedTime == NONE ?
		                 Helper.getString(R.string.ftl_play) :
				 mDistance > 0 ? Helper.getString(R.string.ftl_resume) :
						 Helper.getString(R.string.ftl_land);

	mBtnPlay.setText(btnPlayText);
    }

    private void setupRestartButton()
    {
	if (mElapsedTime == NONE)
	{
	    mBtnRestart.setVisibility(View.GONE);
	}
	else
	{
	    String btnRestartText = mDistance > 0 ? Helper.getString(R.string.ftl_restart) :
		    				 Helper.getString(R.string.ftl_replay);
	    mBtnRestart.setText(btnRestartText);
	    mBtnRestart.setVisibility(View.VISIBLE);
	}
    }

    private void autoSignIn()
    {
	try
	{
	    // try to sign in if signed in previously
	    if (Hero.isSignedIn() && !isSignedIn() && !mSignInFailed)
	    {
		// signed in before but not connected now; try to sign in silently
		Log.d("---- r3i ----", "sign in automatically");
		signIn();
	    }
	}
	catch (Exception e)
	{
	    return;
	}
    }

    private void startGameKeeper()
    {
	mIsGameKeeperRunning = true;

	long actualTime = getActualTime();
	if (mElapsedTime == NONE)
	{
	    mStartTime = actualTime;
	    mElapsedTime = 0;
	}
	else
	{
	    // Resuming shifts the start back by the time already played: with 30 s played, mStartTime
	    // becomes now minus 30 s and the clock continues from 30.
	    mStartTime = actualTime - mElapsedTime;
	}

	mGameKeeper = null; // just to be sure
	mGameKeeper = new GameKeeper();
	mGameKeeper.execute();
    }

    private void startGamesActivity(int requestor)
    {
	try
	{
	    // 1 only resumes a pending request after sign in
	    if (requestor != 1)
	    {
		// Any other code becomes the pending request; 1 keeps whatever is pending.
		mStartGamesActivity = requestor;
	    }

	    if (mStartGamesActivity != 0)
	    {
		if (isSignedIn())
		{
		    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), LeaderboardList.getItem(LEADERBOARD_ID).getLeaderboardId()), 3);
		    // Cleared only after the leaderboard opens, so a request made while signed out
		    // survives the sign-in and is served from onSignInSucceeded.
		    mStartGamesActivity = 0;
		}
		else if (!isGooglePlayServicesAvailable())
		{
		    Toast.makeText(getApplication(), getString(R.string.gamehelper_services_unavailable_short), Toast.LENGTH_LONG).show();
		}
		else
		{
		    signIn();
		}
	    }
	}
	catch (Exception e)
	{
	    return;
	}
    }

    private void updateUI()
    {
	// distance
	mTxtDistance.setText(String.valueOf(mDistance));

	// elapsed time
	mTxtElapsedTime.setText(String.format("%03d", getElapsedTimeInSec()));

	// speed
	StringBuilder speedFilledSB = new StringBuilder(), speedEmptySB = new StringBuilder();
	// With mSpeed 4 this builds four filled marks and eleven empty ones, 15 in all; the filled
	// part takes the max colour only at SPEED_MAX.
	for (int i = SPEED_INITIAL; i <= mSpeed; i++)
	{
	    speedFilledSB.append(">");
	}
	for (int i = mSpeed + 1; i <= SPEED_MAX; i++)
	{
	    speedEmptySB.append(">");
	}
	Spanned speed = Html.fromHtml(String.format("<font color='%s'>%s</font><font color='%s'>%s</font>",
			    			    mSpeed == SPEED_MAX ? mSpeedMaxColor : mSpeedFilledColor,
			                            speedFilledSB.toString(),
			                            mSpeedEmptyColor,
			                            speedEmptySB.toString()));
	mTxtSpeed.setText(speed);
	// The background scroll follows the same speed value.
	mSpaceThread.setSpeed(mSpeed);

	// action
	String action;
	int actionColor;
	switch (mRequiredActionId)
	{
	    case GameView.FIRE:
		action = mActionFireText;
		actionColor = mActionFireColor;
		break;
	    case GameView.SPACESHIP:
		action = mActionSpaceshipText;
		actionColor = mActionSpaceshipColor;
		break;
	    case GameView.SPACE:
		action = mActionSpaceText;
		actionColor = mActionSpaceColor;
		break;
	    // NONE or any other id shows no action text.
	    default:
		action = "";
		actionColor = 0;
		break;
	}
	mTxtAction.setText(action);
	mTxtAction.setTextColor(actionColor);
    }

    // public
    public int getElapsedTimeInSec()
    {
	// Whole seconds, truncated; before a start mElapsedTime is NONE (-1 ns) and this gives 0, so
	// the HUD reads 000.
	return (int) (mElapsedTime / NANO_TO_SECONDS);
    }

    // delegates
    private class GameListener implements GameView.GameViewListener
    {
	@Override
	public void onGameObjectClick(int gameObjectId)
	{
	    // Taps are ignored while the menu is open; the HUD is redrawn at once so the new speed and
	    // next action show without waiting for a tick.
	    if (mMenu.getVisibility() != View.VISIBLE)
	    {
		// receive player action
		evaluateAction(gameObjectId);
		updateUI();
	    }
	}
    }

    // asynctask
    private class GameKeeper extends AsyncTask<Void, Void, Void>
    {
	private boolean stop = false;

	@Override
	protected Void doInBackground(Void... params)
	{
	    while (!stop)
	    {
		// get time
		long checkTime = getActualTime();

		// The step holds the lock that pauseGameKeeper and evaluateAction take on the UI thread, and
		// ends once this keeper is stopped, so a late step never plays the game from this thread.
		synchronized (GameActivity.this)
		{
		    if (stop)
		    {
			break;
		    }

		    // calculate elapsed time
		    calculateElapsedTime();

		    // decrease distance
		    mDistance -= (DISTANCE_DECREASE * mSpeed);
		    // Reaching zero ends the loop without cancelling the task, so onPostExecute runs on
		    // the UI thread and sees mDistance exactly 0.
		    if (mDistance <= 0)
		    {
			// stop counting
			mDistance = 0;
			stop = true;

			break;
		    }

		    // check required action
		    if (((checkTime - mLastActionTime) / NANO_TO_SECONDS) > REACTION_TIME_IN_SEC)
		    {
			// player was too slow; count it as a wrong action
			evaluateAction(NONE);
		    }
		}

		// sleep
		publishProgress();
		// An interrupt from cancel(true) cuts the sleep short; the loop then sees the stop flag
		// and ends.
		try
		{
		    Thread.sleep(KEEPER_SLEEP);
		}
		catch (InterruptedException e)
		{
		    // ignore this
		}
	    }

	    return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
	    // time to stop
	    if (mDistance == 0)
	    {
		// The flag is saved with the instance state and read by setGameResult, so the arrival
		// result holds across recreation.
		mArrived = true;

		// game is over
		pauseGameKeeper();
		updateUI();
		displayMenu(true);
		mMediaPlayerHelper.pause(2000);
		// Sets RESULT_OK with the location id so the caller learns of the arrival.
		setGameResult();

		// push leaderboard/achievements
		pushAccomplishment();
	    }
	}

	@Override
	protected void onPreExecute()
	{

	}

	/**
	 * Runs on the UI thread for each publishProgress call from the loop, so views are only touched
	 * there.
	 */
	@Override
	protected void onProgressUpdate(Void... values)
	{
	    // update UI
	    updateUI();
	}

	/**
	 * The flag is checked at the top of the loop and again under the lock, so a tick already
	 * waiting for the lock ends without changing any state.
	 */
	public void stop()
	{
	    stop = true;
	    cancel(true);
	}
    }
}
