/*
 * Keeps a per-item level table, one Integer per item definition indexed by 1-based id, and saves
 * it as a slash-separated string. Items.initialize must run before other calls, since getList
 * returns the raw field. createFromString either parses a saved string or, with none, seeds levels
 * from the regular and kloud inventories and from events. The last saved or loaded string is kept
 * so hasChanged can compare the current serialization with it.
 */
package ru3ch.widgetrpg.entities;

import java.util.ArrayList;

public class Collection {
	private static String mSavedString;
	public static class Items {
		private static ArrayList<Integer> mList;
		
		public static void dispose() {
			mList = null;
		}
		
		public static int getCount() {
			return getList().size();
		}
		
		public static synchronized ArrayList<Integer> getList() {
			return mList;
		}
		
		public static ArrayList<Integer> getLockedList() {
			ArrayList<Integer> lockedList = new ArrayList<Integer>();
			int id = 1;
			for (Integer value : getList()) {
				// A value of 0 means locked; ids are 1-based, so levels [0, 2, 0] give [1, 3].
				if (value == 0) {
					lockedList.add(id);
				}
				id++;
			}
			return lockedList;
		}
		
		public static int getUnlockedCount() {
			int count = 0;
			for (Integer value : getList()) {
				if (value > 0) {
					count++;
				}
			}
			return count;
		}
		
		public static Integer getValue(int id) {
			return getList().get(id-1);
		}
		
		public static void increaseValue(int id) {
			int value = getValue(id) + 1;
			if (value > Item.MAX_LEVEL) 
				value = Item.MAX_LEVEL;
			setValue(id, value);
		}
		
		/**
		 * Acts only on a level of 0: regular items move to level 1, while other categories jump
		 * straight to MAX_LEVEL; returns whether a change was made.
		 */
		public static boolean increaseValueToFistLevel(int id) {
			int value = getValue(id);
			ItemDefinition item = ItemDefinitionList.getItem(id);
			if (value == 0) {
				if (item.getCategory() == ItemCategory.REGULAR) {
					setValue(id, 1);
				} else {
					setValue(id, Item.MAX_LEVEL);
				}
				return true;
			}
			return false;
		}
		
		public static void initialize(int itemCount) {
			mList = new ArrayList<Integer>();
			for(int i=0; i<itemCount; i++) {
				mList.add(0);
			}
		}
		
		public static boolean isOneOrMoreUnlocked() {
			for (Integer value : getList()) {
				if (value > 0) {
					return true;
				}
			}
			return false;
		}
		
		public static void reset() {
			for(int i=0; i<getCount(); i++) {
				getList().set(i, 0);
			}
		}
		
		public static void setValue(int id, int value) {
			// Clamps to 0..MAX_LEVEL, so parsed or computed values outside that range are stored
			// at the nearest bound.
			if (value < 0) 
				value = 0;
			else if (value > Item.MAX_LEVEL)
				value = Item.MAX_LEVEL;
			getList().set(id-1, value);
		}
	}
	
	public static String convertToString(boolean save) {
		StringBuilder sb = new StringBuilder();
		for(Integer level : Items.getList()) {
			sb.append(level + "/");
		}
		// Drops the trailing separator, so levels [0, 3, 1] serialize as "0/3/1".
		sb.deleteCharAt(sb.length()-1);
		if (save) mSavedString = sb.toString();
		return sb.toString();
	}
	
	public static void createFromString(String serializedString) {
		mSavedString = serializedString;
		// Reset first so ids beyond the saved string's length stay at 0.
		Items.reset();
		if (serializedString != null && serializedString.length() > 0) {
			String[] nums = serializedString.split("/");
			for(int i=0; i<nums.length; i++) {
				Items.setValue(i+1, Integer.valueOf(nums[i]));
			}
		} else {
			// no saved collection: unlock items found in the inventories and events
			for(Item item : Inventory.getItems(InventoryType.REGULAR)) {
				Items.setValue(item.getItemDefinitionId(), Item.BACK_COMPATIBILITY_LEVEL);
			}
			for(Item item : Inventory.getItems(InventoryType.KLOUD)) {
				Items.setValue(item.getItemDefinitionId(), Item.BACK_COMPATIBILITY_LEVEL);
			}
			for(Event ev : EventList.getList()) {
				if (ev.getItemId() > 0) {
					Items.setValue(ev.getItemId(), Item.BACK_COMPATIBILITY_LEVEL);
				}
			}
		}
	}

	public static boolean hasChanged() {
		return !convertToString(false).equals(mSavedString);
	}
	
	public static boolean isValid() {
		try {
			if (Items.getList() == null || Items.getList().isEmpty())
				return false;
			for(int i : Items.getList()) {
				if (i < 0)
					return false;
			}
		} catch(Exception e) {
			return false;
		}
		return true;
	}
}
