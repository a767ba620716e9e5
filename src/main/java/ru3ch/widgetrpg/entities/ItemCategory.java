/*
 * Categories of item definitions, each bound to a fixed integer from 1 to 5.
 */
package ru3ch.widgetrpg.entities;

public enum ItemCategory {
    REGULAR(1),
    PURCHASE_ONLY(2),
    QUEST(3),
    INVITE(4),
    IAP(5);

    private int mValue;

    ItemCategory(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
