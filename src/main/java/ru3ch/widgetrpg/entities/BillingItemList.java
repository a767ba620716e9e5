/*
 * Lazily builds and caches one static map from product key to BillingItem. The map is created on
 * first access by any getter and discarded by dispose, so the next access rebuilds it.
 * getOrderedList copies the map's values and puts each at the index of its ordinal, restoring the
 * order in which initialize created the items, which the map itself does not keep.
 */
package ru3ch.widgetrpg.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru3ch.widgetrpg.R;

public class BillingItemList {
	private static HashMap<String, BillingItem> mList;
	
	public static void dispose() {
		mList = null;
	}
	
	/**
	 * Returns null for a key that is not in the map.
	 */
	public static BillingItem getItem(String sku) {
		if (mList == null) 
			initialize();
		return mList.get(sku);
	}

	public static synchronized ArrayList<BillingItem> getList() {
		if (mList == null) 
			initialize();
		return new ArrayList<BillingItem>(mList.values());
	}
	
	public static synchronized ArrayList<BillingItem> getOrderedList() {
		List<BillingItem> list = getList();
		List<BillingItem> sortedList = new ArrayList<BillingItem>();
		
		// Fills the list with placeholders so set() can write at any ordinal; this needs ordinals
		// to run from 0 to size-1, which holds when all items come from one initialize run, e.g.
		// 12 items get ordinals 0 to 11.
		for(int i=0; i<list.size(); i++) {
			sortedList.add(null);
		}
		
		for(BillingItem item : list) {
			sortedList.set(item.getOrdinal(), item);
		}
		
		return (ArrayList<BillingItem>) sortedList;
	}
	
	public static synchronized ArrayList<String> getSkuList() {
		if (mList == null) 
			initialize();
		return new ArrayList<String>(mList.keySet());
	}
	
	public static void initialize() {
		if (mList == null) {
			mList = new HashMap<String, BillingItem>();
			
			// Resetting first makes the first item created here get ordinal 0 even if items were
			// built before.
			BillingItem.resetOrdinalCounter();
			BillingItem b;
			b = new BillingItem(BillingItem.SKU_REMOVE_ADS, R.drawable.img_item_billing_remove_ads); mList.put(b.getSku(), b);
			b = new BillingItem(BillingItem.SKU_INVENTORY_PROTECTION, R.drawable.img_item_billing_inventory_protection); mList.put(b.getSku(), b);
			b = new BillingItem(BillingItem.SKU_MERCHANT_LICENSE, R.drawable.img_item_billing_merchant_license); mList.put(b.getSku(), b);
			// Only this product gets a description format, read from the app context held by
			// BillingHelper.
			b = new BillingItem(BillingItem.SKU_TELEPORT, R.drawable.img_item_billing_teleport); b.setDescriptionFormat(BillingHelper.getContext().getString(R.string.sku_teleport_descFormat)); mList.put(b.getSku(), b);
			b = new BillingItem(BillingItem.SKU_ULTIMATE_LOCATION_PASS, R.drawable.img_item_billing_ult_location_pass); mList.put(b.getSku(), b);
			b = new BillingItem(BillingItem.SKU_MIKIPEDIA_SURPRISE, R.drawable.img_item_billing_mikipedia_surprise); mList.put(b.getSku(), b);
			b = new BillingItem(BillingItem.SKU_BIDCOINS_500, R.drawable.img_item_billing_bidcoins); mList.put(b.getSku(), b);
			b = new BillingItem(BillingItem.SKU_GEM_WHITE, R.drawable.img_item_billing_gem_white); mList.put(b.getSku(), b);
			b = new BillingItem(BillingItem.SKU_GEMS_KINGDOM, R.drawable.img_item_billing_gems_king); mList.put(b.getSku(), b);
			b = new BillingItem(BillingItem.SKU_GEMS_MARS, R.drawable.img_item_billing_gems_mars); mList.put(b.getSku(), b);
			b = new BillingItem(BillingItem.SKU_GEMS_WASTELAND, R.drawable.img_item_billing_gems_wast); mList.put(b.getSku(), b);
			b = new BillingItem(BillingItem.SKU_GEMS_DARK_FOREST, R.drawable.img_item_billing_gems_dark); mList.put(b.getSku(), b);
		}
	}
}
