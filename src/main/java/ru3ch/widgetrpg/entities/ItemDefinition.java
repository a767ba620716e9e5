/*
 * Holds one item's stats, category and location binding, with its name and description read from a
 * string resource entry. The longest constructor does the real work; the shorter ones pass in
 * defaults. It also registers the item as the required item of each location in
 * requiredForLocations. Pricing works in two stages: calculatePurchasePrice picks a base by
 * category and then by type, and calculatePurchasePriceWithBonus adds the daily buy bonus and
 * keeps the result at least 1. canBePurchased checks the raw base price, not the bonused one.
 */
package ru3ch.widgetrpg.entities;

import ru3ch.widgetrpg.R;

public class ItemDefinition {

	/**
	 * Sentinel price index that resolves to getIndexMin(). Like INDEX_MAX, it is negative so it
	 * cannot clash with a stat sum built from non-negative stats.
	 */
	private static final int INDEX_MIN = -200;

	/**
	 * Sentinel that resolves to getIndexMax(); any other value is used as the price index
	 * directly.
	 */
	private static final int INDEX_MAX = -100;

	// Item definition ID
	private int mId;

	// Type of item
	private ItemType mType;

	// Item definition name
	private String mName;

	// Item definition description
	private String mDescription;

	// Flag marking unique item definition
	private boolean mIsUnique;

	private boolean mIsRare;

	private ItemCategory mCategory;

	/**
	 * Starts false in the constructor and is only changed through setCanBeAcquiredOnlyFromNPC.
	 */
	private boolean mCanBeAcquiredOnlyFromNPC;

	// Min strength of item definition
	private int mAttackMin;

	// Max strength of item definition
	private int mAttackMax;

	// Min defence of item definition
	private int mDefenseMin;

	// Max defence of item definition
	private int mDefenseMax;

	// Min luck of item definition
	private int mLuckMin;

	// Max luck of item definition
	private int mLuckMax;

	// Min gems of item definition
	private int mGemsMin;

	// Max gems of item definition
	private int mGemsMax;

	// Flag to display item on hero
	private boolean mDisplayOnHero;

	// Location for item definition belongs to
	private int[] mLocationList;

	/**
	 * Ids of the locations that need this item; null when there are none. A non-null value also
	 * fixes the price at 25 in calculatePurchasePrice.
	 */
	private int[] mRequiredForLocations;

	public ItemDefinition(int id, ItemType type, boolean isUnique, int attackMin, int attackMax, int defenseMin, int defenseMax, int luckMin,
			int luckMax, int gemsMin, int gemsMax, boolean displayOnHero, int[] locationList) {
		// Defaults: no required-for locations, not rare, REGULAR category.
		this(id, type, isUnique, attackMin, attackMax, defenseMin, defenseMax, luckMin, luckMax, gemsMin, gemsMax, displayOnHero, locationList,
				null, false, ItemCategory.REGULAR);
	}

	public ItemDefinition(int id, ItemType type, boolean isUnique, int attackMin, int attackMax, int defenseMin, int defenseMax, int luckMin,
			int luckMax, int gemsMin, int gemsMax, boolean displayOnHero, int[] locationList, boolean isRare, ItemCategory category) {
		this(id, type, isUnique, attackMin, attackMax, defenseMin, defenseMax, luckMin, luckMax, gemsMin, gemsMax, displayOnHero, locationList,
				null, isRare, category);
	}

	public ItemDefinition(int id, ItemType type, boolean isUnique, int attackMin, int attackMax, int defenseMin, int defenseMax, int luckMin,
			int luckMax, int gemsMin, int gemsMax, boolean displayOnHero, int[] locationList, int[] requiredForLocations, boolean isRare, ItemCategory category) {
		// The resource entry at index id must contain "//", or reading element 1 throws. Example:
		// "Sword // A short blade" gives the name "Sword" and the description "A short blade".
		String[] itemDefinition = Helper.getStringFromArray(R.array.item, id).split("//");

		mId = id;
		mType = type;
		mName = itemDefinition[0].trim();
		mDescription = itemDefinition[1].trim();
		mIsUnique = isUnique;
		mIsRare = isRare;
		mCategory = category;
		mCanBeAcquiredOnlyFromNPC = false;
		mAttackMin = attackMin;
		mAttackMax = attackMax;
		mDefenseMin = defenseMin;
		mDefenseMax = defenseMax;
		mLuckMin = luckMin;
		mLuckMax = luckMax;
		mGemsMin = gemsMin;
		mGemsMax = gemsMax;
		mDisplayOnHero = displayOnHero;

		// non-regular items are bound to no location
		if (mCategory != ItemCategory.REGULAR) {
			// Location.NONE marks "no location"; canBeSentOrRequested treats any such entry as not
			// sendable.
			locationList = new int[] { Location.NONE };
		}

		mLocationList = locationList;
		mRequiredForLocations = requiredForLocations;

		// LocationList.getItem returns null for an unknown id, so every location listed here must
		// already be in LocationList before this constructor runs.
		if (mRequiredForLocations != null) {
			for (int location : requiredForLocations) {
				LocationList.getItem(location).setRequiredItem(id);
			}
		}
	}

