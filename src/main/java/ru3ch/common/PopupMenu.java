/*
 * Shows a popup list of menu items next to an anchor view and splits the list into pages when
 * there are more items than fit. setOptions builds one item per entry from a string array,
 * optionally filtered and filled in by custom values. displayItemList then shows the current page,
 * measures the view and places it around the anchor. Page navigation uses two extra items with
 * negative ids. ItemListener turns clicks on them into page changes and forwards every other
 * click, with the menu's resource id and detail, to the PopupMenuListener. setOptions needs an
 * anchor already set through setPosition(View, View), because showing items positions the menu
 * against it.
 */
package ru3ch.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.Helper;

public class PopupMenu extends FrameLayout
{
	/**
	 * These ids are negative so they cannot clash with item ids, which are indexes into the string
	 * array.
	 */
	private static final int ITEM_NEXT_ID = -333;
	private static final String ITEM_NEXT_TEXT = "...";
	private static final int ITEM_PREVIOUS_ID = -222;
	private static final String ITEM_PREVIOUS_TEXT = "..";
	
	private int mHeight;
	private int mWidth;
	private int mPositionX;
	private int mPositionY;
	
	private Object mDetail;
	private int mMaxItems;
	private int mMenuStringArrayId;
	
	private View mAnchorView;
	private View mParentView;
	private View mView;
	
	private Context mContext;
	private ArrayList<PopupMenuItem> mItemList;	
	private LinearLayout mMenuList;
	private PopupMenuListener mMenuListener;
	private PopupMenuItem.MenuItemListener mItemListener;
	
	private int mDisplayedPageIndex = 0;
	
	public interface PopupMenuListener {
		public void onItemClick(int actionCode, int menuNameResourceId, Object detail);
	}

	public PopupMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mMaxItems = 0;
		mContext = context;
		mItemListener = new ItemListener();
		
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = layoutInflater.inflate(R.layout.control_popup_menu, this);
		
