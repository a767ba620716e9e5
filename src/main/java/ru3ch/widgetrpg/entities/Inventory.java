/*
 * Keeps the hero's items in two grids held in static state: a regular grid of 16 cells, and a
 * Kloud grid of 20 cells where only unlocked cells can hold items. Each grid pairs a list of items
 * with a list of free cell numbers. addItem and removeItem keep the two in step, so every
 * placement goes through them. initialize or createFromString must run before other calls, because
 * the lists start null. Equipped regular items are mirrored in a per-type slot list, and the whole
 * state round-trips through one string that hasChanged compares against the last saved copy.
 */
package ru3ch.widgetrpg.entities;

import java.util.ArrayList;
import java.util.Collections;

import ru3ch.widgetrpg.Game;

public class Inventory {
    /**
     * Lock-state value for a Kloud cell that cannot hold items; an unlocked cell stores 0 or the
     * level that unlocked it.
     */
    private static final int CELL_LOCKED = -1;

    public static final int INVENTORY_COLUMNS = 4;
    public static final int INVENTORY_LINES = 4;
    public static final int INVENTORY_SIZE = INVENTORY_COLUMNS * INVENTORY_LINES;
    public static final int KLOUD_INVENTORY_COLUMNS = 4;
    public static final int KLOUD_INVENTORY_LINES = 5;
    public static final int KLOUD_INVENTORY_SIZE = KLOUD_INVENTORY_COLUMNS * KLOUD_INVENTORY_LINES;
    public static final int KLOUD_INVENTORY_UNLOCKED_CELLS_BY_DEFAULT = 4;

    /**
     * Serialized tokens: EMPTY stands for a grid with no items, and the two splitters separate the
     * regular items, the Kloud items and the Kloud lock states, in that order.
     */
    private static final String INVENTORY_EMPTY = "EMPTY";
    private static final String KLOUD_INVENTORY_LOCKS_SPLITTER = ":KL:";
    private static final String KLOUD_INVENTORY_SPLITTER = ":KI:";

    /**
     * Free regular cell numbers, 1-based, kept in ascending order so index 0 is the lowest free
     * cell.
     */
    private static ArrayList<Integer> mEmptyCells;
    /**
     * Free Kloud cell numbers; createFromString takes locked cells out of this list.
     */
    private static ArrayList<Integer> mEmptyKloudCells;
    /**
     * Lock state per Kloud cell, indexed by cell number; index 0 is a placeholder.
     */
    private static ArrayList<Integer> mKloudCellsLockStates;
    /**
     * One slot per ItemType value holding the equipped regular item of that type, or null.
     */
    private static ArrayList<Item> mEquippedItems;
    private static ArrayList<Item> mInventory;
    private static ArrayList<Item> mKloudInventory;
    /**
     * Text of the last load or saving serialization, used as the baseline by hasChanged.
     */
    private static String mSavedString;

    public static boolean addItem(Item item) {
        return addItem(item, true);
    }

