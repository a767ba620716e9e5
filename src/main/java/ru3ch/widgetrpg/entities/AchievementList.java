/*
 * Keeps one static list of 40 achievements with ids 1 to 40; initialize creates it only when
 * absent and dispose drops it.
 */
package ru3ch.widgetrpg.entities;

import java.util.ArrayList;

public class AchievementList
{
	private static final int COUNT = 40;
	private static ArrayList<Achievement> mList;



	public static void dispose()
	{
		mList = null;
	}



	public static Achievement getItem( int id )
	{
		if ( mList == null )
		{
			initialize();
		}
		// Id n is at index n - 1 because initialize adds achievements in id order.
		return getList().get( id - 1 );
	}



	public static synchronized ArrayList<Achievement> getList()
	{
		if ( mList == null )
		{
			// Before initialize, a new empty list is returned and not stored, so changes to it are
			// lost.
			return new ArrayList<Achievement>();
		}
		return mList;
	}



	public static synchronized ArrayList<Achievement> getListToPush()
	{
		ArrayList<Achievement> list = new ArrayList<Achievement>();
		for ( Achievement item : getList() )
		{
			// Only completed achievements not yet in the cloud are collected.
			if ( item.isCompleted() && !item.isInCloud() )
			{
				list.add( item );
			}
		}
		return list;
	}



	public static void initialize()
	{
		if ( mList == null )
		{
			mList = new ArrayList<Achievement>();
			for ( int i = 1; i <= COUNT; i++ )
			{
				mList.add( new Achievement( i ) );
			}
		}
	}
}
