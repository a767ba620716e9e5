package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.Game;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemDefinition;
import ru3ch.widgetrpg.entities.ItemDefinitionList;

/**
 * Purchase stripe for one item definition. It shows the price or price range and the coin balance,
 * and explains why the item can't be bought when that is the case.
 */
public class ItemPurchase extends LinearLayout {
	/*-------------------------------------------------------------------------
	 * EVENT LISTENERS
	 *-----------------------------------------------------------------------*/

	public interface ItemPurchaseListener {
		/**
		 * Handles successful purchase.
		 * @param item Generated item that was purchased.
		 */
		void onPurchase(Item item);
		/**
		 * Handles secondary button click.
		 */
		void onSecondaryButtonClick();
	}

	/*-------------------------------------------------------------------------
	 * MEMBERS & CONTROLS
	 *-----------------------------------------------------------------------*/

	/*
	 * Parent view.
	 */
	private View mView;

	/*
	 * Price caption.
	 */
	private TextViewPlus mTxtPrice;
	/*
	 * Details caption.
	 */
	private TextViewPlus mTxtDetails;
	/*
	 * Balance if item can be purchased.
	 */
	private TextViewPlus mTxtBalance;
	/*
	 * Inventory caption.
	 */
	private TextViewPlus mTxtInventory;
	/*
	 * Balance container.
	 */
	private LinearLayout mLayBalance;

	/*
	 * Purchase button.
	 */
	private LinearLayout mBtnPurchase;
	/*
	 * Secondary button.
	 */
	private LinearLayout mBtnSecondary;

	/*
	 * Item purchase events listener.
	 */
	private ItemPurchaseListener mListener;

	/*-------------------------------------------------------------------------
	 * PRIVATE USE FIELDS
	 *-----------------------------------------------------------------------*/

	/*
	 * Item reference.
	 */
	private ItemDefinition mItemDefinition;
	/*
	 * Whether item can be purchased.
	 */
	private boolean mItemCanBePurchased;
	/*
	 * Background color.
	 */
	private int mBackgroundColor;

	/*-------------------------------------------------------------------------
	 * CLASS METHODS
	 *-----------------------------------------------------------------------*/

