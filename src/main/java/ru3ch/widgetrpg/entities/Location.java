/*
 * Describes one map location. Its name is made by formatting the location resource string with the
 * area's name, and its description is taken from the area's resource entry. The required item is
 * assigned after construction by the ItemDefinition constructor. A location is available when the
 * "ultimate_location_pass" billing item is owned, or when the required item is held in the regular
 * or kloud inventory.
 */
package ru3ch.widgetrpg.entities;

import ru3ch.widgetrpg.R;

public class Location {
	
	public static final int NONE = -1;
	
	// Location ID
	private int mId;
	
	// Location name
	private String mName;
	
	// Location description
	private String mDescription;
	
	// Map location belongs to
	private Map mMap;
	
	// Area location belongs to
	private Area mArea;
	
	// ID of neighboring location
	private int mNeighborLocationId;
	
	/**
	 * 0 means no item is required; it stays 0 until setRequiredItem is called.
	 */
	private int mRequiredItemDefinitionId;
	
	// Text for travelling to neighboring location
	private String mNeighborLocationTravelText;
	
	public Location(int id, Map map, Area area) {
		// Default: neighbor id 0 and empty travel text.
		this(id, map, area, 0, "");
	}
	
	public Location(int id, Map map, Area area, int neighborLocationId, String neighborLocationTravelText) {
		// Ids and area values of 900 or more read resource entry 0. The area entry must contain
		// "//" so that element 1 exists.
		String locationFormat = Helper.getStringFromArray(R.array.location, id < 900 ? id : 0);
		String[] areaDefinition = Helper.getStringFromArray(R.array.area, area.getValue() < 900 ? area.getValue() : 0).split("//");
		String locationName = String.format(locationFormat, areaDefinition[0].trim());
		String locationDescription = areaDefinition[1].trim();
		
		mId = id;
		mMap = map;
		mArea = area;
		mName = locationName;
		mDescription = locationDescription;
		mNeighborLocationId = neighborLocationId;
		mNeighborLocationTravelText = neighborLocationTravelText;
	}
	
	public Area getArea() {
		return mArea;
	}
	
	public String getDescription() {
		return mDescription;
	}
	
	public int getId() {
		return mId;
	}
	
	public Map getMap() {
		return mMap;
	}
	
	public String getName() {
		return mName;
	}
	
	public int getNeighborLocationId() {
		return mNeighborLocationId;
	}
	
	public String getNeighborLocationTravelText() {
		return mNeighborLocationTravelText;
	}
	
	public int getRequiredItem() {
		// Owning the pass makes every location report no required item.
		return BillingItemList.getItem("ultimate_location_pass").isOwned() ? 0 : mRequiredItemDefinitionId;
	}
	
	public boolean isAvailable() {
		// The inventory checks use the stored id directly, but they run only when getRequiredItem
		// is nonzero, so the pass still short-circuits them.
		return getRequiredItem() == 0
				|| Inventory.getItems(mRequiredItemDefinitionId, InventoryType.REGULAR).size() > 0
				|| Inventory.getItems(mRequiredItemDefinitionId, InventoryType.KLOUD).size() > 0;
	}
	
	public void setRequiredItem(int itemDefinitionId) {
		mRequiredItemDefinitionId = itemDefinitionId;
	}
}
