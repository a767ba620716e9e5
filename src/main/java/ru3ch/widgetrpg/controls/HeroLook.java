/*
 * Draws the hero as stacked images of the equipped armor, weapon, special and pet items, refreshed
 * by update from Inventory's equipped list. Tapping the armor image while the equipped armor has
 * definition id 281 shows a shared toast and notifies the listener; other taps do nothing. Some
 * special items hide the armor and weapon images entirely.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;

public class HeroLook extends FrameLayout {
	
	public interface HeroLookListener {
		abstract public void onClick();
	}
	
	private ImageView mImgArmor;
	private ImageView mImgWeapon;
	private ImageView mImgSpecial;
	private ImageView mImgPet;
	/**
	 * Static, so every instance reuses one lazily created toast, and repeated taps show that same
	 * toast again.
	 */
	private static Toast mToast;
	private Context mContext;
	private HeroLookListener mListener;
		
	public HeroLook(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.control_hero_look, this);
		
		mContext = context;
		mImgArmor = (ImageView)view.findViewById(R.id.img_heroLook_armor);
		mImgWeapon = (ImageView)view.findViewById(R.id.img_heroLook_weapon);
		mImgSpecial = (ImageView)view.findViewById(R.id.img_heroLook_special);
		mImgPet = (ImageView)view.findViewById(R.id.img_heroLook_pet);
		
		mImgArmor.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Item armorItem = Inventory.getEquippedItems().get(ItemType.ARMOR.getValue());
				
				if (armorItem != null && armorItem.getItemDefinitionId() == 281) {
					// Wrong widget type message only!
					if (mToast == null) {
						// The application's context, as the toast outlives this screen
						mToast = Toast.makeText(mContext.getApplicationContext(), R.string.message_wrong_widget, Toast.LENGTH_LONG);
					}
					
					mToast.show();					
					
					if (mListener != null) {
						mListener.onClick();
					}
				}
			}
		});
	}
	
	/**
	 * The drawable is found by name from the definition id, for example id 42 gives
	 * img_hero_item_42; if no such drawable exists the lookup throws and the slot turns
	 * transparent.
	 */
	private void setImage(ImageView img, Item item) {
		
		if (item != null && ItemDefinitionList.getItem(item.getItemDefinitionId()).displayOnHero()) {
			try {
				img.setImageDrawable(
						mContext.getResources()
							.getDrawable(
									mContext.getResources().getIdentifier(
											String.format("img_hero_item_%s", item.getItemDefinitionId()),
											"drawable", mContext.getPackageName())));
			} catch (Exception ex) {
				// Provides an appropriate spacing if based on Hero image space
				img.setImageResource(R.color.transparent);
			}
		} else {
			// An empty or hidden item leaves the armor slot showing the bare hero image and every
			// other slot transparent.
			if (img == mImgArmor) {
				img.setImageResource(R.drawable.img_hero);	
			} else {
				img.setImageResource(R.color.transparent);
			}
		}
	}
	
	public void setListener(HeroLookListener listener) {
		this.mListener = listener;
	}	
	
	public void update() {
		// Each slot is looked up in the equipped items by its item type's value.
		Item armorItem = Inventory.getEquippedItems().get(ItemType.ARMOR.getValue());
		setImage(mImgArmor, armorItem);			
								
		Item weaponItem = Inventory.getEquippedItems().get(ItemType.WEAPON.getValue());
		setImage(mImgWeapon, weaponItem);
						
		Item specialItem = Inventory.getEquippedItems().get(ItemType.SPECIAL.getValue());
		setImage(mImgSpecial, specialItem);
		
		// 0 stands for no special item and matches none of the ids checked below.
		int specialItemDef = (specialItem != null ? specialItem.getItemDefinitionId() : 0);
		
		Item petItem = Inventory.getEquippedItems().get(ItemType.PET.getValue());
		setImage(mImgPet, petItem);
	
		// These special items hide the armor and weapon images
		boolean inHelmetBar = 
					specialItemDef == 167
				|| specialItemDef == 175
				|| specialItemDef == 198;

		if (inHelmetBar) {
			mImgArmor.setVisibility(View.INVISIBLE);
			mImgWeapon.setVisibility(View.INVISIBLE);
		} else {
			mImgArmor.setVisibility(View.VISIBLE);
			mImgWeapon.setVisibility(View.VISIBLE);
		}
	}
}
