package ru3ch.widgetrpg.entities;

import ru3ch.widgetrpg.R;

public enum Map {
	
	/**
	 * IDs start at 1 and double as indexes into the map name resource.
	 */
	KINGDOM(1),
	MARS(2),
	WASTELAND(3),
	DARK_FOREST(4);
	
	// Map ID value
	private int mId;
	
	private Map(int value) {
		mId = value;
	}
	
	/**
	 * Get map ID
	 * 
	 * @return map ID
	 */
	public int getId() {
		return mId;
	}
	
	/**
	 * Get map name
	 * 
	 * @return map name
	 */
	public String getName() {
		return Helper.getStringFromArray(R.array.map, mId);
	}
	
	/**
	 * Get level required to access map
	 * 
	 * @return level required to access map
	 */
	public int getRequiredLevel() {
		// Level needed to enter this map; KINGDOM and any unlisted ID need 0.
		int requiredLevel = 0;
		
		switch (mId) {
			case 2:
				requiredLevel = 100;
				break;
			case 3:
				requiredLevel = 300;
				break;
			case 4:
				requiredLevel = 500;
				break;
			default:
				break;
		}
		
		return requiredLevel;
	}
}
