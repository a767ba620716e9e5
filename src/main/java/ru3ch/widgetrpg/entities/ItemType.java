package ru3ch.widgetrpg.entities;

public enum ItemType {

	/**
	 * Integer values are explicit and not the ordinals, because MISSING is -1 and comes first.
	 */
	MISSING(-1),
	ALL(0),
	WEAPON(1),
	ARMOR(2),
	SPECIAL(3),
	ECO(4),
	KLOUD(5),
	COINS(6),
	GEM(7),
	GIFT(8),
	SCIENCE(9),
	PET(10),
	MISSING_PEOPLE(11),
	SUPPLY(12),
	EGG(13),
	FOOD(14);

	// Item type value
	private int mValue;

	private ItemType(int value) {
		mValue = value;
	}

	/**
	 * Get number of possible item types
	 * 
	 * @return number of possible item types
	 */
	public static int getSize() {
		// Counts every constant, including MISSING and ALL.
		return ItemType.values().length;
	}

	/**
	 * Get integer value of current item type
	 * 
	 * @return integer value of current item type
	 */
	public int getValue() {
		return mValue;
	}
}
