/*
 * Keeps one shared static list of QuestEvent counters: the fixed game events numbered 1 to
 * QuestEvent.COUNT, followed by one item per quest added through addItem. addItem, getItem,
 * getQuestItem and initialize build the fixed part on first use, while getList and the push
 * methods never do. The push methods collect only items with a positive pending count, optionally
 * limited to quest items.
 */
package ru3ch.widgetrpg.entities;

import java.util.ArrayList;

public class QuestEventList {
    private static ArrayList<QuestEvent> mList = null;
    private static long mWidgetTappedCloudValue = 0;

    // ---------------------------- public ---------------------------- //

    public static void addItem(Quest quest) {
        if (mList == null) {
            initialize();
        }
        // Ids continue after the fixed events: with 132 of them, the first quest item gets id 133
        // at index 132, which matches the id - 1 lookup in getItem.
        mList.add(new QuestEvent(mList.size() + 1, quest.getQuestEventId(), true));
    }

    public static void dispose() {
        mList = null;
    }

    public static QuestEvent getItem(int questEventId) {
        if (mList == null) {
            initialize();
        }
        // There is no range check, so an id above the list size throws.
        return getList().get(questEventId - 1);
    }

    public static synchronized ArrayList<QuestEvent> getList() {
        // Returns a fresh empty list while nothing is built, so items added to that result are not
        // kept.
        return (mList == null ? new ArrayList<QuestEvent>() : mList);
    }

    public static synchronized ArrayList<QuestEvent> getListToPush() {
        return getListToPush(false);
    }

    private static synchronized ArrayList<QuestEvent> getListToPush(boolean questsOnly) {
        ArrayList<QuestEvent> result = new ArrayList<QuestEvent>();
        for (QuestEvent item : getList()) {
            if (item.getCount() > 0 && (!questsOnly || item.isQuest())) {
                result.add(item);
            }
        }
        return result;
    }

    public static QuestEvent getQuestItem(String questEventId) {
        if (mList == null) {
            initialize();
        }
        for (QuestEvent item : getList()) {
            if (item.isQuest() && item.getEventId().equals(questEventId)) {
                return item;
            }
        }
        // Returns null when no quest item has that key.
        return null;
    }

    public static synchronized ArrayList<QuestEvent> getQuestListToPush() {
        return getListToPush(true);
    }

    public static long getWidgetTappedCloudValue() {
        return mWidgetTappedCloudValue;
    }

    public static void initialize() {
        // Repeat calls keep the existing list and its counts; after dispose, the next call
        // rebuilds every counter at zero.
        if (mList == null) {
            mList = new ArrayList<QuestEvent>();
            for (int i = 1; i <= QuestEvent.COUNT; i++) {
                mList.add(new QuestEvent(i));
            }
        }
    }

    public static void setWidgetTappedCloudValue(long widgetTappedCloudValue) {
        mWidgetTappedCloudValue = widgetTappedCloudValue;
    }
}
