/*
 * Keeps the game's saved state in three encrypted preference stores (widget, main and log), using
 * a key derived from a Google account on the device, and converts all of it to and from one JSON
 * object as bytes. initialize opens the stores and loads each value into static fields or into the
 * static state of the entity classes. The save and set methods write changes back, toBytes builds
 * the JSON, and loadSavedGame reads such JSON back and rewrites every store from it. All state is
 * static and shared by every caller. Every successful write raises pushToSavedGames until a caller
 * clears it.
 */
package ru3ch.widgetrpg;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ru3ch.common.AccountFetcher;
import ru3ch.common.SecurePreferences;
import ru3ch.widgetrpg.entities.Collection;
import ru3ch.widgetrpg.entities.EventList;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.PlayStreak;

/**
 * Hold saved game data in JSON format (for main preferences).
 * Save hero, invetory and events in shared preferences separately.
 * Save widget information (taphead, clicks) in shared preferences separately.
 *
 */
public class SaveGame {
    /**
     * The prefix that getSecureKey joins with an account email to form the encryption key for all
     * three stores.
     */
    private static final String SECURE_KEY = "SECURE-KEY-PLACEHOLDER";
    /**
     * Two-part values are stored as a single string joined by this separator, for example clicks
     * "120/5" and the tap-head position "30/40".
     */
    private static final String VALUE_SPLITTER = "/";
    private static final String PREFERENCES_MAIN_NAME = "WidgetRPG-Main";
    private static final String PREFERENCES_LOG_NAME = "WidgetRPG-Log";
    private static final String PREFERENCES_WIDGET_NAME = "WidgetRPG-Widget";
    private static final String KEY_MAIN_DISPLAY_TUTORIAL = "DTT";
    private static final String KEY_MAIN_INVENTORY = "INV";
    private static final String KEY_MAIN_HERO = "HRO";
    private static final String KEY_MAIN_PLAY_STREAK = "PST";
    private static final String KEY_MAIN_MUSIC_IN_MINIGAMES = "MUS";
    private static final String KEY_MAIN_IS_COOKIE_CONSENT_APPROVED = "CCA";
    private static final String KEY_LOG_EVENTS = "EVN";
    private static final String KEY_LOG_COLLECTIONS = "CLL";
    private static final String KEY_WIDGET_CLICKS = "CLC";
    private static final String KEY_WIDGET_TAPHEAD_POSITION = "THP";

    /**
     * Outcome of initialize, which displayInitResult maps to a user message. Each constant carries
     * a fixed integer code that getValue returns.
     */
    public enum Result {
        SUCCESS(0),
        SHARED_PREFERECENS_EXCEPTION(1),
        INITIALIZE_EXEPTION(2),
        OUT_OF_MEMORY_EXCEPTION(3);

        private int mValue;

