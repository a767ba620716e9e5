/*
 * Describes one purchasable product: its store key, icon resource and the text, price and
 * ownership status filled in later through setters. The constructor derives the consumable flag
 * from the key and stamps a creation ordinal from a shared static counter. The list that builds
 * all items resets that counter first, so ordinals start at 0 and follow creation order.
 */
package ru3ch.widgetrpg.entities;

public class BillingItem {
	public final static String SKU_REMOVE_ADS = "remove_ads";
	public final static String SKU_INVENTORY_PROTECTION = "inventory_protection";
	public final static String SKU_MERCHANT_LICENSE = "merchant_license";
	public final static String SKU_TELEPORT = "teleport";
	public final static String SKU_ULTIMATE_LOCATION_PASS = "ultimate_location_pass";
	public final static String SKU_MIKIPEDIA_SURPRISE = "consumable.mikipedia_surprise";
	public final static String SKU_BIDCOINS_500 = "consumable.bidcoins.500";
	public final static String SKU_GEM_WHITE = "consumable.gem.white";
	public final static String SKU_GEMS_KINGDOM = "consumable.gems.kingdom";
	public final static String SKU_GEMS_MARS = "consumable.gems.mars";
	public final static String SKU_GEMS_WASTELAND = "consumable.gems.wasteland";
	public final static String SKU_GEMS_DARK_FOREST = "consumable.gems.dark_forest";

	/**
	 * Suffix that setTitle strips from store titles, so "Gems (Widget RPG)" becomes "Gems".
	 */
	private final static String TITLE_APP_NAME = " (Widget RPG)";
	
	public final static int STATUS_UNKNOWN = -1;
	public final static int STATUS_NOT_OWNED = 0;
	public final static int STATUS_OWNED = 1;
	
	private int mOrdinal;
	/**
	 * Shared by all instances; each constructor call takes the current value and advances it, so
	 * ordinals depend on creation order since the last reset.
	 */
	private static int mOrdinalCounter = 0;
	private String mSku;
	private String mTitle;
	private String mDescription;
	private String mDescriptionFormat;
	private String mPrice;
	private int mIcon;
	private boolean mIsConsumable;
	private int mStatus;
	
	public BillingItem(String sku, int icon) {
		mSku = sku;
		mIcon = icon;
		// Only keys starting with "consumable." count, e.g. "consumable.gem.white" is consumable
		// while "teleport" is not.
		mIsConsumable = mSku.startsWith("consumable.");
		mStatus = STATUS_UNKNOWN;
		mOrdinal = mOrdinalCounter++;
	}
	
	public static void resetOrdinalCounter() {
		mOrdinalCounter = 0;
	}
	
	public String getSku() {
		return mSku;
	}
	
	public int getStatus() {
		return mStatus;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public String getDescription() {
		// When a format is set, the stored description is inserted into it with String.format;
		// otherwise the description is returned as stored.
		if (mDescriptionFormat != null) {
			return String.format(mDescriptionFormat, mDescription);
		}
		return mDescription;
	}
	
	public String getPrice() {
		return mPrice;
	}
	
	public int getIcon() {
		return mIcon;
	}
	
	public boolean isOwned() {
		return (mStatus == STATUS_OWNED);
	}

	public boolean isConsumable() {
		return mIsConsumable;
	}
	
	public int getOrdinal() {
		return mOrdinal;
	}

	public void setDescription(String description) {
		mDescription = description.replace("\n", "");
	}

	public void setTitle(String title) {
		mTitle = title;
		mTitle = mTitle.replace(TITLE_APP_NAME, "");
	}

	public void setDescriptionFormat(String descFormat) {
		mDescriptionFormat = descFormat;
	}

	public void setPrice(String price) {
		mPrice = price;
	}

	public void setStatus(int status) {
		mStatus = status;
	}
}
