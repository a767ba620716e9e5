/*
 * Holds one achievement's state: its numeric id, an id string read from a resource array, and
 * flags for whether it is completed and whether it is recorded in the cloud.
 */
package ru3ch.widgetrpg.entities;

import ru3ch.widgetrpg.R;

public class Achievement
{
	private int mId;
	private String mAchievementId;
	private boolean mIsCompleted;
	private boolean mIsInCloud;



	public Achievement( int id ) 
	{
		mId = id;
		// Ids start at 1, so id 1 reads array entry 0.
		mAchievementId = Helper.getStringFromArray( R.array.achievement_id, mId -1 );
		mIsCompleted = false;
		mIsInCloud = false;
	}



	public String getAchievementId()
	{
		return mAchievementId;
	}



	public int getId()
	{
		return mId;
	}



	public boolean isCompleted()
	{
		return mIsCompleted;
	}



	public boolean isInCloud()
	{
		return mIsInCloud;
	}



	public void resetCompleted()
	{
		mIsCompleted = false;
	}



	public void setCompleted()
	{
		mIsCompleted = true;
	}



	public void setIsInCloud( boolean value )
	{
		mIsInCloud = value;
	}
}
