/*
 * An abstract FragmentActivity that owns a GameHelper and forwards create, start, stop and
 * activity-result callbacks to it only when Google Play services report success. Subclasses call
 * pushEvent, pushEvents and pushAccomplishments to send quest events, achievement unlocks and
 * leaderboard scores through the helper's GoogleApiClient. Each push does nothing unless the
 * player is signed in. The helper is built lazily with the current clients mask, so setClients
 * must run before getGameHelper's first call to take effect.
 */
package ru3ch.widgetrpg.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import ru3ch.widgetrpg.Game;
import ru3ch.widgetrpg.entities.Achievement;
import ru3ch.widgetrpg.entities.AchievementList;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Leaderboard;
import ru3ch.widgetrpg.entities.LeaderboardList;
import ru3ch.widgetrpg.entities.QuestEvent;
import ru3ch.widgetrpg.entities.QuestEventList;

/**
 * Base Google helper activity.
 */
public abstract class BaseGameActivity extends FragmentActivity implements
		GameHelper.GameHelperListener {

	private static final String TAG = "BaseGameActivity";

	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_SNAPSHOT = 8;
	public static final int CLIENT_APPINVITE = 9;
	/**
	 * Equals CLIENT_GAMES | CLIENT_PLUS | CLIENT_SNAPSHOT (1 + 2 + 8 = 11).
	 */
	public static final int CLIENT_ALL = 11;

	/** GameHelper for each activity */
	protected GameHelper gameHelper;
	/** Clients for each activity */
	protected int clients = CLIENT_GAMES | CLIENT_SNAPSHOT;
	/** Debug for each activity */
	protected boolean debugLogEnabled = false;

	protected BaseGameActivity() {
		super();
	}

	/**
	 * Stores the mask before onCreate, so the helper built there uses it instead of the default 1
	 * | 8 = 9.
	 */
	protected BaseGameActivity(int clients) {
		super();
		setClients(clients);
	}

	/**
	 * Sends the pending count and then zeroes it, so the same increments are not sent again on the
	 * next push.
	 */
	private void incrementEvent(QuestEvent event) {
		Log.d("---- r3i ----", String.format("pushing event %d (count: %d)%s",
				event.getId(), event.getCount(),
				event.isQuest() ? " for quest" : ""));
		Games.Events.increment(getApiClient(), event.getEventId(), event.getCount());
		event.resetCount();
	}

	/**
	 * A count of 0 sends nothing. A non-quest event also sends every event in the quest push list.
	 */
	protected void pushEvent(QuestEvent event) {
		Log.d("---- r3i ----", "push event?");
		if (isSignedIn() && event.getCount() > 0) {
			incrementEvent(event);
			// also update all quests in quest list
			if (!event.isQuest()) {
				for (QuestEvent questEvent : QuestEventList.getQuestListToPush()) {
					incrementEvent(questEvent);
				}
			}
		}
	}

	protected GoogleApiClient getApiClient() {
		return gameHelper.getApiClient();
	}

	protected void setClients(int clients) {
		this.clients = clients;
	}

	/**
	 * Unlocked achievements are flagged as in the cloud and LeaderboardList.resetScore runs after
	 * submitting, so they are not sent again. When both lists are empty, nothing is sent or reset.
	 */
	protected void pushAccomplishments(int group) {
		Log.d("---- r3i ----", "push accomplishments?");
		if (isSignedIn()) {
			// Accomplishments are evaluated first so the push lists include whatever the group just
			// earned.
			Game.evaluateAccomplishments(group);
			if (!hasNothingToPush()) {
				for (Achievement achievement : AchievementList.getListToPush()) {
					Games.Achievements.unlock(getApiClient(),
							achievement.getAchievementId());
					achievement.setIsInCloud(true);
					Log.d("---- r3i ----",
							String.format("pushing achievement %d", achievement.getId()));
				}
				for (Leaderboard leaderboard : LeaderboardList.getListToPush()) {
					Games.Leaderboards.submitScore(getApiClient(),
							leaderboard.getLeaderboardId(), leaderboard.getScore());
					Log.d("---- r3i ----",
							String.format("pushing leaderboard %d", leaderboard.getId()));
				}
				LeaderboardList.resetScore();
			}
		}
	}

	/**
	 * Returns false without touching gameHelper when services are unavailable, because onCreate
	 * never sets up a helper in that case.
	 */
	protected boolean isSignedIn() {
		return !isGooglePlayServicesAvailable() ? false : gameHelper
				.isSignedIn();
	}

	protected void signIn() {
		if (isGooglePlayServicesAvailable())
			gameHelper.beginUserInitiatedSignIn();
	}

	protected void signOut() {
		if (isGooglePlayServicesAvailable())
			gameHelper.signOut();
	}

	protected boolean hasNothingToPush() {
		return LeaderboardList.getListToPush().isEmpty()
				&& AchievementList.getListToPush().isEmpty();
	}

	/**
	 * Creates the helper once, using the clients mask and debug flag current at that moment. Later
	 * calls return the same instance.
	 */
	public GameHelper getGameHelper() {
		if (gameHelper == null) {
			gameHelper = new GameHelper(this, clients);
			gameHelper.enableDebugLog(debugLogEnabled);
		}
		return gameHelper;
	}

	protected void pushEvents() {
		Log.d("---- r3i ----", "push events?");
		if (isSignedIn())
			for (QuestEvent event : QuestEventList.getListToPush()) {
				incrementEvent(event);
			}
	}

	/**
	 * Any exception from the availability check counts as unavailable.
	 */
	public boolean isGooglePlayServicesAvailable() {
		boolean result = false;
		try {
			result = GoogleApiAvailability.getInstance()
					.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		if (isGooglePlayServicesAvailable()) {
			// these results must not lead to an automatic sign-in
			if ((requestCode == 2 || requestCode == 3 || requestCode == 4 || requestCode == 7)
					&& responseCode == 10001) {
				Log.d("---- r3i ----", "do not sign in automatically");
				// This result never reaches the helper. The client is disconnected and Hero is
				// marked signed out instead.
				gameHelper.disconnect();
				Hero.setSignedIn(false);
			} else
				gameHelper.onActivityResult(requestCode, responseCode, intent);
		}
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		if (isGooglePlayServicesAvailable()) {
			if (gameHelper == null)
				getGameHelper();
			// Setup happens only when services are available, so gameHelper can stay null. That is
			// why onStart, onStop and onActivityResult repeat the same check.
			gameHelper.setup(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isGooglePlayServicesAvailable())
			gameHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isGooglePlayServicesAvailable())
			gameHelper.onStop();
	}

}