		mMenuList = (LinearLayout) mView.findViewById(R.id.popupMenu_list);
	}
	
	private void calculatePosition() {
		int[] anchorPosition = new int[2];
		mAnchorView.getLocationOnScreen(anchorPosition);

		WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = window.getDefaultDisplay();

		// The menu is left-aligned with the anchor if it fits on screen to the right, and
		// otherwise right-aligned to the anchor's right edge. For example, an anchor at 600 with
		// width 100 and a menu 200 wide on a 720 px display gives 500.
		if (anchorPosition[0] + getActualWidth() <= display.getWidth())
			mPositionX = anchorPosition[0];
		else
			mPositionX = anchorPosition[0] + mAnchorView.getWidth() - getActualWidth();

		// The menu goes below the anchor if it fits, and otherwise directly above it.
		if (anchorPosition[1] + mAnchorView.getHeight() + getActualHeight() <= display.getHeight())
			mPositionY = anchorPosition[1] + mAnchorView.getHeight();
		else
			mPositionY = anchorPosition[1] - getActualHeight();		
	}

	private void displayItemList() {
		int displayPrevious = 0;
		int displayNext = 0;
		int startIndex = 0;
		int itemCount = mItemList.size();
		
		mMenuList.removeAllViews();
		
		// Pages are used only when a limit is set and exceeded. Each page holds mMaxItems rows,
		// navigation rows included: the first page has a next row, middle pages have both and the
		// last page has a previous row. With 5 per page and 12 items, the pages show items 0-3,
		// 4-6, 7-9 and 10-11.
		if (mMaxItems > 0 && itemCount > mMaxItems) {
			startIndex = mDisplayedPageIndex * mMaxItems;
			
			if (mDisplayedPageIndex != 0) {
				// Earlier pages used one slot for next on page 0 and two slots on each later page,
				// so the start moves back by that many. Page 2 with 5 per page gives 10 - 3 = 7.
				startIndex -= (mDisplayedPageIndex - 1) * 2 + 1;
				displayPrevious = 1;
			}
			
			// True when the items left from startIndex do not fit in the slots remaining after the
			// previous row. A next row is then needed, and it takes one more slot.
			if (mMaxItems + startIndex - displayPrevious < itemCount) {
				itemCount = mMaxItems - (mDisplayedPageIndex == 0 ? 1 : 2);
				displayNext = 1;
			}
			else { 
				itemCount -= startIndex;
			}
		}
		
		PopupMenuItem item = null;		
		
		if (displayPrevious != 0) {
			item = new PopupMenuItem(mContext, null);
			item.setItem(ITEM_PREVIOUS_ID, ITEM_PREVIOUS_TEXT, mItemListener);
			mMenuList.addView(item);
		}
		
		for (int i = startIndex; i < startIndex + itemCount; i++) {
			item = mItemList.get(i);
			mMenuList.addView(item);
		}
		
		if (displayNext != 0) {
			item = new PopupMenuItem(mContext, null);
			item.setItem(ITEM_NEXT_ID, ITEM_NEXT_TEXT, mItemListener);
			mMenuList.addView(item);
		}
		
		// Hides the divider under the last row, whether that row is an item or the next row.
		if (item != null) {
			item.hideDivider();
		}
		
		// The row count has changed, so the menu is measured and placed again.
		setPosition(mAnchorView, mParentView);
	}
	
	private void getMeasures() {
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Measures with no limits to get the natural size of the whole menu.
		mView.measure(widthSpec, heightSpec);
		
		mWidth = mView.getMeasuredWidth();
		mHeight = mView.getMeasuredHeight();
	}
	
	private void setLayoutParameters() {
		// mView is this view itself, because inflate with a root returns the root. The cast
		// therefore requires the menu's parent to be a FrameLayout. The left margin is made
		// relative to the parent's left edge, while the top margin takes the Y as given.
		FrameLayout.LayoutParams layoutParameters = (FrameLayout.LayoutParams) mView.getLayoutParams();
		layoutParameters.leftMargin = getPositionX() - mParentView.getLeft();
		layoutParameters.topMargin = getPositionY();
		layoutParameters.gravity = Gravity.TOP;
		mView.setLayoutParams(layoutParameters);
	}
	
	public int getActualHeight() {
		// The size is measured lazily only while it is still 0. getMeasures refreshes it each time
		// items are shown.
		if (mHeight == 0)
			getMeasures();
		return mHeight;
	}
	
	public int getActualWidth() {
		if (mWidth == 0)
			getMeasures();
		return mWidth;
	}

	public int getPositionX() {
		return mPositionX;
	}
	
	public int getPositionY() {
		return mPositionY;
	}
	
	public boolean isTouched(float x, float y) {
		int[] itemPosition = new int[2];
		this.getLocationOnScreen(itemPosition);
		
		// Uses screen coordinates, and the edges count as inside.
		return !(x < itemPosition[0] || x > itemPosition[0] + getActualWidth() || 
				y < itemPosition[1] || y > itemPosition[1] + getActualHeight());
	}
	
	public void setListener(PopupMenuListener menuListener) {
		this.mMenuListener = menuListener;
	}
	
	public void setOptions(int menuNameResourceId, int maxItems) {
		// The detail 0 is boxed to an Integer, so listeners receive 0 rather than null.
		setOptions(menuNameResourceId, null, 0, maxItems);
	}
	
	public void setOptions(int menuNameResourceId, ArrayList<PopupMenuItemValue> customMenuItemValues, 
			Object detail, int maxItems) {
		mMenuStringArrayId = menuNameResourceId;
		mDetail = detail;
		mMaxItems = maxItems;
		mDisplayedPageIndex = 0;
		mItemList = new ArrayList<PopupMenuItem>();

		String[] menuItemArray = Helper.getStringArray(menuNameResourceId);
		// Without custom values, every string becomes an item, with its index as id and no detail.
		if (customMenuItemValues == null || customMenuItemValues.isEmpty()) {
			customMenuItemValues = new ArrayList<PopupMenuItemValue>();
			
			for (int i = 0; i < menuItemArray.length; i++) {
				customMenuItemValues.add(new PopupMenuItemValue(i));
			}			
		}
		
		for (int i = 0; i < customMenuItemValues.size(); i++) {
			PopupMenuItem item = new PopupMenuItem(mContext, null);
			PopupMenuItemValue customMenuItemValue = customMenuItemValues.get(i);
			// The id indexes the string array, and the detail, or an empty string, fills its
			// format argument. For example, the template "Buy %s" with detail 3 gives "Buy 3".
			String itemName = String.format(menuItemArray[customMenuItemValue.getId()], customMenuItemValue.hasDetail() ? customMenuItemValue.getDetail() : "");
			item.setItem(customMenuItemValue.getId(), itemName, mItemListener);
			mItemList.add(item);
		}
		
		displayItemList();
	}
	
	public void setPosition(float x, float y) {
		getMeasures();
		
		this.mPositionX = (int) x;
		this.mPositionY = (int) y;
		
		setLayoutParameters();
	}
	
	public void setPosition(View anchorView, View parentView) {
		this.mAnchorView = anchorView;
		this.mParentView = parentView;

		// Before setOptions there are no items, so only the anchor and the parent are stored.
		if (mItemList != null) {
			getMeasures();
			calculatePosition();
			setLayoutParameters();
		}		
	}
	
	private class ItemListener implements PopupMenuItem.MenuItemListener {
		@Override
		public void onItemClick(int actionCode) {
			
			if (actionCode == ITEM_NEXT_ID || actionCode == ITEM_PREVIOUS_ID) {
				// Next moves one page forward and previous one page back, and then the page is
				// redrawn.
				mDisplayedPageIndex += actionCode == ITEM_NEXT_ID ? 1 : -1;
				displayItemList();
			}
			else if (mMenuListener != null) {
				mMenuListener.onItemClick(actionCode, mMenuStringArrayId, mDetail);
			}
		}
	}
}
