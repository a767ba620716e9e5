package ru3ch.widgetrpg.entities;

import ru3ch.widgetrpg.R;

public class NPCDefinition {
	
	// NPC definition ID
	private int mId;
	
	// Type of NPC definition
	private NPCType mType;
	
	// NPC definition name
	private String mName;
	
	// NPC definition description
	private String mDescription;
	
	// Flag marking unique NPC definition
	private boolean mIsUnique;
	
	// Health points of NPC definition
	private int mHealth;
	
	// Attack points of NPC definition
	private int mAttack;
	
	// Defence points of NPC definition
	private int mDefense;
	
	// List of item definitions NPC definition can have in inventory
	private int[] mItemList;
	
	// Location for NPC definition belongs to
	private int[] mLocationList;
	
	public NPCDefinition(int id, NPCType type, boolean isUnique, int health, int attack, int defense, int[] itemList, int[] locationList) {
		// Needs the "name // description" format in the npc resource array.
		String[] npcDefinition = Helper.getStringFromArray(R.array.npc, id).split("//");
		
		mId = id;
		mType = type;
		mName = npcDefinition[0].trim();
		mDescription = npcDefinition[1].trim();
		mIsUnique = isUnique;
		mHealth = health;
		mAttack = attack;
		mDefense = defense;
		mItemList = itemList;
		
		if (mItemList != null) {
			// Every listed item ID must already be registered in ItemDefinitionList, otherwise
			// getItem returns null and isUnique throws. Unique items seen here become acquirable
			// only from an NPC.
			for (int item : itemList) {
				ItemDefinition itemDefinition = ItemDefinitionList.getItem(item);
				
				if (itemDefinition.isUnique()) {
					itemDefinition.setCanBeAcquiredOnlyFromNPC(true);
				}
			}
		} else {
			// A null item list is replaced by an empty array so callers can loop over it without a
			// null check.
			mItemList = new int[]{ };
		}
		
		mLocationList = locationList;
	}
	
	public int getAttack() {
		return mAttack;
	}
	
	public int getDefense() {
		return mDefense;
	}
	
	public String getDescription() {
		return mDescription;
	}
	
	public int getHealth() {
		return mHealth;
	}
	
	public int getId() {
		return mId;
	}
	
	/**
	 * Sum of health, attack and defense.
	 */
	public int getIndex() {
		return getHealth() + getAttack() + getDefense();
	}
	
	public int[] getItemList() {
		return mItemList;
	}
	
	public int[] getLocationList() {
		return mLocationList;
	}
	
	public String getName() {
		return mName;
	}
	
	public NPCType getType() {
		return mType;
	}
	
	public boolean isUnique() {
		return mIsUnique;
	}
}