        Result(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * While this is false, the getters reread their value from storage or from savedGame. Once it
     * is true, they return the cached field.
     */
    private static boolean isInitialized = false;
    private static boolean pushToSavedGames = false;
    private static long clicksOverall = 0;  // overall clicks count
    private static long clicksPending = 0;  // pending clicks, reset by increaseClicks(0)
    private static Point tapHeadPosition = new Point(0, 0);
    /**
     * Cached flags, meaningful only after initialize or loadFromJson has read them.
     */
    private static boolean displayTutorial;
    private static boolean playMusicInMinigames;
    private static boolean isCookieConsentApproved;
    private static Context context;
    private static SecurePreferences preferencesMain;
    private static SecurePreferences preferencesLog;
    private static SecurePreferences preferencesWidget;
    /**
     * A single shared toast. displayInitResult creates it and notifyUserShared reuses it for write
     * and read failures.
     */
    private static Toast toast;
    /**
     * Non-null only inside loadFromJson. It redirects getPreferencesValue to read from the
     * imported JSON.
     */
    private static JSONObject savedGame;

    /**
     * Tries each account in turn and keeps the first key whose widget store already holds a clicks
     * entry. For example, with accounts [a, b] where only b's store has clicks, the result is the
     * prefix joined with b. As a side effect, preferencesWidget is left opened with the last key
     * tried. With no match, the first account is used; with no accounts at all, get(0) throws, and
     * initialize reports INITIALIZE_EXEPTION.
     */
    private static String getSecureKey() {
        ArrayList<String> googleAccounts = AccountFetcher.getGoogleAccountEmails(context);

        String secureKey;

        for (String item : googleAccounts) {
            secureKey = String.format("%s-%s", SECURE_KEY, item);
            preferencesWidget = new SecurePreferences(
                    context, PREFERENCES_WIDGET_NAME, secureKey, true);
            if (preferencesWidget.containsKey(KEY_WIDGET_CLICKS)) {
                return secureKey;
            }
        }

        // use first google account
        secureKey = String.format( "%s-%s", SECURE_KEY, googleAccounts.get(0));
        return secureKey;
    }

    /**
     * While savedGame is set (during loadFromJson), values come from that JSON and nothing is
     * written. Otherwise a missing key is written back with its default, which also sets
     * pushToSavedGames. On a read failure, a toast is shown (once displayInitResult has created it)
     * and the default is returned.
     */
    private static String getPreferencesValue(SecurePreferences preferences, String key, String defaultValue) {
        if (savedGame != null) {
            try {
                String value = savedGame.has(key) ? savedGame.getString(key) : null;
                return value != null ? value : defaultValue;
            } catch (JSONException e) {
                notifyUserShared(R.string.msg_save_game_failure);
            }
        } else {
            try {
                String value = preferences.getString(key);
                if (value == null) {
                    setPreferencesValue(preferences, key, defaultValue);
                    return defaultValue;
                } else {
                    return value;
                }
            } catch (SecurePreferences.SecurePreferencesException e) {
                notifyUserShared(R.string.msg_save_game_failure);
            }
        }

        return defaultValue;
    }

    /**
     * Every successful put marks the data for pushing. A failure only shows the shared toast and
     * leaves the flag unchanged.
     */
    private static void setPreferencesValue(SecurePreferences preferences, String key, String value) {
        try {
            preferences.put(key, value);
            pushToSavedGames = true;
        } catch (SecurePreferences.SecurePreferencesException e) {
            notifyUserShared(R.string.msg_save_game_failure);
        }
    }

    /**
     * Reads only before initialization, so in-memory counts are never replaced by the stored copy
     * afterwards. "120/5" gives 120 overall and 5 pending. A negative part is clamped to 0, and a
     * value without the separator throws, which the callers' catch blocks handle.
     */
    private static void getClicks() {
        if (!isInitialized) {
            String clicks = getPreferencesValue(preferencesWidget, KEY_WIDGET_CLICKS, "");
            if (!clicks.equals("")) {
                String[] clicksNums = clicks.split(VALUE_SPLITTER);

                clicksOverall = Long.valueOf(clicksNums[0]);
                clicksPending = Long.valueOf(clicksNums[1]);
                if (clicksOverall < 0) {
                    clicksOverall = 0;
                }
                if (clicksPending < 0) {
                    clicksPending = 0;
                }
            }
        }
    }

    private static void forceSaveClicks() {
        String value = String.format( "%s%s%s", clicksOverall, VALUE_SPLITTER, clicksPending);
        setPreferencesValue(preferencesWidget, KEY_WIDGET_CLICKS, value);
    }

    public static long getClicksOverall() {
        return clicksOverall;
    }

    /**
     * Reads the overall count from exported bytes without touching any state. Missing keys or
     * malformed values are logged and give 0.
     */
    public static long getClicksOverall(byte[] data) {
        long clicksOverall = 0;

        String jsonString = new String(data);
        if (jsonString != null && !jsonString.trim().equals("")) {
            try {
                JSONObject saveJsonObject = new JSONObject(jsonString);
                String clicks = saveJsonObject.getString(KEY_WIDGET_CLICKS);
                if (clicks != null) {
                    String[] clicksNums = clicks.split(VALUE_SPLITTER);
                    clicksOverall = Long.valueOf(clicksNums[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("---- r3i ----", "cannot get overall clicks from save data: " + jsonString, e);
            }
        }

        return clicksOverall;
    }

    public static long getClicksPending() {
        return clicksPending;
    }

    /**
     * An empty string, the default when the key is absent, is what Collection.createFromString
     * receives for a new game.
     */
    private static void getCollections() {
        String collections = getPreferencesValue(preferencesLog, KEY_LOG_COLLECTIONS, "");
        Collection.createFromString(collections);
    }

    private static synchronized void forceSaveCollections() {
        String value = Collection.convertToString(true);
        setPreferencesValue(preferencesLog, KEY_LOG_COLLECTIONS, value);
    }

    /**
     * The tutorial also shows whenever no clicks have been counted. For example, a stored "0" with
     * clicksOverall 0 still returns true.
     */
    public static boolean getDisplayTutorial() {
        if (!isInitialized) {
            displayTutorial = getPreferencesValue(preferencesMain, KEY_MAIN_DISPLAY_TUTORIAL, "1").equals("1");
        }

        return displayTutorial || clicksOverall <= 0;
    }

    private static void forceSaveDisplayTutorial() {
        String value = displayTutorial ? "1" : "0";
        setPreferencesValue(preferencesMain, KEY_MAIN_DISPLAY_TUTORIAL, value);
    }

    private static void getEvents() {
        String events = getPreferencesValue(preferencesLog, KEY_LOG_EVENTS, "");
        EventList.createFromString(events);
    }

    private static synchronized void forceSaveEvents() {
        String value = EventList.convertToString(true);
        setPreferencesValue(preferencesLog, KEY_LOG_EVENTS, value);
    }

    /**
     * True before initialize or after dispose. A widget-only initialize also leaves this true,
     * because it opens only the widget store.
     */
    public static boolean areDataLost() {
        return preferencesWidget == null || preferencesMain == null || preferencesLog == null;
    }

    /**
     * Shows a long toast for each failure result and nothing on SUCCESS. It also creates the
     * shared toast on first use, which makes later save-failure messages possible.
     */
    public static void displayInitResult(Result result, Context context) {
        // display result
        int stringId = 0;
        switch (result) {
            case SHARED_PREFERECENS_EXCEPTION:
                stringId = R.string.msg_save_game_failure;
                break;
            case INITIALIZE_EXEPTION:
                stringId = R.string.msg_initialize_failure;
                break;
            case OUT_OF_MEMORY_EXCEPTION:
                stringId = R.string.msg_out_of_memory;
                break;
            case SUCCESS:
                stringId = 0;
                break;
        }

        if (stringId != 0) {
            Toast.makeText(context, stringId, Toast.LENGTH_LONG).show();
        }
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
    }

    /**
     * Drops the context and the stores so the next initialize runs again. The cached values, the
     * toast and the entity state are left as they are.
     */
    public static void dispose() {
        isInitialized = false;
        context = null;
        preferencesWidget = null;
        preferencesMain = null;
        preferencesLog = null;
    }

    /**
     * Passes the stored string, or "" when none is stored, to Hero.createFromString, which
     * rebuilds the hero state.
     */
    private static void getHero() {
        String hero = getPreferencesValue(preferencesMain, KEY_MAIN_HERO, "");
        Hero.createFromString(hero);
    }

    private static synchronized void forceSaveHero() {
        String value = Hero.convertToString(true);
        setPreferencesValue(preferencesMain, KEY_MAIN_HERO, value);
    }

    private static void getInventory() {
        String inventory = getPreferencesValue(preferencesMain, KEY_MAIN_INVENTORY, "");
        Inventory.createFromString(inventory);
    }

    private static synchronized void forceSaveInventory() {
        String value = Inventory.convertToString(true);
        setPreferencesValue(preferencesMain, KEY_MAIN_INVENTORY, value);
    }

    public static boolean getIsCookieConsentApproved() {
        if (!isInitialized) {
            isCookieConsentApproved = getPreferencesValue(preferencesMain, KEY_MAIN_IS_COOKIE_CONSENT_APPROVED, "0").equals("1");
        }

        return isCookieConsentApproved;
    }

    private static void forceSaveIsCookieConsentApproved() {
        String value = isCookieConsentApproved ? "1" : "0";
        setPreferencesValue(preferencesMain, KEY_MAIN_IS_COOKIE_CONSENT_APPROVED, value);
    }

    public static boolean getPlayMusicInMinigames() {
        if (!isInitialized) {
            playMusicInMinigames = getPreferencesValue(preferencesMain, KEY_MAIN_MUSIC_IN_MINIGAMES, "1").equals("1");
        }

        return playMusicInMinigames;
    }

    private static void forceSavePlayMusicInMinigames() {
        String value = playMusicInMinigames ? "1" : "0";
        setPreferencesValue(preferencesMain, KEY_MAIN_MUSIC_IN_MINIGAMES, value);
    }

    private static void getPlayStreak() {
        String playStreak = getPreferencesValue(preferencesMain, KEY_MAIN_PLAY_STREAK, "");
        PlayStreak.createFromString(playStreak);
    }

    private static synchronized void forceSavePlayStreak() {
        String value = PlayStreak.convertToString(true);
        setPreferencesValue(preferencesMain, KEY_MAIN_PLAY_STREAK, value);
    }

    /**
     * "30/40" becomes Point(30, 40). Any parse failure resets the position to the origin instead
     * of propagating.
     */
    public static Point getTapHeadPosition() {
        if (!isInitialized) {
            try {
                String point = getPreferencesValue(preferencesWidget, KEY_WIDGET_TAPHEAD_POSITION, "");
                if (!point.equals("")) {
                    String[] pointValues = point.split(VALUE_SPLITTER);

                    tapHeadPosition = new Point( Integer.parseInt(pointValues[0]), Integer.parseInt(pointValues[1]));
                }
            } catch (Exception ex) {
                tapHeadPosition = new Point( 0, 0);
            }
        }
        return tapHeadPosition;
    }

    private static void forceSaveTapHeadPosition() {
        String value = String.format( "%s%s%s", tapHeadPosition.x, VALUE_SPLITTER, tapHeadPosition.y);
        setPreferencesValue(preferencesWidget, KEY_WIDGET_TAPHEAD_POSITION, value);
    }

    /**
     * getClicks runs first, so a call before initialization adds to the stored counts rather than
     * to zeros. A count of 0 adds -clicksPending, which resets the pending count. For example,
     * 100/7 plus 3 gives 103/10, and plus 0 gives 100/0. Each call writes the pair straight to the
     * widget store.
     */
    public static void increaseClicks(int count) {
        getClicks();
        clicksOverall += count;
        clicksPending += (count == 0) ? -clicksPending : count;
        String value = String.format( "%s%s%s", clicksOverall, VALUE_SPLITTER, clicksPending);
        setPreferencesValue(preferencesWidget, KEY_WIDGET_CLICKS, value);
    }

    /**
     * Widget preferences are opened first with the derived key; main and log preferences are
     * opened only when widgetOnly is false. isInitialized ends up as !widgetOnly after a success;
     * a failure or a widget-only call leaves it false, so a later full initialize still runs.
     */
    public static Result initialize(Context ctx, boolean widgetOnly) {
        // An already initialized state returns SUCCESS without reopening any store.
        Result result = Result.SUCCESS;

        if(!isInitialized) {
            context = ctx;
            pushToSavedGames = false;

            try {
                String key = getSecureKey();
                // Reopened with the chosen key, because getSecureKey may have left the store
                // opened with a different candidate.
                preferencesWidget = new SecurePreferences(context, PREFERENCES_WIDGET_NAME, key, true);
                getClicks();
                getTapHeadPosition();
                // A widget-only call loads just the clicks and the tap-head position, leaving the
                // main and log stores and the entity state untouched.
                if (!widgetOnly) {
                    preferencesMain = new SecurePreferences(context, PREFERENCES_MAIN_NAME, key, true);
                    preferencesLog = new SecurePreferences(context, PREFERENCES_LOG_NAME, key, true);
                    getDisplayTutorial();
                    getInventory();
                    getHero();
                    getEvents();
                    getPlayStreak();
                    getCollections();
                    getPlayMusicInMinigames();
                    getIsCookieConsentApproved();
                }
            } catch (SecurePreferences.SecurePreferencesException e) {
                result = Result.SHARED_PREFERECENS_EXCEPTION;
                isInitialized = !widgetOnly;
            } catch (Exception e) {
                result = Result.INITIALIZE_EXEPTION;
                isInitialized = !widgetOnly;
            } finally {
                // The finally block runs after either catch, so this assignment is the value that
                // remains.
                isInitialized = !widgetOnly && result == Result.SUCCESS;
            }
        }

        return result;
    }

    public static boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Sets savedGame and clears isInitialized so that every getter reads from the JSON instead of
     * the stores. When the hero, events and collections are valid, every value is then written to
     * the stores. The finally block always clears savedGame and marks the state initialized, even
     * after a parse failure, so the getters then return whatever was loaded in memory.
     */
    private static boolean loadFromJson(String json) {
        boolean result = true;
        if (json == null || json.trim().equals("")) {
            return false;
        }
        try {
            savedGame = new JSONObject(json);
            isInitialized = false;
            getClicks();
            getTapHeadPosition();
            getDisplayTutorial();
            getInventory();
            getHero();
            getEvents();
            getPlayStreak();
            getCollections();
            getPlayMusicInMinigames();
            getIsCookieConsentApproved();

            // When validation fails, the imported values stay loaded in memory but are not written
            // to storage, and the method still returns true.
            if (Hero.isValid() && EventList.isValid() && Collection.isValid()) {
                forceSaveClicks();
                forceSaveTapHeadPosition();
                forceSaveDisplayTutorial();
                forceSaveInventory();
                forceSaveHero();
                forceSaveEvents();
                forceSavePlayStreak();
                forceSaveCollections();
                forceSavePlayMusicInMinigames();
                forceSaveIsCookieConsentApproved();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("---- r3i ----", "save data are invalid: " + json, e);
            result = false;
        } finally {
            savedGame = null;
            isInitialized = true;
        }
        return result;
    }

    /**
     * Decodes the bytes with the platform default charset, the same encoding toBytes uses when
     * writing.
     */
    public static boolean loadSavedGame(byte[] data) {
        return loadFromJson(new String(data));
    }

    /**
     * Before displayInitResult has run there is no toast, so failures are silent.
     */
    private static void notifyUserShared(int stringId) {
        // The toast exists once displayInitResult has run
        if (toast != null) {
            toast.setText(stringId);
            toast.show();
        }
    }

    /**
     * True after any successful preference write since the flag was last cleared through
     * setPushToSavedGames.
     */
    public static boolean pushToSavedGames() {
        return pushToSavedGames;
    }

    public static void resetClicksPending() {
        increaseClicks(0);
    }

    /**
     * Writes only when the collection has changed and converts it to a valid result. The other
     * save methods follow the same pattern, though inventory and play streak skip the validity
     * check.
     */
    public static synchronized void saveCollections() {
        if (Collection.hasChanged()) {
            String value = Collection.convertToString(true);
            if (Collection.isValid()) {
                setPreferencesValue(preferencesLog, KEY_LOG_COLLECTIONS, value);
            }
        }
    }

    public static synchronized void saveEvents() {
        if (EventList.hasChanged()) {
            String value = EventList.convertToString(true);
            if (EventList.isValid()) {
                setPreferencesValue(preferencesLog, KEY_LOG_EVENTS, value);
            }
        }
    }

    public static synchronized void saveHero() {
        if (Hero.hasChanged()) {
            String value = Hero.convertToString(true);
            if (Hero.isValid()) {
                setPreferencesValue(preferencesMain, KEY_MAIN_HERO, value);
            }
        }
    }

    public static synchronized void saveInventory() {
        if (Inventory.hasChanged()) {
            String value = Inventory.convertToString(true);
            setPreferencesValue(preferencesMain, KEY_MAIN_INVENTORY, value);
        }
    }

    public static synchronized void savePlayStreak() {
        if (PlayStreak.hasChanged()) {
            String value = PlayStreak.convertToString(true);
            setPreferencesValue(preferencesMain, KEY_MAIN_PLAY_STREAK, value);
        }
    }

    /**
     * The setters write only when the value actually changes, which keeps pushToSavedGames from
     * being raised for no-op calls.
     */
    public static void setDisplayTutorial(boolean displayTutorial) {
        if (SaveGame.displayTutorial != displayTutorial) {
            SaveGame.displayTutorial = displayTutorial;
            String value = SaveGame.displayTutorial ? "1" : "0";
            setPreferencesValue(preferencesMain, KEY_MAIN_DISPLAY_TUTORIAL, value);
        }
    }

    public static void setIsCookieConsentApproved(boolean isCookieConsentApproved) {
        if (SaveGame.isCookieConsentApproved != isCookieConsentApproved) {
            SaveGame.isCookieConsentApproved = isCookieConsentApproved;
            String value = SaveGame.isCookieConsentApproved ? "1" : "0";
            setPreferencesValue(preferencesMain, KEY_MAIN_IS_COOKIE_CONSENT_APPROVED, value);
        }
    }

    public static void setPlayMusicInMinigames(boolean playMusicInMinigames) {
        if (SaveGame.playMusicInMinigames != playMusicInMinigames) {
            SaveGame.playMusicInMinigames = playMusicInMinigames;
            String value = SaveGame.playMusicInMinigames ? "1" : "0";
            setPreferencesValue(preferencesMain, KEY_MAIN_MUSIC_IN_MINIGAMES, value);
        }
    }

    public static void setPushToSavedGames(boolean value) {
        pushToSavedGames = value;
    }

    /**
     * Stores a copy of the point, so later changes to the caller's Point do not affect the saved
     * position.
     */
    public static void setTapHeadPosition(Point pos) {
        if (!tapHeadPosition.equals(pos.x, pos.y)) {
            tapHeadPosition = new Point(pos.x, pos.y);
            String value = String.format( "%s%s%s", tapHeadPosition.x, VALUE_SPLITTER, tapHeadPosition.y);
            setPreferencesValue(preferencesWidget, KEY_WIDGET_TAPHEAD_POSITION, value);
        }
    }

    /**
     * Builds the export JSON from the in-memory values, including the pending clicks. It returns
     * null when the hero, events or collections are invalid, or when any conversion throws.
     */
    public static byte[] toBytes() {
        byte[] data = null;

        JSONObject jObject = null;
        try {
            if (Hero.isValid() && EventList.isValid() && Collection.isValid()) {
                jObject = new JSONObject();

                // general
                String value = String.format("%s%s%s", clicksOverall, VALUE_SPLITTER, clicksPending);
                jObject.put(KEY_WIDGET_CLICKS, value);

                value = String.format("%s%s%s", tapHeadPosition.x, VALUE_SPLITTER, tapHeadPosition.y);
                jObject.put(KEY_WIDGET_TAPHEAD_POSITION, value);

                // main and log
                value = displayTutorial ? "1" : "0";
                jObject.put(KEY_MAIN_DISPLAY_TUTORIAL, value);

                value = Inventory.convertToString(false);
                jObject.put(KEY_MAIN_INVENTORY, value);

                value = Hero.convertToString(false);
                jObject.put(KEY_MAIN_HERO, value);

                value = EventList.convertToString(false);
                jObject.put(KEY_LOG_EVENTS, value);

                value = PlayStreak.convertToString(false);
                jObject.put(KEY_MAIN_PLAY_STREAK, value);

                value = Collection.convertToString(false);
                jObject.put(KEY_LOG_COLLECTIONS, value);

                value = playMusicInMinigames ? "1" : "0";
                jObject.put(KEY_MAIN_MUSIC_IN_MINIGAMES, value);

                value = isCookieConsentApproved ? "1" : "0";
                jObject.put(KEY_MAIN_IS_COOKIE_CONSENT_APPROVED, value);

                data = jObject.toString().getBytes();
            } else { // invalid data
                Log.d("---- r3i ----", "hero, event list or collection is invalid");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("---- r3i ----", "error converting save data to JSON", e);
        }
        return data;
    }

}
