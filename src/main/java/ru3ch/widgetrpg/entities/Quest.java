/*
 * Holds one time-limited quest read from a JSON object: the event key to count, a target count, a
 * start time and a duration in days, plus optional XP, coins, items and hero code. Progress lives
 * in one counter. incrementEventCount raises it as matching events happen, and setEventCount
 * replaces it and flags the value as loaded from the cloud. A quest is active strictly between
 * start and end, and it is completed once the counter reaches the target.
 */
package ru3ch.widgetrpg.entities;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Quest {
    /**
     * Counter threshold: values above it mark the reward as claimed, so claim state shares the
     * same counter as progress.
     */
    public static final int REWARD_CLAIMED = 100000;

    private int mCoins = 0;
    private Date mEnd;
    private long mEventCount = 0;
    private ArrayList<Integer> mItems = new ArrayList<Integer>();
    private String mName;
    private String mDescription;
    private String mEventId;
    /**
     * Set only by setEventCount, so a quest that is only incremented stays in
     * QuestList.getEventCountNotLoadedFromCloudList.
     */
    private boolean mIsEventCountLoadedFromCloud = false;
    private String mHeroCode = "";
    private String mHeroCodeName = "";
    private String mQuestEventId;
    private Date mStart;
    private int mTargetEventCount;
    private int mXP = 0;

    // ---------------------------- public ---------------------------- //

    public Quest(JSONObject object) {
        try {
            mQuestEventId = object.getString("quest_id");
            mName = object.getString("name");
            mDescription = object.getString("desc");
            mEventId = object.getString("event_id");
            mTargetEventCount = object.getInt("event_count");
            mStart = Helper.getDateFromString(object.getString("start"), Helper.getQuestTimeStampFormat());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(mStart.getTime()));
            // The end is the start plus "duration" calendar days, so a duration of 7 puts the end
            // seven days after the start time.
            calendar.add(Calendar.DATE, object.getInt("duration"));
            mEnd = calendar.getTime();
            // optional JSON properties
            if (object.has("XP")) {
                mXP = object.getInt("XP");
            }
            if (object.has("coins")) {
                mCoins = object.getInt("coins");
            }
            if (object.has("items")) {
                JSONArray items = object.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    mItems.add(items.getInt(i));
                }
            }
            if (object.has("qh-codename")) {
                mHeroCodeName = object.getString("qh-codename");
            }
            if (object.has("qh-code")) {
                mHeroCode = object.getString("qh-code");
            }
        } catch (Exception e) {
            // A zero target marks a parse failure, and QuestList.initialize drops quests whose
            // target is not positive. Fields read before the failing key keep their values.
            mTargetEventCount = 0;
            Log.e("---- r3i ----", "error parsing JSON string: " + object);
        }
    }

    public int getCoins() {
        return mCoins;
    }

    public String getDescription() {
        return mDescription;
    }

    public Date getEnd() {
        return mEnd;
    }

    public long getEventCount() {
        return mEventCount;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getHeroCode() {
        return mHeroCode;
    }

    public String getHeroCodeName() {
        return mHeroCodeName;
    }

    public ArrayList<Integer> getItems() {
        return mItems;
    }

    public String getName() {
        return mName;
    }

    public String getQuestEventId() {
        return mQuestEventId;
    }

    public Date getStart() {
        return mStart;
    }

    public int getTargetEventCount() {
        return mTargetEventCount;
    }

    public int getXP() {
        return mXP;
    }

    public void incrementEventCount(int count) {
        mEventCount += count;
    }

    public boolean isActive(Date time) {
        // Both bounds are exclusive, so a time equal to the start or the end counts as inactive.
        return (time.after(getStart()) && time.before(getEnd()));
    }

    public boolean isCompleted() {
        // Uses >=, so a count past the target still counts as completed, and a target of 0 is
        // completed at once.
        return mEventCount >= mTargetEventCount;
    }

    public boolean isEventCountLoadedFromCloud() {
        return mIsEventCountLoadedFromCloud;
    }

    public boolean isRewardClaimed() {
        return mEventCount > REWARD_CLAIMED;
    }

    /**
     * Replaces local progress rather than adding to it.
     */
    public void setEventCount(long eventCount) {
        mEventCount = eventCount;
        mIsEventCountLoadedFromCloud = true;
    }
}
