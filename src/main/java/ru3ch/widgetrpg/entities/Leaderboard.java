/*
 * Holds one leaderboard's in-memory score together with its external ID string read from a
 * resource array. The score starts at 0 and can be set or reset.
 */
package ru3ch.widgetrpg.entities;

import ru3ch.widgetrpg.R;

public class Leaderboard {

	private int mId;

	private String mLeaderboardId;

	private long mScore;

	public Leaderboard(int id) {
		mId = id;
		// Ids are 1-based, so id 1 reads resource entry 0.
		mLeaderboardId = Helper.getStringFromArray(R.array.leaderboard_id, id - 1);

		resetScore();
	}

	public int getId() {
		return mId;
	}

	public String getLeaderboardId() {
		return mLeaderboardId;
	}

	public long getScore() {
		return mScore;
	}

	public void resetScore() {
		mScore = 0;
	}

	public void setScore(long score) {
		mScore = score;
	}
}
