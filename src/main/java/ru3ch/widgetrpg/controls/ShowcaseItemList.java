/*
 * Shows collection items as a grid of four cells per row, built from the item definition list with
 * a blank placeholder at index 0; getFilteredItemList and unlockItems look items up by id as list
 * index, so they rely on position matching id. update() builds the item views once, resets the
 * filter to ALL, which rebuilds the rows, and then locks or unlocks each slot from
 * Collection.Items. filterList rebuilds rows only when the type changes, and setItemWidth sizes
 * each cell from the screen width, computed once and cached. Item clicks pass through the private
 * ItemListener to the registered outer listener.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.Collection;
import ru3ch.widgetrpg.entities.ItemDefinition;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;

public class ShowcaseItemList extends LinearLayout
{
	public interface ShowcaseItemListListener
	{
		void onItemClick( int id );
		void onLockedSlotClick( int id );
	}

	private Context mContext;
	private int mItemWidth;
	private ArrayList<LinearLayout> mLines;
	private ShowcaseItemListListener mShowcaseItemListListener;
	private ItemListener mItemListener;
	private TextViewPlus txtNoItems;
	private ArrayList<ShowcaseItem> mItems;
	private ItemType mFilteredItemType;
	private View mView;



	public ShowcaseItemList( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		LayoutInflater li = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		mView = li.inflate( R.layout.control_showcase_item_list, this );

		txtNoItems = (TextViewPlus)mView.findViewById( R.id.txt_scItemList_noItems );

		mContext = context;
	}



	private void buildItems()
	{
		mItemListener = new ItemListener();

		mItems = new ArrayList<ShowcaseItem>();
		// Index 0 stays a placeholder with no item and no listener; filtered lists also start with
		// it, and buildShowcase skips it.
		mItems.add( new ShowcaseItem( getContext(), null ) );	// blank slot for id 0
		for ( ItemDefinition itemDef : ItemDefinitionList.getList() )
		{
			ShowcaseItem item = new ShowcaseItem( getContext(), null );
			item.setItem( itemDef.getId() );
			item.setItemListener( mItemListener );
			mItems.add( item );
		}
	}



	private void buildShowcase()
	{
		LinearLayout _container = (LinearLayout)mView.findViewById( R.id.l_scItemsContainer );
		// Old rows are detached and emptied so the same item views can be added to new rows, since
		// a view can only have one parent.
		_container.removeAllViews();
		
		if ( mLines != null )
		{
	 		for ( LinearLayout line : mLines )
	 		{
	 			line.removeAllViews();
	 		}
		}

 		ArrayList<ShowcaseItem> filteredList = getFilteredItemList();

 		// A size of 1 means only the placeholder is left, so the empty-list message is shown
 		// instead of any rows.
 		txtNoItems.setVisibility( filteredList.size() == 1 ? VISIBLE : GONE );

 		if ( filteredList.size() != 1 )
 		{
			int i;

			mLines = new ArrayList<LinearLayout>();
			// The count includes the placeholder; e.g. 3 items give 4 entries and ceil(4/4) = 1
			// row.
			int lineCount = (int)Math.ceil( filteredList.size() / 4f );
			for ( i = 1; i <= lineCount; i++ )
			{
				LinearLayout _line = shocaseLine( mContext );
				_container.addView( _line );
				mLines.add( _line );
			}

	 		int cell = 0;
	 		int line = 0;
	 		ShowcaseItem item;
	 		i = 1;	// skip blank slot
	 		while ( i < filteredList.size() )
	 		{
	 			item = filteredList.get( i );
	 			mLines.get( line ).addView( item );
	 			setItemWidth( item );
	 			cell++;
	 			i++;
				// After four cells, filling moves on to the next row.
				if ( cell == 4 )
				{
					line++;
					cell = 0;
				}
	 		}

	 		// let fill up the row with blank slots
	 		i = 1;
	 		// Padding happens only when fewer than four items are shown: 5 - size equals 4 minus
	 		// the item count, so 2 items (size 3) add 2 invisible slots that still take space and
	 		// keep each visible cell at its fixed width.
	 		while ( i <= 5 - filteredList.size() )
	 		{
	 			item = new ShowcaseItem( getContext(), null );
				item.setVisibility( INVISIBLE );
	 			mLines.get( line ).addView( item );
	 			setItemWidth( item );
	 			i++;
	 		}
 		}
	}



	private ArrayList<ShowcaseItem> getFilteredItemList()
	{
		ArrayList<ShowcaseItem> filteredList;
		// ALL returns the master list itself, placeholder included, not a copy.
		if ( mFilteredItemType == ItemType.ALL )
		{
			filteredList = mItems;
		}
		else
		{
			ShowcaseItem item;

			filteredList = new ArrayList<ShowcaseItem>();
			// The placeholder is carried over so index 0 stays blank for buildShowcase.
			filteredList.add( mItems.get( 0 ) );
			for ( ItemDefinition itemDefinition : ItemDefinitionList.getList() )
			{
				item = mItems.get( itemDefinition.getId() );

				// MISSING shows locked items of any type; every other filter shows only unlocked
				// items.
				if ( mFilteredItemType == ItemType.MISSING && item.isLocked() )
				{
					filteredList.add( item );
				}
				else
				{
					// An item is skipped when its type differs from the filter, unless the filter
					// is SPECIAL and the item is not a WEAPON, ARMOR or PET; so SPECIAL takes
					// every other type as well as its own.
					if ( itemDefinition.getType() != mFilteredItemType
						&& !(   mFilteredItemType == ItemType.SPECIAL
							 && !( itemDefinition.getType() == ItemType.WEAPON
								  || itemDefinition.getType() == ItemType.ARMOR
								  || itemDefinition.getType() == ItemType.PET
								)
							)
						)
					{
						continue;
					}

					if ( !item.isLocked() )
					{
						filteredList.add( item );
					}
				}
			}
		}
		return filteredList;
	}



	private void setItemWidth( ShowcaseItem item )
	{
		// Width is computed on first use and cached in mItemWidth for all later cells.
		if ( mItemWidth == 0 )
		{
			// calculating item width
			WindowManager wm = (WindowManager)mView.getContext().getSystemService( Context.WINDOW_SERVICE );
			Display display = wm.getDefaultDisplay();
	
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			int dpi = displayMetrics.densityDpi;
	
			// 30 dp in pixels; e.g. at 320 dpi against the 160 default this is 60 px.
			float px = 30 * ((float)dpi / DisplayMetrics.DENSITY_DEFAULT);
			// The screen width minus that margin is split into four columns, e.g. (1080 - 60) / 4
			// = 255 px.
			mItemWidth = (int)((display.getWidth() - px) / 4f);

			int minSize = getResources().getDrawable( R.drawable.img_item_blank ).getMinimumWidth();
			// The width is capped at one third above the blank item image's minimum width, e.g. a
			// 90 px minimum gives a 120 px cap.
			int maxSize = minSize + (int)(minSize / 3f);
			if ( mItemWidth > maxSize )
			{
				mItemWidth = maxSize;
			}
		}
		// The item must already be in a LinearLayout row so this cast holds; callers add the view
		// before calling here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)item.getLayoutParams();
		params.width = mItemWidth;
		item.setLayoutParams( params );
	}



	private LinearLayout shocaseLine( Context context )
	{
		LinearLayout _line = new LinearLayout( context );
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		_line.setLayoutParams( p );
		_line.setOrientation( LinearLayout.HORIZONTAL );
		_line.setGravity( Gravity.LEFT );

		return _line;
	}



	private void unlockItems()
	{
		// set open items
		int count;
		// Ids 1 up to the size of the collection list are visited; a slot is unlocked when its
		// collection value is above zero and locked otherwise, so mItems needs a slot for each of
		// those ids.
		ArrayList<Integer> itemLevels = Collection.Items.getList();
		count = itemLevels.size();
		int value;
		for ( int i = 1; i <= count; i++ )
		{
			value = Collection.Items.getValue( i );
			if ( value > 0 )
			{
				mItems.get( i ).unlock();
			}
			else
			{
				mItems.get( i ).lock();
			}
		}
	}



	private class ItemListener implements ShowcaseItem.ShowcaseItemListener
	{
		@Override
		public void onImageClick( int itemId )
		{
			if ( mShowcaseItemListListener != null )
			{
				mShowcaseItemListListener.onItemClick( itemId );
			}
		}

		@Override
		public void onLockedSlotClick( int itemId )
		{
			if ( mShowcaseItemListListener != null )
			{
				mShowcaseItemListListener.onLockedSlotClick( itemId );
			}
		}
	}



	public void filterList( ItemType itemType )
	{
		// Passing the current type again does nothing and skips a rebuild.
		if ( itemType != mFilteredItemType )
		{
			mFilteredItemType = itemType;
			buildShowcase();
		}
	}



	public void setShowcaseItemListListener( ShowcaseItemListListener listener )
	{
		mShowcaseItemListListener = listener;
	}



	public boolean unlockItem( int itemId )
	{
		// Returns whatever ShowcaseItem.unlock reports; the id indexes mItems directly.
		return mItems.get( itemId ).unlock();
	}



	public void update()
	{
		// Item views are built only once; later calls reuse them.
		if ( mItems == null || mItems.isEmpty() )
		{
			buildItems();
		}
		// Any filter other than ALL, including none set yet, is reset to ALL, and filterList
		// rebuilds the rows; if it is already ALL the rows are left as they are.
		if (    mFilteredItemType == null
				|| ( mFilteredItemType != null && mFilteredItemType != ItemType.ALL )
				 )
		{
			filterList( ItemType.ALL );
		}
		
		// Runs on every update, so lock states follow Collection.Items even when no rebuild
		// happened.
		unlockItems();
	}
}
