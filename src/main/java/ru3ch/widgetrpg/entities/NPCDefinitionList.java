package ru3ch.widgetrpg.entities;

import java.util.ArrayList;

/**
 * Static registry of NPC definitions; initialize must run before add and lookups.
 */
public class NPCDefinitionList {

	// List of NPC definition objects
	private static ArrayList<NPCDefinition> mList;
	
	public static void add(NPCDefinition npc) {
		mList.add(npc);
	}
	
	public static void dispose() {
		mList = null;
	}

	/**
	 * Get NPC definition object by ID
	 * 
	 * @param npcId ID of NPC definition to be found
	 * @return NPC definition object
	 */
	public static NPCDefinition getItem(int npcId) {
		for (NPCDefinition obj : getList()) {
			if (obj.getId() == npcId) {
				return obj;
			}
		}

		return null;
	}

	/**
	 * Get list of all NPC definition objects
	 * 
	 * @return list of all NPC definition objects
	 */
	public static synchronized ArrayList<NPCDefinition> getList() {
		return mList;
	}
	
	/**
	 * Get list of NPC definition objects for specified map and location
	 * 
	 * @param locationId to return list for
	 * @param isUnique is list unique
	 * @return available NPC definition objects for specified map and location
	 */
	public static ArrayList<NPCDefinition> getList(int locationId, boolean isUnique) {
		ArrayList<NPCDefinition> list = new ArrayList<NPCDefinition>();

		for (NPCDefinition npc : getList()) {
			// Keeps only NPCs whose unique flag matches isUnique.
			if (isUnique && npc.isUnique() || !isUnique && !npc.isUnique()) {
				// A null location list throws NullPointerException here, since only the item list
				// gets a null default.
				for (int location : npc.getLocationList()) {
					// Area wildcard IDs match any location while the hero is on that map.
					if (location == locationId
							|| location == Area.ANY_IN_KINGDOM.getValue() && Hero.getMap() == Map.KINGDOM
							|| location == Area.ANY_ON_MARS.getValue() && Hero.getMap() == Map.MARS
							|| location == Area.ANY_IN_WASTELAND.getValue() && Hero.getMap() == Map.WASTELAND
							|| location == Area.ANY_IN_DARK_FOREST.getValue() && Hero.getMap() == Map.DARK_FOREST) {
						
						list.add(npc);
						break;
						
					}
				}
			}
		}

		return list;
	}
	
	public static void initialize() {
		mList = new ArrayList<NPCDefinition>();
	}

	public static boolean isEmpty() {
		return mList == null || mList.isEmpty();
	}
}
