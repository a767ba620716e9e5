/*
 * Runs a minigame screen in which a pet avoids arrows, with the drawing and timing left to
 * GameView and its GameThread while this activity keeps score, shows the menu, plays music and
 * reports to Google Play Games. GameListener turns the view's callbacks into score increments,
 * game over, and the start of play on a tap. The pause menu, help text and game-over panel are
 * refreshed together through displayMenu and setupGameOverScreen. Score, flags, pet, arrow and
 * background state go into the instance Bundle; the pet and arrows are only restored once the view
 * reports it is ready. When earned points are spent on the pet, a result Intent naming the pet is
 * set for the calling activity.
 */
package ru3ch.widgetrpg.minigames.tamapetotchi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.Games;

import java.util.ArrayList;

import ru3ch.common.MediaPlayerHelper;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.SaveGame;
import ru3ch.widgetrpg.entities.Achievement;
import ru3ch.widgetrpg.entities.AchievementList;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.InventoryType;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.LeaderboardList;
import ru3ch.widgetrpg.entities.QuestEvent;
import ru3ch.widgetrpg.entities.QuestEventList;
import ru3ch.widgetrpg.utils.BaseGameActivity;

public class GameActivity extends BaseGameActivity {

    /**
     * Keys for the instance-state Bundle, written in onSaveInstanceState and read back in
     * initializeGame and onGameViewReady.
     */
    private static final String KEY_SCORE = "mScore";
    private static final String KEY_AVAILABLE_POINTS = "mAvailablePoints";
    private static final String KEY_ATTRIBUTES_UPDATED = "mAttributesUpdated";
    private static final String KEY_GAME_IS_OVER = "mGameIsOver";
    private static final String KEY_PET_DIRECTION = "mPetDirection";
    private static final String KEY_PET_Y_POSITION = "mPetYPosition";
    private static final String KEY_ARROW_X_POSITIONS = "mArrowXPositions";
    private static final String KEY_ARROW_SPEED = "mArrowSpeed";
    private static final String KEY_PET_INVENTORY_TYPE_ID = "mPetInventoryTypeId";
    private static final String KEY_PET_INVENTORY_POSITION_ID = "mPetInventoryPositionId";
    private static final String KEY_MUSIC_ON = "mMusicOn";
    private static final String KEY_BACK_X_POSITION = "mBackgroundXPosition";

    /**
     * Extra flag telling whether the pet's attributes were updated
     */
    public static final String EXTRA_ATTR_UPDATED = "ru3ch.widgetrpg.minigames.tamapetotchi" +
            ".GameActivity.EXTRA_ATTR_UPDATED";

    /**
     * Extra with id of pet to use in game
     */
    public static final String EXTRA_PET_INVENTORY_POSITION_ID = "ru3ch.widgetrpg.minigames" +
            ".tamapetotchi.GameActivity" +
            ".EXTRA_PET_INVENTORY_POSITION_ID";

    /**
     * Extra with inventory type of pet to use in game
     */
    public static final String EXTRA_PET_INVENTORY_TYPE_ID = "ru3ch.widgetrpg.minigames" +
            ".tamapetotchi.GameActivity" +
            ".EXTRA_PET_INVENTORY_TYPE_ID";
    /**
     * A score of at least 10 counts as a success, and each full 10 earns one point: a score of 27
     * gives 27 / 10 = 2 points, and a score of 9 gives none.
     */
    private static final int SUCCESS_THRESHOLD = 10;
    private static final int ACHIEVEMENT_ID = 24;
    private static final int LEADERBOARD_ID = 8;
    /**
     * Score value before any run has started; playGame turns it into 0, updateUI shows it as 0,
     * and the play and restart buttons test for it.
     */
    private static final int NONE = -1;
    private TextViewPlus mTxtScore;
    private TextViewPlus mTxtAction;

