package ru3ch.widgetrpg;

import android.content.Context;
import ru3ch.widgetrpg.entities.AchievementList;
import ru3ch.widgetrpg.entities.Area;
import ru3ch.widgetrpg.entities.Collection;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.ItemCategory;
import ru3ch.widgetrpg.entities.ItemDefinition;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;
import ru3ch.widgetrpg.entities.LeaderboardList;
import ru3ch.widgetrpg.entities.Location;
import ru3ch.widgetrpg.entities.LocationList;
import ru3ch.widgetrpg.entities.Map;
import ru3ch.widgetrpg.entities.NPCDefinition;
import ru3ch.widgetrpg.entities.NPCDefinitionList;
import ru3ch.widgetrpg.entities.NPCType;
import ru3ch.widgetrpg.entities.QuestEventList;

public class Game {
	
    private static boolean mIsInitialized = false;
    
    /**
	 * Initialize all game components
	 * @param mContext context used to initialize the helper
	 * @return true once everything is initialized
	 */
    public static synchronized boolean initialize(Context mContext) {
    	
    	// The full rebuild is skipped only when the flag is set and all three definition lists are
    	// non-empty. If any static list comes back empty, everything is built again, even though
    	// the flag is still true.
    	if (mIsInitialized && Helper.isInitialized() && !LocationList.isEmpty() && !ItemDefinitionList.isEmpty() && !NPCDefinitionList.isEmpty()) {
    		// Already initialized, nothing to do
    	}
    	else {
    		// Helper must be initialized before the location table is built, because several
    		// Location constructors below call Helper.getString.
    		Helper.initialize(mContext);
    		
    		// Initialize all locations
        	LocationList.initialize();
        	// The four catch-all locations take their id from the Area value itself. The item and
        	// NPC tables below use the same Area.getValue() numbers in their location arrays, so
        	// these entries have to keep matching the Area constants.
        	LocationList.add(new Location(Area.ANY_IN_KINGDOM.getValue(), Map.KINGDOM, Area.ANY_IN_KINGDOM));
        	LocationList.add(new Location(Area.ANY_ON_MARS.getValue(), Map.MARS, Area.ANY_ON_MARS));
        	LocationList.add(new Location(Area.ANY_IN_WASTELAND.getValue(), Map.WASTELAND, Area.ANY_IN_WASTELAND));
        	LocationList.add(new Location(Area.ANY_IN_DARK_FOREST.getValue(), Map.DARK_FOREST, Area.ANY_IN_DARK_FOREST));
        	// Plain locations are numbered 1 to 36 in order and grouped by map: 1-9 Kingdom, 10-18
        	// Mars, 19-27 Wasteland, 28-36 Dark Forest. The item and NPC location arrays below
        	// refer to these numbers.
        	LocationList.add(new Location(1, Map.KINGDOM, Area.ISLAND_OF_FLYING_BULLS));
        	LocationList.add(new Location(2, Map.KINGDOM, Area.ZOMBIELAND));
        	LocationList.add(new Location(3, Map.KINGDOM, Area.ZOMBIELAND));
        	LocationList.add(new Location(4, Map.KINGDOM, Area.KINGDOM_OF_MAN));
        	LocationList.add(new Location(5, Map.KINGDOM, Area.KINGDOM_OF_MAN));
        	LocationList.add(new Location(6, Map.KINGDOM, Area.DISTRICT_99));
        	LocationList.add(new Location(7, Map.KINGDOM, Area.BIZZARIA));
        	// The five-argument form links this location to another location id and gives it a
        	// text from the string resources. The links come in pairs: 8 with 17, 9 with 19, and
        	// 24 with 34. Each side points at the other, so changing one id means changing its
        	// partner too.
        	LocationList.add(new Location(8, Map.KINGDOM, Area.KINGDOM_OF_MAN, 17, Helper.getString(R.string.travel_to_mars)));
        	LocationList.add(new Location(9, Map.KINGDOM, Area.EXILE_TERRITORY, 19, Helper.getString(R.string.travel_to_wasteland)));
        	LocationList.add(new Location(10, Map.MARS, Area.NATIONAL_PARK_OF_MARS));
        	LocationList.add(new Location(11, Map.MARS, Area.SMICKERS));
        	LocationList.add(new Location(12, Map.MARS, Area.UNEXPLORED_AREA));
        	LocationList.add(new Location(13, Map.MARS, Area.DISTRICT_99_5));
        	LocationList.add(new Location(14, Map.MARS, Area.REALITY_SHOW_BASE_CAMP));
        	LocationList.add(new Location(15, Map.MARS, Area.UNEXPLORED_AREA));
        	LocationList.add(new Location(16, Map.MARS, Area.UNEXPLORED_AREA));
        	// This is the return side of the 8 and 17 pair.
        	LocationList.add(new Location(17, Map.MARS, Area.LANDING_ZONE, 8, Helper.getString(R.string.travel_to_kindgom_fly)));
        	LocationList.add(new Location(18, Map.MARS, Area.UNEXPLORED_AREA));
        	// This is the return side of the 9 and 19 pair.
        	LocationList.add(new Location(19, Map.WASTELAND, Area.WASTELAND, 9, Helper.getString(R.string.travel_to_kindgom)));
        	LocationList.add(new Location(20, Map.WASTELAND, Area.RADIOACTIVE_SWAMP));
        	LocationList.add(new Location(21, Map.WASTELAND, Area.ABANDONED_VAULT_12));
        	LocationList.add(new Location(22, Map.WASTELAND, Area.RADIOACTIVE_SWAMP));
        	LocationList.add(new Location(23, Map.WASTELAND, Area.NUC_EXP_HYPOCENTER));
        	// This is one side of the 24 and 34 pair; location 34 further down points back here.
        	LocationList.add(new Location(24, Map.WASTELAND, Area.WASTELAND, 34, Helper.getString(R.string.travel_to_dark_forest)));
        	LocationList.add(new Location(25, Map.WASTELAND, Area.WASTELAND));
        	LocationList.add(new Location(26, Map.WASTELAND, Area.DESERT_OF_NO_RETURN));
        	LocationList.add(new Location(27, Map.WASTELAND, Area.ABANDONED_VAULT_14));
        	LocationList.add(new Location(28, Map.DARK_FOREST, Area.DARK_FOREST));
        	LocationList.add(new Location(29, Map.DARK_FOREST, Area.DARK_FOREST));
        	LocationList.add(new Location(30, Map.DARK_FOREST, Area.DARK_FOREST));
        	LocationList.add(new Location(31, Map.DARK_FOREST, Area.DARK_FOREST));
        	LocationList.add(new Location(32, Map.DARK_FOREST, Area.DEADMAN_VOLCANO));
        	LocationList.add(new Location(33, Map.DARK_FOREST, Area.DARK_FOREST));
        	// This is the return side of the 24 and 34 pair.
        	LocationList.add(new Location(34, Map.DARK_FOREST, Area.WOODEN_GATE, 24, Helper.getString(R.string.travel_to_wasteland)));
        	LocationList.add(new Location(35, Map.DARK_FOREST, Area.DARK_FOREST));
        	LocationList.add(new Location(36, Map.DARK_FOREST, Area.DARK_FOREST));
			
			// Initialize all items
        	ItemDefinitionList.initialize();
        	// Item ids run from 1 without gaps and are added in ascending order. The collection
        	// set up after this table is sized from the list's size, so a skipped or duplicated id
        	// makes the size differ from the highest id.
        	ItemDefinitionList.add(new ItemDefinition(1,ItemType.SPECIAL,false,1,1,0,0,0,0,0,0,false,new int[]{4,5,8,11,13,14},new int[]{7},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(2,ItemType.SPECIAL,false,1,1,1,1,0,0,0,0,false,new int[]{9,11,13,14},new int[]{1},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(3,ItemType.SPECIAL,false,0,0,0,0,1,1,0,0,true,new int[]{7,15,17},new int[]{6},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(4,ItemType.SPECIAL,false,0,0,1,1,0,0,0,0,false,new int[]{1},new int[]{2,3},false,ItemCategory.REGULAR));
        	// The shorter overload takes only the location array. Catch-all Area values may be
        	// mixed with plain location numbers, as in item 11.
        	ItemDefinitionList.add(new ItemDefinition(5,ItemType.WEAPON,false,1,1,1,1,0,0,1,5,true,new int[]{Area.ANY_IN_KINGDOM.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(6,ItemType.WEAPON,false,2,5,2,5,0,2,1,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_IN_WASTELAND.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(7,ItemType.WEAPON,false,5,8,4,5,0,1,1,3,true,new int[]{Area.ANY_IN_KINGDOM.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(8,ItemType.WEAPON,false,7,9,4,6,1,3,1,3,true,new int[]{1,4}));
        	ItemDefinitionList.add(new ItemDefinition(9,ItemType.WEAPON,false,8,11,6,8,1,4,2,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(10,ItemType.WEAPON,false,9,12,5,9,1,2,1,3,true,new int[]{6,28}));
        	ItemDefinitionList.add(new ItemDefinition(11,ItemType.WEAPON,false,4,7,3,5,1,2,2,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), 19, 20, 22, 31}));
        	ItemDefinitionList.add(new ItemDefinition(12,ItemType.WEAPON,true,14,14,12,12,4,4,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(13,ItemType.WEAPON,true,15,15,10,10,5,5,3,3,true,new int[]{2, 3}));
        	ItemDefinitionList.add(new ItemDefinition(14,ItemType.WEAPON,true,13,13,11,11,3,3,3,3,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(15,ItemType.WEAPON,false,4,7,3,5,1,3,1,3,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), 24, 36}));
        	// Item 100 is the only COINS entry. Its location array holds only -1 and uses the
        	// short overload, unlike the other -1 entries, which name a category.
        	ItemDefinitionList.add(new ItemDefinition(16,ItemType.WEAPON,false,7,11,4,7,2,4,2,3,true,new int[]{8, 9, 32}));
        	// Gem entries use the longer overload without a second location array and with
        	// ItemCategory.REGULAR.
        	ItemDefinitionList.add(new ItemDefinition(17,ItemType.WEAPON,false,5,8,2,4,1,3,2,4,true,new int[]{2, 3, 4, 5, 8, 26, 33}));
        	ItemDefinitionList.add(new ItemDefinition(18,ItemType.WEAPON,true,11,11,8,8,5,5,3,3,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(19,ItemType.WEAPON,false,1,2,1,2,2,6,1,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_IN_WASTELAND.getValue(), Area.ANY_IN_DARK_FOREST.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(20,ItemType.WEAPON,false,1,2,1,1,5,6,1,4,true,new int[]{7, 10}));
        	// Items whose location array is only -1 are paired with a non-REGULAR category here
        	// (PURCHASE_ONLY, QUEST, INVITE or IAP), so none of them is tied to a real location.
        	ItemDefinitionList.add(new ItemDefinition(21,ItemType.WEAPON,false,1,5,1,4,2,3,1,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_IN_WASTELAND.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(22,ItemType.WEAPON,false,3,7,2,5,0,1,1,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_IN_DARK_FOREST.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(23,ItemType.WEAPON,false,2,6,1,3,2,4,1,4,true,new int[]{7, 32}));
        	ItemDefinitionList.add(new ItemDefinition(24,ItemType.WEAPON,false,2,3,1,2,1,5,1,4,true,new int[]{4,5,8,9,10}));
        	// Item 109 uses the short overload and item 110 uses the long one, although both list
        	// all four catch-all areas.
        	ItemDefinitionList.add(new ItemDefinition(25,ItemType.WEAPON,false,2,5,2,5,1,3,2,4,true,new int[]{7, 8, 36}));
        	ItemDefinitionList.add(new ItemDefinition(26,ItemType.WEAPON,false,3,6,3,5,0,1,1,4,true,new int[]{4,5,8,9}));
        	ItemDefinitionList.add(new ItemDefinition(27,ItemType.WEAPON,false,7,9,2,4,0,0,2,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), 27, 30}));
        	ItemDefinitionList.add(new ItemDefinition(28,ItemType.WEAPON,false,2,3,2,3,0,5,1,4,true,new int[]{4,5,7,8,17,18}));
        	ItemDefinitionList.add(new ItemDefinition(29,ItemType.SPECIAL,false,5,8,4,8,0,2,2,4,true,new int[]{1, 2, 6, 10, 16, 18}));
        	ItemDefinitionList.add(new ItemDefinition(30,ItemType.WEAPON,true,7,7,5,5,3,3,4,4,true,new int[]{2}));
        	ItemDefinitionList.add(new ItemDefinition(31,ItemType.PET,true,6,6,7,7,1,1,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(32,ItemType.SPECIAL,false,0,0,0,0,4,4,0,0,false,new int[]{4,5,8}));
        	// The SCIENCE items are placed only in Mars locations 10-18.
        	ItemDefinitionList.add(new ItemDefinition(33,ItemType.SPECIAL,false,0,0,0,0,4,4,0,0,false,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(34,ItemType.SPECIAL,false,0,0,0,0,4,4,0,0,false,new int[]{2,3}));
        	ItemDefinitionList.add(new ItemDefinition(35,ItemType.SPECIAL,false,0,0,0,0,4,4,0,0,false,new int[]{9}));
        	ItemDefinitionList.add(new ItemDefinition(36,ItemType.SPECIAL,false,0,0,1,1,2,6,1,5,true,new int[]{5,7,8,9,14,15,17}));
        	ItemDefinitionList.add(new ItemDefinition(37,ItemType.SPECIAL,true,1,1,6,6,2,2,5,5,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(38,ItemType.SPECIAL,true,3,3,4,4,3,3,5,5,true,new int[]{5}));
        	ItemDefinitionList.add(new ItemDefinition(39,ItemType.SPECIAL,true,1,1,2,2,4,4,5,5,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(40,ItemType.SPECIAL,true,0,0,10,10,15,15,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(41,ItemType.SPECIAL,false,0,0,3,4,1,2,2,5,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(42,ItemType.SPECIAL,false,0,0,0,0,2,5,1,5,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), 14}));
        	ItemDefinitionList.add(new ItemDefinition(43,ItemType.SPECIAL,false,0,0,0,0,3,7,1,5,true,new int[]{8, 14, 21, 27}));
        	ItemDefinitionList.add(new ItemDefinition(44,ItemType.SPECIAL,true,0,0,1,1,6,6,5,5,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(45,ItemType.SPECIAL,true,5,5,8,8,2,2,4,4,true,new int[]{9}));
        	ItemDefinitionList.add(new ItemDefinition(46,ItemType.SPECIAL,true,4,4,1,1,2,2,5,5,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(47,ItemType.SPECIAL,true,1,1,4,4,4,4,5,5,false,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(48,ItemType.ARMOR,false,2,4,2,4,0,2,2,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_IN_DARK_FOREST.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(49,ItemType.ARMOR,false,3,6,4,6,0,2,2,4,true,new int[]{4, 6, 7}));
        	ItemDefinitionList.add(new ItemDefinition(50,ItemType.ARMOR,false,4,6,5,7,1,3,2,4,true,new int[]{1, 2, 3, 34}));
        	ItemDefinitionList.add(new ItemDefinition(51,ItemType.ARMOR,false,5,5,9,11,1,3,2,4,true,new int[]{4, Area.ANY_IN_DARK_FOREST.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(52,ItemType.ARMOR,false,5,5,10,12,0,0,3,4,true,new int[]{7, 9, 19, Area.ANY_IN_DARK_FOREST.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(53,ItemType.ARMOR,true,8,8,15,15,7,7,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(54,ItemType.ARMOR,true,4,4,4,4,4,4,4,4,true,new int[]{2, 3}));
        	ItemDefinitionList.add(new ItemDefinition(55,ItemType.ARMOR,true,4,4,4,4,4,4,4,4,true,new int[]{9}));
        	ItemDefinitionList.add(new ItemDefinition(56,ItemType.ARMOR,false,1,2,1,4,1,5,2,4,true,new int[]{7, 34}));
        	ItemDefinitionList.add(new ItemDefinition(57,ItemType.ARMOR,false,2,3,1,3,3,4,2,5,true,new int[]{8}));
        	ItemDefinitionList.add(new ItemDefinition(58,ItemType.ARMOR,false,3,4,1,2,2,4,3,5,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(59,ItemType.ARMOR,true,4,4,3,3,5,5,4,4,true,new int[]{5}));
        	ItemDefinitionList.add(new ItemDefinition(60,ItemType.ARMOR,true,9,9,16,16,5,5,3,3,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(61,ItemType.SPECIAL,true,4,4,6,6,0,0,5,5,false,new int[]{5}));
        	ItemDefinitionList.add(new ItemDefinition(62,ItemType.WEAPON,true,4,4,9,9,1,1,4,4,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(63,ItemType.SPECIAL,true,4,4,4,4,2,2,5,5,false, new int[]{8}));
        	ItemDefinitionList.add(new ItemDefinition(64,ItemType.SPECIAL,true,2,2,4,4,3,3,5,5,true,new int[]{5}));
        	ItemDefinitionList.add(new ItemDefinition(65,ItemType.ARMOR,true,7,7,13,13,0,0,4,4,true,new int[]{8}));
        	ItemDefinitionList.add(new ItemDefinition(66,ItemType.ARMOR,true,1,1,1,1,15,15,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(67,ItemType.WEAPON,true,1,1,1,1,10,10,4,4,true,new int[]{2}));
        	ItemDefinitionList.add(new ItemDefinition(68,ItemType.ARMOR,true,5,5,10,10,3,3,4,4,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(69,ItemType.ARMOR,true,6,6,12,12,0,0,4,4,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(70,ItemType.ARMOR,true,4,4,9,9,5,5,4,4,true,new int[]{9}));
        	ItemDefinitionList.add(new ItemDefinition(71,ItemType.SPECIAL,true,2,2,3,3,5,5,5,5,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(72,ItemType.ARMOR,true,1,1,1,1,10,10,4,4,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(73,ItemType.SPECIAL,true,6,6,5,5,0,0,4,4,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(74,ItemType.SPECIAL,true,4,4,4,4,0,0,5,5,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(75,ItemType.WEAPON,false,0,0,0,0,10,10,2,5,true,new int[]{5,15,16}));
        	ItemDefinitionList.add(new ItemDefinition(76,ItemType.ECO,true,0,0,0,0,0,0,0,0,false,new int[]{1, 5, 8, 9}));
        	ItemDefinitionList.add(new ItemDefinition(77,ItemType.ECO,true,0,0,0,0,0,0,0,0,false,new int[]{2, 4, 6, 8}));
        	ItemDefinitionList.add(new ItemDefinition(78,ItemType.ECO,true,0,0,0,0,0,0,0,0,false,new int[]{3, 7, 9}));
        	ItemDefinitionList.add(new ItemDefinition(79,ItemType.ECO,true,0,0,0,0,0,0,0,0,false,new int[]{2, 3, 5, 6}));
        	ItemDefinitionList.add(new ItemDefinition(80,ItemType.ECO,true,0,0,0,0,0,0,0,0,false,new int[]{1, 4, 7}));
        	ItemDefinitionList.add(new ItemDefinition(81,ItemType.ARMOR,true,0,0,0,0,18,18,4,4,true,new int[]{5}));
        	ItemDefinitionList.add(new ItemDefinition(82,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(83,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(84,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(85,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(86,ItemType.WEAPON,false,3,7,3,6,4,5,2,4,true,new int[]{1, 3, 8, 32}));
        	ItemDefinitionList.add(new ItemDefinition(87,ItemType.WEAPON,false,1,3,3,5,7,7,1,4,true,new int[]{4, 8, 9, 10, 12, 13}));
        	ItemDefinitionList.add(new ItemDefinition(88,ItemType.SPECIAL,false,14,16,8,10,0,0,1,3,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(89,ItemType.ARMOR,true,5,5,7,7,4,4,4,4,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(90,ItemType.ARMOR,true,5,5,7,7,4,4,4,4,true,new int[]{9}));
        	ItemDefinitionList.add(new ItemDefinition(91,ItemType.ARMOR,true,5,5,7,7,4,4,4,4,true,new int[]{8}));
        	ItemDefinitionList.add(new ItemDefinition(92,ItemType.ARMOR,false,4,4,4,5,3,4,2,4,true,new int[]{5, 33}));
        	ItemDefinitionList.add(new ItemDefinition(93,ItemType.ARMOR,true,2,2,2,2,8,8,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(94,ItemType.SPECIAL,false,2,3,5,6,3,3,2,4,true,new int[]{4, 6, 33}));
        	ItemDefinitionList.add(new ItemDefinition(95,ItemType.WEAPON,false,6,9,6,10,1,2,1,3,true,new int[]{6, 8}));
        	ItemDefinitionList.add(new ItemDefinition(96,ItemType.WEAPON,false,7,11,3,6,4,5,2,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(97,ItemType.WEAPON,false,8,10,8,10,6,6,2,3,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(98,ItemType.WEAPON,false,10,13,8,10,0,2,1,3,true,new int[]{2, 30}));
        	ItemDefinitionList.add(new ItemDefinition(99,ItemType.WEAPON,false,6,9,5,7,0,2,2,4,true,new int[]{3, 29}));
        	ItemDefinitionList.add(new ItemDefinition(100,ItemType.COINS,false,1,10,0,0,0,0,0,0,false,new int[]{-1}));
			// GEMS
        	ItemDefinitionList.add(new ItemDefinition(101,ItemType.GEM,false,3,6,1,2,1,2,0,0,false,new int[]{3,4,5,7,9},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(102,ItemType.GEM,false,1,2,3,6,1,2,0,0,false,new int[]{1,2,5,7},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(103,ItemType.GEM,false,1,2,1,2,3,6,0,0,false,new int[]{2,4,6,8,9},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(104,ItemType.GEM,false,2,3,1,4,2,3,0,0,false,new int[]{1,3,6,8},true,ItemCategory.REGULAR));
			// CLOUDS
        	ItemDefinitionList.add(new ItemDefinition(105,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(106,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(107,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(108,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
			// GIFTS
        	ItemDefinitionList.add(new ItemDefinition(109,ItemType.GIFT,false,1,1,1,1,0,0,0,0,false,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_ON_MARS.getValue(), Area.ANY_IN_WASTELAND.getValue(), Area.ANY_IN_DARK_FOREST.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(110,ItemType.GIFT,false,1,1,2,2,0,0,0,0,false,new int[]{Area.ANY_IN_KINGDOM.getValue(), Area.ANY_ON_MARS.getValue(), Area.ANY_IN_WASTELAND.getValue(), Area.ANY_IN_DARK_FOREST.getValue()},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(111,ItemType.WEAPON,false,2,4,2,4,2,4,2,4,true,new int[]{4, 5, 7, 8, 17}));
        	ItemDefinitionList.add(new ItemDefinition(112,ItemType.ARMOR,false,2,4,2,4,2,4,2,4,true,new int[]{4, 5, 7, 8, 9}));
        	ItemDefinitionList.add(new ItemDefinition(113,ItemType.SPECIAL,false,2,2,8,8,0,0,1,4,true,new int[]{16},new int[]{10},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(114,ItemType.SPECIAL,false,0,0,4,4,1,1,0,0,false,new int[]{10,15},new int[]{13},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(115,ItemType.SPECIAL,false,0,0,0,0,5,5,0,0,false,new int[]{12},new int[]{14},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(116,ItemType.SPECIAL,false,0,0,1,1,4,4,2,5,true,new int[]{13},new int[]{11},false,ItemCategory.REGULAR));

        	ItemDefinitionList.add(new ItemDefinition(117,ItemType.SCIENCE,true,0,0,0,0,0,0,0,0,false,new int[]{11, 13, 16, 18}));
        	ItemDefinitionList.add(new ItemDefinition(118,ItemType.SCIENCE,true,0,0,0,0,0,0,0,0,false,new int[]{10, 12, 15, 16, 18}));
        	ItemDefinitionList.add(new ItemDefinition(119,ItemType.SCIENCE,true,0,0,0,0,0,0,0,0,false,new int[]{12, 14, 15, 17}));
        	ItemDefinitionList.add(new ItemDefinition(120,ItemType.SCIENCE,true,0,0,0,0,0,0,0,0,false,new int[]{10, 11, 13, 14, 17}));
        	ItemDefinitionList.add(new ItemDefinition(121,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(122,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(123,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(124,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
			// GEMS
        	ItemDefinitionList.add(new ItemDefinition(125,ItemType.GEM,false,4,8,0,0,1,2,0,0,false,new int[]{10,12,14,16},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(126,ItemType.GEM,false,0,0,4,8,1,2,0,0,false,new int[]{11,13,14,15,17},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(127,ItemType.GEM,false,0,0,1,2,4,8,0,0,false,new int[]{10,12,16,18},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(128,ItemType.GEM,false,2,5,2,5,0,0,0,0,false,new int[]{11,13,15,17,18},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(129,ItemType.WEAPON,false,2,4,2,4,2,6,1,4,true,new int[]{Area.ANY_ON_MARS.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(130,ItemType.WEAPON,false,10,15,5,10,2,5,2,3,true,new int[]{12, 16, 18}));
        	ItemDefinitionList.add(new ItemDefinition(131,ItemType.WEAPON,false,10,15,5,14,1,2,1,3,true,new int[]{10, 13}));
        	ItemDefinitionList.add(new ItemDefinition(132,ItemType.WEAPON,false,10,15,5,14,1,2,1,3,true,new int[]{11, 12}));
        	ItemDefinitionList.add(new ItemDefinition(133,ItemType.WEAPON,true,14,14,13,13,2,2,3,3,true,new int[]{12}));
        	ItemDefinitionList.add(new ItemDefinition(134,ItemType.WEAPON,true,17,17,15,15,2,2,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(135,ItemType.WEAPON,true,20,20,12,12,0,0,3,3,true,new int[]{18}));
        	ItemDefinitionList.add(new ItemDefinition(136,ItemType.WEAPON,true,17,17,15,15,3,3,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(137,ItemType.SPECIAL,false,4,6,8,12,5,10,1,3,true,new int[]{14,18}));
        	ItemDefinitionList.add(new ItemDefinition(138,ItemType.SPECIAL,false,8,10,5,8,1,2,2,4,true,new int[]{11,13}));
        	ItemDefinitionList.add(new ItemDefinition(139,ItemType.SPECIAL,false,8,8,10,10,10,10,1,3,true,new int[]{11,17,18}));
        	ItemDefinitionList.add(new ItemDefinition(140,ItemType.SPECIAL,true,1,1,20,20,12,12,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(141,ItemType.ARMOR,false,5,10,3,7,8,12,1,3,true,new int[]{14,15}));
        	ItemDefinitionList.add(new ItemDefinition(142,ItemType.ARMOR,true,10,10,25,25,0,0,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(143,ItemType.ARMOR,false,5,8,2,5,6,8,1,3,true,new int[]{12,16}));
        	// The MISSING_PEOPLE items are placed only in Wasteland locations 19-27.
        	ItemDefinitionList.add(new ItemDefinition(144,ItemType.ARMOR,false,2,4,2,4,2,4,2,4,true,new int[]{15,17}));
        	ItemDefinitionList.add(new ItemDefinition(145,ItemType.ARMOR,false,2,4,5,6,4,8,2,4,true,new int[]{11,13,15}));
        	ItemDefinitionList.add(new ItemDefinition(146,ItemType.ARMOR,true,13,13,14,14,5,5,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(147,ItemType.WEAPON,true,14,14,13,13,5,5,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(148,ItemType.WEAPON,true,10,10,10,10,5,5,3,3,true,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(149,ItemType.ARMOR,false,4,7,2,6,6,8,1,3,true,new int[]{2,3}));
        	ItemDefinitionList.add(new ItemDefinition(150,ItemType.ARMOR,true,13,13,14,14,4,4,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(151,ItemType.ARMOR,true,13,13,14,14,4,4,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(152,ItemType.WEAPON,true,11,11,9,9,5,5,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(153,ItemType.PET,true,8,8,6,6,2,2,4,4,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(154,ItemType.PET,true,7,7,5,5,3,3,4,4,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(155,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(156,ItemType.PET,true,8,8,4,4,3,3,4,4,true,new int[]{9}));
        	ItemDefinitionList.add(new ItemDefinition(157,ItemType.PET,true,8,8,5,5,3,3,4,4,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(158,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{2}));
        	ItemDefinitionList.add(new ItemDefinition(159,ItemType.PET,true,7,7,6,6,3,3,4,4,true,new int[]{13}));
        	ItemDefinitionList.add(new ItemDefinition(160,ItemType.PET,true,10,10,4,4,2,2,4,4,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(161,ItemType.PET,true,7,7,7,7,1,1,4,4,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(162,ItemType.PET,true,7,7,7,7,1,1,4,4,true,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(163,ItemType.PET,true,7,7,7,7,1,1,4,4,true,new int[]{12}));
        	ItemDefinitionList.add(new ItemDefinition(164,ItemType.PET,true,7,7,7,7,1,1,4,4,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(165,ItemType.ARMOR,true,4,4,4,4,5,5,4,4,true,new int[]{2}));
        	ItemDefinitionList.add(new ItemDefinition(166,ItemType.ARMOR,true,4,4,4,4,3,3,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(167,ItemType.SPECIAL,true,7,7,7,7,4,4,4,4,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(168,ItemType.WEAPON,true,4,4,4,4,4,4,4,4,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(169,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(170,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(171,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	// The QUEST items carry -1 as their location. Other code reaches them through their
        	// category and id, so these ids must stay fixed.
        	ItemDefinitionList.add(new ItemDefinition(172,ItemType.KLOUD,true,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(173,ItemType.WEAPON,true,17,17,15,15,3,3,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(174,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(175,ItemType.SPECIAL,true,7,7,6,6,3,3,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(176,ItemType.WEAPON,false,1,3,1,3,2,4,1,4,true,new int[]{4, 7}));
        	ItemDefinitionList.add(new ItemDefinition(177,ItemType.WEAPON,true,12,12,11,11,8,8,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(178,ItemType.WEAPON,false,8,11,8,11,2,4,2,3,true,new int[]{4, 7, 9, 13}));
        	ItemDefinitionList.add(new ItemDefinition(179,ItemType.WEAPON,false,6,8,3,6,2,8,2,3,true,new int[]{4, 7, 13}));
        	ItemDefinitionList.add(new ItemDefinition(180,ItemType.WEAPON,true,15,15,13,13,5,5,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(181,ItemType.ARMOR,true,12,12,12,12,6,6,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(182,ItemType.ARMOR,true,12,12,12,12,6,6,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(183,ItemType.WEAPON,true,16,16,15,15,2,2,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(184,ItemType.WEAPON,true,13,13,13,13,6,6,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(185,ItemType.WEAPON,true,14,14,13,13,5,5,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(186,ItemType.WEAPON,true,3,6,3,5,1,4,1,4,true,new int[]{4, 6, 11}));
        	ItemDefinitionList.add(new ItemDefinition(187,ItemType.WEAPON,true,5,7,5,8,1,5,1,3,true,new int[]{2, 8, 9}));
        	ItemDefinitionList.add(new ItemDefinition(188,ItemType.WEAPON,true,3,6,3,4,1,4,2,4,true,new int[]{4, 7, 9, 13}));
        	ItemDefinitionList.add(new ItemDefinition(189,ItemType.ARMOR,false,1,4,1,4,1,5,2,4,true,new int[]{9}));
        	ItemDefinitionList.add(new ItemDefinition(190,ItemType.ARMOR,true,7,7,17,17,4,4,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(191,ItemType.WEAPON,false,4,12,4,12,4,12,1,2,true,new int[]{1, 32, 33, 35}));
        	ItemDefinitionList.add(new ItemDefinition(192,ItemType.WEAPON,false,1,3,1,3,3,9,1,4,true,new int[]{6, 13}));
        	ItemDefinitionList.add(new ItemDefinition(193,ItemType.WEAPON,false,1,1,1,1,5,10,1,4,true,new int[]{Area.ANY_IN_KINGDOM.getValue(), 21, 27}));
        	ItemDefinitionList.add(new ItemDefinition(194,ItemType.WEAPON,false,1,1,1,1,1,8,1,5,true,new int[]{Area.ANY_IN_KINGDOM.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(195,ItemType.WEAPON,false,5,8,4,8,0,2,2,4,true,new int[]{1, 2, 6, 10, 16, 18}));
        	ItemDefinitionList.add(new ItemDefinition(196,ItemType.SPECIAL,true,3,3,3,3,3,3,5,5,true,new int[]{15}));
        	ItemDefinitionList.add(new ItemDefinition(197,ItemType.PET,true,8,8,6,6,1,1,4,4,true,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(198,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(199,ItemType.WEAPON,true,15,15,15,15,4,4,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	// The INVITE items carry -1 as their location and are told apart by category alone.
        	ItemDefinitionList.add(new ItemDefinition(200,ItemType.WEAPON,true,2,2,2,2,8,8,4,4,true,new int[]{17}));
        	ItemDefinitionList.add(new ItemDefinition(201,ItemType.WEAPON,true,15,15,12,12,5,5,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(202,ItemType.WEAPON,true,15,15,11,11,7,7,3,3,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(203,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(204,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{-1},false,ItemCategory.PURCHASE_ONLY));
        	ItemDefinitionList.add(new ItemDefinition(205,ItemType.WEAPON,false,8,12,11,13,1,3,3,3,true,new int[]{4, 16, 35}));
        	ItemDefinitionList.add(new ItemDefinition(206,ItemType.WEAPON,true,15,15,15,15,2,2,3,3,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(207,ItemType.WEAPON,true,16,16,12,12,4,4,3,3,true,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(208,ItemType.WEAPON,true,17,17,13,13,2,2,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(209,ItemType.WEAPON,false,2,4,2,3,2,7,2,4,true,new int[]{4, 5, 7, 9, 13, 17}));
        	ItemDefinitionList.add(new ItemDefinition(210,ItemType.WEAPON,true,16,16,12,12,4,4,3,3,true,new int[]{2}));
        	ItemDefinitionList.add(new ItemDefinition(211,ItemType.SPECIAL,true,8,8,7,7,12,12,3,3,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(212,ItemType.WEAPON,true,7,7,7,7,7,7,4,4,true,new int[]{14}));
        	ItemDefinitionList.add(new ItemDefinition(213,ItemType.ARMOR,true,5,5,6,6,7,7,4,4,true,new int[]{5}));
        	ItemDefinitionList.add(new ItemDefinition(214,ItemType.ARMOR,true,10,10,10,10,10,10,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(215,ItemType.WEAPON,true,13,13,11,11,6,6,3,3,true,new int[]{13}));
        	ItemDefinitionList.add(new ItemDefinition(216,ItemType.WEAPON,true,18,18,10,10,5,5,3,3,true,new int[]{15}));
        	ItemDefinitionList.add(new ItemDefinition(217,ItemType.WEAPON,true,17,17,12,12,5,5,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(218,ItemType.WEAPON,true,17,17,12,12,5,5,3,3,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(219,ItemType.WEAPON,true,18,18,11,11,5,5,3,3,true,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(220,ItemType.WEAPON,true,18,18,11,11,5,5,3,3,true,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(221,ItemType.WEAPON,true,5,5,5,5,15,15,3,3,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(222,ItemType.WEAPON,true,20,20,10,10,5,5,3,3,true,new int[]{12}));
        	ItemDefinitionList.add(new ItemDefinition(223,ItemType.PET,true,9,9,4,4,3,3,4,4,true,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(224,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(225,ItemType.ARMOR,true,8,8,14,14,8,8,3,3,true,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(226,ItemType.ARMOR,true,8,8,14,14,8,8,3,3,true,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(227,ItemType.WEAPON,true,12,12,6,6,8,8,3,3,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(228,ItemType.SPECIAL,false,1,1,1,1,1,1,0,0,false,new int[]{3, 21, 25},new int[]{20, 22},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(229,ItemType.SPECIAL,false,1,1,1,1,0,0,0,0,false,new int[]{25},new int[]{23},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(230,ItemType.SPECIAL,false,1,1,1,1,1,1,0,0,false,new int[]{27},new int[]{26},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(231,ItemType.GEM,false,3,7,1,3,0,0,0,0,false,new int[]{Area.ANY_IN_WASTELAND.getValue()},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(232,ItemType.GEM,false,1,3,3,7,0,0,0,0,false,new int[]{Area.ANY_IN_WASTELAND.getValue()},true,ItemCategory.REGULAR));
        	// Items 233-236 each cover four or five Wasteland locations, and together they cover
        	// all nine.
        	ItemDefinitionList.add(new ItemDefinition(233,ItemType.MISSING_PEOPLE,true,0,0,0,0,0,0,0,0,false,new int[]{19,20,22,25,27}));
        	ItemDefinitionList.add(new ItemDefinition(234,ItemType.MISSING_PEOPLE,true,0,0,0,0,0,0,0,0,false,new int[]{20,23,24,26,27}));
        	ItemDefinitionList.add(new ItemDefinition(235,ItemType.MISSING_PEOPLE,true,0,0,0,0,0,0,0,0,false,new int[]{19,21,24,26}));
        	ItemDefinitionList.add(new ItemDefinition(236,ItemType.MISSING_PEOPLE,true,0,0,0,0,0,0,0,0,false,new int[]{21,22,23,25}));
        	ItemDefinitionList.add(new ItemDefinition(237,ItemType.WEAPON,false,1,3,1,3,0,2,1,4,true,new int[]{Area.ANY_IN_WASTELAND.getValue(), Area.ANY_IN_DARK_FOREST.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(238,ItemType.WEAPON,true,6,6,6,6,0,0,5,5,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(239,ItemType.WEAPON,true,6,6,4,4,1,1,5,5,true,new int[]{19}));
        	ItemDefinitionList.add(new ItemDefinition(240,ItemType.WEAPON,true,4,4,3,3,6,6,4,4,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(241,ItemType.WEAPON,true,9,9,11,11,8,8,3,3,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(242,ItemType.WEAPON,false,4,7,5,8,6,10,1,3,true,new int[]{24, 26}));
        	ItemDefinitionList.add(new ItemDefinition(243,ItemType.WEAPON,true,15,15,12,12,6,6,3,3,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(244,ItemType.WEAPON,true,14,14,13,13,5,5,3,3,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(245,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{21}));
        	ItemDefinitionList.add(new ItemDefinition(246,ItemType.SPECIAL,false,1,2,1,2,1,6,1,4,false,new int[]{20, 22, 23, 26}));
        	ItemDefinitionList.add(new ItemDefinition(247,ItemType.SPECIAL,true,6,6,5,5,4,4,4,4,false,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(248,ItemType.SPECIAL,true,4,4,8,8,3,3,4,4,true,new int[]{20}));
        	ItemDefinitionList.add(new ItemDefinition(249,ItemType.ARMOR,false,5,9,6,8,2,10,2,3,true,new int[]{21, 26, 27}));
        	ItemDefinitionList.add(new ItemDefinition(250,ItemType.ARMOR,false,1,3,1,3,0,1,2,4,true,new int[]{19, 20, 24, 26, 34}));
        	ItemDefinitionList.add(new ItemDefinition(251,ItemType.ARMOR,false,4,7,5,9,1,3,1,3,true,new int[]{22, 23, 26}));
        	ItemDefinitionList.add(new ItemDefinition(252,ItemType.ARMOR,true,10,10,9,9,11,11,3,3,true,new int[]{24}));
        	ItemDefinitionList.add(new ItemDefinition(253,ItemType.ARMOR,true,8,8,13,13,2,2,4,4,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(254,ItemType.ARMOR,true,11,11,14,14,10,10,3,3,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(255,ItemType.ARMOR,true,9,9,12,12,5,5,3,3,true,new int[]{21}));
        	ItemDefinitionList.add(new ItemDefinition(256,ItemType.ARMOR,true,9,9,12,12,5,5,3,3,true,new int[]{27}));
        	ItemDefinitionList.add(new ItemDefinition(257,ItemType.PET,true,9,9,6,6,1,1,4,4,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(258,ItemType.PET,true,10,10,4,4,2,2,4,4,true,new int[]{27}));
        	ItemDefinitionList.add(new ItemDefinition(259,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{20}));
        	ItemDefinitionList.add(new ItemDefinition(260,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{24}));
        	ItemDefinitionList.add(new ItemDefinition(261,ItemType.WEAPON,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(262,ItemType.SPECIAL,true,2,2,3,3,4,4,5,5,true,new int[]{24}));
        	ItemDefinitionList.add(new ItemDefinition(263,ItemType.ARMOR,true,4,4,3,3,6,6,4,4,true,new int[]{25}));
        	// The EGG items and the FOOD items that follow are placed only in Dark Forest
        	// locations 28-36 or the Dark Forest catch-all.
        	ItemDefinitionList.add(new ItemDefinition(264,ItemType.ARMOR,true,6,6,5,5,7,7,4,4,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(265,ItemType.WEAPON,false,16,16,16,16,3,3,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(266,ItemType.WEAPON,false,10,15,5,14,1,2,1,3,true,new int[]{15, 17}));
        	ItemDefinitionList.add(new ItemDefinition(267,ItemType.WEAPON,false,10,15,5,14,1,2,1,3,true,new int[]{16, 18}));
        	ItemDefinitionList.add(new ItemDefinition(268,ItemType.WEAPON,true,8,8,10,10,10,10,3,3,true,new int[]{12}));
        	ItemDefinitionList.add(new ItemDefinition(269,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(270,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(271,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(272,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(273,ItemType.WEAPON,true,14,14,16,16,4,4,3,3,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(274,ItemType.WEAPON,true,16,16,15,15,4,4,3,3,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(275,ItemType.WEAPON,true,14,14,16,16,4,4,3,3,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(276,ItemType.WEAPON,true,16,16,15,15,4,4,3,3,true,new int[]{27}));
        	ItemDefinitionList.add(new ItemDefinition(277,ItemType.ARMOR,false,14,14,15,15,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(278,ItemType.ARMOR,true,9,9,12,12,9,9,3,3,true,new int[]{24}));
        	ItemDefinitionList.add(new ItemDefinition(279,ItemType.WEAPON,true,15,15,15,15,5,5,3,3,true,new int[]{26}));
        	ItemDefinitionList.add(new ItemDefinition(280,ItemType.WEAPON,true,10,10,10,10,12,12,3,3,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(281,ItemType.ARMOR,false,10,10,20,20,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(282,ItemType.SPECIAL,false,12,12,12,12,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(283,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(284,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{24}));
        	ItemDefinitionList.add(new ItemDefinition(285,ItemType.SUPPLY,false,0,0,0,0,0,0,0,0,false,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(286,ItemType.WEAPON,true,5,5,6,6,3,3,4,4,true,new int[]{19}));
        	ItemDefinitionList.add(new ItemDefinition(287,ItemType.SPECIAL,true,12,12,12,12,6,6,3,3,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(288,ItemType.SPECIAL,false,1,2,1,2,1,8,1,4,false,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
        	ItemDefinitionList.add(new ItemDefinition(289,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{-1},false,ItemCategory.INVITE));
        	ItemDefinitionList.add(new ItemDefinition(290,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{-1},false,ItemCategory.INVITE));
        	ItemDefinitionList.add(new ItemDefinition(291,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.INVITE));
        	ItemDefinitionList.add(new ItemDefinition(292,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.INVITE));
        	ItemDefinitionList.add(new ItemDefinition(293,ItemType.ARMOR,false,8,8,14,14,8,8,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(294,ItemType.ARMOR,false,8,8,14,14,8,8,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(295,ItemType.ARMOR,false,8,8,14,14,8,8,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(296,ItemType.WEAPON,true,10,10,10,10,11,11,3,3,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(297,ItemType.SPECIAL,true,7,7,7,7,12,12,3,3,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(298,ItemType.SPECIAL,true,8,8,8,8,8,8,3,3,true,new int[]{11}));
        	ItemDefinitionList.add(new ItemDefinition(299,ItemType.SPECIAL,true,6,6,12,12,6,6,3,3,true,new int[]{13}));
        	ItemDefinitionList.add(new ItemDefinition(300,ItemType.SPECIAL,true,12,12,6,6,6,6,3,3,true,new int[]{27}));
        	ItemDefinitionList.add(new ItemDefinition(301,ItemType.WEAPON,false,17,17,11,11,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(302,ItemType.WEAPON,false,17,17,11,11,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(303,ItemType.WEAPON,false,17,17,11,11,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	// Item 393 is the only IAP entry. It is a GEM with a fixed 10,10 pair and no location.
        	ItemDefinitionList.add(new ItemDefinition(304,ItemType.WEAPON,false,17,17,11,11,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(305,ItemType.WEAPON,false,17,17,11,11,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(306,ItemType.WEAPON,true,15,15,15,15,4,4,3,3,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(307,ItemType.WEAPON,true,10,10,4,4,5,5,4,4,true,new int[]{27}));
        	ItemDefinitionList.add(new ItemDefinition(308,ItemType.SPECIAL,true,11,11,11,11,8,8,3,3,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(309,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(310,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(311,ItemType.WEAPON,false,11,11,8,8,5,5,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(312,ItemType.WEAPON,false,15,15,5,5,4,4,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(313,ItemType.WEAPON,true,15,15,5,5,4,4,3,3,true,new int[]{20}));
        	ItemDefinitionList.add(new ItemDefinition(314,ItemType.WEAPON,true,17,17,11,11,6,6,2,2,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(315,ItemType.WEAPON,true,17,17,11,11,6,6,3,3,true,new int[]{26}));
        	ItemDefinitionList.add(new ItemDefinition(316,ItemType.ARMOR,true,0,0,0,0,18,18,4,4,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(317,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(318,ItemType.PET,true,9,9,4,4,3,3,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(319,ItemType.PET,true,8,8,6,6,1,1,4,4,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(320,ItemType.PET,true,7,7,7,7,1,1,4,4,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(321,ItemType.SPECIAL,true,11,11,11,11,8,8,3,3,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(322,ItemType.SPECIAL,true,11,11,11,11,8,8,3,3,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(323,ItemType.SPECIAL,true,11,11,11,11,8,8,3,3,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(324,ItemType.SPECIAL,true,11,11,11,11,8,8,3,3,true,new int[]{26}));
        	ItemDefinitionList.add(new ItemDefinition(325,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(326,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(327,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(328,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(329,ItemType.ARMOR,false,15,15,14,14,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(330,ItemType.ARMOR,false,15,15,14,14,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(331,ItemType.ARMOR,false,15,15,14,14,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(332,ItemType.SPECIAL,false,1,1,20,20,12,12,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(333,ItemType.WEAPON,false,1,3,1,3,2,5,1,4,true,new int[]{2}));
        	ItemDefinitionList.add(new ItemDefinition(334,ItemType.WEAPON,false,1,3,1,3,2,5,1,4,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(335,ItemType.WEAPON,false,2,3,2,3,1,5,1,4,true,new int[]{2}));
        	ItemDefinitionList.add(new ItemDefinition(336,ItemType.WEAPON,true,10,10,8,8,10,10,3,3,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(337,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(338,ItemType.ARMOR,false,15,15,15,15,5,5,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(339,ItemType.ARMOR,false,14,14,15,15,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(340,ItemType.ARMOR,false,14,14,15,15,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(341,ItemType.WEAPON,true,9,9,9,9,4,4,4,4,true,new int[]{21}));
        	ItemDefinitionList.add(new ItemDefinition(342,ItemType.WEAPON,true,11,11,10,10,1,1,4,4,true,new int[]{24}));
        	ItemDefinitionList.add(new ItemDefinition(343,ItemType.WEAPON,true,12,12,9,9,1,1,4,4,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(344,ItemType.WEAPON,true,10,10,9,9,3,3,4,4,true,new int[]{26}));
        	ItemDefinitionList.add(new ItemDefinition(345,ItemType.PET,true,6,6,7,7,1,1,4,4,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(346,ItemType.PET,true,6,6,7,7,1,1,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(347,ItemType.PET,true,7,7,5,5,2,2,4,4,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(348,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{25}));
        	ItemDefinitionList.add(new ItemDefinition(349,ItemType.SPECIAL,false,0,0,1,1,5,5,0,0,false,new int[]{32,34}, new int[]{28,29,30,31,33,35,36},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(350,ItemType.SPECIAL,false,5,5,5,5,5,5,0,0,false,new int[]{33},new int[]{32},false,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(351,ItemType.GEM,false,4,9,0,1,0,0,0,0,false,new int[]{Area.ANY_IN_DARK_FOREST.getValue()},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(352,ItemType.GEM,false,0,1,4,9,0,0,0,0,false,new int[]{Area.ANY_IN_DARK_FOREST.getValue()},true,ItemCategory.REGULAR));
        	// Items 353-356 each cover four or five Dark Forest locations.
        	ItemDefinitionList.add(new ItemDefinition(353,ItemType.EGG,true,0,0,0,0,0,0,0,0,false,new int[]{28,30,31,33,34}));
        	ItemDefinitionList.add(new ItemDefinition(354,ItemType.EGG,true,0,0,0,0,0,0,0,0,false,new int[]{29,30,32,35,36}));
        	ItemDefinitionList.add(new ItemDefinition(355,ItemType.EGG,true,0,0,0,0,0,0,0,0,false,new int[]{28,29,33,36}));
        	ItemDefinitionList.add(new ItemDefinition(356,ItemType.EGG,true,0,0,0,0,0,0,0,0,false,new int[]{31,32,34,35}));
        	ItemDefinitionList.add(new ItemDefinition(357,ItemType.FOOD,false,0,0,0,0,0,0,0,0,false,new int[]{28, 29, 30, 31, 33, 34, 35},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(358,ItemType.FOOD,false,0,0,0,0,0,0,0,0,false,new int[]{Area.ANY_IN_DARK_FOREST.getValue()},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(359,ItemType.FOOD,false,0,0,0,0,0,0,0,0,false,new int[]{28, 29, 30, 31, 34, 35, 36},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(360,ItemType.FOOD,false,0,0,0,0,0,0,0,0,false,new int[]{28, 29, 30, 31, 33, 35, 36},true,ItemCategory.REGULAR));
        	ItemDefinitionList.add(new ItemDefinition(361,ItemType.WEAPON,false,6,8,4,6,1,5,2,4,true,new int[]{28,30,33,35}));
        	ItemDefinitionList.add(new ItemDefinition(362,ItemType.WEAPON,false,5,9,3,7,1,3,2,4,true,new int[]{Area.ANY_IN_DARK_FOREST.getValue()} ));
        	ItemDefinitionList.add(new ItemDefinition(363,ItemType.WEAPON,false,10,14,10,14,0,2,1,3,true,new int[]{29,31,34}));
        	ItemDefinitionList.add(new ItemDefinition(364,ItemType.WEAPON,false,8,12,7,13,1,5,1,3,true,new int[]{36}));
        	ItemDefinitionList.add(new ItemDefinition(365,ItemType.WEAPON,true,15,15,15,15,5,5,3,3,true,new int[]{32}));
        	ItemDefinitionList.add(new ItemDefinition(366,ItemType.WEAPON,true,10,10,8,8,5,5,4,4,true,new int[]{28}));
        	ItemDefinitionList.add(new ItemDefinition(367,ItemType.WEAPON,true,11,11,7,7,5,5,4,4,true,new int[]{32}));
        	ItemDefinitionList.add(new ItemDefinition(368,ItemType.WEAPON,true,16,16,15,15,4,4,3,3,true,new int[]{32}));
        	ItemDefinitionList.add(new ItemDefinition(369,ItemType.SPECIAL,false,1,4,6,8,2,12,1,3,true,new int[]{30,34}));
        	ItemDefinitionList.add(new ItemDefinition(370,ItemType.SPECIAL,false,1,4,6,10,2,10,1,3,true,new int[]{28,36}));
        	ItemDefinitionList.add(new ItemDefinition(371,ItemType.SPECIAL,false,1,2,3,7,2,5,1,4,true,new int[]{29,35}));
        	ItemDefinitionList.add(new ItemDefinition(372,ItemType.SPECIAL,false,1,2,1,3,2,9,1,4,true,new int[]{31,33}));
        	ItemDefinitionList.add(new ItemDefinition(373,ItemType.ARMOR,true,7,7,6,6,7,7,4,4,true,new int[]{33}));
        	ItemDefinitionList.add(new ItemDefinition(374,ItemType.ARMOR,true,9,9,9,9,2,2,4,4,true,new int[]{31}));
        	ItemDefinitionList.add(new ItemDefinition(375,ItemType.ARMOR,true,15,15,14,14,6,6,3,3,true,new int[]{32}));
        	ItemDefinitionList.add(new ItemDefinition(376,ItemType.ARMOR,true,15,15,14,14,6,6,3,3,true,new int[]{30}));
        	ItemDefinitionList.add(new ItemDefinition(377,ItemType.PET,true,6,6,6,6,2,2,4,4,true,new int[]{35}));
        	ItemDefinitionList.add(new ItemDefinition(378,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{28}));
        	ItemDefinitionList.add(new ItemDefinition(379,ItemType.PET,true,9,9,5,5,2,2,4,4,true,new int[]{29}));
        	ItemDefinitionList.add(new ItemDefinition(380,ItemType.PET,true,9,9,6,6,1,1,4,4,true,new int[]{36}));
        	ItemDefinitionList.add(new ItemDefinition(381,ItemType.ARMOR,false,15,15,14,14,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(382,ItemType.ARMOR,false,15,15,14,14,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(383,ItemType.WEAPON,false,11,11,8,8,5,5,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(384,ItemType.WEAPON,false,11,11,8,8,5,5,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(385,ItemType.WEAPON,true,16,16,15,15,4,4,3,3,true,new int[]{32}));
        	ItemDefinitionList.add(new ItemDefinition(386,ItemType.WEAPON,true,15,15,15,15,5,5,3,3,true,new int[]{28}));
        	ItemDefinitionList.add(new ItemDefinition(387,ItemType.WEAPON,true,15,15,15,15,5,5,3,3,true,new int[]{29}));
        	ItemDefinitionList.add(new ItemDefinition(388,ItemType.WEAPON,true,15,15,15,15,5,5,3,3,true,new int[]{30}));
        	ItemDefinitionList.add(new ItemDefinition(389,ItemType.WEAPON,false,3,5,4,8,3,8,2,4,true,new int[]{34}));
        	ItemDefinitionList.add(new ItemDefinition(390,ItemType.WEAPON,false,8,12,8,12,6,8,2,3,true,new int[]{31}));
        	ItemDefinitionList.add(new ItemDefinition(391,ItemType.WEAPON,false,1,3,10,15,12,15,2,3,true,new int[]{35}));
        	ItemDefinitionList.add(new ItemDefinition(392,ItemType.SPECIAL,true,1,1,20,20,12,12,3,3,true,new int[]{33}));
        	ItemDefinitionList.add(new ItemDefinition(393,ItemType.GEM,false,10,10,0,0,0,0,0,0,false,new int[]{-1},true,ItemCategory.IAP));
        	ItemDefinitionList.add(new ItemDefinition(394,ItemType.WEAPON,true,15,15,5,5,5,5,4,4,true,new int[]{21}));
        	ItemDefinitionList.add(new ItemDefinition(395,ItemType.WEAPON,true,5,5,15,15,5,5,4,4,true,new int[]{13}));
        	ItemDefinitionList.add(new ItemDefinition(396,ItemType.WEAPON,true,5,5,5,5,15,15,4,4,true,new int[]{4}));
        	ItemDefinitionList.add(new ItemDefinition(397,ItemType.ARMOR,false,16,16,13,13,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(398,ItemType.ARMOR,false,16,16,13,13,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(399,ItemType.ARMOR,false,16,16,13,13,6,6,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(400,ItemType.SPECIAL,false,14,14,5,5,4,4,4,4,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(401,ItemType.ARMOR,false,13,13,14,14,8,8,3,3,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(402,ItemType.SPECIAL,false,4,4,4,4,5,5,5,5,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(403,ItemType.SPECIAL,false,4,4,4,4,5,5,5,5,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(404,ItemType.SPECIAL,false,4,4,4,4,5,5,5,5,true,new int[]{-1},false,ItemCategory.QUEST));
        	ItemDefinitionList.add(new ItemDefinition(405,ItemType.WEAPON,true,16,16,15,15,4,4,3,3,true,new int[]{29}));
        	ItemDefinitionList.add(new ItemDefinition(406,ItemType.WEAPON,true,15,15,15,15,5,5,3,3,true,new int[]{30}));
        	ItemDefinitionList.add(new ItemDefinition(407,ItemType.WEAPON,true,16,16,14,14,5,5,3,3,true,new int[]{31}));
        	ItemDefinitionList.add(new ItemDefinition(408,ItemType.WEAPON,true,16,16,15,15,4,4,3,3,true,new int[]{33}));
        	ItemDefinitionList.add(new ItemDefinition(409,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{23}));
        	ItemDefinitionList.add(new ItemDefinition(410,ItemType.PET,true,10,10,5,5,1,1,4,4,true,new int[]{28}));
        	ItemDefinitionList.add(new ItemDefinition(411,ItemType.PET,true,8,8,6,6,1,1,4,4,true,new int[]{26}));
        	ItemDefinitionList.add(new ItemDefinition(412,ItemType.PET,true,8,8,6,6,1,1,4,4,true,new int[]{36}));

        	ItemDefinitionList.add(new ItemDefinition(413,ItemType.ARMOR,false,9,13,7,11,7,11,1,3,true,new int[]{9, 25}));
        	ItemDefinitionList.add(new ItemDefinition(414,ItemType.SPECIAL,false,2,4,5,9,3,7,2,4,true,new int[]{7, 26}));
        	ItemDefinitionList.add(new ItemDefinition(415,ItemType.WEAPON,false,10,15,7,12,3,8,1,3,true,new int[]{7, 9, 25, 26}));
        	ItemDefinitionList.add(new ItemDefinition(416,ItemType.WEAPON,true,15,15,12,12,8,8,3,3,true,new int[]{24}));
        	ItemDefinitionList.add(new ItemDefinition(417,ItemType.SPECIAL,true,13,13,13,13,9,9,3,3,true,new int[]{33}));
        	ItemDefinitionList.add(new ItemDefinition(418,ItemType.WEAPON,true,13,13,13,13,9,9,3,3,true,new int[]{36}));
        	ItemDefinitionList.add(new ItemDefinition(419,ItemType.ARMOR,true,13,13,13,13,9,9,3,3,true,new int[]{34}));
        	ItemDefinitionList.add(new ItemDefinition(420,ItemType.ARMOR,true,13,13,13,13,9,9,3,3,true,new int[]{35}));

        	ItemDefinitionList.add(new ItemDefinition(421,ItemType.SPECIAL,false,0,0,1,1,2,6,1,5,true,new int[]{20, 26}));
        	ItemDefinitionList.add(new ItemDefinition(422,ItemType.SPECIAL,false,2,3,5,6,3,3,2,4,true,new int[]{19, 22}));
        	ItemDefinitionList.add(new ItemDefinition(423,ItemType.SPECIAL,false,2,3,5,6,3,3,2,4,true,new int[]{23, 25}));
        	ItemDefinitionList.add(new ItemDefinition(424,ItemType.SPECIAL,false,2,3,5,6,3,3,2,4,true,new int[]{21, 24}));

        	ItemDefinitionList.add(new ItemDefinition(425,ItemType.WEAPON,true,9,9,6,6,4,4,4,4,true,new int[]{7}));
        	ItemDefinitionList.add(new ItemDefinition(426,ItemType.WEAPON,true,10,10,4,4,5,5,4,4,true,new int[]{3}));
        	ItemDefinitionList.add(new ItemDefinition(427,ItemType.SPECIAL,true,5,5,6,6,8,8,4,4,true,new int[]{1}));
        	ItemDefinitionList.add(new ItemDefinition(428,ItemType.ARMOR,true,7,7,8,8,4,4,4,4,true,new int[]{6}));
        	ItemDefinitionList.add(new ItemDefinition(429,ItemType.ARMOR,true,13,13,13,13,9,9,3,3,true,new int[]{13}));
        	ItemDefinitionList.add(new ItemDefinition(430,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{10}));
        	ItemDefinitionList.add(new ItemDefinition(431,ItemType.ARMOR,true,13,13,13,13,9,9,3,3,true,new int[]{15}));
        	ItemDefinitionList.add(new ItemDefinition(432,ItemType.SPECIAL,true,10,10,10,10,10,10,3,3,true,new int[]{12}));

        	ItemDefinitionList.add(new ItemDefinition(433,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{20}));
        	ItemDefinitionList.add(new ItemDefinition(434,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{22}));
        	ItemDefinitionList.add(new ItemDefinition(435,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{24}));
        	ItemDefinitionList.add(new ItemDefinition(436,ItemType.ARMOR,true,15,15,15,15,5,5,3,3,true,new int[]{26}));

        	ItemDefinitionList.add(new ItemDefinition(437,ItemType.WEAPON,true,7,7,8,8,10,10,4,4,true,new int[]{33}));
        	ItemDefinitionList.add(new ItemDefinition(438,ItemType.WEAPON,true,10,10,9,9,6,6,4,4,true,new int[]{36}));
        	ItemDefinitionList.add(new ItemDefinition(439,ItemType.WEAPON,true,6,6,4,4,5,5,5,5,true,new int[]{28}));
        	ItemDefinitionList.add(new ItemDefinition(440,ItemType.SPECIAL,true,3,3,5,5,7,7,5,5,true,new int[]{30}));

        	// Initialize NPCs
            NPCDefinitionList.initialize();
            
            // NPC ids run from 1 without gaps and in ascending order, the same convention as the
            // item table.
            NPCDefinitionList.add(new NPCDefinition(1,NPCType.ENEMY,false,2,1,3,null,new int[]{1,4,5,7,8,9}));
            NPCDefinitionList.add(new NPCDefinition(2,NPCType.ENEMY,false,2,2,1,null,new int[]{1,4,5,7,8,9}));
            NPCDefinitionList.add(new NPCDefinition(3,NPCType.ENEMY,false,3,4,3,null,new int[]{1,2,4,5,7,8,9}));
            NPCDefinitionList.add(new NPCDefinition(4,NPCType.ENEMY,false,3,6,4,null,new int[]{1,2,3,4,5,7,8,9}));
            NPCDefinitionList.add(new NPCDefinition(5,NPCType.ENEMY,false,10,15,15,null,new int[]{1,4,5,7,8,9}));
            NPCDefinitionList.add(new NPCDefinition(6,NPCType.ENEMY,false,3,5,3,null,new int[]{1,2,3,4,5,7,8,9}));
            NPCDefinitionList.add(new NPCDefinition(7,NPCType.ENEMY,false,7,8,5,null,new int[]{1,2,3,4,5,7,8,9}));
            NPCDefinitionList.add(new NPCDefinition(8,NPCType.ENEMY,false,2,4,4,null,new int[]{1,2,3,4,5,6,7,8}));
            // NPC 9 spawns in any Kingdom location through the catch-all value rather than through
            // a list of numbers.
            NPCDefinitionList.add(new NPCDefinition(9,NPCType.ENEMY,false,8,6,4,null,new int[]{Area.ANY_IN_KINGDOM.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(10,NPCType.ENEMY,false,6,5,4,null,new int[]{1}));
            // NPCs 11-13 are true-flagged enemies with large stat triples, and each references one
            // item: 33, 12 and 53. Those items must stay defined.
            NPCDefinitionList.add(new NPCDefinition(11,NPCType.ENEMY,true,20,30,13,new int[]{33},new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(12,NPCType.ENEMY,true,90,120,70,new int[]{12},new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(13,NPCType.ENEMY,true,140,130,80,new int[]{53},new int[]{1}));
            // Every FRIEND entry uses 1,1,1 for its three numbers, with the real content in its
            // one-item array. For example, NPC 14 references item 40.
            NPCDefinitionList.add(new NPCDefinition(14,NPCType.FRIEND,true,1,1,1,new int[]{40},new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(15,NPCType.FRIEND,true,1,1,1,new int[]{44},new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(16,NPCType.ENEMY,false,3,3,2,null,new int[]{2,3}));
            NPCDefinitionList.add(new NPCDefinition(17,NPCType.ENEMY,false,5,7,2,null,new int[]{2,3}));
            NPCDefinitionList.add(new NPCDefinition(18,NPCType.ENEMY,false,4,6,2,null,new int[]{2,3}));
            NPCDefinitionList.add(new NPCDefinition(19,NPCType.ENEMY,false,4,8,2,null,new int[]{2,3}));
            NPCDefinitionList.add(new NPCDefinition(20,NPCType.ENEMY,false,3,10,2,null,new int[]{2,3}));
            NPCDefinitionList.add(new NPCDefinition(21,NPCType.ENEMY,false,15,12,8,null,new int[]{2,3}));
            NPCDefinitionList.add(new NPCDefinition(22,NPCType.ENEMY,true,100,100,70,new int[]{13},new int[]{2,3}));
            // FRIEND_OR_ENEMY entries carry real stat triples and an item array. NPC 23 references
            // item 54.
            NPCDefinitionList.add(new NPCDefinition(23,NPCType.FRIEND_OR_ENEMY,true,20,19,16,new int[]{54},new int[]{3}));
            NPCDefinitionList.add(new NPCDefinition(24,NPCType.FRIEND,true,1,1,1,new int[]{18},new int[]{3}));
            NPCDefinitionList.add(new NPCDefinition(25,NPCType.FRIEND,true,1,1,1,new int[]{30},new int[]{2}));
            NPCDefinitionList.add(new NPCDefinition(26,NPCType.FRIEND,true,1,1,1,new int[]{29},new int[]{2}));
            NPCDefinitionList.add(new NPCDefinition(27,NPCType.ENEMY,true,15,23,32,new int[]{47},new int[]{4}));
            NPCDefinitionList.add(new NPCDefinition(28,NPCType.ENEMY,true,40,45,65,new int[]{14},new int[]{4}));
            NPCDefinitionList.add(new NPCDefinition(29,NPCType.FRIEND_OR_ENEMY,true,17,25,20,new int[]{46},new int[]{4}));
            NPCDefinitionList.add(new NPCDefinition(30,NPCType.FRIEND,true,1,1,1,new int[]{1},new int[]{4}));
            NPCDefinitionList.add(new NPCDefinition(31,NPCType.FRIEND,true,1,1,1,new int[]{37},new int[]{4}));
            NPCDefinitionList.add(new NPCDefinition(32,NPCType.ENEMY,true,10,22,20,new int[]{41},new int[]{4}));
            NPCDefinitionList.add(new NPCDefinition(33,NPCType.ENEMY,true,26,28,26,new int[]{59},new int[]{5}));
            NPCDefinitionList.add(new NPCDefinition(34,NPCType.FRIEND,true,1,1,1,new int[]{64},new int[]{5}));
            NPCDefinitionList.add(new NPCDefinition(35,NPCType.FRIEND,true,1,1,1,new int[]{61},new int[]{5}));
            NPCDefinitionList.add(new NPCDefinition(36,NPCType.FRIEND,true,1,1,1,new int[]{38},new int[]{5}));
            NPCDefinitionList.add(new NPCDefinition(37,NPCType.ENEMY,false,6,10,5,null,new int[]{6}));
            NPCDefinitionList.add(new NPCDefinition(38,NPCType.ENEMY,false,7,8,3,null,new int[]{6}));
            NPCDefinitionList.add(new NPCDefinition(39,NPCType.ENEMY,false,7,12,4,null,new int[]{6}));
            NPCDefinitionList.add(new NPCDefinition(40,NPCType.FRIEND,true,1,1,1,new int[]{60},new int[]{6}));
            NPCDefinitionList.add(new NPCDefinition(41,NPCType.ENEMY,true,17,28,20,new int[]{62},new int[]{6}));
            NPCDefinitionList.add(new NPCDefinition(42,NPCType.ENEMY,true,25,45,40,new int[]{31},new int[]{7}));
            NPCDefinitionList.add(new NPCDefinition(43,NPCType.FRIEND,true,1,1,1,new int[]{39},new int[]{7}));
            NPCDefinitionList.add(new NPCDefinition(44,NPCType.FRIEND_OR_ENEMY,true,17,19,17,new int[]{3},new int[]{7}));
            NPCDefinitionList.add(new NPCDefinition(45,NPCType.FRIEND_OR_ENEMY,true,19,18,14,new int[]{20},new int[]{7}));
            NPCDefinitionList.add(new NPCDefinition(46,NPCType.FRIEND,true,1,1,1,new int[]{36},new int[]{7}));
            NPCDefinitionList.add(new NPCDefinition(47,NPCType.ENEMY,true,22,15,20,new int[]{65},new int[]{8}));
            NPCDefinitionList.add(new NPCDefinition(48,NPCType.FRIEND_OR_ENEMY,true,30,30,30,new int[]{63},new int[]{8}));
            NPCDefinitionList.add(new NPCDefinition(49,NPCType.FRIEND,true,1,1,1,new int[]{16},new int[]{8}));
            NPCDefinitionList.add(new NPCDefinition(50,NPCType.FRIEND,true,1,1,1,new int[]{25},new int[]{8}));
            NPCDefinitionList.add(new NPCDefinition(51,NPCType.ENEMY,false,5,7,4,null,new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(52,NPCType.ENEMY,true,15,24,22,new int[]{42},new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(53,NPCType.ENEMY,true,16,10,24,new int[]{55},new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(54,NPCType.FRIEND_OR_ENEMY,true,12,18,14,new int[]{45},new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(55,NPCType.FRIEND,true,1,1,1,new int[]{2},new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(56,NPCType.FRIEND,true,1,1,1,new int[]{66},new int[]{7}));
            NPCDefinitionList.add(new NPCDefinition(57,NPCType.FRIEND,true,1,1,1,new int[]{67},new int[]{2}));
            NPCDefinitionList.add(new NPCDefinition(58,NPCType.ENEMY,true,50,70,90,new int[]{68},new int[]{3}));
            NPCDefinitionList.add(new NPCDefinition(59,NPCType.ENEMY,true,70,80,70,new int[]{69},new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(60,NPCType.ENEMY,true,100,50,50,new int[]{70},new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(61,NPCType.ENEMY,true,80,90,80,new int[]{72},new int[]{3}));
            NPCDefinitionList.add(new NPCDefinition(62,NPCType.FRIEND,true,1,1,1,new int[]{73},new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(63,NPCType.FRIEND,true,1,1,1,new int[]{89},new int[]{3}));
            NPCDefinitionList.add(new NPCDefinition(64,NPCType.ENEMY,true,16,18,20,new int[]{90},new int[]{9}));
            NPCDefinitionList.add(new NPCDefinition(65,NPCType.FRIEND,true,1,1,1,new int[]{91},new int[]{8}));
            NPCDefinitionList.add(new NPCDefinition(66,NPCType.FRIEND,true,1,1,1,new int[]{93},new int[]{7}));
            // NPCs 67-71 have 0 as their third number. They are the only NPCs in this table with
            // that value.
            NPCDefinitionList.add(new NPCDefinition(67,NPCType.ENEMY,false,40,55,0,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(68,NPCType.ENEMY,false,20,40,0,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(69,NPCType.ENEMY,false,35,15,0,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(70,NPCType.ENEMY,false,25,20,0,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(71,NPCType.ENEMY,false,50,50,0,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(72,NPCType.ENEMY,false,19,20,10,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(73,NPCType.ENEMY,false,12,16,6,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(74,NPCType.ENEMY,false,20,12,11,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(75,NPCType.ENEMY,false,15,10,25,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(76,NPCType.ENEMY,false,16,12,10,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(77,NPCType.ENEMY,false,12,10,20,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(78,NPCType.ENEMY,false,13,15,5,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(79,NPCType.ENEMY,false,22,10,15,null,new int[]{Area.ANY_ON_MARS.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(80,NPCType.ENEMY,false,10,15,3,null,new int[]{11}));
            // NPCs 81-83 reference the Mars items 127, 135 and 133, and they appear at locations
            // 10, 18 and 12.
            NPCDefinitionList.add(new NPCDefinition(81,NPCType.ENEMY,true,150,150,100,new int[]{127},new int[]{10}));
            NPCDefinitionList.add(new NPCDefinition(82,NPCType.ENEMY,true,180,80,120,new int[]{135},new int[]{18}));
            NPCDefinitionList.add(new NPCDefinition(83,NPCType.ENEMY,true,100,100,100,new int[]{133},new int[]{12}));
            // Mars friends 84-105 mostly sit at location 14 and point to Mars-era items.
            NPCDefinitionList.add(new NPCDefinition(84,NPCType.FRIEND,true,1,1,1,new int[]{138},new int[]{13}));
            NPCDefinitionList.add(new NPCDefinition(85,NPCType.FRIEND,true,1,1,1,new int[]{143},new int[]{16}));
            NPCDefinitionList.add(new NPCDefinition(86,NPCType.FRIEND,true,1,1,1,new int[]{141},new int[]{15}));
            NPCDefinitionList.add(new NPCDefinition(87,NPCType.FRIEND,true,1,1,1,new int[]{142},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(88,NPCType.FRIEND,true,1,1,1,new int[]{140},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(89,NPCType.FRIEND,true,1,1,1,new int[]{134},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(90,NPCType.FRIEND,true,1,1,1,new int[]{136},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(91,NPCType.FRIEND,true,1,1,1,new int[]{146},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(92,NPCType.FRIEND,true,1,1,1,new int[]{147},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(93,NPCType.FRIEND,true,1,1,1,new int[]{150},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(94,NPCType.FRIEND,true,1,1,1,new int[]{151},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(95,NPCType.FRIEND,true,1,1,1,new int[]{154},new int[]{3}));
            NPCDefinitionList.add(new NPCDefinition(96,NPCType.FRIEND,true,1,1,1,new int[]{157},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(97,NPCType.FRIEND,true,1,1,1,new int[]{160},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(98,NPCType.FRIEND,true,1,1,1,new int[]{169},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(99,NPCType.FRIEND,true,1,1,1,new int[]{170},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(100,NPCType.FRIEND,true,1,1,1,new int[]{173},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(101,NPCType.FRIEND,true,1,1,1,new int[]{177},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(102,NPCType.FRIEND,true,1,1,1,new int[]{190},new int[]{1}));
            NPCDefinitionList.add(new NPCDefinition(103,NPCType.FRIEND,true,1,1,1,new int[]{201},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(104,NPCType.FRIEND,true,1,1,1,new int[]{202},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(105,NPCType.FRIEND,true,1,1,1,new int[]{203},new int[]{14}));
            NPCDefinitionList.add(new NPCDefinition(106,NPCType.FRIEND,true,1,1,1,new int[]{217},new int[]{1}));
            // The Wasteland enemies use either the Wasteland catch-all or explicit numbers from 19
            // to 27.
            NPCDefinitionList.add(new NPCDefinition(107,NPCType.ENEMY,false,6,18,30,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(108,NPCType.ENEMY,false,10,15,3,null,new int[]{20,23,24,25}));
            NPCDefinitionList.add(new NPCDefinition(109,NPCType.ENEMY,false,14,23,34,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(110,NPCType.ENEMY,false,26,48,37,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(111,NPCType.ENEMY,false,11,17,23,null,new int[]{19,24,25,26}));
            NPCDefinitionList.add(new NPCDefinition(112,NPCType.ENEMY,false,17,35,29,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(113,NPCType.ENEMY,false,36,43,57,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(114,NPCType.ENEMY,false,32,57,68,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(115,NPCType.ENEMY,false,16,26,26,null,new int[]{19,23,25}));
            NPCDefinitionList.add(new NPCDefinition(116,NPCType.ENEMY,false,18,31,29,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(117,NPCType.ENEMY,false,27,43,51,null,new int[]{20,22}));
            NPCDefinitionList.add(new NPCDefinition(118,NPCType.ENEMY,false,42,29,11,null,new int[]{24,26}));
            NPCDefinitionList.add(new NPCDefinition(119,NPCType.ENEMY,false,100,150,100,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(120,NPCType.ENEMY,false,30,50,20,null,new int[]{Area.ANY_IN_WASTELAND.getValue()}));
            // NPCs 121-125 mix numbers from more than one map in a single array. Examples are 4
            // and 19 for NPC 121, and 1 and 27 for NPC 124.
            NPCDefinitionList.add(new NPCDefinition(121,NPCType.ENEMY,false,15,15,15,null,new int[]{4,7,9,11,13,17,19}));
            NPCDefinitionList.add(new NPCDefinition(122,NPCType.ENEMY,false,13,12,14,null,new int[]{1,4,7,19,20,26}));
            NPCDefinitionList.add(new NPCDefinition(123,NPCType.ENEMY,false,20,11,13,null,new int[]{1,4,7}));
            NPCDefinitionList.add(new NPCDefinition(124,NPCType.ENEMY,false,30,40,30,null,new int[]{1,3,27}));
            NPCDefinitionList.add(new NPCDefinition(125,NPCType.ENEMY,false,30,30,40,null,new int[]{1,25,27}));
            // Friends 126-128 reference items 279, 284 and 306. Each of those items is placed at
            // the same location the friend uses (26, 24 and 25).
            NPCDefinitionList.add(new NPCDefinition(126,NPCType.FRIEND,true,1,1,1,new int[]{279},new int[]{26}));
            NPCDefinitionList.add(new NPCDefinition(127,NPCType.FRIEND,true,1,1,1,new int[]{284},new int[]{24}));
            NPCDefinitionList.add(new NPCDefinition(128,NPCType.FRIEND,true,1,1,1,new int[]{306},new int[]{25}));
            // The Dark Forest enemies all use the Dark Forest catch-all. Their stats rise roughly
            // with id, from 12,15,13 up to 100,150,100.
            NPCDefinitionList.add(new NPCDefinition(129,NPCType.ENEMY,false,12,15,13,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(130,NPCType.ENEMY,false,10,18,19,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(131,NPCType.ENEMY,false,14,20,21,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(132,NPCType.ENEMY,false,13,21,23,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(133,NPCType.ENEMY,false,8,13,11,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(134,NPCType.ENEMY,false,9,14,13,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(135,NPCType.ENEMY,false,10,15,15,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(136,NPCType.ENEMY,false,14,16,14,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(137,NPCType.ENEMY,false,18,31,29,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(138,NPCType.ENEMY,false,20,35,35,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(139,NPCType.ENEMY,false,25,38,40,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(140,NPCType.ENEMY,false,40,25,40,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(141,NPCType.ENEMY,false,35,40,35,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(142,NPCType.ENEMY,false,40,40,40,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(143,NPCType.ENEMY,false,45,35,45,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(144,NPCType.ENEMY,false,48,39,43,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(145,NPCType.ENEMY,false,80,100,80,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(146,NPCType.ENEMY,false,70,120,70,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(147,NPCType.ENEMY,false,89,132,98,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(148,NPCType.ENEMY,false,96,128,102,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(149,NPCType.ENEMY,false,98,122,121,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(150,NPCType.ENEMY,false,99,128,120,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(151,NPCType.ENEMY,false,100,150,100,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            NPCDefinitionList.add(new NPCDefinition(152,NPCType.ENEMY,false,100,150,100,null,new int[]{Area.ANY_IN_DARK_FOREST.getValue()}));
            // NPC 153 references item 385, and both sit at location 32.
            NPCDefinitionList.add(new NPCDefinition(153,NPCType.FRIEND,true,1,1,1,new int[]{385},new int[]{32}));

        	// Initialize collections
            Collection.Items.initialize(ItemDefinitionList.getList().size());
            
            // Initialize quest events
            QuestEventList.initialize();
            
            // Initialize achievements
            AchievementList.initialize();
            
        	// clear highest score for all leaderboards
        	LeaderboardList.resetScore();
        	
            // The flag is set only after every table, the collection, the quest events, the
            // achievements and the leaderboard reset have completed. If any step throws, the flag
            // stays false and the next call rebuilds everything.
            mIsInitialized = true;
    	}

    	// Both branches leave the flag true when they finish normally, so callers receive true
    	// whenever this method returns.
    	return mIsInitialized;
    }
    
    /**
     * Push the hero's current eco points to the eco leaderboards
     */
    private static void pushLeaderboardEcoScore() {
    	
    	// Positive points go to the eco leaderboard
        if (Hero.getEcoPoints() > 0) {
            // Index 3 is the positive eco board and index 4 the negative one.
            LeaderboardList.getItem(3).setScore(Hero.getEcoPoints());
        } 
        // Negative points go, as absolute value, to the negative eco leaderboard
        else if (Hero.getEcoPoints() < 0) {
        	// The negative board stores the magnitude, so -12 points are pushed as 12.
        	LeaderboardList.getItem(4).setScore(Math.abs(Hero.getEcoPoints()));
        }
    }
    
    /**
     * Push the hero's current egg points to the eggs leaderboards
     */
    private static void pushLeaderboardEggScore() {
    	
    	// Positive points go to the eggs leaderboard
        if (Hero.getEggPoints() > 0) {
        	// Index 13 is the positive egg board and index 14 the negative one. Zero pushes
        	// nothing.
        	LeaderboardList.getItem(13).setScore(Hero.getEggPoints());
        }
        // Negative points go, as absolute value, to the negative eggs leaderboard
        else if (Hero.getEggPoints() < 0) {
        	// The magnitude is pushed here; for example, -5 egg points become a score of 5 on
        	// board 14.
        	LeaderboardList.getItem(14).setScore(Math.abs(Hero.getEggPoints()));
        }
    }
    
    /**
     * Push the hero's current missing people points to the missing people leaderboards
     */
    private static void pushLeaderboardMissingPeopleScore() {
    	
    	// Positive points go to the missing people leaderboard
        if (Hero.getMissingPeoplePoints() > 0) {
        	// Index 11 is the positive missing-people board and index 12 the negative one. Zero
        	// pushes nothing.
        	LeaderboardList.getItem(11).setScore(Hero.getMissingPeoplePoints());
        }
        // Negative points go, as absolute value, to the negative missing people leaderboard
        else if (Hero.getMissingPeoplePoints() < 0) {
        	// The absolute value goes to board 12, so -7 is pushed as 7.
        	LeaderboardList.getItem(12).setScore(Math.abs(Hero.getMissingPeoplePoints()));
        }
    }
    
    /**
     * Push the hero's current science points to the science leaderboards
     */
    private static void pushLeaderboardScienceScore() {
    	
    	// Positive points go to the science leaderboard
        if (Hero.getSciencePoints() > 0) {
        	// Index 5 is the positive science board and index 6 the negative one. Zero points
        	// leave both boards untouched.
        	LeaderboardList.getItem(5).setScore(Hero.getSciencePoints());
        }
        // Negative points go, as absolute value, to the negative science leaderboard
        else if (Hero.getSciencePoints() < 0) {
        	// The absolute value goes to board 6, so -3 science points are pushed as 3.
        	LeaderboardList.getItem(6).setScore(Math.abs(Hero.getSciencePoints()));
        }
    }
}
