// Stand-in for Google Play Games services' Event: an event id and the player's count.
package com.google.android.gms.games.event;

public class Event {
    private final String mEventId;
    private final long mValue;

    Event(String eventId, long value) {
        mEventId = eventId;
        mValue = value;
    }

    public String getEventId() {
        return mEventId;
    }

    public long getValue() {
        return mValue;
    }
}