    /**
     * True only between playGame and the next pauseGame.
     */
    private boolean mIsGameRunning;
    private boolean mGameIsOver;
    private LinearLayout mMenu;
    private TextViewPlus mBtnPlay;
    private TextViewPlus mBtnRestart;
    private TextViewPlus mBtnPause;
    private PointsDistribution mPointsDistribution;
    private int mScore;
    /**
     * Set once points have been distributed; it decides whether setGameResult sets a result at
     * all.
     */
    private boolean mAttributesUpdated;
    /**
     * Keeps autoSignIn from retrying after a failed sign-in until a later success clears it.
     */
    private boolean mSignInFailed;
    private GameView mGameView;
    private Item mPet;
    private GameView.GameThread mGameThread;
    private TextView mTxtHelp;
    private String mGameOverText;
    private TextView mTxtGameOver;
    private TextViewPlus mTxtMusicOn;
    private TextViewPlus mTxtMusicOff;
    private MediaPlayerHelper mMediaPlayerHelper;
    private boolean mMusicOn;
    /**
     * Pending games-screen request: 3 for the leaderboard, 0 for none.
     */
    private int mStartGamesActivity;
    /**
     * Kept from onCreate until onGameViewReady reads it, then cleared so a later ready callback
     * falls back to the intent extras.
     */
    private Bundle mSavedInstanceState;