    /**
     * Places the item in its stored cell when that cell is in range and free (and, for Kloud,
     * unlocked); otherwise it takes the first free cell, e.g. position 0 with free cells [3, 7]
     * lands in 3. A full grid returns false and adds nothing. A coins item is stored only when
     * none exists yet; otherwise its count is merged into the existing one and false is returned,
     * since the passed object is not stored.
     */
    private static boolean addItem(Item item, boolean addEquipped) {
        if (item.getType() != ItemType.COINS || (item.getType() == ItemType.COINS && getCoinsItem() == null)) {
            if (item.getInInventory() == InventoryType.REGULAR) {
                if (mEmptyCells.isEmpty()) {
                    return false;
                }
                if ((item.getPositionId() <= 0) || (item.getPositionId() > INVENTORY_SIZE) || (!mEmptyCells.contains(item.getPositionId()))) {
                    item.setPositionId(mEmptyCells.get(0), item.getInInventory());
                    mEmptyCells.remove(0);
                } else {
                    mEmptyCells.remove(mEmptyCells.indexOf(item.getPositionId()));
                }

                mInventory.add(item);

                // Only regular items feed the equipped slots; moveItem passes false so a
                // relocation does not re-run the slot update.
                if (addEquipped && (item.isEquipped())) {
                    updateEquippedItems(item);
                }
            } else {
                if (mEmptyKloudCells.isEmpty()) {
                    return false;
                }

                if ((item.getPositionId() <= 0) || (item.getPositionId() > KLOUD_INVENTORY_SIZE) || (!mEmptyKloudCells.contains(item.getPositionId())) || (isKloudCellLocked(item.getPositionId()))) {
                    item.setPositionId(mEmptyKloudCells.get(0), item.getInInventory());
                    mEmptyKloudCells.remove(0);
                } else {
                    mEmptyKloudCells.remove(mEmptyKloudCells.indexOf(item.getPositionId()));
                }

                mKloudInventory.add(item);
            }
            // Runs the balance clamp on the newly stored coins item: a count over 2000 is cut to
            // 2000, and a count of 0 removes the item again and returns false.
            if (item.getType() == ItemType.COINS) {
                return updateCoinsBalance(0);
            }
            return true;
        } else if (item.getType() == ItemType.COINS) {
            updateCoinsBalance(item.getCount());
            return false;
        }
        return true;
    }

    /**
     * Splits a serialized grid on '!' and adds each item, which keeps its saved cell unless that
     * cell is taken or invalid; EMPTY adds nothing.
     */
    private static void addItemsToInventoryFromString(String inventoryString, InventoryType inventoryType) {
        if (inventoryString.equals(INVENTORY_EMPTY)) {
            return;
        }

        String[] serializedItemList = inventoryString.split("!");
        for (int i = 0; i < serializedItemList.length; i++) {
            addItem(Item.createFromString(serializedItemList[i], inventoryType));
        }
    }

