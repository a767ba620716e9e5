/*
 * Holds one inventory item: its definition id, type, three stats, a damage percentage, a grid cell
 * and a gem slot list. Stats are stored raw; the afterDamage getters scale them down by the
 * damage, and repair cost and sell price are derived from those values. For coins the attack field
 * doubles as the count. Items round-trip through a '/'-separated string, and setEquipped reports
 * changes to Inventory so it can keep one equipped item per type.
 */
package ru3ch.widgetrpg.entities;

import java.util.ArrayList;

public class Item {
    public static final int BACK_COMPATIBILITY_LEVEL = 2;
    public static final int MAX_LEVEL = 3;

    private int mItemDefinitionId;
    private ItemType mType;
    private int mAttack;
    private int mDefense;
    private int mLuck;
    private int mPositionId;
    private InventoryType mInInventory;
    private boolean mIsEquipped;
    private int mDamage;

    private ArrayList<Integer> mGemSlots;

    /**
     * Type ALL means the type is taken from the item definition.
     */
    public Item(int itemDefinitionId, ItemType type, int attack, int defense, int luck, int positionId, InventoryType inInventory, boolean isEquipped, int damage, ArrayList<Integer> gemSlots) {
        mItemDefinitionId = itemDefinitionId;
        mType = type == ItemType.ALL ? ItemDefinitionList.getItem(itemDefinitionId).getType() : type;
        mAttack = attack;
        mDefense = defense;
        mLuck = luck;
        mPositionId = positionId;
        mInInventory = inInventory;
        mIsEquipped = isEquipped;
        mDamage = damage;
        mGemSlots = gemSlots;
    }

    /**
     * Parses 'definition/attack/defense/luck/position/equipped/damage/gems', with gem ids joined
     * by ':'. Damage and gems may be missing: damage then defaults to 0 and the gem slots are
     * derived from the definition.
     */
    public static Item createFromString(String string, InventoryType inInventory) {
        String[] properties = string.split("/");

        int damage = properties.length > 6 ? Integer.valueOf(properties[6]) : 0;

        ArrayList<Integer> gemSlots = new ArrayList<Integer>();
        if (properties.length > 7) {
            String[] gemSlotsString = properties[7].split(":");
            for (int i = 0; i < gemSlotsString.length; i++) {
                gemSlots.add(Integer.valueOf(gemSlotsString[i]));
            }
        } else {
            ItemDefinition itemDefinition = ItemDefinitionList.getItem(Integer.valueOf(properties[0]));
            int gemsMin = itemDefinition.getGemsMin();
            // The empty slot count is the floored mean of the definition's gem range, e.g. min 1
            // and max 2 gives 1; a result of 0 becomes the single marker -1, meaning the item
            // takes no gems.
            int gemsCount = (int) Math.floor((gemsMin + itemDefinition.getGemsMax()) / 2.0f);
            if (gemsCount == 0) {
                gemSlots.add(-1);
            } else {
                for (int i = 1; i <= gemsCount; i++) {
                    gemSlots.add(0);
                }
            }
        }

        // An equipped field of 1 means equipped; any other value means not.
        return new Item(Integer.valueOf(properties[0]), ItemType.ALL, Integer.valueOf(properties[1]), Integer.valueOf(properties[2]), Integer.valueOf(properties[3]), Integer.valueOf(properties[4]), inInventory, Integer.valueOf(properties[5]) == 1 ? true : false, damage, gemSlots);
    }

    /**
     * Scales by the remaining percentage and rounds, e.g. value 10 with damage 25 gives round(7.5)
     * = 8; damage 100 gives 0.
     */
    private int getValueAfterDamage(int value) {
        if (mDamage != 0) {
            return Math.round(value * ((100 - getDamage()) / 100f));
        }

        return value;
    }

