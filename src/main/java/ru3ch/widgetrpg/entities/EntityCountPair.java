/*
 * Pairs an entity id with a count that increaseCount raises by one per call.
 */
package ru3ch.widgetrpg.entities;

public class EntityCountPair {
	private int mEntityId;
	private int mCount;
	
	public EntityCountPair(int entityId, int count) {
		mEntityId = entityId;
		mCount = count;
	}
	
	public int getCount() {
		return mCount;
	}

	public int getEntityId() {
		return mEntityId;
	}
	
	public void increaseCount() {
		mCount++;
	}
}
