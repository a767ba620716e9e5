/*
 * Collects what happened to the hero during the latest period in shared static counters and
 * per-entity lists, then turns them into one log sentence. Game code calls initialize, feeds
 * events through the increase, set and add methods, reads getLogText, and resets with initialize
 * or dispose. Both lists start as null, so initialize must run before any add or list read.
 * getLogText joins its parts with comma splitters and finishes the sentence through
 * replaceLastSplitterWithAnd.
 */
package ru3ch.widgetrpg.entities;

import java.util.ArrayList;
import java.util.Random;

import ru3ch.widgetrpg.R;

public class EventRecent {
    private static long mBattlesLost;
    private static long mClicks;
    private static boolean mDestinationReached;
    private static long mDistanceTraveled;
    private static long mGainedExperience;
    /**
     * Holds one EntityCountPair per NPC id, in the order each id was first added;
     * getHelpsInBattlesString lists names in this order.
     */
    private static ArrayList<EntityCountPair> mHelpsInBattles;
    private static int mItemsAddedToCollection;
    private static long mItemsAquired;
    private static long mItemsLost;
    private static ArrayList<EntityCountPair> mKilledEnemies;
    private static int mLevelIncrease;
    private static int mLogPostsAdded;

    /**
     * Increments the pair already held for npcId or appends a new pair with count 1, so a second
     * help from the same NPC gives one pair with count 2, not two pairs.
     */
    public static void addHelpInBattleEvent(int npcId) {
        for (EntityCountPair pair : mHelpsInBattles) {
            if (pair.getEntityId() == npcId) {
                pair.increaseCount();
                return;
            }
        }
        mHelpsInBattles.add(new EntityCountPair(npcId, 1));
    }

    public static void addKilledEnemyEvent(int enemyId) {
        for (EntityCountPair pair : mKilledEnemies) {
            if (pair.getEntityId() == enemyId) {
                pair.increaseCount();
                return;
            }
        }
        mKilledEnemies.add(new EntityCountPair(enemyId, 1));
    }

    /**
     * Resets the counters through initialize, then drops both lists, so any method that walks a
     * list throws NullPointerException until initialize runs again.
     */
    public static void dispose() {
        initialize();
        mKilledEnemies = null;
        mHelpsInBattles = null;
    }

    public static long getBattlesLost() {
        return mBattlesLost;
    }

    public static long getClicks() {
        return mClicks;
    }

    public static boolean getDestinationReached() {
        return mDestinationReached;
    }

    public static long getDistanceTraveled() {
        return mDistanceTraveled;
    }

    public static long getGainedExperience() {
        return mGainedExperience;
    }

    /**
     * Returns the live list itself; the lock covers only this read, not a caller's later
     * iteration.
     */
    public static synchronized ArrayList<EntityCountPair> getHelpsInBattles() {
        return mHelpsInBattles;
    }

    /**
     * Sums counts over all NPCs, e.g. pairs with counts 2 and 1 give 3.
     */
    public static long getHelpsInBattlesCount() {
        long helpsCount = 0;
        for (EntityCountPair helpInBattle : mHelpsInBattles) {
            helpsCount += helpInBattle.getCount();
        }
        return helpsCount;
    }

    /**
     * Names each helper once, ignoring its count; the list must be non-empty, since
     * replaceLastSplitterWithAnd needs a trailing splitter to cut.
     */
    public static String getHelpsInBattlesString() {
        StringBuilder loggedHelpers = new StringBuilder();
        for (EntityCountPair helpInBattle : mHelpsInBattles) {
            loggedHelpers.append(NPCDefinitionList.getItem(helpInBattle.getEntityId()).getName() + ", ");
        }
        return replaceLastSplitterWithAnd(loggedHelpers).toString();
    }

    public static int getItemsAddedToCollection() {
        return mItemsAddedToCollection;
    }

    public static long getItemsAquired() {
        return mItemsAquired;
    }

    public static long getItemsLost() {
        return mItemsLost;
    }

    public static synchronized ArrayList<EntityCountPair> getKilledEnemies() {
        return mKilledEnemies;
    }

    /**
     * A count above 1 gives the formatted count, a space, the name and an appended s; a count of 1
     * gives the bare name. The list must be non-empty here too.
     */
    public static String getKilledEnemiesString() {
        StringBuilder loggedKills = new StringBuilder();
        for (EntityCountPair kill : mKilledEnemies) {
            if (kill.getCount() > 1) {
                loggedKills.append(String.format("%s ",
                        Helper.numberToFormattedString(kill.getCount())));
            }
            loggedKills.append(NPCDefinitionList.getItem(kill.getEntityId()).getName());
            loggedKills.append(kill.getCount() > 1 ? "s" : "");
            loggedKills.append(", ");
        }
        return replaceLastSplitterWithAnd(loggedKills).toString();
    }

    public static int getLevelIncrease() {
        return mLevelIncrease;
    }

    public static int getLogPostsAdded() {
        return mLogPostsAdded;
    }

