package ru3ch.widgetrpg.entities;

import java.util.ArrayList;
import java.util.Random;

/**
 * Static registry of item definitions. initialize must run before add or any lookup, and after
 * dispose every use except isEmpty throws NullPointerException.
 */
public class ItemDefinitionList {

	// List of item definition objects
	private static ArrayList<ItemDefinition> mList;

	/**
	 * Add item definition to list
	 * 
	 * @param itemDefinition to add
	 */
	public static void add(ItemDefinition itemDefinition) {
		mList.add(itemDefinition);
	}

	public static void dispose() {
		mList = null;
	}

	/**
	 * Prefers the first invite item whose collection counter is 0 and that can be added to the
	 * inventory. Otherwise it picks at random among the invite items that can be added, or returns
	 * null when none can.
	 */
	public static ItemDefinition getInvitationRewardItem() {
		ArrayList<ItemDefinition> addableItems = new ArrayList<ItemDefinition>();
		ItemDefinition invitationRewardItem = null;

		for (ItemDefinition item : getInvitationRewardList()) {
			if (Collection.Items.getValue(item.getId()) == 0 && Inventory.canAddItem(item)) {
				return item;
			} else if (Inventory.canAddItem(item)) {
				addableItems.add(item);
			}
		}

		if (addableItems.size() == 0) {
			invitationRewardItem = null;
		} else {
			invitationRewardItem = addableItems.get(new Random().nextInt(addableItems.size()));
		}

		return invitationRewardItem;
	}

	public static ArrayList<ItemDefinition> getInvitationRewardList() {
		ArrayList<ItemDefinition> list = new ArrayList<ItemDefinition>();

		for (ItemDefinition item : getList()) {
			if (item.getCategory() == ItemCategory.INVITE) {
				list.add(item);
			}
		}

		return list;
	}

	/**
	 * Get item definition object by ID
	 * 
	 * @param itemId ID of item definition to be found
	 * @return item definition object
	 */
	public static ItemDefinition getItem(int itemId) {
		// Linear scan; returns null for an unknown ID, and with duplicate IDs the first one added
		// wins.
		for (ItemDefinition obj : mList) {
			if (obj.getId() == itemId) {
				return obj;
			}
		}

		return null;
	}

	/**
	 * Get list of all item definition objects
	 * 
	 * @return list of all item definition objects
	 */
	public static synchronized ArrayList<ItemDefinition> getList() {
		return mList;
	}

	/**
	 * Get list of item definition objects for specified map and location
	 * 
	 * @param locationId to return list for
	 * @param isUnique is list unique
	 * @return available item definition objects for specified map and location
	 */
	public static synchronized ArrayList<ItemDefinition> getList(int locationId, boolean isUnique) {
		ArrayList<ItemDefinition> list = new ArrayList<ItemDefinition>();

		for (ItemDefinition item : getList()) {
			// Keeps only items whose unique flag matches isUnique.
			if (isUnique && item.isUnique() || !isUnique && !item.isUnique()) {
				for (int location : item.getLocationList()) {
					// Area wildcard IDs match any location, but only while the hero is on that
					// wildcard's map.
					if (location == locationId || location == Area.ANY_IN_KINGDOM.getValue() && Hero.getMap() == Map.KINGDOM
							|| location == Area.ANY_ON_MARS.getValue() && Hero.getMap() == Map.MARS
							|| location == Area.ANY_IN_WASTELAND.getValue() && Hero.getMap() == Map.WASTELAND
							|| location == Area.ANY_IN_DARK_FOREST.getValue() && Hero.getMap() == Map.DARK_FOREST) {

						list.add(item);
						break;

					}
				}
			}
		}

		return list;
	}

	public static ItemDefinition getRandomGift() {
		ArrayList<ItemDefinition> list = new ArrayList<ItemDefinition>();

		for (ItemDefinition item : getList()) {
			if (item.getType() != ItemType.COINS && item.getType() != ItemType.GIFT && item.canBeSentOrRequested()
					&& Collection.Items.getValue(item.getId()) > 0 && Inventory.canAddItem(item)) {
				list.add(item);
			}
		}

		// Throws IllegalArgumentException from nextInt when no item qualifies.
		return list.get(new Random().nextInt(list.size()));
	}

	public static int getRandomSupplyItem() {
		// Half the time it picks among non-IAP gems only, otherwise among eligible collected
		// items; the chosen pool can be empty, and then nextInt throws.
		boolean gemsOnly = (new Random().nextInt(2) == 0 ? true : false);
		ArrayList<Integer> list = new ArrayList<Integer>();

		for (ItemDefinition item : getList()) {
			if (gemsOnly) {
				if (item.getType() == ItemType.GEM && item.getCategory() != ItemCategory.IAP) {
					list.add(item.getId());
				}
			} else {
				if (item.getType() != ItemType.SUPPLY && item.getType() != ItemType.GIFT && item.getType() != ItemType.GEM && item.getType() != ItemType.COINS
						&& item.getType() != ItemType.ECO && item.getType() != ItemType.SCIENCE && item.getType() != ItemType.MISSING_PEOPLE
						&& item.getType() != ItemType.EGG && item.getType() != ItemType.FOOD && item.canBeSentOrRequested()
						&& Collection.Items.getValue(item.getId()) > 0 && Inventory.canAddItem(item)) {

					list.add(item.getId());
				}
			}
		}

		return list.get(new Random().nextInt(list.size()));
	}

	public static void initialize() {
		mList = new ArrayList<ItemDefinition>();
	}

	public static boolean isEmpty() {
		return mList == null || mList.isEmpty();
	}
}
