/*
 * Holds the static journal of events, adds entries while skipping duplicates for item acquisitions
 * and first visits, filters entries by type, location or map, and serializes them with "/" between
 * fields and "!" between events. createFromString calls initialize, which resets Event ids to 1,
 * so each event's id equals its 1-based position, the rule getItem relies on. The last saved or
 * loaded string is kept so hasChanged can tell whether a save is needed.
 */
package ru3ch.widgetrpg.entities;

import java.util.ArrayList;

public class EventList {
	private static ArrayList<Event> mList;
	private static String mSavedString;
	
	public static void add(Event event) {
		mList.add(event);
	}
	
	public static boolean addAquiredItemEvent(int itemId, int locationId) {
		for(Event ev : getList()) {
			// An item counts as acquired once, whichever way it was obtained; a repeat is refused
			// and reported by returning false.
			if ((ev.getType() == EventType.ACQUIRED_ITEM || ev.getType() == EventType.ACQUIRED_ITEM_FROM_NPC)
					&& ev.getItemId() == itemId) {
				return false;
			}
		}
		add(new Event(EventType.ACQUIRED_ITEM, 0, itemId, locationId));
		return true;
	}
	
	public static boolean addAquiredItemEvent(int nPCId, int itemId, int locationId) {
		if (nPCId == 0) {
			return addAquiredItemEvent(itemId, locationId);
		} else {
			// Acquisitions from an NPC are recorded every time, with no duplicate check.
			add(new Event(EventType.ACQUIRED_ITEM_FROM_NPC, nPCId, itemId, locationId));
			return true;
		}
	}
	
	public static boolean addFirstVisitEvent(int locationId) {
		for(Event ev : getList()) {
			// The starting event also marks its location as visited.
			if ((ev.getType() == EventType.FIRST_VISIT || ev.getType() == EventType.JOURNEY_STARTS)
					&& ev.getLocationId() == locationId) {
				return false;
			}
		}
		add(new Event(EventType.FIRST_VISIT, 0, 0, locationId));
		return true;
	}
	
	public static String convertToString(boolean save) {
		StringBuilder sb = new StringBuilder();
		for(Event event : getList()) {
			sb.append(event.getType().getValue() + "/");
			sb.append(event.getNPCId() + "/");
			sb.append(event.getItemId() + "/");
			sb.append(event.getLocationId() + "/");
			sb.append(event.getTextId() + "/");
			sb.append(event.getDate() + "/");
			// Each event becomes type/npc/item/location/textId/date/likes, e.g.
			// "3/0/12/4/1/<date>/57!"; the final "!" is removed below, and an empty list gives "".
			sb.append(event.getLikes() + "!");
		}
		if (sb.length() > 0) 
			sb.deleteCharAt(sb.length()-1);
		if (save) mSavedString = sb.toString();
		return sb.toString();
	}
	
	public static void createFromString(String serializedString) {
		initialize();
		mSavedString = serializedString;
		if (serializedString == null || serializedString.length() == 0) {
			// With nothing saved, the journal starts with a single JOURNEY_STARTS event at
			// location id 5.
			add(new Event(EventType.JOURNEY_STARTS, 0, 0, 5));
		} else {
			String[] events = serializedString.split("!");
			for(int i=0; i<events.length; i++) {
				String[] values = events[i].split("/");
				add(new Event(Integer.valueOf(values[0]), 
							  Integer.valueOf(values[1]), 
							  Integer.valueOf(values[2]), 
							  Integer.valueOf(values[3]), 
							  Integer.valueOf(values[4]),
							  values[5],
							  Integer.valueOf(values[6])));
			}
		}
	}
	
	public static void dispose() {
		mList = null;
	}
	
	public static synchronized ArrayList<Integer> getFriendsInLocation(int locationId) {
		ArrayList<Integer> friends = new ArrayList<Integer>();
		for(Event event : getList()) {
			if (event.getType() == EventType.MADE_FRIEND) {
				NPCDefinition npc = NPCDefinitionList.getItem(event.getNPCId());
				for(int locId : npc.getLocationList()) {
					// A location id of 0 in an NPC's list matches every location; break keeps each
					// friend from being added more than once per event.
					if (locId == 0 || locId == locationId) {
						friends.add(event.getNPCId());
						break;
					}
				}
			}
		}
		return friends;
	}
	
	public static Event getItem(int eventId) {
		return mList.get(eventId-1);
	}
	
	public static synchronized ArrayList<Event> getList() {
		// Returns a new empty list when uninitialized, so anything added to it is not kept;
		// otherwise returns the live list.
		if (mList == null) 
			return new ArrayList<Event>();
		return mList;
	}
	
	public static synchronized ArrayList<Event> getList(int type, int locationId) {
		if (mList == null) {
			return new ArrayList<Event>();
		} else if (type == 0 && locationId == Location.NONE) {
			return getList();
		} else {
			ArrayList<Event> list = new ArrayList<Event>();
			for(Event e : getList()) {
				if ((type == 0 || type == e.getType().getValue()) && 
					(locationId == Location.NONE || locationId == e.getLocationId())) {
					list.add(e);
				}
			}
			return list;
		}
	}
	
	public static synchronized ArrayList<Event> getListByMap(int type, int mapId) {
		if (mList == null) {
			return new ArrayList<Event>();
		} else if (type == 0 && mapId == -1) {
			return getList();
		} else {
			ArrayList<Event> list = new ArrayList<Event>();
			for(Event e : getList()) {
				if ((type == 0 || type == e.getType().getValue()) && 
					(mapId == -1 || mapId == LocationList.getItem(e.getLocationId()).getMap().getId())) {
					list.add(e);
				}
			}
			return list;
		}
	}
	
	public static boolean hasChanged() {
		return !convertToString(false).equals(mSavedString);
	}

	public static void initialize() {
		mList = new ArrayList<Event>();
		Event.resetIds();
	}
	
	public static boolean isValid() {
		try {
			if (getList() == null || getList().isEmpty())
				return false;
		} catch(Exception e) {
			return false;
		}
		return true;
	}
	
	public static boolean npcIsDeadOrFriend(int nPCId) {
		for(Event e : getList()) {
			if (e.getNPCId() == nPCId &&
				(e.getType() == EventType.MADE_FRIEND || e.getType() == EventType.KILL)) {
				return true;
			}
		}
		return false;
	}
}
