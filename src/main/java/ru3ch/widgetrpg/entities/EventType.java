/*
 * Enumerates the six kinds of event, each tied to a fixed integer code; fromInteger turns a stored
 * code back into a constant, and getText fetches the display name from the eventType string array
 * using that code.
 */
package ru3ch.widgetrpg.entities;

import ru3ch.widgetrpg.R;

public enum EventType {
    JOURNEY_STARTS(1),
    FIRST_VISIT(2),
    KILL(3),
    MADE_FRIEND(4),
    ACQUIRED_ITEM(5),
    ACQUIRED_ITEM_FROM_NPC(6);

    private int mValue;

    EventType(int value) {
        this.mValue = value;
    }

    /**
     * Returns null for any code outside 1 to 6 rather than throwing.
     */
    public static EventType fromInteger(int value) {
        switch (value) {
            case 1:
                return JOURNEY_STARTS;
            case 2:
                return FIRST_VISIT;
            case 3:
                return KILL;
            case 4:
                return MADE_FRIEND;
            case 5:
                return ACQUIRED_ITEM;
            case 6:
                return ACQUIRED_ITEM_FROM_NPC;
        }
        return null;
    }

    public String getText() {
        return Helper.getStringFromArray(R.array.eventType, getValue());
    }

    public int getValue() {
        return mValue;
    }
}
