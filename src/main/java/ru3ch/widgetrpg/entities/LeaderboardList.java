/*
 * Keeps a lazily built static list of 14 Leaderboard objects with ids 1 to 14. getItem and
 * resetScore build the list on demand, and getListToPush returns only entries whose score is above
 * zero.
 */
package ru3ch.widgetrpg.entities;

import java.util.ArrayList;

public class LeaderboardList {

	private static final int COUNT = 14;

	private static ArrayList<Leaderboard> mList;

	public static void dispose() {
		mList = null;
	}

	public static Leaderboard getItem(int id) {
		if (mList == null) {
			initialize();
		}

		// Id 1 maps to list index 0, so valid ids run from 1 to COUNT.
		return getList().get(id - 1);
	}

	public static synchronized ArrayList<Leaderboard> getList() {
		// Before initialize runs, callers get a new empty list that is not stored, so anything
		// added to it is lost.
		return (mList == null ? new ArrayList<Leaderboard>() : mList);
	}

	public static synchronized ArrayList<Leaderboard> getListToPush() {
		ArrayList<Leaderboard> list = new ArrayList<Leaderboard>();

		for (Leaderboard l : getList()) {
			if (l.getScore() > 0) {
				list.add(l);
			}
		}

		return list;
	}

	public static void initialize() {
		mList = new ArrayList<Leaderboard>();

		for (int i = 1; i <= LeaderboardList.COUNT; i++) {
			mList.add(new Leaderboard(i));
		}
	}

	public static void resetScore() {
		if (mList == null) {
			// A freshly built list already has zero scores, so no reset loop is needed.
			initialize();
		} else {
			for (Leaderboard leaderboard : getList()) {
				leaderboard.resetScore();
			}
		}
	}
}