	/**
	 * The base of 300 survives for PURCHASE_ONLY items other than KLOUD, and for QUEST and INVITE
	 * items once their collection counter is positive. A result of 0 means the item cannot be
	 * bought (see canBePurchased).
	 */
	private int calculatePurchasePrice(int priceIndex) {
		int price = 300;

		if (getCategory() == ItemCategory.PURCHASE_ONLY) {
			switch (getType()) {
				case KLOUD:
					price = 30;
					break;
				default:
					break;
			}
		} else if (getCategory() == ItemCategory.QUEST) {
			if (getType() == ItemType.SUPPLY) {
				price = 0;
			} else if (Collection.Items.getValue(mId) <= 0) {
				price = 0;
			}
		} else if (getCategory() == ItemCategory.INVITE) {
			if (Collection.Items.getValue(mId) <= 0) {
				price = 0;
			}
		} else if (getCategory() == ItemCategory.IAP) {
			price = 0;
		} else if (getRequiredForLocationsList() != null) {
			price = 25;
		} else {
			switch (getType()) {
				case KLOUD:
					price = 25;
					break;
				case COINS:
					price = 0;
					break;
				case ECO:
					price = 0;
					break;
				case GIFT:
					// Example: a gift with defenseMin 1 costs 15; any other defenseMin gives 30.
					price = getDefenseMin() == 1 ? 15 : 30;
					break;
				case SCIENCE:
					price = 0;
					break;
				case MISSING_PEOPLE:
					price = 0;
					break;
				case EGG:
					price = 0;
					break;
				case FOOD:
					price = 0;
					break;
				case PET:
					price = 0;
					break;
				case GEM:
					// Example: a gem with attackMax 2, defenseMax 3 and luckMax 1, priced at
					// INDEX_MAX, gets index 6 and costs 30.
					if (priceIndex == ItemDefinition.INDEX_MAX) {
						priceIndex = getIndexMax();
					} else if (priceIndex == ItemDefinition.INDEX_MIN) {
						priceIndex = getIndexMin();
					}

					price = priceIndex * 5;
					break;
				default:
					// The price equals the stat sum. Example: attackMin 4, defenseMin 2, luckMin 0
					// at INDEX_MIN costs 6.
					if (priceIndex == ItemDefinition.INDEX_MAX) {
						priceIndex = getIndexMax();
					} else if (priceIndex == ItemDefinition.INDEX_MIN) {
						priceIndex = getIndexMin();
					}

					price = priceIndex;
					break;
			}
		}

		return price;
	}

	private int calculatePurchasePriceWithBonus(int priceIndex) {
		int price = calculatePurchasePrice(priceIndex);

		// The bonus is computed from the base price, so a base of 0 can still come out at 0 or
		// below. Any such total becomes 1, which means a return of 1 does not prove the item is
		// for sale.
		price += TagContainer.calculateDailyBonusValue(TagContainer.getBuyBonus(true), price);

		return (price <= 0 ? 1 : price);
	}

	public boolean canBeAcquiredOnlyFromNPC() {
		return mCanBeAcquiredOnlyFromNPC;
	}

	public boolean canBePurchased() {
		// Uses the unbonused minimum price, so the clamp to 1 in calculatePurchasePriceWithBonus
		// does not make every item look purchasable.
		return calculatePurchasePrice(ItemDefinition.INDEX_MIN) > 0;
	}

	public boolean canBeSentOrRequested() {
		boolean canBeSentOrRequested = false;

		// Excludes the listed types, every non-REGULAR category and id 212. For REGULAR items the
		// loop below also rejects any item whose location list holds Location.NONE.
		if (getType() != ItemType.COINS && getType() != ItemType.GEM && getType() != ItemType.PET && getType() != ItemType.ECO
				&& getType() != ItemType.SCIENCE && getType() != ItemType.MISSING_PEOPLE && getType() != ItemType.EGG && getType() != ItemType.FOOD
				&& getCategory() == ItemCategory.REGULAR && mId != 212) {
			canBeSentOrRequested = true;

			for (int location : getLocationList()) {
				if (location == Location.NONE) {
					canBeSentOrRequested = false;
					break;
				}
			}
		}

		return canBeSentOrRequested;
	}

	public boolean displayOnHero() {
		return mDisplayOnHero;
	}

	public int getAttackMax() {
		return mAttackMax;
	}

	public int getAttackMin() {
		return mAttackMin;
	}

	public ItemCategory getCategory() {
		return mCategory;
	}

	public int getDefenseMax() {
		return mDefenseMax;
	}

	public int getDefenseMin() {
		return mDefenseMin;
	}

	public String getDescription() {
		return mDescription;
	}

	public int getGemsMax() {
		return mGemsMax;
	}

	public int getGemsMin() {
		return mGemsMin;
	}

	public int getId() {
		return mId;
	}

	/**
	 * The sum leaves out gems. It is the price index used when INDEX_MAX is passed.
	 */
	public int getIndexMax() {
		return getAttackMax() + getDefenseMax() + getLuckMax();
	}

	public int getIndexMin() {
		return getAttackMin() + getDefenseMin() + getLuckMin();
	}

	public int[] getLocationList() {
		return mLocationList;
	}

	public int getLuckMax() {
		return mLuckMax;
	}

	public int getLuckMin() {
		return mLuckMin;
	}

	public String getName() {
		return mName;
	}

	/**
	 * priceIndex may be a concrete index or one of the INDEX_MIN and INDEX_MAX sentinels.
	 */
	public int getPurchasePrice(int priceIndex) {
		return calculatePurchasePriceWithBonus(priceIndex);
	}

	public int getPurchasePriceMax() {
		return calculatePurchasePriceWithBonus(ItemDefinition.INDEX_MAX);
	}

	public int getPurchasePriceMin() {
		return calculatePurchasePriceWithBonus(ItemDefinition.INDEX_MIN);
	}

	public int[] getRequiredForLocationsList() {
		return mRequiredForLocations;
	}

	public ItemType getType() {
		return mType;
	}

	public boolean isRare() {
		return mIsRare;
	}

	public boolean isUnique() {
		return mIsUnique;
	}

	public void setCanBeAcquiredOnlyFromNPC(boolean canBeAcquiredOnlyFromNPC) {
		mCanBeAcquiredOnlyFromNPC = canBeAcquiredOnlyFromNPC;
	}
}