    /**
     * A unique definition may exist only once across both grids.
     */
    public static boolean canAddItem(ItemDefinition itemDefinition) {
        if (itemDefinition.isUnique()) {
            if ((getItems(itemDefinition.getId(), InventoryType.REGULAR).size() > 0) || (getItems(itemDefinition.getId(), InventoryType.KLOUD).size() > 0)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Blocks removing the last copy, across both grids, of the item the hero's current location
     * requires; e.g. one regular copy and none in Kloud sums to 1, so removal is refused.
     */
    public static boolean canRemoveItem(Item item) {
        if (LocationList.getItem(Hero.getPositionId()).getRequiredItem() == item.getItemDefinitionId()) {
            if (getItems(item.getItemDefinitionId(), InventoryType.REGULAR).size() + getItems(item.getItemDefinitionId(), InventoryType.KLOUD).size() <= 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Serializes as regular items, ':KI:', Kloud items, ':KL:', then the lock states of cells 1 to
     * 20 joined by '/', e.g. 'EMPTY:KI:EMPTY:KL:0/0/0/0/-1/...'. With saveCopy true the result
     * becomes the new baseline for hasChanged.
     */
    public static String convertToString(boolean saveCopy) {
        StringBuilder builder = new StringBuilder();

        builder.append(Inventory.getInventoryString(Inventory.getItems(InventoryType.REGULAR)));

        builder.append(Inventory.KLOUD_INVENTORY_SPLITTER);
        builder.append(Inventory.getInventoryString(Inventory.getItems(InventoryType.KLOUD)));

        builder.append(Inventory.KLOUD_INVENTORY_LOCKS_SPLITTER);
        for (int i = 1; i <= Inventory.KLOUD_INVENTORY_SIZE; i++) {
            builder.append(String.valueOf(Inventory.getKloudCellsLockStates().get(i)) + "/");
        }
        // Drops the trailing '/' left by the loop.
        builder.deleteCharAt(builder.length() - 1);

        if (saveCopy) {
            mSavedString = builder.toString();
        }

        return builder.toString();
    }

    /**
     * Rebuilds all state from a convertToString result, parsing the regular grid first.
     */
    public static void createFromString(String inventoryString) {
        initialize();

        // For a null or empty input this baseline never equals a serialization, so hasChanged
        // reports a change until convertToString(true) runs.
        mSavedString = inventoryString;
        if ((inventoryString != null) && (inventoryString.length() > 0)) {
            String[] inventories = inventoryString.split(KLOUD_INVENTORY_SPLITTER);
            addItemsToInventoryFromString(inventories[0], InventoryType.REGULAR);

            // A string with a Kloud part must also carry the ':KL:' lock section, as kloud[1] is
            // read without a length check.
            if (inventories.length > 1) {
                String[] kloud = inventories[1].split(KLOUD_INVENTORY_LOCKS_SPLITTER);

                // Lock states are applied before the Kloud items are added, so locked cells leave
                // the free list first and addItem moves any item saved on a locked cell to a free
                // one.
                String[] kloudLockStates = kloud[1].split("/");
                for (int i = 0; i < kloudLockStates.length; i++) {
                    int lockState = Integer.valueOf(kloudLockStates[i]);

                    mKloudCellsLockStates.set(i + 1, lockState);

                    if (lockState == CELL_LOCKED) {
                        mEmptyKloudCells.remove(mEmptyKloudCells.indexOf(i + 1));
                    }
                }

                addItemsToInventoryFromString(kloud[0], InventoryType.KLOUD);
            }
        } else {
            // An empty or null save yields a fresh inventory holding one starting item equipped in
            // cell 1; only its unlocked Kloud cells are free.
            mEmptyKloudCells.subList(KLOUD_INVENTORY_UNLOCKED_CELLS_BY_DEFAULT, KLOUD_INVENTORY_SIZE).clear();
            // The starting item gets one empty gem slot.
            ArrayList<Integer> gemSlots = new ArrayList<Integer>();
            gemSlots.add(0);
            addItem(new Item(5, ItemType.ALL, 1, 1, 0, 1, InventoryType.REGULAR, true, 0, gemSlots));
        }
    }

    /**
     * Releases the grids; afterwards getItems returns empty lists, while the other accessors
     * return null until initialize runs again.
     */
    public static void dispose() {
        mInventory = null;
        mKloudInventory = null;
        mEmptyCells = null;
        mEmptyKloudCells = null;
        mKloudCellsLockStates = null;
        mEquippedItems = null;
    }

    public static int getCoinsBalance() {
        Item item = getCoinsItem();
        return item == null ? 0 : item.getCount();
    }

    /**
     * Looks for items of definition 100 in Kloud first, then in the regular grid, and returns the
     * first match or null.
     */
    public static Item getCoinsItem() {
        ArrayList<Item> items = getItems(100, InventoryType.KLOUD);
        if (items.isEmpty()) {
            items = getItems(100, InventoryType.REGULAR);
        }

        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Returns the live list, not a copy; changes made through it bypass addItem and removeItem.
     */
    public static synchronized ArrayList<Integer> getEmptyCells() {
        return mEmptyCells;
    }

    public static synchronized ArrayList<Integer> getEmptyKloudCells() {
        return mEmptyKloudCells;
    }

    public static synchronized ArrayList<Item> getEquippedItems() {
        return mEquippedItems;
    }

    /**
     * Joins each item's string with '!', or gives EMPTY for an empty grid so the loader can tell
     * it apart.
     */
    private static String getInventoryString(ArrayList<Item> inventory) {
        StringBuilder builder = new StringBuilder();

        for (Item item : inventory) {
            builder.append(item.convertToString());
            builder.append("!");
        }

        if (inventory.size() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        } else {
            builder.append(INVENTORY_EMPTY);
        }

        return builder.toString();
    }

    /**
     * Linear search for the item in a cell; null when the cell is empty.
     */
    public static synchronized Item getItemBasedOnPosition(int position, InventoryType inventoryType) {
        for (Item item : getItems(inventoryType)) {
            if (item.getPositionId() == position) {
                return item;
            }
        }

        return null;
    }

    public static int getItemCount(InventoryType inventoryType) {
        return inventoryType == InventoryType.REGULAR ? mInventory.size() : mKloudInventory.size();
    }

    public static synchronized ArrayList<Item> getItems(int itemDefinitionId, InventoryType inventoryType) {
        ArrayList<Item> result = new ArrayList<Item>();

        for (Item item : getItems(inventoryType)) {
            if (item.getItemDefinitionId() == itemDefinitionId) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Returns the live list, or a fresh empty list when the grids are not initialized.
     */
    public static synchronized ArrayList<Item> getItems(InventoryType inventoryType) {
        return inventoryType == InventoryType.REGULAR ? (mInventory == null ? new ArrayList<Item>() : mInventory) : (mKloudInventory == null ? new ArrayList<Item>() : mKloudInventory);
    }

    public static synchronized ArrayList<Integer> getKloudCellsLockStates() {
        return mKloudCellsLockStates;
    }

    /**
     * Re-serializes without updating the baseline and compares the result with it.
     */
    public static boolean hasChanged() {
        if (!convertToString(false).equals(mSavedString)) {
            return true;
        }

        return false;
    }

    /**
     * Resets to empty grids: all 16 regular cells and all 20 Kloud cells listed as free, Kloud
     * cells 1 to 4 unlocked and 5 to 20 locked, and every equipped slot null.
     */
    public static void initialize() {
        mInventory = new ArrayList<Item>();
        mKloudInventory = new ArrayList<Item>();

        mEmptyCells = new ArrayList<Integer>();
        for (int i = 1; i <= INVENTORY_SIZE; i++) {
            mEmptyCells.add(i);
        }

        mEmptyKloudCells = new ArrayList<Integer>();
        mKloudCellsLockStates = new ArrayList<Integer>();

        // index 0 is a placeholder, cells are numbered from 1
        mKloudCellsLockStates.add(0);
        for (int i = 1; i <= KLOUD_INVENTORY_SIZE; i++) {
            mEmptyKloudCells.add(i);
            if (i <= KLOUD_INVENTORY_UNLOCKED_CELLS_BY_DEFAULT) {
                mKloudCellsLockStates.add(0);
            } else {
                mKloudCellsLockStates.add(CELL_LOCKED);
            }
        }

        mEquippedItems = new ArrayList<Item>();
        // One null slot per item type so updateEquippedItems can set by index.
        for (int i = 0; i < ItemType.getSize(); i++) {
            mEquippedItems.add(null);
        }
    }

    /**
     * Precondition: cellPosition is 1 to 20; 0 reads the placeholder and any value past 20 throws.
     */
    public static boolean isKloudCellLocked(int cellPosition) {
        return getKloudCellsLockStates().get(cellPosition) == CELL_LOCKED;
    }

    /**
     * Moves the item in the source cell to the destination cell, swapping with any item already
     * there. Both positions must be within their grid's size, the source must hold an item and a
     * Kloud destination must be unlocked; otherwise nothing changes and false is returned.
     */
    public static boolean moveItem(int srcPosition, InventoryType srcType, int dstPosition, InventoryType dstType) {
        if ((srcPosition > 0) && (srcPosition <= (srcType == InventoryType.REGULAR ? INVENTORY_SIZE : KLOUD_INVENTORY_SIZE)) && (dstPosition > 0) && (dstPosition <= (dstType == InventoryType.REGULAR ? INVENTORY_SIZE : KLOUD_INVENTORY_SIZE))) {
            Item srcItem = getItemBasedOnPosition(srcPosition, srcType);
            if (srcItem != null) {
                if ((dstType == InventoryType.KLOUD) && (isKloudCellLocked(dstPosition))) {
                    return false;
                }

                // The source is removed first so its cell is free for a swapped item; removeItem
                // with false skips the required-item check and keeps the equipped flag. If source
                // and destination are the same cell, the lookup below finds nothing and the item
                // goes back in place.
                removeItem(srcItem, false);
                Item dstItem = getItemBasedOnPosition(dstPosition, dstType);

                if (dstItem != null) {
                    removeItem(dstItem, false);
                    // An item swapped into Kloud is unequipped, since Kloud items never feed the
                    // equipped slots.
                    if (srcType == InventoryType.KLOUD) {
                        dstItem.setEquipped(false);
                    }
                    dstItem.setPositionId(srcPosition, srcType);
                    addItem(dstItem, false);
                }

                if (dstType == InventoryType.KLOUD) {
                    srcItem.setEquipped(false);
                }
                srcItem.setPositionId(dstPosition, dstType);
                addItem(srcItem, false);

                return true;
            }
        }

        return false;
    }

    public static boolean removeItem(Item item) {
        return removeItem(item, true);

    }

    /**
     * Frees the item's cell and re-sorts the free list so the next addItem takes the lowest cell.
     * A regular removal with removeEquipped true must first pass canRemoveItem and then unequips
     * the item, which also clears its slot; with false, as moveItem uses, both steps are skipped.
     * Kloud removals always succeed.
     */
    private static boolean removeItem(Item item, boolean removeEquipped) {
        if (item.getInInventory() == InventoryType.REGULAR) {
            if (!removeEquipped || canRemoveItem(item)) {
                if (removeEquipped) {
                    item.setEquipped(false);
                }
                int positionId = item.getPositionId();
                mInventory.remove(item);

                mEmptyCells.add(positionId);
                Collections.sort(mEmptyCells);

                return true;
            }
        } else {
            int positionId = item.getPositionId();
            mKloudInventory.remove(item);

            mEmptyKloudCells.add(positionId);
            Collections.sort(mEmptyKloudCells);

            return true;
        }

        return false;
    }

    /**
     * Unlocks the lowest locked Kloud cell, storing the level as its lock state and adding it to
     * the free list. A level already stored returns false, so each level unlocks at most one cell;
     * 0 is always present, so level 0 never unlocks one.
     */
    public static boolean unlockNextKloudCell(int level) {
        if (getKloudCellsLockStates().contains(level)) {
            return false;
        }

        for (int i = 1; i <= KLOUD_INVENTORY_SIZE; i++) {
            if (isKloudCellLocked(i)) {
                getKloudCellsLockStates().set(i, level);
                mEmptyKloudCells.add(i);

                return true;
            }
        }

        return false;
    }

    public static boolean updateCoinsBalance(int coins) {
        return updateCoinsBalance(coins, 0);
    }

    /**
     * Adds coins (negative to spend) to the single coins item; when there is none, a positive
     * amount gets one from Game.acquireItem with count reset to 0. The result is capped at 2000,
     * e.g. 1990 + 50 stores 2000. A count reaching 0, e.g. 30 - 50 floored at 0 by updateCount,
     * removes the item and returns false.
     */
    public static boolean updateCoinsBalance(int coins, int positionId) {
        Item coinsObject;

        if ((coinsObject = getCoinsItem()) == null) {
            // Without a coins item, a zero or negative change has nothing to change.
            if (coins > 0) {
                coinsObject = Game.acquireItem(ItemDefinitionList.getItem(100), null, false, true, positionId);
                if (coinsObject != null) {
                    coinsObject.setCount(0);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        coinsObject.updateCount(coins);
        if (coinsObject.getCount() > 2000) {
            coinsObject.setCount(2000);
        } else if (coinsObject.getCount() <= 0) {
            removeItem(coinsObject);

            return false;
        }

        return true;
    }

    /**
     * Keeps at most one equipped regular item per type. When newItem is equipped, every other
     * regular item of its type, told apart by cell, is unequipped; each of those calls comes back
     * here and nulls the slot, so the final set must come last to leave newItem in it.
     */
    public static synchronized void updateEquippedItems(Item newItem) {
        if (newItem.isEquipped()) {
            for (Item item : Inventory.getItems(InventoryType.REGULAR)) {
                if ((item.getPositionId() != newItem.getPositionId()) && (item.getType() == newItem.getType())) {
                    item.setEquipped(false);
                }
            }
        }
        mEquippedItems.set(newItem.getType().getValue(), newItem.isEquipped() ? newItem : null);
    }
}