	/**
	 * Creates item purchase panel.
	 * @param context Execution context.
	 * @param attrs Element attributes.
	 */
	public ItemPurchase(Context context, AttributeSet attrs) {
		super(context, attrs);

		// inflate the base layout
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = layoutInflater.inflate(R.layout.control_item_purchase, this);

		mTxtPrice = (TextViewPlus)mView.findViewById(R.id.txt_itemPurchase_price);
		mTxtDetails= (TextViewPlus)mView.findViewById(R.id.txt_itemPurchase_details);
		mTxtBalance = (TextViewPlus)mView.findViewById(R.id.txt_itemPurchase_balance);
		mTxtInventory = (TextViewPlus)mView.findViewById(R.id.txt_itemPurchase_inventory);
		mLayBalance = (LinearLayout)mView.findViewById(R.id.l_itemPurchase_balance);
		mBtnPurchase = (LinearLayout)mView.findViewById(R.id.btn_itemPurchase);
		mBtnPurchase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onPurchaseClick(v);
			}
		});
		mBtnSecondary = (LinearLayout)mView.findViewById(R.id.btn_itemPurchaseSecondary);
		mBtnSecondary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSecondaryButtonClick(v);
			}
		});

		mItemCanBePurchased = false;
		// A zero duration with fill-after leaves the inventory caption at alpha 0 immediately, so
		// only the balance shows at first.
		animate(mTxtInventory, false, 0);     // will fast-hide here
		mView.setVisibility(View.GONE);
	}

	/**
	 * Animates the panel.
	 * @param view View to animate.
	 * @param in False to fade out, true to fade in.
	 * @param duration Duration, in msec. Zero to execute immediately.
	 */
	private void animate(View view, boolean in, int duration) {
		// Fill-after keeps the final alpha once the animation ends, so a fade-out stays invisible.
		AlphaAnimation anim = new AlphaAnimation(
				in ? 0.f : 1.f, // 0 to 1 if fade in, 1 to 0 if fade out
				in ? 1.f : 0.f); // 0 to 1 if fade in, 1 to 0 if fade out
		anim.setFillAfter(true);
		anim.setDuration(duration);
		// rules
		if (duration != 0) {
			// With a duration, the animation starts after 500 ms and plays once, then once in
			// reverse, so the view ends at its starting alpha. For example, 2000 ms fades from 0.5
			// s to 2.5 s and returns by 4.5 s.
			anim.setStartOffset(500);       // half a sec delay
			anim.setRepeatCount(1);
			anim.setRepeatMode(Animation.REVERSE);
		}
		// run
		view.startAnimation(anim);
	}

	/**
	 * Animates balance/inventory view change.
	 * @param showBalance True for balance, false for inventory.
	 */
	private void animateBalanceInventory(boolean showBalance) {
		if (showBalance) {
			// reset any previous animation
			animate(mLayBalance, true, 0);
			// hide inventory caption immediately
			animate(mTxtInventory, false, 0);
		} else {
			// animate from balance to inventory and back
			animate(mLayBalance, false, 2000);
			// The balance fades out while the inventory caption fades in, and both then reverse,
			// so the balance is shown again at the end.
			animate(mTxtInventory, true, 2000);
		}
	}

	/**
	 * Click to purchase the item.
	 * @param view View which was clicked; <b>null</b> if control invoked directly.
	 */
	private void onPurchaseClick(View view) {
		// The flag is computed by update(); while the panel is hidden it keeps its last value.
		if (mItemCanBePurchased) {
			// generate item
			Item item = Game.acquireItem(mItemDefinition, null, false);
			if (item != null) {
				// deduct balance
				Inventory.updateCoinsBalance(-mItemDefinition.getPurchasePrice(item.getIndex(true)));
				// refresh purchase state
				update();
				// run fade animation
				animateBalanceInventory(false);
				// notify listener
				if (mListener != null) {
					mListener.onPurchase(item);
				}
			}
		}
	}

	/**
	 * Click on the secondary button.
	 * @param view View which was clicked; <b>null</b> if control invoked directly.
	 */
	private void onSecondaryButtonClick(View view) {
		if (mListener != null) {
			mListener.onSecondaryButtonClick();
		}
	}

	/**
	 * Checks whether this view is visible.
	 * @return True if view is displayed.
	 */
	public boolean displayed() {
		return mView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Gets color currently used for item purchase stripe.
	 * @return Stripe color.
	 */
	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	/**
	 * Clears data and hides the view.
	 */
	public void hide() {
		mTxtPrice.setText("");
		mTxtBalance.setText("");
		mView.setVisibility(View.GONE);
	}

	/**
	 * Sets event listener.
	 * @param listener the listener.
	 */
	public void setListener(ItemPurchaseListener listener) {
		mListener = listener;
	}

	/**
	 * Renders an item.
	 * @param itemId Item ID from definition list.
	 */
	public void show(int itemId) {
		// Reuses the cached definition when the ID is unchanged.
		if (mItemDefinition == null || mItemDefinition.getId() != itemId) {
			// take item definition from the list
			mItemDefinition = ItemDefinitionList.getItem(itemId);
		}
		// reset animation
		animateBalanceInventory(true);
		// update prices
		if (mItemDefinition.canBePurchased()) {
			// Visibility must be set before update(), because update() returns early while the
			// view is GONE.
			mView.setVisibility(View.VISIBLE);
			update();
		} else {
			// hide the view completely and do not update it because it is still invisible
			hide();
		}
	}

	/**
	 * Updates purchase details.
	 */
	public void update() {
		// There is nothing to render without a definition or while the panel is hidden.
		if (mItemDefinition == null || mView.getVisibility() == View.GONE) {
			return;
		}
		// retrieve funds
		int balance = Inventory.getCoinsBalance();
		// balance
		mTxtBalance.setText(String.format(Helper.getString(R.string.itemPurchase_balanceValue), balance));
		// purchase price
		int minPrice = mItemDefinition.getPurchasePriceMin();
		int maxPrice = mItemDefinition.getPurchasePriceMax();
		mTxtPrice.setText(String.format(Helper.getString(R.string.itemPurchase_price),
				minPrice == maxPrice ? String.valueOf(maxPrice) : String.format("%s-%s", minPrice, maxPrice)));
		// validate against other factors
		if (!Inventory.canAddItem(mItemDefinition)) {
			// cannot be added because it is already in the inventory
			mItemCanBePurchased = false;
			// Checks run in order and the first failure sets the reason text shown below.
			mTxtDetails.setText(R.string.itemPurchase_uniqueItemDuplicity);
		} else if (Inventory.getEmptyCells().isEmpty()) {
			// inventory full
			mItemCanBePurchased = false;
			mTxtDetails.setText(R.string.itemPurchase_fullInventory);
		} else if (balance < maxPrice) {
			// not enough funds
			mItemCanBePurchased = false;
			mTxtDetails.setText(R.string.itemPurchase_notEnoughFunds);
		} else {
			mItemCanBePurchased = true;
		}
		// display button state
		if (mItemCanBePurchased) {
			// set colors and caption
			mTxtPrice.setTextColor(getResources().getColor(R.color.button_normal_text));
			// reset texts and style for further use
			mTxtDetails.setText("");
			mTxtDetails.setVisibility(View.GONE);
			// set color per item type
			switch (mItemDefinition.getType()) {
				case WEAPON:
					// mBackgroundColor holds a color resource ID, not a color value, because it is
					// passed to setBackgroundResource. ALL and unknown types keep the previous
					// value.
					mBackgroundColor = R.color.inventoryItem_stripe_weapon;
					break;
				case ARMOR:
					mBackgroundColor = R.color.inventoryItem_stripe_armor;
					break;
				case PET:
					mBackgroundColor = R.color.inventoryItem_stripe_pet;
					break;
				case SUPPLY:
				case EGG:
				case FOOD:
				case MISSING_PEOPLE:
				case SCIENCE:
				case GIFT:
				case GEM:
				case COINS:
				case KLOUD:
				case ECO:
				case SPECIAL:
					mBackgroundColor = R.color.inventoryItem_stripe_tool;
					break;
				case ALL:
				default:
					// no such item type
					break;
			}
		} else {
			// set colors and caption
			mTxtPrice.setTextColor(getResources().getColor(R.color.button_warning_text));
			// display why
			mBackgroundColor = R.color.button_disabled_background;
			// set panel style
			mTxtDetails.setVisibility(View.VISIBLE);
		}
		// update panel color
		mView.setBackgroundResource(mBackgroundColor);
	}
}