    /**
     * Writes all eight fields in createFromString's order, using raw stats rather than damaged
     * ones.
     */
    public String convertToString() {
        StringBuilder builder = new StringBuilder();

        builder.append(this.getItemDefinitionId() + "/");
        builder.append(this.getAttack(false) + "/");
        builder.append(this.getDefense(false) + "/");
        builder.append(this.getLuck(false) + "/");
        builder.append(this.getPositionId() + "/");
        builder.append((this.isEquipped() ? 1 : 0) + "/");
        builder.append(this.getDamage() + "/");

        for (int gemId : this.getGemSlots()) {
            builder.append(gemId + ":");
        }

        if (this.getGemSlots().size() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    public int getAttack(boolean afterDamage) {
        return afterDamage ? getValueAfterDamage(mAttack) : mAttack;
    }

    /**
     * The count lives in the attack field; setCount and updateCount write the same field.
     */
    public int getCount() {
        return mAttack;
    }

    public int getDamage() {
        return mDamage;
    }

    public int getDefense(boolean afterDamage) {
        return afterDamage ? getValueAfterDamage(mDefense) : mDefense;
    }

    public synchronized ArrayList<Integer> getGemSlots() {
        return mGemSlots;
    }

    public InventoryType getInInventory() {
        return mInInventory;
    }

    /**
     * Sum of the three stats, used as the item's worth by repair cost and sell price.
     */
    public int getIndex(boolean afterDamage) {
        return getAttack(afterDamage) + getDefense(afterDamage) + getLuck(afterDamage);
    }

    public int getItemDefinitionId() {
        return mItemDefinitionId;
    }

    public int getLuck(boolean afterDamage) {
        return afterDamage ? getValueAfterDamage(mLuck) : mLuck;
    }

    public int getPositionId() {
        return mPositionId;
    }

    /**
     * Takes 80% of the stat points lost to damage, rounded, e.g. index 30 damaged to 24 gives
     * round(4.8) = 5; then adds the daily repair bonus from TagContainer and keeps the result at
     * least 1. An undamaged item costs 0 and gets no bonus.
     */
    public int getRepairCost() {
        int repairCost = Math.round((this.getIndex(false) - this.getIndex(true)) * 0.8f);
        if (repairCost != 0) {
            repairCost += TagContainer.calculateDailyBonusValue(TagContainer.getRepairBonus(true), repairCost);
            repairCost = repairCost > 0 ? repairCost : 1;
        }

        return repairCost;
    }

    /**
     * Starts from a base worth of 30, replaced by category and type: INVITE items sell for 0, GEM
     * items for five times their damaged index, and non-REGULAR items for 300, except PET and
     * SUPPLY (0) and KLOUD (base 30).
     */
    public int getSellPrice() {
        int itemIndex = 30;
        int sellPrice = 0;
        ItemCategory category = ItemDefinitionList.getItem(this.getItemDefinitionId()).getCategory();

        if (category != ItemCategory.INVITE) {
            if (category == ItemCategory.REGULAR) {
                switch (getType()) {
                    case ECO:
                        itemIndex = 0;
                        break;
                    case SCIENCE:
                        itemIndex = 0;
                        break;
                    case PET:
                        itemIndex = 0;
                        break;
                    case COINS:
                        itemIndex = 0;
                        break;
                    case GIFT:
                        // A gift with defense 1 is worth 15; other gifts keep the base 30.
                        if (this.getDefense(false) == 1) {
                            itemIndex = 15;
                        }
                        break;
                    case GEM:
                        itemIndex = this.getIndex(true) * 5;
                        break;
                    case MISSING_PEOPLE:
                        itemIndex = 0;
                        break;
                    case EGG:
                        itemIndex = 0;
                        break;
                    case SUPPLY:
                        itemIndex = 0;
                        break;
                    case KLOUD:
                        itemIndex = 25;
                        break;
                    case FOOD:
                        itemIndex = 0;
                        break;

                    default:
                        // Items that have a list of locations requiring them are worth a fixed 25;
                        // others are worth their damaged index.
                        if (ItemDefinitionList.getItem(this.getItemDefinitionId()).getRequiredForLocationsList() != null) {
                            itemIndex = 25;
                        } else {
                            itemIndex = this.getIndex(true);
                        }
                }
            } else {
                switch (getType()) {
                    case KLOUD:
                        break;

                    case PET:
                        itemIndex = 0;
                        break;

                    case SUPPLY:
                        itemIndex = 0;
                        break;

                    default:
                        itemIndex = 300;
                }
            }
            float sellRate;
            // The hero's sell rate applies when Hero.canSell is true or the merchant_license
            // billing item is not owned; otherwise the regular rate applies.
            if (Hero.canSell() || !BillingItemList.getItem("merchant_license").isOwned()) {
                sellRate = Hero.getSellRate();
            } else {
                sellRate = Hero.getRegularSellRate();
            }

            // The rate is a percentage and the price rounds up, e.g. worth 25 at rate 30 gives
            // ceil(7.5) = 8.
            sellPrice = (int) Math.ceil(itemIndex * (sellRate / 100f));
        }

        return sellPrice;
    }

    public ItemType getType() {
        return mType;
    }

    /**
     * In the gem slots, 0 marks an empty slot, -1 an item without slots, and other values the
     * inserted gem's definition id.
     */
    public boolean hasAvailableGemSlots() {
        return getGemSlots().contains(0);
    }

    public boolean hasGemSlots() {
        return !getGemSlots().contains(-1);
    }

    /**
     * Pets cap attack, defense and luck at 50 each; other types are not capped.
     */
    public void increaseAttack(int attack) {
        mAttack += attack;

        if ((mType == ItemType.PET) && (mAttack > 50)) {
            mAttack = 50;
        }
    }

    /**
     * Damage is a percentage capped at 100, at which the damaged stats drop to 0.
     */
    public void increaseDamage(int damage) {
        mDamage += damage;

        if (mDamage > 100) {
            mDamage = 100;
        }
    }

    public void increaseDefense(int defense) {
        mDefense += defense;

        if ((mType == ItemType.PET) && (mDefense > 50)) {
            mDefense = 50;
        }
    }

    public void increaseLuck(int luck) {
        mLuck += luck;

        if ((mType == ItemType.PET) && (mLuck > 50)) {
            mLuck = 50;
        }
    }

    /**
     * Only a GEM fills a slot: the gem's raw stats are added, subject to the pet cap, and the
     * first empty slot gets its definition id. Returns false when the argument is not a gem or no
     * slot is empty.
     */
    public boolean insertGem(Item gemObject) {
        if ((gemObject.getType() == ItemType.GEM) && hasAvailableGemSlots()) {
            for (int i = 0; i < getGemSlots().size(); i++) {
                if (getGemSlots().get(i) == 0) {
                    this.increaseAttack(gemObject.getAttack(false));
                    this.increaseDefense(gemObject.getDefense(false));
                    this.increaseLuck(gemObject.getLuck(false));

                    mGemSlots.set(i, gemObject.getItemDefinitionId());
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isEquipped() {
        return mIsEquipped;
    }

    public void setCount(int count) {
        mAttack = count;
    }

    public void setDamage(int damage) {
        mDamage = damage;
    }

    /**
     * COINS, ECO, KLOUD, SCIENCE, MISSING_PEOPLE, EGG and FOOD items can never be equipped; the
     * flag is forced false without notifying Inventory. For other types only a real change calls
     * Inventory.updateEquippedItems.
     */
    public void setEquipped(boolean isEquipped) {
        if ((getType() != ItemType.COINS) && (getType() != ItemType.ECO) && (getType() != ItemType.KLOUD) && (getType() != ItemType.SCIENCE) && (getType() != ItemType.MISSING_PEOPLE) && (getType() != ItemType.EGG) && (getType() != ItemType.FOOD)) {
            if (isEquipped != mIsEquipped) {
                mIsEquipped = isEquipped;
                Inventory.updateEquippedItems(this);
            }
        } else {
            mIsEquipped = false;
        }
    }

    /**
     * Sets cell and grid together; Inventory uses this to relocate an item before re-adding it.
     */
    public void setPositionId(int positionId, InventoryType inInventory) {
        mPositionId = positionId;
        mInInventory = inInventory;
    }

    /**
     * Adds a signed change, floored at 0.
     */
    public void updateCount(int count) {
        mAttack += count;
        if (mAttack < 0) {
            mAttack = 0;
        }
    }
}
