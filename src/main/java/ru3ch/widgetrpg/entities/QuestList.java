/*
 * Holds the static list of quests parsed from a JSON array and filters it by time or by whether
 * each quest's count came from the cloud. initialize replaces the list and passes each quest it
 * parses to QuestEventList, which appends a counter item for it after the fixed events. Until
 * initialize runs, getList returns a fresh empty list.
 */
package ru3ch.widgetrpg.entities;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestList {
    private static ArrayList<Quest> mList = null;
    private static boolean mLoadedFromCloud = false;

    // ---------------------------- public ---------------------------- //

    public static void dispose() {
        mList = null;
        mLoadedFromCloud = false;
    }

    public static synchronized ArrayList<Quest> getActiveList(Date currentTime) {
        ArrayList<Quest> result = new ArrayList<Quest>();
        for (Quest item : getList()) {
            if (item.isActive(currentTime)) {
                result.add(item);
            }
        }
        return result;
    }

    public static synchronized ArrayList<Quest> getEventCountNotLoadedFromCloudList() {
        ArrayList<Quest> result = new ArrayList<Quest>();
        for (Quest item : getList()) {
            if (!item.isEventCountLoadedFromCloud()) {
                result.add(item);
            }
        }
        return result;
    }

    public static synchronized ArrayList<Quest> getList() {
        return (mList == null ? new ArrayList<Quest>() : mList);
    }

    public static void initialize(String json) {
        // The flag is cleared while parsing and set again at the end, even when the JSON text
        // fails to parse.
        mLoadedFromCloud = false;
        mList = new ArrayList<Quest>();
        // An empty text leaves an empty list but still counts as loaded.
        if (!json.equals("")) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Quest item = new Quest(object);
                    // A quest whose parsing failed has a target of 0 and stays out of this list,
                    // yet it still gets a QuestEventList item below.
                    if (item.getTargetEventCount() > 0) {
                        mList.add(item);
                    }
                    QuestEventList.addItem(item);
                }
            } catch (Exception e) {
                // A failure ends the loop, and the quests parsed before it stay in the list.
                Log.e("---- r3i ----", "error parsing JSON string: " + json);
            }
        }
        mLoadedFromCloud = true;
    }

    public static boolean isLoadedFromCloud() {
        return mLoadedFromCloud;
    }
}
