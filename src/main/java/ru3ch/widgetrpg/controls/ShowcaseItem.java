/*
 * Represents one slot in an item showcase: an image button, a badge icon for special item
 * categories, and attack, defense and luck texts. setItem binds an item definition id and marks
 * the slot locked. unlock swaps in the item's picture and stat ranges, and lock puts back the
 * blank picture and the id label. Taps go to the listener as either locked-slot clicks or image
 * clicks, depending on the current lock state.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.entities.ItemCategory;
import ru3ch.widgetrpg.entities.ItemDefinition;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;

public class ShowcaseItem extends LinearLayout {
	private ShowcaseItemListener mLister;
	private ImageButton mImage;
	private ImageView mImgIcon;
	private Context mContext;
	private TextViewPlus txtId;
	private TextViewPlus txtAttack;
	private TextViewPlus txtDefense;
	private TextViewPlus txtLuck;
	/**
	 * A boxed Boolean that stays null until setItem runs. setItem must therefore run before
	 * isLocked, a tap, lock or unlock, because unboxing null throws.
	 */
	private Boolean mIsLocked;
	private int mItemDefinitionId;

	public ShowcaseItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.control_showcase_item, this);
		mContext = context;
		
		mImage = (ImageButton)rootView.findViewById(R.id.btn_scItem_picture);
		mImgIcon = (ImageView)rootView.findViewById(R.id.img_scItem_icon);
		txtId = (TextViewPlus)rootView.findViewById(R.id.txt_scItem_id);
		txtAttack = (TextViewPlus)rootView.findViewById(R.id.txt_scItem_attack);
		txtDefense = (TextViewPlus)rootView.findViewById(R.id.txt_scItem_defense);
		txtLuck = (TextViewPlus)rootView.findViewById(R.id.txt_scItem_luck);

		// Set image click event handler
		mImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View button) {
				onImageClick(button);
			}
		});
	}

	private void onImageClick(View image) {
		if (mLister != null) {
			if (mIsLocked) {
				mLister.onLockedSlotClick(mItemDefinitionId);
			} else {
				mLister.onImageClick(mItemDefinitionId);
			}
		}
	}


	public boolean isLocked() {
		return mIsLocked;
	}

	/**
	 * Returns true only when the state changed. On a slot that is already locked it does nothing
	 * and returns false.
	 */
	public boolean lock() {
		boolean result = false;
		if (!mIsLocked) {
			mIsLocked = true;
			mImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_item_blank));
			txtId.setVisibility(View.VISIBLE);
			txtAttack.setText("");
			txtDefense.setText("");
			txtLuck.setText("");
			result = true;
		}
		return result;
	}
	
	public void setItem(int id) {
		mItemDefinitionId = id;
		// Marks the slot locked without drawing the blank picture or clearing the stats. A lock
		// call right afterwards is therefore a no-op, and only unlock changes what is shown.
		mIsLocked = true;
		txtId.setText(String.valueOf(id));
		// Load item icon
		ItemDefinition itemDefinition = ItemDefinitionList.getItem(mItemDefinitionId);
		ItemCategory category = itemDefinition.getCategory();
		if (category == ItemCategory.QUEST) {
			mImgIcon.setImageResource(R.drawable.img_item_quest);
		} else if (category == ItemCategory.INVITE){
			mImgIcon.setImageResource(R.drawable.img_item_invite);
		} else if (category == ItemCategory.IAP){
			mImgIcon.setImageResource(R.drawable.img_item_iap);
		}
		// Quest, invite and paid items show a badge, and regular items hide it.
		mImgIcon.setVisibility(category != ItemCategory.REGULAR ? View.VISIBLE : View.GONE);
	}
	
	public void setItemListener(ShowcaseItemListener listener) {
		mLister = listener;
	}
	
	public boolean unlock() {
		boolean result = false;
		if (mIsLocked) {
			mIsLocked = false;
			try {
				Resources res = mContext.getResources();
				// Looks up a drawable by a name built from the id, so id 12 gives img_item_12. A
				// name that does not exist yields id 0, and getDrawable then throws.
				int drawableId = res.getIdentifier(String.format("img_item_%s", mItemDefinitionId), "drawable", mContext.getPackageName());
				mImage.setImageDrawable(res.getDrawable(drawableId));
			} catch (Exception ex) {
				mImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_item_blank));
			}
			ItemDefinition item = ItemDefinitionList.getItem(mItemDefinitionId);
			txtId.setVisibility(View.GONE);
			// Coins, gifts and supplies show zero for all three stats instead of their ranges.
			if (item.getType() == ItemType.COINS || item.getType() == ItemType.GIFT || item.getType() == ItemType.SUPPLY) {
				txtAttack.setText("0");
				txtDefense.setText("0");
				txtLuck.setText("0");
			} else {
				// Equal bounds show a single number, so 5 to 5 shows "5". Otherwise both bounds
				// are joined by a dash, so 3 to 7 shows "3-7".
				txtAttack.setText(item.getAttackMin() == item.getAttackMax() ? String.valueOf(item.getAttackMin()) : String.format("%s-%s", item.getAttackMin(), item.getAttackMax()));
				txtDefense.setText(item.getDefenseMin() == item.getDefenseMax() ? String.valueOf(item.getDefenseMin()) : String.format("%s-%s", item.getDefenseMin(), item.getDefenseMax()));
				txtLuck.setText(item.getLuckMin() == item.getLuckMax() ? String.valueOf(item.getLuckMin()) : String.format("%s-%s", item.getLuckMin(), item.getLuckMax()));
			}
			result = true;
		}
		return result;
	}


	/**
	 * Each call receives the item definition id of the tapped slot.
	 */
	public interface ShowcaseItemListener {
        void onImageClick(int itemDefinitionId);
		void onLockedSlotClick(int itemDefinitionId);
	}
}
