/*
 * Holds remotely configured game settings as static state read from a Google Tag Manager
 * container: a date-selected daily bonus, quest data, quest-hero strings and an AP threshold with
 * its message. loadData clears the bonuses and then pulls each section from the container supplied
 * by ContainerHolderSingleton, while setCurrentDate reloads only the daily bonus, and only when
 * the calendar day changes. The daily bonus stays empty until setCurrentDate has been called with
 * a nonzero time, because loadDailyBonus skips while the current date is still epoch zero. The
 * bonus getters can report zero when the device is offline.
 */
package ru3ch.widgetrpg.entities;

import android.util.Log;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import ru3ch.common.ConnectivityHelper;
import ru3ch.common.ContainerHolderSingleton;

public class TagContainer {
    private static final String SUB_KEY_BONUS_VALUE = "bonus-value";
    private static final String SUB_KEY_BONUS_TYPE = "bonus-type";
    private static final String SUB_KEY_DATE_FROM = "date-from";
    private static final String SUB_KEY_DATE_TO = "date-to";

    private static final String KEY_DAILY_BONUS = "daily-bonus";
    private static final String VALUE_REPAIR = "repair";
    private static final String VALUE_BUY = "buy";
    private static final String VALUE_SELL = "sell";
    private static final String VALUE_DISTANCE = "distance";
    private static final String VALUE_EXPERIENCE = "xp";

    private static final String KEY_QUESTS = "quests";

    private static final String KEY_QUEST_HEROES_INACTIVE_QUESTS = "qh-inactive-quests";
    private static final String KEY_QUEST_HEROES_GOLD = "qh-gold";
    private static final String KEY_QUEST_HEROES_SILVER = "qh-silver";

    private static final String SUB_KEY_AP_THRESHOLD = "ap-threshold";
    private static final String SUB_KEY_AP_MESSAGE = "ap-message";

    public static final String DEFAULT_STRING = "";

    public static final int DEFAULT_VALUE = 0;
    private static final int NEGATIVE_VALUE = -1;

    private static final int BONUS_REPAIR_MAX = 95;
    private static final int BONUS_BUY_MAX = 95;
    private static final int BONUS_SELL_MAX = 55;

    /**
     * Returns the given percentage of the price, rounded to the nearest whole unit, or 0 when the
     * percentage is 0. For example, 20 and 250 give 50, and the negated buy value -20 with 250
     * gives -50.
     */
    public static long calculateDailyBonusValue(int bonusPercentage, long price){
        long result = 0;
        if (bonusPercentage != DEFAULT_VALUE){
            result = Math.round(price * ((float)bonusPercentage / 100));
        }

        return result;
    }

    /**
     * Resets all five bonuses, so after any load at most one bonus type is nonzero.
     */
    private static void clearBonuses(){
        mRepairBonus = DEFAULT_VALUE;
        mBuyBonus = DEFAULT_VALUE;
        mSellBonus = DEFAULT_VALUE;
        mDistanceBonus = DEFAULT_VALUE;
        mXPBonus = DEFAULT_VALUE;
    }

    private static Date mCurrentDate = new Date(0);
    private static Date mCurrentDateTime = new Date(0);

    private static int mRepairBonus;
    private static int mBuyBonus;
    private static int mSellBonus;
    private static int mDistanceBonus;
    private static int mXPBonus;

    private static String mQuestHeroesInactiveQuests = DEFAULT_STRING;
    private static String mQuestHeroesGold = DEFAULT_STRING;
    private static String mQuestHeroesSilver = DEFAULT_STRING;

    /**
     * Stays at 999 until the container supplies a non-empty ap-threshold value.
     */
    private static int mAPThreshold = 999;
    private static String mAPMessage = DEFAULT_STRING;

    public static String getAPMessage() {
        return mAPMessage;
    }

    public static int getAPThreshold() {
        return mAPThreshold;
    }

