/*
 * Names the grid an item sits in, with a stable integer code.
 */
package ru3ch.widgetrpg.entities;

public enum InventoryType {
    REGULAR(0),
    KLOUD(1);

    private int mValue;

    InventoryType(int value) {
        mValue = value;
    }

    /**
     * Maps 0 and 1 to their constants; any other code gives null.
     */
    public static InventoryType fromInteger(int x) {
        switch (x) {
            case 0:
                return REGULAR;
            case 1:
                return KLOUD;
        }
        return null;
    }

    public static int getSize() {
        return values().length;
    }

    public int getValue() {
        return mValue;
    }
}