    /**
     * Gives a random status_update entry when nothing was counted, otherwise the
     * log_recent_events_start prefix plus the joined parts; the taps clause follows whenever
     * clicks is positive.
     */
    public static String getLogText() {
        StringBuilder eventsLogText = new StringBuilder();
        // With zero clicks every counter is skipped, even nonzero ones, so the log falls back to a
        // status update.
        if (getClicks() > 0) {
            if (getGainedExperience() > 0) {
                eventsLogText.append(String.format(Helper.getString(R.string.log_recent_experience),
                        Helper.numberToFormattedString(getGainedExperience())) + ", ");
            }
            if (getDistanceTraveled() > 0) {
                eventsLogText.append(String.format(Helper.getString(R.string.log_recent_traveled),
                        Helper.numberToFormattedString(getDistanceTraveled())) + ", ");
            }
            if (getKilledEnemies().size() > 0) {
                eventsLogText.append(String.format(Helper.getString(R.string.log_recent_killed),
                        getKilledEnemiesString()) + ", ");
            }
            if (getBattlesLost() > 0) {
                eventsLogText.append(String.format(Helper.getString(R.string.log_recent_lost_battles),
                        Helper.numberToFormattedString(getBattlesLost())) +
                        (getBattlesLost() > 1 ? "s" : "") + ", ");
            }
            // The helped template gets the helper names and the summed help count; the s suffix
            // follows that sum, not the number of helpers.
            if (getHelpsInBattles().size() > 0) {
                eventsLogText.append(String.format(Helper.getString(R.string.log_recent_got_helped),
                        getHelpsInBattlesString(), Helper.numberToFormattedString(getHelpsInBattlesCount())) +
                        (getHelpsInBattlesCount() > 1 ? "s" : "") + ", ");
            }
            if (getItemsAquired() > 0) {
                eventsLogText.append(String.format(Helper.getString(R.string.log_recent_items_acquired),
                        Helper.numberToFormattedString(getItemsAquired())) +
                        (getItemsAquired() > 1 ? "s" : "") + ", ");
            }
            if (getItemsLost() > 0) {
                eventsLogText.append(String.format(Helper.getString(R.string.log_recent_items_lost),
                        Helper.numberToFormattedString(getItemsLost())) +
                        (getItemsLost() > 1 ? "s" : "") + ", ");
            }
        }
        if (eventsLogText.length() == 0) { // nothing happened, use a random status update
            String[] statusUpdateStrings = Helper.getStringArray(R.array.status_update);
            eventsLogText.append(statusUpdateStrings[new Random().nextInt(statusUpdateStrings.length)].trim());
        } else {
            // The prefix goes in only after all parts are added; then the trailing splitter is cut
            // and the last remaining one becomes Helper.IN_APP_AND.
            eventsLogText.insert(0, Helper.getString(R.string.log_recent_events_start));
            eventsLogText = replaceLastSplitterWithAnd(eventsLogText);
        }
        // Appended after the join, so the taps clause is set off by a space rather than a splitter
        // or the joining word.
        if (getClicks() > 0) {
            eventsLogText.append(" " + String.format(Helper.getString(R.string.log_recent_taps),
                    Helper.numberToFormattedString(getClicks()), getClicks() > 1 ? "s" : ""));
        }
        return eventsLogText.toString();
    }

    public static void increaseBattlesLost(long value) {
        mBattlesLost += value;
    }

    public static void increaseDistanceTraveled(long value) {
        mDistanceTraveled += value;
    }

    public static void increaseGainedExperience(long value) {
        mGainedExperience += value;
    }

    public static void increaseItemsAquired(long value) {
        mItemsAquired += value;
    }

    public static void increaseItemsLost(long value) {
        mItemsLost += value;
    }

    /**
     * Also serves as the reset between periods; fresh lists are allocated, so lists handed out
     * earlier by the getters keep their old entries.
     */
    public static void initialize() {
        mClicks = 0;
        mGainedExperience = 0;
        mDistanceTraveled = 0;
        mKilledEnemies = new ArrayList<>();
        mBattlesLost = 0;
        mHelpsInBattles = new ArrayList<>();
        mItemsAquired = 0;
        mItemsLost = 0;
        mDestinationReached = false;
        mLevelIncrease = 0;
        mLogPostsAdded = 0;
        mItemsAddedToCollection = 0;
    }

    // Drops the trailing splitter and turns the last remaining one into "and"
    private static StringBuilder replaceLastSplitterWithAnd(StringBuilder eventsLogText) {
        // Assumes the text ends with a splitter; an empty builder gives a negative start index and
        // replace throws. For "A, B, C, " this leaves "A, B, C".
        eventsLogText.replace(eventsLogText.length() - ", ".length(), eventsLogText.length(), "");
        int lastSplitterIndex = eventsLogText.lastIndexOf(", ", eventsLogText.length());
        int lastAndIndex = eventsLogText.lastIndexOf(Helper.IN_APP_AND, eventsLogText.length());
        // No swap when no splitter is left or an IN_APP_AND already follows the last one, as with
        // a nested kills list: "exp, killed A" + IN_APP_AND + "B" keeps its comma. Otherwise "A,
        // B, C" becomes "A, B" + IN_APP_AND + "C".
        if (lastSplitterIndex != -1 && lastAndIndex <= lastSplitterIndex) {
            return eventsLogText.replace(lastSplitterIndex, lastSplitterIndex +
                    ", ".length(), Helper.IN_APP_AND);
        }
        return eventsLogText;
    }

    /**
     * Clicks are overwritten here, unlike the increase methods, which add to the running totals.
     */
    public static void setClicks(long value) {
        mClicks = value;
    }

    public static void setDestinationReached(boolean value) {
        mDestinationReached = value;
    }

    public static void setItemsAddedToCollection(int value) {
        mItemsAddedToCollection = value;
    }

    public static void setLevelIncrease(int value) {
        mLevelIncrease = value;
    }

    public static void setLogPostsAdded(int value) {
        mLogPostsAdded = value;
    }
}