    /**
     * Buy and repair bonuses are stored as positive numbers and returned negated, so a stored 20
     * comes back as -20. Sell, distance and XP bonuses are returned positive. When
     * isAffectedByInternet is true and there is no connection, every bonus getter returns 0.
     */
    public static int getBuyBonus(boolean isAffectedByInternet){
        if (!isAffectedByInternet || isConnectedToInternet()){
            return mBuyBonus * NEGATIVE_VALUE;
        } else {
            return DEFAULT_VALUE;
        }
    }

    /**
     * Returns null until the singleton has a holder, which is why every loader checks for null
     * before reading keys.
     */
    private static com.google.android.gms.tagmanager.Container getContainer(){
        ContainerHolder holder = ContainerHolderSingleton.getContainerHolder();

        if (holder == null) return null;

        return holder.getContainer();
    }

    public static Date getCurrentDateTime(){
        return mCurrentDateTime;
    }

    public static int getDistanceBonus(boolean isAffectedByInternet){
        if (!isAffectedByInternet || isConnectedToInternet()){
            return mDistanceBonus;
        } else {
            return DEFAULT_VALUE;
        }
    }

    public static String getQuestHeroesGold() {
        return mQuestHeroesGold;
    }

    public static String getQuestHeroesSilver() {
        return mQuestHeroesSilver;
    }

    public static int getRepairBonus(boolean isAffectedByInternet){
        if (!isAffectedByInternet || isConnectedToInternet()){
            return mRepairBonus * NEGATIVE_VALUE;
        } else {
            return DEFAULT_VALUE;
        }
    }

    public static int getSellBonus(boolean isAffectedByInternet){
        if (!isAffectedByInternet || isConnectedToInternet()){
            return mSellBonus;
        } else {
            return DEFAULT_VALUE;
        }
    }

    public static int getXPBonus(boolean isAffectedByInternet){
        if (!isAffectedByInternet || isConnectedToInternet()){
            return mXPBonus;
        } else {
            return DEFAULT_VALUE;
        }
    }

    private static boolean isConnectedToInternet(){
        return ConnectivityHelper.isConnectedToInternet(Helper.getContext());
    }

    public static boolean isLoaded(){
        // Counts as loaded only when a container exists and its daily-bonus key is non-empty.
        return (getContainer() != null && !getContainer().getString(KEY_DAILY_BONUS).equals(DEFAULT_STRING));
    }

    public static boolean isQuestHeroQuestInactive(String questName){
        // Uses a substring match on the raw configured string, so a name that appears inside
        // another listed name also counts as inactive.
        return mQuestHeroesInactiveQuests.contains(questName);
    }

    private static void loadAPSetup(){
        if (getContainer() != null){
            String value = getContainer().getString(SUB_KEY_AP_THRESHOLD);
            // The threshold and message change together, and only when ap-threshold is non-empty.
            // Integer.valueOf throws on non-numeric text, and nothing here catches it.
            if (!value.equals(DEFAULT_STRING)){
                mAPThreshold = Integer.valueOf(value);
                mAPMessage = getContainer().getString(SUB_KEY_AP_MESSAGE);
            }
        }
    }

    private static void loadBonus(String type, int value){
        // The sign is dropped, so -30 and 30 load the same bonus. Sell is capped at 55, and buy
        // and repair at 95, so a buy value of 120 becomes 95. XP and distance are not capped. An
        // unrecognised type leaves every bonus at zero, because of the clear below.
        value = Math.abs(value);

        clearBonuses();

        switch (type){
            case VALUE_EXPERIENCE:
                mXPBonus = value;
                break;
            case VALUE_DISTANCE:
                mDistanceBonus = value;
                break;
            case VALUE_SELL:
                mSellBonus = (value <= BONUS_SELL_MAX) ? value : BONUS_SELL_MAX;
                break;
            case VALUE_BUY:
                mBuyBonus = (value <= BONUS_BUY_MAX) ? value : BONUS_BUY_MAX;
                break;
            case VALUE_REPAIR:
                mRepairBonus = (value <= BONUS_REPAIR_MAX) ? value : BONUS_REPAIR_MAX;
                break;
        }
    }

