// Stand-in for Google Play Games services' EventBuffer: the events a load returned, until released.
package com.google.android.gms.games.event;

import java.util.ArrayList;

public class EventBuffer {
    private final ArrayList<Event> mEvents;

    EventBuffer(ArrayList<Event> events) {
        mEvents = events;
    }

    public int getCount() {
        return mEvents.size();
    }

    public Event get(int position) {
        return mEvents.get(position);
    }

    public void release() {
        mEvents.clear();
    }
}
