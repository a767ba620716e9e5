/*
 * Builds one journal entry and resolves its display text once, at construction. The protected
 * constructor restores a saved entry with its stored text index, date and likes. The public one
 * creates a new entry stamped with the current date and random likes, leaving the text index at -1
 * so getText picks one and records it for saving. Ids come from a static counter reset by
 * resetIds.
 */
package ru3ch.widgetrpg.entities;

import java.util.Random;

import ru3ch.widgetrpg.R;

public class Event {
	private static int mNextId;
	private EventType mType;
	private int mId;
	private int mNPCId;
	private int mItemId;
	private int mLocationId;
	private int mTextId = -1;
	private String mText = null;
	private String mDate;
	private int mLikes;
	
	protected Event(int type, int nPCId, int itemId, int locationId, int textId, String date, int likes) {
		mId = mNextId++;
		mType = EventType.fromInteger(type);
		mNPCId = nPCId;
		mItemId = itemId;
		mLocationId = locationId;
		mTextId = textId;
		mText = getText(this);
		mDate = date;
		mLikes = likes;
	}
	
	public Event(EventType type, int nPCId, int itemId, int locationId) {
		mId = mNextId++;
		mType = type;
		mNPCId = nPCId;
		mItemId = itemId;
		mLocationId = locationId;
		mText = getText(this);
		mDate = Helper.getCurrentDateString();
		long max = Hero.getLevel()*20L;
		if (max > 999) max = 999;
		// Likes range from 2 up to the level-based cap, e.g. level 3 gives max 60 and
		// nextInt(59)+2 yields 2 to 60; the cap of 999 applies from level 50 upward.
		mLikes = new Random().nextInt((int) max-1)+2;
	}
	
	private String getText(Event event) {
		String baseText = Helper.getStringFromArray(R.array.event, event.getType().getValue());
		// The array entry for this type holds alternative messages separated by "//", and the text
		// index selects one of them.
		String[] messages = baseText.split("//");
		int textId = event.getTextId();
		
		if (textId < 0) {
			if (event.getType() == EventType.FIRST_VISIT) {
				textId = event.getLocationId();
			} else if (event.getType() == EventType.MADE_FRIEND && (event.getNPCId() == 86 || event.getNPCId() == 90)) {
				// these two NPCs always use the first friendship text
				textId = 0;
			} else {
				textId = new Random().nextInt(messages.length);
			}
			
			event.setTextId(textId);
		}
		
		// Placeholders #npc, #itm and #loc are replaced only when the matching id is non-zero.
		String message = messages[textId].trim();
		
		if (event.getNPCId() != 0)
			message = message.replace("#npc", NPCDefinitionList.getItem(event.getNPCId()).getName());
		if (event.getItemId() != 0)
			message = message.replace("#itm", ItemDefinitionList.getItem(event.getItemId()).getName());
		if (event.getLocationId() != 0)
			message = message.replace("#loc", LocationList.getItem(event.getLocationId()).getName());
		
		return message;
	}

	protected int getTextId() {
		return mTextId;
	}

	protected void setTextId(int textId) {
		this.mTextId = textId;
	}

	public static void resetIds() {
		mNextId = 1;
	}
	
	public String getDate() {
		return mDate;
	}

	public int getId() {
		return mId;
	}

	public int getItemId() {
		return mItemId;
	}

	public int getLikes() {
		return mLikes;
	}

	public int getLocationId() {
		return mLocationId;
	}

	public int getNPCId() {
		return mNPCId;
	}

	public String getText() {
		return mText;
	}

	public EventType getType() {
		return mType;
	}
}