    /**
     * Passing true refreshes the button texts, hides the help and action prompt, updates the
     * game-over panel and shows the menu. Passing false only hides the menu.
     */
    private void displayMenu(boolean displayMenu) {
        if (displayMenu) {
            setupPlayButton();
            setupRestartButton();
            mTxtHelp.setVisibility(View.GONE);
            setupGameOverScreen();
            mTxtAction.setVisibility(View.GONE);
            // Each time the menu opens, the game thread is set to STATE_GET_READY, and playGame
            // sets STATE_PLAYING when play resumes.
            mGameThread.setState(GameView.GameThread.STATE_GET_READY);
            mMenu.setVisibility(View.VISIBLE);
        } else {
            mMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the run: awards points on success, shows the menu with the game-over panel, and pushes
     * the score. For example, a score of 12 adds 1 point and counts as a success, while a score of
     * 5 adds nothing but is still submitted to the leaderboard.
     */
    private void gameOver() {
        mGameIsOver = true;
        boolean isASuccess = mScore >= SUCCESS_THRESHOLD;
        if (isASuccess) {
            mPointsDistribution.increasePoints(mScore / SUCCESS_THRESHOLD);
        }
        pauseGame();
        updateUI();
        pushAccomplishment(isASuccess);
    }

    /**
     * The run does not start here; it starts on the next tap through onGameClick, which needs the
     * menu to be hidden.
     */
    private void getReady() {
        displayMenu(false);
        mTxtAction.setVisibility(View.VISIBLE);
    }

    /**
     * Needs initializeLayout to have run first, because it uses mPointsDistribution and
     * mGameThread. On a fresh start it resets the game. On a restore it adds the saved points (0
     * if missing) to the distribution panel and restores the flags and the music choice, then
     * pauses so the menu shows.
     */
    private void initializeGame(Bundle savedInstanceState) {
        mScore = NONE;
        mAttributesUpdated = false;
        mGameIsOver = false;
        mSignInFailed = false;
        mStartGamesActivity = 0;
        mIsGameRunning = false;
        if (savedInstanceState == null) {
            resetGame();
        } else {
            mScore = savedInstanceState.getInt(KEY_SCORE);
            mPointsDistribution.increasePoints(
                    savedInstanceState.getInt(KEY_AVAILABLE_POINTS, 0));
            mAttributesUpdated = savedInstanceState.getBoolean(KEY_ATTRIBUTES_UPDATED);
            mGameIsOver = savedInstanceState.getBoolean(KEY_GAME_IS_OVER);
            // The background offset goes to the game thread directly, but the pet, the arrows and
            // the result, which names the pet, are restored later, in onGameViewReady.
            mGameThread.setBackgroudXPosition(
                    savedInstanceState.getFloat(KEY_BACK_X_POSITION));
            // A saved music flag overrides the preference read in onCreate.
            mMusicOn = savedInstanceState.getBoolean(KEY_MUSIC_ON);
            setupMusicButton();
            pauseGame();
            updateUI();
        }
    }

    private void initializeLayout() {
        setContentView(R.layout.activity_mg_tamapetotchi);
        mGameView = (GameView) findViewById(R.id.gameView_tpt);
        // The listener is attached before the thread is fetched; its callbacks drive the score,
        // game over and the start of play.
        mGameView.setListener(new GameListener());
        mGameThread = mGameView.getThread();
        mMenu = (LinearLayout) findViewById(R.id.l_tpt_menu);
        mTxtScore = (TextViewPlus) findViewById(R.id.txt_tpt_score);
        mTxtAction = (TextViewPlus) findViewById(R.id.txt_tpt_action);
        mTxtMusicOn = (TextViewPlus) findViewById(R.id.txt_tpt_music_on);
        mTxtMusicOff = (TextViewPlus) findViewById(R.id.txt_tpt_music_off);
        mTxtGameOver = (TextViewPlus) findViewById(R.id.txt_tpt_gameOver);
        mTxtGameOver.setVisibility(View.GONE);
        mTxtHelp = (TextViewPlus) findViewById(R.id.txt_tpt_help);
        mTxtHelp.setVisibility(View.GONE);
        // The help text is a format string filled with the success threshold.
        mTxtHelp.setText(String.format(Helper.getString(R.string.tpt_help), SUCCESS_THRESHOLD));
        mBtnPlay = (TextViewPlus) findViewById(R.id.btn_tpt_play);
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayClick(v);
            }
        });
        mBtnRestart = (TextViewPlus) findViewById(R.id.btn_tpt_restart);
        mBtnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRestartClick(v);
            }
        });
        mBtnPause = (TextViewPlus) findViewById(R.id.btn_tpt_pause);
        mBtnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPauseClick(v);
            }
        });
        findViewById(R.id.btn_tpt_howToPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHowToPlayClick(v);
            }
        });
        findViewById(R.id.btn_tpt_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeaderboardClick(v);
            }
        });
        findViewById(R.id.btn_tpt_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExitClick(v);
            }
        });
        findViewById(R.id.btn_tpt_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMusicClick(v);
            }
        });
        mPointsDistribution = (PointsDistribution) findViewById(R.id.pd_tpt_pointsDistribution);
        // Format string that setupGameOverScreen fills with the final score.
        mGameOverText = Helper.getString(R.string.tpt_game_over);
        // mMusicOn is already read from SaveGame in onCreate, so the music icon starts out
        // correct.
        setupMusicButton();
    }

    private void onExitClick(View v) {
        finish();
    }

    private void onHowToPlayClick(View v) {
        // setupGameOverScreen hides the game-over text and points panel while the help is visible,
        // and brings them back when it is hidden.
        mTxtHelp.setVisibility(mTxtHelp.getVisibility() == View.VISIBLE ? View.GONE :
                View.VISIBLE);
        setupGameOverScreen();
    }

    private void onLeaderboardClick(View v) {
        // 3 is stored as the pending request, so it can still be carried out after a sign-in
        // started by startGamesActivity.
        startGamesActivity(3);
    }

    private void onMusicClick(View v) {
        // Turning music off stops it through cancel(500). Turning it on starts playback only
        // during a run, since playGame otherwise starts it later. Either way the choice is saved
        // for all minigames.
        mMusicOn = !mMusicOn;
        setupMusicButton();
        if (!mMusicOn) {
            mMediaPlayerHelper.cancel(500);
        } else {
            if (mIsGameRunning) {
                mMediaPlayerHelper.play(MediaPlayerHelper.Audio.MUSIC_PIXEL_WURLD);
            }
        }
        SaveGame.setPlayMusicInMinigames(mMusicOn);
    }

    private void onPauseClick(View v) {
        // Ignored while the menu is already open.
        if (mMenu.getVisibility() != View.VISIBLE) {
            pauseGame();
        }
    }

    private void onPlayClick(View v) {
        // Before game over this hides the menu and waits for a tap, for both the first start and a
        // resume; after game over it acts as restart.
        if (!mGameIsOver) {
            getReady();
        } else {
            onRestartClick(v);
        }
    }

    private void onRestartClick(View v) {
        resetGame();
        getReady();
    }

    private void pauseGame() {
        // The game thread itself is not paused here; the displayMenu call sets it to
        // STATE_GET_READY.
        if (mIsGameRunning) {
            mIsGameRunning = false;
        }
        displayMenu(true);
        mMediaPlayerHelper.pause(500);
    }

    private void playGame() {
        // Does nothing while a run is going. The first run turns the score from NONE to 0. Music
        // starts fresh the first time and is resumed on later calls.
        if (!mIsGameRunning) {
            mIsGameRunning = true;
            if (mScore == NONE) {
                mScore = 0;
            }
            mGameThread.unpause();
            mGameThread.setState(GameView.GameThread.STATE_PLAYING);
            mTxtAction.setVisibility(View.GONE);
            if (mMusicOn) {
                if (!mMediaPlayerHelper.isInitialized()) {
                    mMediaPlayerHelper.play(MediaPlayerHelper.Audio.MUSIC_PIXEL_WURLD);
                } else {
                    mMediaPlayerHelper.resume();
                }
            }
        }
    }

    /**
     * Called at every game over. When signed in it submits the score to leaderboard 8, and on
     * success it also increments the completed quest event. Any exception is caught and ignored,
     * so game over goes ahead without a connection.
     */
    private void pushAccomplishment(boolean isASuccess) {
        try {
            if (isSignedIn()) {
                Log.d("---- r3i ----", String.format("pushing leaderboard %d", LEADERBOARD_ID));
                Games.Leaderboards.submitScore(getApiClient(),
                        LeaderboardList.getItem(LEADERBOARD_ID)
                                .getLeaderboardId(), mScore);
                if (isASuccess) {
                    QuestEvent questEvent = QuestEventList.getItem(QuestEvent.TAMAPETOTCHI_COMPLETED);
                    questEvent.increment(1);
                    pushEvent(questEvent);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Called when the pet reaches its maximum level. When signed in it marks achievement 24 as
     * completed, unlocks it through the Games API and flags it as stored in the cloud.
     */
    private void pushAchievement() {
        try {
            if (isSignedIn()) {
                Achievement achievement = AchievementList.getItem(ACHIEVEMENT_ID);
                achievement.setCompleted();
                Games.Achievements.unlock(getApiClient(), achievement.getAchievementId());
                achievement.setIsInCloud(true);
                Log.d("---- r3i ----",
                        String.format("pushing achievement %d", achievement.getId())
                );
            }
        } catch (Exception e) {
        }
    }

    /**
     * Used for a fresh start and for restart: the score goes back to NONE, so the menu shows play
     * with no restart button, and the view moves the pet and arrows back to their starting places.
     */
    private void resetGame() {
        mScore = NONE;
        mGameIsOver = false;
        pauseGame();
        updateUI();
        mGameThread.setState(GameView.GameThread.STATE_GET_READY);
        mGameView.moveToInitialPosition();
    }

    private void setGameResult() {
        // Without distributed points the activity result is left as it is; with them the caller
        // gets RESULT_OK plus the pet's position and inventory type. mPet must already be set,
        // which onGameViewReady does before calling this.
        if (mAttributesUpdated) {
            Intent result = new Intent();
            result.putExtra(EXTRA_ATTR_UPDATED, true);
            result.putExtra(EXTRA_PET_INVENTORY_POSITION_ID, mPet.getPositionId());
            result.putExtra(EXTRA_PET_INVENTORY_TYPE_ID, mPet.getInInventory().getValue());
            setResult(RESULT_OK, result);
        }
    }

    private void setPet(
            int petPositionId,
            int petTypeId,
            int petYPosition,
            int petDirection,
            ArrayList<Integer> arrowXPositions,
            float arrowSpeed
    ) {
        // Looks up the pet by its inventory position and type, binds it to the points panel with a
        // listener, and hands its definition id plus the restored position, direction, arrows and
        // speed to the view.
        mPet = Inventory.getItemBasedOnPosition(petPositionId,
                InventoryType.fromInteger(petTypeId));
        mPointsDistribution.setPet(mPet, new PointsDistribListener());
        mGameView.setPet(mPet.getItemDefinitionId(), petYPosition, petDirection, arrowXPositions);
        mGameView.setArrowSpeed(arrowSpeed);
    }

    private void setupGameOverScreen() {
        // For example, after a game over with help hidden and 2 points, both the game-over text
        // and the points panel show. If help is open both are hidden, and with 0 points only the
        // text shows.
        if (mGameIsOver) {
            mTxtGameOver.setText(String.format(mGameOverText, mScore));
        }
        mTxtGameOver.setVisibility(mGameIsOver && mTxtHelp.getVisibility() != View.VISIBLE
                ? View.VISIBLE : View.GONE);
        mPointsDistribution.setVisibility(mPointsDistribution.getPoints() > 0 &&
                mTxtGameOver.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
    }

    private void setupMusicButton() {
        mTxtMusicOn.setVisibility(mMusicOn ? View.VISIBLE : View.INVISIBLE);
        mTxtMusicOff.setVisibility(mMusicOn ? View.INVISIBLE : View.VISIBLE);
    }

    private void setupPlayButton() {
        // The text is play when no run has started (NONE), resume during a paused run, and replay
        // after a game over.
        String buttonText = mScore == NONE ? Helper.getString(R.string.tpt_play) :
                !mGameIsOver ? Helper.getString(R.string.tpt_resume) :
                        Helper.getString(R.string.tpt_replay);
        mBtnPlay.setText(buttonText);
    }

    private void setupRestartButton() {
        // Before the first run and after game over the play button already starts a new run, so
        // restart is hidden.
        if (mScore == NONE || mGameIsOver) {
            mBtnRestart.setVisibility(View.GONE);
            return;
        }
        mBtnRestart.setVisibility(View.VISIBLE);
    }

    private void autoSignIn() {
        try {
            // Tries only if the hero was signed in before, is not signed in now, and no failure
            // has been recorded in this activity.
            if (Hero.isSignedIn() && !isSignedIn() && !mSignInFailed) {
                Log.d("---- r3i ----", "sign in automatically");
                signIn();
            }
        } catch (Exception e) {
        }
    }

    // startId 1 is a call after sign-in and keeps the pending request; 0 means nothing pending
    private void startGamesActivity(int startId) {
        try {
            // Example: a leaderboard tap while signed out stores 3 and calls signIn.
            // onSignInSucceeded then calls with 1, finds 3 still pending, opens the leaderboard
            // and clears it. Without Play Services a toast is shown and the request stays pending.
            if (startId != 1) {
                mStartGamesActivity = startId;
            }
            if (mStartGamesActivity != 0) {
                if (isSignedIn()) {
                    startActivityForResult(Games.Leaderboards
                                    .getLeaderboardIntent(getApiClient(),
                                            LeaderboardList.getItem(LEADERBOARD_ID)
                                                    .getLeaderboardId()),
                            3);
                    mStartGamesActivity = 0;
                } else if (!isGooglePlayServicesAvailable()) {
                    Toast.makeText(getApplication(),
                            getString(R.string.gamehelper_services_unavailable_short),
                            Toast.LENGTH_LONG).show();
                } else {
                    signIn();
                }
            }
        } catch (Exception e) {
        }
    }

    private void updateUI() {
        // NONE is shown as 0.
        mTxtScore.setText(String.valueOf(mScore == NONE ? 0 : mScore));
    }

    @Override
    public void onBackPressed() {
        // During play, back pauses the game; with the menu open it closes the activity.
        if (mMenu.getVisibility() != View.VISIBLE) {
            pauseGame();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The media helper and music preference come before initializeLayout, because
        // setupMusicButton reads mMusicOn. The layout comes before initializeGame, which uses the
        // views and the game thread.
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        mMediaPlayerHelper = new MediaPlayerHelper(getApplicationContext());
        mMusicOn = SaveGame.getPlayMusicInMinigames();
        initializeLayout();
        initializeGame(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Disposes the view and drops the thread reference, then stops any music.
        if (mGameView != null) {
            mGameView.dispose();
            mGameView = null;
        }
        mGameThread = null;
        mMediaPlayerHelper.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The thread is paused here, and onResume only shows the menu; playGame unpauses the
        // thread on the next tap.
        mGameThread.pause();
        pauseGame();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto sign-in runs on every resume, limited by the conditions in autoSignIn.
        autoSignIn();
        displayMenu(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state is saved as paused. The pet fields need mPet, so onGameViewReady must have run
        // before this.
        pauseGame();
        outState.putInt(KEY_SCORE, mScore);
        outState.putInt(KEY_AVAILABLE_POINTS, mPointsDistribution.getPoints());
        outState.putBoolean(KEY_ATTRIBUTES_UPDATED, mAttributesUpdated);
        outState.putBoolean(KEY_GAME_IS_OVER, mGameIsOver);
        outState.putInt(KEY_PET_INVENTORY_POSITION_ID, mPet.getPositionId());
        outState.putInt(KEY_PET_INVENTORY_TYPE_ID, mPet.getInInventory().getValue());
        outState.putInt(KEY_PET_Y_POSITION, mGameView.getPetY());
        outState.putInt(KEY_PET_DIRECTION, mGameView.getPetDirection());
        outState.putIntegerArrayList(KEY_ARROW_X_POSITIONS, mGameView.getArrowXPositions());
        outState.putFloat(KEY_ARROW_SPEED, mGameView.getArrowSpeed());
        outState.putFloat(KEY_BACK_X_POSITION, mGameThread.getBackgroudXPosition());
        outState.putBoolean(KEY_MUSIC_ON, mMusicOn);
    }

    @Override
    public void onSignInFailed() {
        Log.d("---- r3i ----", "sign in failed");
        // Stops automatic sign-in attempts for the rest of this activity.
        mSignInFailed = true;
    }

    @Override
    public void onSignInSucceeded() {
        Log.d("---- r3i ----", "sign in succeeded");
        mSignInFailed = false;
        // Records the sign-in on the hero so later screens sign in automatically, and carries out
        // any pending leaderboard request.
        Hero.setSignedIn(true);
        startGamesActivity(1);
    }

    private class GameListener implements GameView.GameViewListener {
        @Override
        public void onArrowAvoided() {
            // Each avoided arrow adds one point and refreshes the score label.
            mScore++;
            updateUI();
        }

        @Override
        public void onArrowHit() {
            gameOver();
        }

        @Override
        public void onGameClick() {
            // A tap starts play only when no run is going and the menu is hidden, which is the
            // state getReady leaves.
            if (!mIsGameRunning && mMenu.getVisibility() != View.VISIBLE) {
                playGame();
                updateUI();
            }
        }

        @Override
        public void onGameViewReady() {
            // Saved values win. A saved pet id of 0 counts as missing and falls back to the
            // launching intent's extras. Position, direction, arrows and speed come only from
            // saved state, so a fresh start passes 0, 0, null and 0.
            int petPositionId = 0;
            int petTypeId = 0;
            int yPosition = 0;
            int direction = 0;
            ArrayList<Integer> arrowXPositions = null;
            float arrowSpeed = 0;
            if (mSavedInstanceState != null) {
                petPositionId = mSavedInstanceState
                        .getInt(KEY_PET_INVENTORY_POSITION_ID, 0);
                petTypeId = mSavedInstanceState.getInt(KEY_PET_INVENTORY_TYPE_ID, 0);
                yPosition = mSavedInstanceState.getInt(KEY_PET_Y_POSITION, 0);
                direction = mSavedInstanceState.getInt(KEY_PET_DIRECTION, 0);
                arrowXPositions = mSavedInstanceState.getIntegerArrayList(KEY_ARROW_X_POSITIONS);
                arrowSpeed = mSavedInstanceState.getFloat(KEY_ARROW_SPEED, 0);
            }
            petPositionId = petPositionId == 0 ? getIntent()
                    .getIntExtra(GameActivity.EXTRA_PET_INVENTORY_POSITION_ID, 0) :
                    petPositionId;
            petTypeId = petTypeId == 0 ? getIntent()
                    .getIntExtra(GameActivity.EXTRA_PET_INVENTORY_TYPE_ID, 0) : petTypeId;
            setPet(petPositionId, petTypeId, yPosition, direction, arrowXPositions, arrowSpeed);
            // After a restore with mAttributesUpdated true, this sets the result again for the
            // recreated activity.
            setGameResult();
            // Cleared so the saved state is applied only once.
            mSavedInstanceState = null;
        }
    }

    /**
     * Receives events from the points panel bound in setPet.
     */
    private class PointsDistribListener implements PointsDistribution.PointsDistributionListener {
        @Override
        public void onPetLeveledUpToMax() {
            pushAchievement();
        }

        @Override
        public void onPointsDistributed() {
            // Marks the attributes as changed and updates the result right away, so leaving the
            // screen at any point returns the pet ids.
            mAttributesUpdated = true;
            setGameResult();
        }
    }
}
