/*
 * Three NPC kinds, each with a fixed integer value from 1 to 3.
 */
package ru3ch.widgetrpg.entities;

public enum NPCType {

	FRIEND(1),
	ENEMY(2),
	FRIEND_OR_ENEMY(3);

	private int mValue;

	private NPCType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}
}
