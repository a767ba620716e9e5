package ru3ch.widgetrpg.entities;

import java.util.ArrayList;

/**
 * Static registry of locations. It must be initialized and filled before any item definition that
 * names locations it unlocks, because getItem throws NullPointerException while the list is null.
 */
public class LocationList {

	// List of location objects
	private static ArrayList<Location> mList;

	/**
	 * Add location to list
	 * 
	 * @param location to add
	 */
	public static void add(Location location) {
		mList.add(location);
	}

	public static void dispose() {
		mList = null;
	}

	/**
	 * Get item location object by ID
	 * 
	 * @param locationId ID of location to be found
	 * @return location object
	 */
	public static Location getItem(int locationId) {
		// Linear scan; returns null for an unknown ID.
		for (Location obj : getList()) {
			if (obj.getId() == locationId) {
				return obj;
			}
		}

		return null;
	}

	/**
	 * Get list of all location objects
	 * 
	 * @return list of all location objects
	 */
	public static synchronized ArrayList<Location> getList() {
		return mList;
	}

	public static void initialize() {
		mList = new ArrayList<Location>();
	}

	public static boolean isEmpty() {
		return mList == null || mList.isEmpty();
	}
}
