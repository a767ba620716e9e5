/*
 * Draws the hero's regular and kloud inventories as rows of cells built once from the Inventory
 * sizes, and turns taps on those cells into moves, gem insertion and menu actions. Each cell list
 * holds a dummy cell at index 0, so an item's position id indexes its cell directly. A long press
 * marks a source cell, and the next tap swaps it with the tapped cell through Inventory.moveItem.
 * A menu tap remembers the item that the later drop, sell, repair, open, equip and kloud calls act
 * on. update reloads every cell from Inventory and clears any pending move and menu item.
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
import java.util.Random;

import ru3ch.common.PopupMenuItemValue;
import ru3ch.widgetrpg.Game;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.InventoryType;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;

public class HeroInventory extends LinearLayout {
	
	public interface InventoryListener {
		abstract public void onItemClick(Item item);
		abstract public void onLockedSlotClick();
		abstract public void onMenuOverflowClick(View v, int menuResourceId, 
				ArrayList<PopupMenuItemValue> items, Object tag);
		abstract public void onInsertGemToItem(Item gem, Item destinationItem);
		abstract public void onMoveBetweenInventories(boolean itemEquippedState);
	}
	
	/**
	 * Routes cell events by mode: a pending gem insertion wins over a pending move, and with
	 * neither pending the tap is passed on as a plain item click.
	 */
	private class ItemListener implements InventoryItem.InventoryItemListener {

		@Override
		public void onImageClick(int position, Item item, InventoryType inInventory) {
			if (mInInsertGemMode) {
				if (mInventoryListener != null) {
					mInventoryListener.onInsertGemToItem(mMenuOverflowRelatedItem, item);
				}
			} else if (mInItemMoveMode) {	
				// Tapping the source cell again skips the swap and just cancels the move below.
				if (position != mMoveFrom || inInventory != mMoveFromInvType) {
					InventoryItem srcItem = (mMoveFromInvType == InventoryType.REGULAR ? 
							mItems : mKloudItems).get(mMoveFrom);
					InventoryItem destItem = (inInventory == InventoryType.REGULAR ? 
							mItems : mKloudItems).get(position);
					
					// Read before the move so the listener learns the equip state the two cells
					// had before swapping.
					boolean previousItemEquipState = 
							srcItem.isItemEquipped() || destItem.isItemEquipped();
					
					if (Inventory.moveItem(mMoveFrom, mMoveFromInvType, position, inInventory)) {
						// Items are swapped, so we need to redraw corresponding gridcells
						
						srcItem.setItem(Inventory.getItemBasedOnPosition(mMoveFrom, mMoveFromInvType));
						destItem.setItem(Inventory.getItemBasedOnPosition(position, inInventory));
						
						// Only moves that touch the kloud inventory refresh the destination's
						// equip state and notify the listener.
						if (inInventory == InventoryType.KLOUD || mMoveFromInvType == InventoryType.KLOUD) {
							destItem.updateEquipState();
							
							if (mInventoryListener != null) {
								mInventoryListener.onMoveBetweenInventories(previousItemEquipState);
							}
						}
					}
				}
				
				// This call must come first: it reads mMoveFrom before resetting it to 0, and the
				// second call then clears the mark on the tapped cell.
				setItemMoveMode(false, mMoveFrom, mMoveFromInvType);
				setItemMoveMode(false, position, inInventory);
			} else {
				if (mInventoryListener != null) {					
					mInventoryListener.onItemClick(item);
				}
			}
		}

		@Override
		public void onImageLongClick(int position, Item item, InventoryType inInventory) {
			
			// A long press on an empty cell does nothing; otherwise the previous mark is cleared
			// and this cell becomes the move source.
			if (item != null) {
				setItemMoveMode(false, mMoveFrom, mMoveFromInvType);
				setItemMoveMode(true, position, inInventory);
			}
		}

		@Override
		public void onMenuOverflowClick(View v, int menuResourceId,
				ArrayList<PopupMenuItemValue> items, Item alignedItem, InventoryType inInventory) {
			
			// Remembering the item lets the menu actions that follow act on it; any open move is
			// cancelled so the two modes do not overlap.
			if (alignedItem != null) {
				setItemMoveMode(false, mMoveFrom, mMoveFromInvType);
				mMenuOverflowRelatedItem = alignedItem;
			} else {
				alignedItem = null;
			}
			
			if (mInventoryListener != null) {
				mInventoryListener.onMenuOverflowClick(v, menuResourceId, items, alignedItem);
			}
		}

		@Override
		public void onLockedSlotClick() {
			if (mInventoryListener != null) {
				mInventoryListener.onLockedSlotClick();
			}			
		}
	}
	
	private View mView;
	private ArrayList<InventoryItem> mItems;		
	private ArrayList<LinearLayout> mLines;
	private ArrayList<InventoryItem> mKloudItems;		
	private ArrayList<LinearLayout> mKloudLines;
	private ItemListener mItemListener;
	/**
	 * Move state: mMoveFrom is the marked source position, or 0 when no move is pending, and
	 * mMoveFromInvType is the inventory that position belongs to.
	 */
	private boolean mInItemMoveMode;
	private int mMoveFrom;
	private InventoryType mMoveFromInvType;
	private InventoryListener mInventoryListener;
	/**
	 * Item picked from a cell's overflow menu; the drop, sell, repair, equip, open and use methods
	 * all act on it.
	 */
	private Item mMenuOverflowRelatedItem;
	private boolean mInInsertGemMode;
	/**
	 * Cell width in pixels, worked out for the first cell and reused for every other cell; 0 means
	 * it is not yet computed.
	 */
	private int mItemWidth;
	
	public HeroInventory(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.control_hero_inventory, this);
		
		mLines = new ArrayList<LinearLayout>();
		LinearLayout itemContainer = (LinearLayout)mView.findViewById(R.id.l_inventoryContainer);
		itemContainer.removeAllViews();
				
		for (int i = 1; i <= Inventory.INVENTORY_LINES; i++) {
			LinearLayout lineLayout = inventoryLine(context);
			itemContainer.addView(lineLayout);
			mLines.add(lineLayout);
		}
		
		mKloudLines = new ArrayList<LinearLayout>();
		LinearLayout kloudItemContainer = (LinearLayout)mView.findViewById(R.id.l_kloudInventoryContainer);
		kloudItemContainer.removeAllViews();
		
		for (int i = 1; i <= Inventory.KLOUD_INVENTORY_LINES; i++) {
			LinearLayout lineLayout = inventoryLine(context);
        	kloudItemContainer.addView(lineLayout);
			mKloudLines.add(lineLayout);
		}
		
		// Runs before the cell lists exist, so the null check in setItemMoveMode skips the mark
		// and only the mode flags are reset.
		setItemMoveMode(false, mMoveFrom, mMoveFromInvType);
		mMenuOverflowRelatedItem = null;
						
		buildItemLists();		
	}
	
	private void buildItemList(InventoryType type, ArrayList<InventoryItem> items, 
			ArrayList<LinearLayout> lines, int linesCount, int itemsPerLineCount) {
		
		items.add(new InventoryItem(getContext(), null)); // As a dummy for align with a gridcell numbering
		
		for (int lineNum = 0; lineNum < linesCount; lineNum++) {
			for (int i = 1; i <= itemsPerLineCount; i++) {
				InventoryItem iLayout = new InventoryItem(getContext(), null);
				// The position is the list size before adding, so the first real cell gets 1 and
				// positions run from 1 to lines times columns within each list.
				iLayout.setPosition(items.size());
				iLayout.setInventoryType(type);
				iLayout.setItemListener(mItemListener);
				items.add(iLayout);
				
				lines.get(lineNum).addView(iLayout);
				// Sizing comes after addView; setItemWidth rewrites the width in the cell's
				// current LinearLayout params.
				setItemWidth(iLayout);
			}
		}
	}
	
	private void buildItemLists() {
		// The listener is created before the lists so that every cell built below is wired to it.
		mItemListener = new ItemListener();
		
		mItems = new ArrayList<InventoryItem>();
		mKloudItems = new ArrayList<InventoryItem>();
		
		buildItemList(InventoryType.REGULAR, mItems, mLines, Inventory.INVENTORY_LINES, Inventory.INVENTORY_COLUMNS);		
		buildItemList(InventoryType.KLOUD, mKloudItems, mKloudLines, Inventory.KLOUD_INVENTORY_LINES, Inventory.KLOUD_INVENTORY_COLUMNS);
	}
	
	private LinearLayout inventoryLine(Context context) {
		
		LinearLayout line = new LinearLayout(context);		
		line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT));
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setGravity(Gravity.CENTER_HORIZONTAL);
		
		return line;
	}
	
	/**
	 * Marks or unmarks one cell and records the move source; turning the mode off stores position
	 * 0, so later resets touch only the dummy cell. Any call also ends gem insertion mode.
	 */
	private void setItemMoveMode(boolean on, int position, InventoryType inInventory) {
		ArrayList<InventoryItem> items = (inInventory == InventoryType.REGULAR ? mItems : mKloudItems);
		
		if (items != null) {
			items.get(position).setMoveMark(on);
		}
		
		mInItemMoveMode = on;
		mMoveFrom = mInItemMoveMode ? position : 0;
		mMoveFromInvType = inInventory;
		
		setInsertGemMode(false);
	}
	
	private void setItemWidth(InventoryItem item) {
		
		if (mItemWidth == 0) {
			WindowManager wm = (WindowManager)mView.getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Reserves 30 dp of screen width converted to pixels: at 320 dpi the factor is 320 /
			// 160 = 2, giving 60 px.
			float reserveWidth = 30 * 
					((float)getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
			
			// The remaining width is split equally across INVENTORY_COLUMNS, and kloud cells get
			// the same width.
			mItemWidth = (int)((display.getWidth() - reserveWidth) / Inventory.INVENTORY_COLUMNS);
									
			int minSize = getResources().getDrawable(R.drawable.img_item_blank).getMinimumWidth();
			// Caps the width at a third over the blank cell image's minimum width: a 90 px image
			// gives at most 90 + 30 = 120 px.
			int maxSize = minSize + (int)((float)minSize / 3);
			
			if (mItemWidth > maxSize) {
				mItemWidth = maxSize;
			}
		}
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)item.getLayoutParams();
		params.width = mItemWidth;
		item.setLayoutParams(params);
	}
	
	/**
	 * Position ids index the cell lists directly thanks to the dummy at 0; marks are cleared only
	 * while no move or gem insertion is pending.
	 */
	private void setItems() {
		for (Item item : Inventory.getItems(InventoryType.REGULAR)) {
			InventoryItem iLayout = mItems.get(item.getPositionId());
			iLayout.setItem(item);
						
			if (!mInItemMoveMode && !mInInsertGemMode) {
				iLayout.setMoveMark(false);
			}
		}
		for (Item item : Inventory.getItems(InventoryType.KLOUD)) {
			InventoryItem iLayout = mKloudItems.get(item.getPositionId());
			iLayout.setItem(item);
						
			if (!mInItemMoveMode && !mInInsertGemMode) {
				iLayout.setMoveMark(false);
			}
		}
		
		setLockStates();
	}
	
	/**
	 * Lock state applies only to the kloud cells, positions 1 to KLOUD_INVENTORY_SIZE.
	 */
	private void setLockStates() {
		for (int i = 1; i <= Inventory.KLOUD_INVENTORY_SIZE; i++) {
			mKloudItems.get(i).setLocked(Inventory.isKloudCellLocked(i));
		}		
	}
	
	/**
	 * Redraws the cell found from the given item's inventory and position with the current coins
	 * item; a null item does nothing.
	 */
	private void updateCoinsItem(Item relatedItem) {
		
		if (relatedItem != null) {
			Item newCoins = Inventory.getCoinsItem();
			
			InventoryType invType = relatedItem.getInInventory();
			(invType == InventoryType.KLOUD ? mKloudItems : mItems).get(relatedItem.getPositionId())
				.setItem(newCoins);
		}
	}
	
	/**
	 * The position is read before removal; the cell is cleared only if Inventory.removeItem
	 * succeeds, and the menu item is forgotten either way.
	 */
	public void dropItem() {
		
		if (mMenuOverflowRelatedItem != null) {
			int oldPos = mMenuOverflowRelatedItem.getPositionId();
			if (Inventory.removeItem(mMenuOverflowRelatedItem)) {
				// This is not changing positions list here, so we are clearing its InventoryItem
				
				(mMenuOverflowRelatedItem.getInInventory() == InventoryType.KLOUD ? mKloudItems : mItems).get(oldPos).clear();
			}
			
			mMenuOverflowRelatedItem = null;
		}		
	}
	
	/**
	 * update also forgets the menu item, so each equip needs a fresh menu selection.
	 */
	public void equipItem(boolean equip) {
		if (mMenuOverflowRelatedItem != null) {
			mMenuOverflowRelatedItem.setEquipped(equip);
			update();
		}
	}
	
	public Item getMenuOverflowRelatedItem() {
		return mMenuOverflowRelatedItem;
	}
	
	public Item openGift() {
		// Kept because dropItem below sets the menu item to null.
		Item giftItemRef = mMenuOverflowRelatedItem;
		
		if (mMenuOverflowRelatedItem != null) {
			if (mMenuOverflowRelatedItem.getType() != ItemType.GIFT) {
				return null;
			}
						
			dropItem();			
			
			// The gift's defense value picks the outcome: 1 acquires a random gift into the gift's
			// old position, 2 adds 5 to 30 coins because nextInt(26) yields 0 to 25, and other
			// values return null.
			switch (giftItemRef.getDefense(false)) {
				case 1:
					return Game.acquireItem(ItemDefinitionList.getRandomGift(), null, false, true, 
							giftItemRef.getPositionId());
				case 2:
					Random rnd = new Random();
					int coins = 5 + rnd.nextInt(26);
					
					Inventory.updateCoinsBalance(coins, giftItemRef.getPositionId());
					giftItemRef = Inventory.getCoinsItem();
					updateCoinsItem(giftItemRef);
					
					return giftItemRef;
			}
		}
		
		return null;
	}
	
	public Item openSupply() {
		// Captured for the same reason as in openGift; the supply's count is used as the
		// definition id of the item it yields.
		Item supplyItemRef = mMenuOverflowRelatedItem;
		
		if (mMenuOverflowRelatedItem != null) {
			if (mMenuOverflowRelatedItem.getType() != ItemType.SUPPLY) {
				return null;
			}
			
			dropItem();			
			return Game.acquireItem(
					ItemDefinitionList.getItem(
							supplyItemRef.getCount()), null, true, true, supplyItemRef.getPositionId());
		}
		
		return null;
	}
	
	public boolean repairItem() {
				
		if (mMenuOverflowRelatedItem != null) {
			// With too few coins nothing changes and false is returned, for example with a balance
			// of 10 against a cost of 12.
			int repairCost = mMenuOverflowRelatedItem.getRepairCost();
			
			if (Inventory.getCoinsBalance() >= repairCost) {
				// Fetched before the balance changes, so its inventory and position locate the
				// coins cell to redraw.
				Item coinsItemRef = Inventory.getCoinsItem();
				
				Inventory.updateCoinsBalance(-repairCost); // deducting
				
				// Damage goes to 0, and only the item's own cell and the coins cell are redrawn.
				mMenuOverflowRelatedItem.setDamage(0);
				
				InventoryType invType = mMenuOverflowRelatedItem.getInInventory();
				InventoryItem invItem = (invType == InventoryType.REGULAR ? 
						mItems : mKloudItems)
					.get(mMenuOverflowRelatedItem.getPositionId());
				
				invItem.update();
				
				updateCoinsItem(coinsItemRef);
										
				return true;
			} else {
				return false;
			}
		}
		
		return false;
	}
	
	/// <summary>
	/// Tries to sell an item. If success, returns the money gain; if failure - returns 0.
	/// </summary>
	public int sellItem() {
				
		if (mMenuOverflowRelatedItem != null) {
			// Position and price are read before removal; on success the cell is cleared and the
			// price is added to the balance, on failure the menu item is forgotten and 0 is
			// returned.
			int oldPos = mMenuOverflowRelatedItem.getPositionId();
			int sellingPrice = mMenuOverflowRelatedItem.getSellPrice();
			
			if (Inventory.removeItem(mMenuOverflowRelatedItem)) {
				// This is not changing positions list here, so we are clearing its InventoryItem
				
				(mMenuOverflowRelatedItem.getInInventory() == InventoryType.KLOUD ? mKloudItems : mItems).get(oldPos).clear();
				Inventory.updateCoinsBalance(sellingPrice); // adding
				
				updateCoinsItem(Inventory.getCoinsItem());
				
				return sellingPrice;
			} else {
				mMenuOverflowRelatedItem = null;
			}
		}
		
		return 0;
	}
	
	public void setInsertGemMode(boolean on) {
		// Only a real change redraws the mark, which sits on the menu item's cell.
		if (mInInsertGemMode != on) {
			mInInsertGemMode = on;
			
			if (mMenuOverflowRelatedItem != null) {
				InventoryType invType = mMenuOverflowRelatedItem.getInInventory();
				ArrayList<InventoryItem> items = (invType == InventoryType.REGULAR ? mItems : mKloudItems);
				
				if (items != null) {
					items.get(mMenuOverflowRelatedItem.getPositionId())
						.setMoveMark(mInInsertGemMode);
				}
			}
		}
	}
	
	public void setInventoryListener(InventoryListener listener) {
		this.mInventoryListener = listener;
	}	
	
	/**
	 * Cancels any move and forgets the menu item, then clears empty regular cells and every kloud
	 * cell before redrawing all items, so no stale kloud drawing remains.
	 */
	public void update() {
		setItemMoveMode(false, mMoveFrom, mMoveFromInvType);
		mMenuOverflowRelatedItem = null;
		
		for (Integer pos : Inventory.getEmptyCells()) {			
			mItems.get(pos).clear();
		}
		
		for (int i = 1; i <= Inventory.KLOUD_INVENTORY_SIZE; i++) {
			mKloudItems.get(i).clear();
		}
		
		setItems();
	}
	
	/**
	 * Redraws one cell in place, chosen by the item's inventory and position id.
	 */
	public void updateItem(Item item) {
		InventoryType invType = item.getInInventory();
		ArrayList<InventoryItem> items = (invType == InventoryType.REGULAR ? mItems : mKloudItems);
		
		if (items != null) {
			items.get(item.getPositionId()).update();
		}
	}
	
	/**
	 * Only a kloud item can be used; when Inventory unlocks the next kloud cell for its
	 * definition, the item is dropped and the lock marks are refreshed.
	 */
	public boolean useKloudItem() {
		
		if (mMenuOverflowRelatedItem != null) {
			if (mMenuOverflowRelatedItem.getType() != ItemType.KLOUD) {
				return false;
			}			
			
			if (Inventory.unlockNextKloudCell(mMenuOverflowRelatedItem.getItemDefinitionId())) {				
				dropItem();
				
				setLockStates();
				return true;
			}			
		}
		
		return false;
	}
}
