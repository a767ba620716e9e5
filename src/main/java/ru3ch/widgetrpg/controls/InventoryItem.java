/*
 * A compound view for one inventory slot, showing the item picture, three stat texts, a stripe
 * colored by equip state and a damage bar inside that stripe. The owner sets the slot's position,
 * inventory type, lock state and item, and setItem redraws everything through update and
 * updateEquipState. Taps, long presses and overflow menu requests go to an InventoryItemListener
 * along with that position, item and type. The overflow menu handler builds the list of allowed
 * menu entries from the item type, equip state, removability, repair cost and selling rules.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru3ch.common.PopupMenuItemValue;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.BillingItemList;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.InventoryType;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemType;

public class InventoryItem extends LinearLayout
{
	// Inits
	private Context mContext;
	/**
	 * Receives clicks and menu requests; while it is null, every tap and menu press is ignored.
	 */
	private InventoryItemListener mLister;
	private ImageButton mImage;
	private TextViewPlus txtAttack;
	private TextViewPlus txtDefense;
	private TextViewPlus txtLuck;
	private LinearLayout mStripe;
	private LinearLayout mStripeDamage;
	private LinearLayout mStripeDivider;
	/**
	 * This is static, so the last measured stripe width is shared by every slot and reused while a
	 * slot has not been laid out and reports 0.
	 */
	private static int mStripeWidth = 0;
	private int mColorAttack;
	private int mColorCoins;
	private ImageButton mBtnMenu;
	/**
	 * The slot index passed back to the listener, set by the owner through setPosition.
	 */
	private int mPositon;
	private Item mItem;
	/**
	 * Passed back to the listener, and also used to limit the menu to entry 0 for the KLOUD
	 * inventory type.
	 */
	private InventoryType mInventoryType;
	private Boolean mIsLocked = false;

	/*
	 * Constructor
	 */
	public InventoryItem(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.control_inventory_item, this);

		mContext = context;

		// Picture
		mImage = (ImageButton)view.findViewById(R.id.btn_invItem_picture);
		
		// Stripe
		mStripe = (LinearLayout)view.findViewById(R.id.l_invItem_stripe);
		
		// Damage
		mStripeDamage = (LinearLayout)view.findViewById(R.id.l_invItem_stripe_damage);

		// Stripe divider
		mStripeDivider = (LinearLayout)view.findViewById(R.id.l_invItem_stripe_divider);

		// Text
		txtAttack = (TextViewPlus)view.findViewById(R.id.txt_invItem_attack);
		txtDefense = (TextViewPlus)view.findViewById(R.id.txt_invItem_defense);
		txtLuck = (TextViewPlus)view.findViewById(R.id.txt_invItem_luck);
		
		// Colors
		mColorAttack = getResources().getColor(R.color.inventoryItem_stripe_weapon);
		// Coin items reuse the attack text in this color, and update switches back to mColorAttack
		// for all other items.
		mColorCoins = getResources().getColor(R.color.inventoryItem_coins_value);

		// Image click
		mImage.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				onImageClick(view);
			}
		});

		// Image long click
		mImage.setOnLongClickListener(new OnLongClickListener()
		{
			public boolean onLongClick(View view)
			{
				return onImageLongClick(view);
			}
		});

		// Overflow menu button
		mBtnMenu = (ImageButton)view.findViewById(R.id.btn_invItem_menu);

		mBtnMenu.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				onMenuOverflowClick(view);
			}
		});

		// Clear
		clear();
	}

	/*
	 * On image click event
	 */
	private void onImageClick(View view)
	{
		// A locked slot reports onLockedSlotClick even when it holds an item; otherwise the
		// position, the item (null for an empty slot) and the inventory type are passed on.
		if (mLister != null)
			if(mIsLocked)
				mLister.onLockedSlotClick();
			else
				mLister.onImageClick(mPositon, mItem, mInventoryType);
	}

	/*
	 * On image long click event
	 */
	private boolean onImageLongClick(View view)
	{
		if (mLister != null)
		{
			// Returning true consumes the long press so no click follows; with no listener, false
			// lets the normal click run, and that click also does nothing.
			mLister.onImageLongClick(mPositon, mItem, mInventoryType);
			return true;
		}
		else
			return false;
	}

	/*
	 * On menu overflow click event
	 */
	private void onMenuOverflowClick(View view)
	{
		// Notify and do nothing on default
		if (mLister != null)
		{
			// Entry 0 is always offered, and an empty slot or the KLOUD inventory type gets only
			// that one.
			ArrayList<PopupMenuItemValue> includedMenuItemValues = new ArrayList<PopupMenuItemValue>();
			includedMenuItemValues.add(new PopupMenuItemValue(0));

			if (mItem != null && mInventoryType != InventoryType.KLOUD)
			{
				// Each special type gets its own fixed pair of entries, and several of them use 3
				// as the second one.
				if (mItem.getType() == ItemType.COINS)
				{
					includedMenuItemValues.add(new PopupMenuItemValue(3));
				}
				else if (mItem.getType() == ItemType.ECO)
				{
					includedMenuItemValues.add(new PopupMenuItemValue(4));
					includedMenuItemValues.add(new PopupMenuItemValue(5));
				}
				else if (mItem.getType() == ItemType.KLOUD)
				{
					includedMenuItemValues.add(new PopupMenuItemValue(6));
					includedMenuItemValues.add(new PopupMenuItemValue(3));
				}
				else if (mItem.getType() == ItemType.GEM)
				{
					includedMenuItemValues.add(new PopupMenuItemValue(9));
					includedMenuItemValues.add(new PopupMenuItemValue(3));
				}
				else if (mItem.getType() == ItemType.GIFT)
				{
					includedMenuItemValues.add(new PopupMenuItemValue(11));
					includedMenuItemValues.add(new PopupMenuItemValue(3));
				}
				else if (mItem.getType() == ItemType.SCIENCE)
				{
					includedMenuItemValues.add(new PopupMenuItemValue(12));
					includedMenuItemValues.add(new PopupMenuItemValue(13));
				}
				else if (mItem.getType() == ItemType.MISSING_PEOPLE)
				{
					includedMenuItemValues.add(new PopupMenuItemValue(17));
					includedMenuItemValues.add(new PopupMenuItemValue(18));
				}
				else if (mItem.getType() == ItemType.SUPPLY)
				{
					includedMenuItemValues.add(new PopupMenuItemValue(19));
					includedMenuItemValues.add(new PopupMenuItemValue(3));
				}
				else if (mItem.getType() == ItemType.EGG)
				{
					includedMenuItemValues.add(new PopupMenuItemValue(20));
					includedMenuItemValues.add(new PopupMenuItemValue(21));
				}
				else if (mItem.getType() == ItemType.FOOD)
				{
					includedMenuItemValues.add(new PopupMenuItemValue(22));
					includedMenuItemValues.add(new PopupMenuItemValue(3));
				}
				else
				{
					// The remaining types, including WEAPON, ARMOR, PET and SPECIAL, offer 2 when
					// equipped or 1 when not. They add 3 only when unequipped and
					// Inventory.canRemoveItem allows it.
					includedMenuItemValues.add(new PopupMenuItemValue(mItem.isEquipped() ? 2 : 1));

					if (!mItem.isEquipped() && Inventory.canRemoveItem(mItem))
						includedMenuItemValues.add(new PopupMenuItemValue(3));
				}

				// This is checked after the type branch, so pets get 14 on top of their equip
				// entries.
				if (mItem.getType() == ItemType.PET)
					includedMenuItemValues.add(new PopupMenuItemValue(14));

				// Two specific item definitions also get entry 16, whatever their type.
				if (mItem.getItemDefinitionId() == 113 || mItem.getItemDefinitionId() == 209)
					includedMenuItemValues.add(new PopupMenuItemValue(16));

				int cost = mItem.getRepairCost();

				if (cost > 0)
				{
					// The repair entry carries the cost as its second value, using 15 for pets and
					// 7 otherwise; for example, a weapon with repair cost 40 adds entry 7 with 40.
					includedMenuItemValues.add(new PopupMenuItemValue(mItem.getType() == ItemType.PET ? 15 : 7, cost));
				}

				// Selling needs an unequipped, removable item plus either the hero's own
				// permission or an owned merchant_license billing item, and the entry is added
				// only for a positive price.
				if (!mItem.isEquipped() && (Hero.canSell() || BillingItemList.getItem("merchant_license").isOwned()) && Inventory.canRemoveItem(mItem))
				{
					cost = mItem.getSellPrice();

					if (cost > 0)
					{
						includedMenuItemValues.add(new PopupMenuItemValue(8, cost));
					}
				}
			}

			// The current item and inventory type go with the menu so the listener can act on the
			// chosen entry.
			mLister.onMenuOverflowClick(view, R.array.menu_overflow_item, includedMenuItemValues, mItem, mInventoryType);
		}
	}

	/*
	 * Set item damage bar
	 */
	private void setDamageBar()
	{
		// Width is 0 before the first layout pass, so the cached value is kept rather than
		// overwritten.
		if(mStripe.getWidth() != 0)
			mStripeWidth = mStripe.getWidth();
		
		int damage = mItem == null ? 0 : mItem.getDamage();

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mStripeDamage.getLayoutParams();

		// Damage is taken as a percentage of the stripe: damage 25 on a 200-pixel stripe gives a
		// 50-pixel bar, and an empty slot counts as 0.
		params.width = (int)((float)damage / (float)100 * (float)mStripeWidth);
		
		mStripeDamage.setLayoutParams(params);

		// At damage 100 the bar fills the stripe and the divider is hidden.
		mStripeDivider.setVisibility(damage == 100 ? GONE : VISIBLE);
	}

	/*
	 * Clear item
	 */
	public void clear()
	{
		mItem = null;
		mImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_item_blank));
		mStripe.setBackgroundResource(R.color.inventoryItem_stripe_notEquipped);
		setDamageBar();
		txtAttack.setText("");
		txtDefense.setText("");
		txtLuck.setText("");
		// Also removes the move highlight, so a reused slot starts unmarked.
		setMoveMark(false);
	}

	/*
	 * Hide overflow menu button
	 */
	public void hideMenuOverflowButton()
	{
		mBtnMenu.setVisibility(View.GONE);
	}

	/*
	 * Get flag indicating if item is equipped
	 */
	public boolean isItemEquipped()
	{
		return (mItem != null && mItem.isEquipped());
	}

	/*
	 * Set current item's inventory type
	 */
	public void setInventoryType(InventoryType inventoryType)
	{
		mInventoryType = inventoryType;
	}

	/*
	 * Set containing item
	 */
	public void setItem(Item item)
	{
		// A null item makes update clear the slot.
		mItem = item;

		update();
	}

	/*
	 * Set inventory item listener
	 */
	public void setItemListener(InventoryItemListener listener)
	{
		mLister = listener;
	}
	
	/*
	 * Set locked state
	 */
	public void setLocked(boolean isLocked)
	{
		mIsLocked = isLocked;
		
		// Unlocking a slot that holds an item keeps its current picture; only an empty slot falls
		// back to the blank image.
		if(mIsLocked)
			mImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_item_lock));
		else if(mItem == null)
			mImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_item_blank));
	}

	/*
	 * Set position
	 */
	public void setPosition(int position)
	{
		mPositon = position;
	}

	/*
	 * Set move mark
	 */
	public void setMoveMark(boolean moveMark)
	{
		mImage.setBackgroundResource(moveMark ? R.drawable.inventory_item_picture_move : R.drawable.inventory_item_picture);
	}

	/*
	 * Update item display
	 */
	public void update()
	{
		if (mItem == null)
			clear();
		else
		{
			// Set item picture
			try
			{
				// The picture is looked up by name, so definition id 42 gives img_item_42. When no
				// such drawable exists, getIdentifier returns 0 and getDrawable throws, which
				// falls back to the blank image.
				mImage.setImageDrawable(mContext.getResources().
						getDrawable(mContext.getResources().
								getIdentifier(String.format("img_item_%s", mItem.getItemDefinitionId()), "drawable", mContext.getPackageName())));
			}
			catch (Exception e)
			{
				mImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_item_blank));
			}

			if(mItem.getType() == ItemType.COINS)
			{
				// Coins show their count in the attack field in the coin color, and the other two
				// fields are emptied.
				txtAttack.setTextColor(mColorCoins);
				txtAttack.setText(String.valueOf(mItem.getCount()));
				txtDefense.setText("");
				txtLuck.setText("");
			}
			else if(mItem.getType() == ItemType.GIFT || mItem.getType() == ItemType.SUPPLY)
			{
				// The color is reset here because a slot that earlier showed coins would otherwise
				// keep the coin color.
				txtAttack.setTextColor(mColorAttack);
				txtAttack.setText("0");
				txtDefense.setText("0");
				txtLuck.setText("0");
			}
			else
			{
				txtAttack.setTextColor(mColorAttack);
				// Stats get a leading plus when zero or positive, so 5 shows +5, 0 shows +0 and -3
				// shows -3.
				txtAttack.setText(String.format(mItem.getAttack(true) >= 0 ? "+%s" : "%s", mItem.getAttack(true)));
				txtDefense.setText(String.format(mItem.getDefense(true) >= 0 ? "+%s" : "%s", mItem.getDefense(true)));
				txtLuck.setText(String.format(mItem.getLuck(true) >= 0 ? "+%s" : "%s", mItem.getLuck(true)));
			}

			// Redraws the stripe and the damage bar, which depend on equip state and damage rather
			// than on the picture.
			updateEquipState();
		}
	}

	/*
	 * Update item's equip state
	 */
	public void updateEquipState()
	{
		if (mItem == null)
			clear();
		else
		{
			// Set stripe color according to item equip state
			if (mItem.isEquipped())
			{
				// Equipped weapons, armor and pets get their own stripe colors, and all other
				// listed types share the tool color.
				switch (mItem.getType())
				{
					case WEAPON 			: mStripe.setBackgroundResource(R.color.inventoryItem_stripe_weapon); break;
					case ARMOR 				: mStripe.setBackgroundResource(R.color.inventoryItem_stripe_armor); break;
					case PET				: mStripe.setBackgroundResource(R.color.inventoryItem_stripe_pet); break;
					case SPECIAL 			:
					case ECO 				:
					case KLOUD 				:
					case COINS 				:
					case GEM 				:
					case GIFT 				:
					case SCIENCE 			:
					case MISSING_PEOPLE 	:
					case EGG 				:
					case FOOD 				:
					case SUPPLY				: mStripe.setBackgroundResource(R.color.inventoryItem_stripe_tool); break;
				}
			}
			else
				mStripe.setBackgroundResource(R.color.inventoryItem_stripe_notEquipped);
			
			// The damage bar is refreshed for equipped and unequipped items alike.
			setDamageBar();
		}
	}
	
	/*
	 * Interface for inventory item listener
	 */
	public interface InventoryItemListener
	{
		/**
		 * The position and inventory type are the values last set on this slot, and the item is
		 * null for an empty slot.
		 */
		public void onImageClick(int position, Item clickedItem, InventoryType currentInventoryType);
		public void onImageLongClick(int position, Item clickedItem, InventoryType currentInventoryType);
		public void onLockedSlotClick();
		/**
		 * includedItemValues lists the allowed entries of the menu array, and entries with a cost
		 * carry it as their second value.
		 */
		public void onMenuOverflowClick(View view, int menu, ArrayList<PopupMenuItemValue> includedItemValues, Item item, InventoryType inventoryType);
	}
}
