/*
 * Tracks a daily play streak in static state: a count of days and the date string of the last day
 * counted, stored together as one "days/date" text. createFromString loads that text and records
 * it as the saved form. evaluate advances or restarts the streak against today's date string from
 * Helper. hasChanged compares the current text with the last saved or loaded one, so callers know
 * whether to write it back.
 */
package ru3ch.widgetrpg.entities;

import java.util.Date;

public class PlayStreak {
    private static int mPlayStreakDays = 0;
    private static String mPlayStreakLastDate = null;
    /**
     * Last text loaded by createFromString or built with storeAsSaved set; hasChanged compares the
     * current state against it.
     */
    private static String mSavedString = null;

    // ---------------------------- public ---------------------------- //

    public static String convertToString(boolean storeAsSaved) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(getPlayStreakDays() + "/");
        buffer.append(getPlayStreakLastDate());
        if (storeAsSaved) {
            mSavedString = buffer.toString();
        }
        return buffer.toString();
    }

    public static void createFromString(String playStreakString) {
        mSavedString = playStreakString;
        if (playStreakString != null && playStreakString.length() > 0) {
            // Expects "days/date": a text starting "3/" and followed by a date string loads 3 days
            // and that date.
            String[] playStreak = playStreakString.split("/");
            mPlayStreakDays = Integer.valueOf(playStreak[0]);
            mPlayStreakLastDate = playStreak[1];
        } else {
            reset();
        }
    }

    public static int evaluate() {
        // A second call on the same date finds the dates equal and returns the count unchanged, so
        // the streak moves at most once per day.
        if (!Helper.getCurrentDateString().equals(getPlayStreakLastDate())) {
            if (isConsecutiveDay(getPlayStreakLastDate())) {
                increasePlayStreakDays();
                updatePlayStreakLastDate();
            } else {
                reset();
            }
        }
        return getPlayStreakDays();
    }

    public static int getPlayStreakDays() {
        return mPlayStreakDays;
    }

    public static String getPlayStreakLastDate() {
        return mPlayStreakLastDate;
    }

    public static boolean hasChanged() {
        return !(convertToString(false).equals(mSavedString));
    }

    public static void increasePlayStreakDays() {
        mPlayStreakDays++;
    }

    public static boolean isConsecutiveDay(String lastDate) {
        boolean isConsecutiveDay = false;
        Date lastDateTime;
        Date currentDateTime;
        try {
            // Any parse failure returns false, which makes evaluate reset the streak.
            lastDateTime = Helper.getDateFormat().parse(lastDate);
            currentDateTime = Helper.getDateFormat().parse(Helper.getCurrentDateString());
        } catch (Exception e) {
            return isConsecutiveDay;
        }
        // Whole days between the two parsed dates, truncated, and only exactly 1 keeps the streak.
        // If the last date was yesterday, the difference is 1 and 3 days become 4. If it was two
        // days ago, the difference is 2 and evaluate resets to 0.
        long dayCount = (currentDateTime.getTime() - lastDateTime.getTime()) / (24 * 60 * 60 * 1000);
        if (dayCount == 1) {
            isConsecutiveDay = true;
        }
        return isConsecutiveDay;
    }

    public static void reset() {
        mPlayStreakDays = 0;
        updatePlayStreakLastDate();
    }

    public static void updatePlayStreakLastDate() {
        mPlayStreakLastDate = Helper.getCurrentDateString();
    }
}