    private static void loadDailyBonus(){
        // Before setCurrentDate has stored a real day there is no date to match ranges against, so
        // nothing is loaded.
        if (getContainer() == null || mCurrentDate.equals(new Date(0))){
            return;
        }

        String data = getContainer().getString(KEY_DAILY_BONUS);

        if (data.equals(DEFAULT_STRING)){
            return;
        }

        try {
            JSONArray bonuses = new JSONArray(data);

            for (int index = 0; index < bonuses.length(); index++){
                JSONObject bonus = bonuses.getJSONObject(index);

                Date dateStart = Helper.getDateFromString(bonus.getString(SUB_KEY_DATE_FROM), Helper.getDateFormat());
                Date dateEnd = Helper.getDateFromString(bonus.getString(SUB_KEY_DATE_TO), Helper.getDateFormat());

                // The date range is inclusive at both ends. A current date equal to the start,
                // equal to the end, or strictly between them selects the entry. Because of the
                // break, the first matching entry in array order wins.
                if  (mCurrentDate.equals(dateStart) ||
                        (mCurrentDate.equals(dateEnd)) ||
                        (mCurrentDate.after(dateStart) && mCurrentDate.before(dateEnd))){
                    loadBonus(bonus.getString(SUB_KEY_BONUS_TYPE), bonus.getInt(SUB_KEY_BONUS_VALUE));
                    break;
                }
            }
        } catch (Exception e){
            Log.e("---- r3i ----", "error parsing JSON string: " + data);
        }
    }

    /**
     * Clearing first means a previous day's bonus cannot survive when no range matches or the
     * container is missing.
     */
    public static void loadData(){
        clearBonuses();
        loadDailyBonus();
        loadQuests();
        loadQuestHeroes();
        loadAPSetup();
    }

    private static void loadQuestHeroes(){
        if (getContainer() != null){
            mQuestHeroesInactiveQuests = getContainer().getString(KEY_QUEST_HEROES_INACTIVE_QUESTS);
            mQuestHeroesGold = getContainer().getString(KEY_QUEST_HEROES_GOLD);
            mQuestHeroesSilver = getContainer().getString(KEY_QUEST_HEROES_SILVER);
        }
    }

    private static void loadQuests(){
        if (getContainer() != null){
            QuestList.initialize(getContainer().getString(KEY_QUESTS));
        }
    }

    /**
     * Asks the holder to fetch a newer container but does not reload the static fields; loadData
     * has to run afterwards to pick up new values.
     */
    public static void refreshContainer(){
        ContainerHolder holder = ContainerHolderSingleton.getContainerHolder();

        if (holder != null){
            String lastRefreshTimeString =
                    Helper.getUserTimeStampString(holder.getContainer().getLastRefreshTime());
            Log.i("---- r3i ----", "last Google Tag Manager container refresh: " + lastRefreshTimeString);
            holder.refresh();
        }
    }

    public static boolean setCurrentDate(long dateInMillis){
        boolean bonusesUpdated = false;

        // A zero time is ignored and returns false. Otherwise the timestamp is always updated, but
        // bonuses are reloaded only when the day differs. For example, calls at 09:00 and at 17:00
        // on the same day return true and then false.
        if (dateInMillis != 0){
            mCurrentDateTime = Helper.getDateTime(dateInMillis);

            Date newCurrentDate = Helper.getDate(dateInMillis);

            if (!newCurrentDate.equals(mCurrentDate)) {
                mCurrentDate = newCurrentDate;
                clearBonuses();
                loadDailyBonus();
                bonusesUpdated = true;
            }
        }

        return bonusesUpdated;
    }
}
