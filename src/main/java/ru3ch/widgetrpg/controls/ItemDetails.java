/*
 * Shows a panel describing one inventory slot or item. show takes an item ID and does one of two
 * things. For a negative sentinel code it fills the name and description with a fixed gray
 * message. Otherwise it looks up the item definition, colors the name by type, and appends type
 * details, optional tags and a gem row. The control starts hidden, show makes it visible, and hide
 * clears the texts and hides it again. The share link passes the displayed name and description to
 * the listener set through setListener.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.MainActivity;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.UIBase;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemCategory;
import ru3ch.widgetrpg.entities.ItemDefinition;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;

public class ItemDetails extends LinearLayout {
	/*-------------------------------------------------------------------------
	 * CONSTANTS
	 *-----------------------------------------------------------------------*/
	public static final int ITEM_LOCKED = -1;
	/**
	 * Like ITEM_LOCKED, each negative code makes show skip the definition lookup and display a
	 * gray fixed title and details pair with the share link hidden.
	 */
	public static final int ITEM_UNKNOWN = -2;
	public static final int ITEM_REQUEST_UNKNOWN = -3;
	public static final int ITEM_FOR_PURCHASE_ONLY = -4;
	public static final int ITEM_QUEST = -5;
	public static final int ITEM_INVITE = -6;
	public static final int ITEM_IAP = -7;

	/*-------------------------------------------------------------------------
	 * MEMBERS & CONTROLS
	 *-----------------------------------------------------------------------*/

	/*
	 * The parent view.
	 */
	private View mView;

	/*
	 * Title.
	 */
	private TextViewPlus mTxtItemName;
	/*
	 * Description.
	 */
	private TextViewPlus mTxtItemDesc;
	/*
	 * Gem count.
	 */
	private TextViewPlus mTxtGemCount;
	/*
	 * Gems container.
	 */
	private LinearLayout mLayGems;
	/*
	 * Placeholder for gem columns.
	 */
	private LinearLayout mLayGemsPlaceHolder;
	/*
	 * Share link.
	 */
	private TextViewPlus mLnkShare;

	/*
	 * Overflow menu listener.
	 */
	private UIBase.MenuOverflowListener mListener;

	/*-------------------------------------------------------------------------
	 * CLASS METHODS
	 *-----------------------------------------------------------------------*/

	/**
	 * Creates item details panel.
	 * @param context Execution context.
	 * @param attrs Element attributes.
	 */
	public ItemDetails(Context context, AttributeSet attrs) {
		super(context, attrs);
		// inflate the base layout
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout to the control and returns the control
		// itself, so mView is this panel and its visibility is the visibility of the whole
		// control.
		mView = layoutInflater.inflate(R.layout.control_item_details, this);

		mTxtItemName = (TextViewPlus)mView.findViewById(R.id.txt_itemDetails_itemName);
		mTxtItemDesc = (TextViewPlus)mView.findViewById(R.id.txt_itemDetails_itemDesc);
		mTxtGemCount = (TextViewPlus)mView.findViewById(R.id.txt_itemDetails_gemCount);
		mLayGems = (LinearLayout)mView.findViewById(R.id.l_itemDetails_gems);
		mLayGemsPlaceHolder = (LinearLayout)mView.findViewById(R.id.l_itemDetails_gemsPlaceHolder);
		mLnkShare = (TextViewPlus)mView.findViewById(R.id.link_itemDetails_share);
		mLnkShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is shared until a listener is set; the text is the name, a newline, then
				// the description as displayed, so appended type details and tags are included.
				if (mListener != null) {
					mListener.onActionCompleted(MainActivity.ACTION_SHARE_TEXT, String.format("%s\n%s", mTxtItemName.getText(), mTxtItemDesc.getText()));
				}
			}
		});

		// The panel stays hidden until the first show call.
		mView.setVisibility(View.GONE);
	}

	/**
	 * Displays a list of gems.
	 * @param gems Gem list.
	 */
	private void displayGemList(ArrayList<Integer> gems) {
		// show hides the gem row, so it is made visible here before columns are added; old columns
		// are removed first so repeated calls do not stack them.
		mLayGems.setVisibility(View.VISIBLE);
		mLayGemsPlaceHolder.removeAllViews();

		// add each column
		Context context = getContext();
		for (int gem : gems) {
			try {
				ImageView gemColumn = new ImageView(getContext());
				gemColumn.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				// The drawable is looked up by name: gem 0 gives img_item_gem_empty and gem 3
				// gives img_item_gem_3. When no drawable has that name the identifier lookup
				// yields 0, getDrawable throws, and the catch drops just that column while later
				// gems are still drawn.
				gemColumn.setImageDrawable(
						context.getResources().getDrawable(
								context.getResources().getIdentifier(
										String.format("img_item_gem_%s", gem == 0 ? "empty" : gem),
										"drawable",
										context.getPackageName())));
				mLayGemsPlaceHolder.addView(gemColumn);
			} catch (Exception ex) {
				// missing drawable, skip the column
			}
		}
	}

	/**
	 * Displays gem details based on an item definition (item not acquired yet).
	 * @param item Item definition.
	 */
	private void displayGems(ItemDefinition item) {
		// A definition with a maximum of zero gems gets no gem row at all.
		if (item.getGemsMax() == 0) {
			mLayGems.setVisibility(View.GONE);
		} else {
			// add non-existent item column
			ArrayList<Integer> gems = new ArrayList<Integer>();
			// The item is not acquired yet, so only one empty column is drawn as a placeholder and
			// the count text carries the possible range instead.
			gems.add(0);
			// display them
			displayGemList(gems);
			// number of gems possible
			String gemCountText = String.format("%sx", item.getGemsMin() == item.getGemsMax() ? String.valueOf(item.getGemsMin()) : String.format("%s-%s", item.getGemsMin(), item.getGemsMax())); 
			// With min 2 and max 2 the text is 2x; with min 1 and max 3 it is 1-3x.
			mTxtGemCount.setText(gemCountText);
		}
	}

	/**
	 * Generates gem details for a particular item.
	 * @param item Item to display gem details for.
	 */
	public void displayGems(Item item) {
		// For an acquired item each entry of its gem slot list becomes one column, 0 drawing an
		// empty slot, and the count text is cleared because the columns already show the slots.
		if (!item.hasGemSlots()) {
			mLayGems.setVisibility(View.GONE);
		} else {
			displayGemList(item.getGemSlots());
			// not showing number of gems by item
			mTxtGemCount.setText("");
		}
	}

	/**
	 * Checks whether this view is visible.
	 * @return True if view is displayed.
	 */
	public boolean displayed() {
		// Because mView is this control, this reports the panel's own visibility as set by show
		// and hide.
		return mView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Clears data and hides the view.
	 */
	public void hide() {
		mTxtItemName.setText("");
		mTxtItemDesc.setText("");
		// The gem row is left as is here; show hides it again before drawing the next item.
		mView.setVisibility(View.GONE);

		// reset share link
		mLnkShare.setVisibility(View.GONE);
	}

	/**
	 * Sets listener to handle any extra option actions.
	 * @param listener Listener object.
	 */
	public void setListener(UIBase.MenuOverflowListener listener) {
		mListener = listener;
	}

	/**
	 * Renders details for an item.
	 * @param itemId Item ID from definition list.
	 * @param showTags True to show the tags.
	 * @param showShare True to show share link.
	 */
	public void show(int itemId, boolean showTags, boolean showShare) {
		// hide previous gems, if any
		mLayGems.setVisibility(View.GONE);

		// Every sentinel branch below sets a gray name and fixed texts, hides the share link, and
		// never touches the gem row, which is why the row was hidden first. Any other value,
		// negative or not, falls through to the definition lookup in the last branch.
		if (itemId == ITEM_LOCKED) {
			mTxtItemName.setTextColor(getResources().getColor(R.color.gray));
			mTxtItemName.setText(Helper.getString(R.string.slot_locked_title));
			mTxtItemDesc.setText(Helper.getString(R.string.slot_locked_details));
			mLnkShare.setVisibility(View.GONE);
		} else if (itemId == ITEM_UNKNOWN) {
			mTxtItemName.setTextColor(getResources().getColor(R.color.gray));
			mTxtItemName.setText(Helper.getString(R.string.slot_unknown_title));
			mTxtItemDesc.setText(Helper.getString(R.string.slot_unknown_details));
			mLnkShare.setVisibility(View.GONE);
		} else if (itemId == ITEM_REQUEST_UNKNOWN) {
			mTxtItemName.setTextColor(getResources().getColor(R.color.gray));
			mTxtItemName.setText(Helper.getString(R.string.slot_requestUnknown_title));
			mTxtItemDesc.setText(Helper.getString(R.string.slot_requestUnknown_details));
			mLnkShare.setVisibility(View.GONE);
		} else if (itemId == ITEM_FOR_PURCHASE_ONLY) {
			mTxtItemName.setTextColor(getResources().getColor(R.color.gray));
			mTxtItemName.setText(Helper.getString(R.string.slot_purchase_title));
			mTxtItemDesc.setText(Helper.getString(R.string.slot_purchase_details));
			mLnkShare.setVisibility(View.GONE);
		} else if (itemId == ITEM_QUEST) {
			mTxtItemName.setTextColor(getResources().getColor(R.color.gray));
			mTxtItemName.setText(Helper.getString(R.string.slot_quest_title));
			mTxtItemDesc.setText(Helper.getString(R.string.slot_quest_details));
			mLnkShare.setVisibility(View.GONE);
		} else if (itemId == ITEM_INVITE) {
			mTxtItemName.setTextColor(getResources().getColor(R.color.gray));
			mTxtItemName.setText(Helper.getString(R.string.slot_invite_title));
			mTxtItemDesc.setText(Helper.getString(R.string.slot_invite_details));
			mLnkShare.setVisibility(View.GONE);
		} else if (itemId == ITEM_IAP) {
			mTxtItemName.setTextColor(getResources().getColor(R.color.gray));
			mTxtItemName.setText(Helper.getString(R.string.slot_iap_title));
			mTxtItemDesc.setText(Helper.getString(R.string.slot_iap_details));
			mLnkShare.setVisibility(View.GONE);
		} else {
			// take item from the list
			ItemDefinition item = ItemDefinitionList.getItem(itemId);
			// set color
			int color = 0;
			// Weapons, armor and pets each get their own name color, the remaining listed types
			// share the tool color, and ALL keeps 0 instead of a resource color.
			switch (item.getType()) {
				case ALL:
				{
					color = 0;
					break;
				}
				case WEAPON:
				{
					color = getResources().getColor(R.color.inventoryItem_name_weapon);
					break;
				}
				case ARMOR:
				{
					color = getResources().getColor(R.color.inventoryItem_name_armor);
					break;
				}
				case PET:
				{
					color = getResources().getColor(R.color.inventoryItem_name_pet);
					break;
				}
				case SUPPLY:
				case FOOD:
				case EGG:
				case MISSING_PEOPLE:
				case SCIENCE:
				case GIFT:
				case GEM:
				case COINS:
				case KLOUD:
				case ECO:
				case SPECIAL:
				{
					color = getResources().getColor(R.color.inventoryItem_name_tool);
					break;
				}
			}
			mTxtItemName.setTextColor(color);
			// The share link takes the same color as the name; the sentinel branches leave its
			// color unchanged since they hide it.
			mLnkShare.setTextColor(color);
			// --------------------------------------------
			mTxtItemName.setText(item.getName());
			mTxtItemDesc.setText(item.getDescription());
			// Share visibility comes from the caller only for real items; sentinel branches always
			// hide the link.
			mLnkShare.setVisibility(showShare ? View.VISIBLE : View.GONE);
			// item info stuff
			if (item.getType() == ItemType.ECO) {
				// The per-type detail text is appended to the definition description, so it must
				// come after the setText above; WEAPON, ARMOR, PET, SUPPLY, GIFT, SPECIAL and ALL
				// get nothing extra.
				mTxtItemDesc.append(Helper.getString(R.string.item_eco_details));
			} else if (item.getType() == ItemType.KLOUD) {
				mTxtItemDesc.append(Helper.getString(R.string.item_kloud_details));
			} else if (item.getType() == ItemType.COINS) {
				mTxtItemDesc.append(Helper.getString(R.string.item_coins_details));
			} else if (item.getType() == ItemType.GEM) {
				mTxtItemDesc.append(Helper.getString(R.string.item_gem_details));
			} else if (item.getType() == ItemType.SCIENCE) {
				mTxtItemDesc.append(Helper.getString(R.string.item_science_details));
			} else if (item.getType() == ItemType.MISSING_PEOPLE) {
				mTxtItemDesc.append(Helper.getString(R.string.item_missing_people_details));
			} else if (item.getType() == ItemType.EGG) {
				mTxtItemDesc.append(Helper.getString(R.string.item_egg_details));
			} else if (item.getType() == ItemType.FOOD) {
				mTxtItemDesc.append(Helper.getString(R.string.item_food_details));
			}
			// item tags
			if (showTags) {
				// At most one main tag is chosen: a type tag for the nine types below, otherwise
				// the first matching archetype in the order location, quest, invite, unique.
				String tags = "";
				if (item.getType() == ItemType.ECO) {
					tags = Helper.getString(R.string.item_tag_eco);
				} else if (item.getType() == ItemType.KLOUD) {
					tags = Helper.getString(R.string.item_tag_kloud);
				} else if (item.getType() == ItemType.COINS) {
					tags = Helper.getString(R.string.item_tag_coins);
				} else if (item.getType() == ItemType.GEM) {
					tags = Helper.getString(R.string.item_tag_gem);
				} else if (item.getType() == ItemType.GIFT) {
					tags = Helper.getString(R.string.item_tag_gift);
				} else if (item.getType() == ItemType.SCIENCE) {
					tags = Helper.getString(R.string.item_tag_science);
				} else if (item.getType() == ItemType.MISSING_PEOPLE) {
					tags = Helper.getString(R.string.item_tag_missing_people);
				} else if (item.getType() == ItemType.EGG) {
					tags = Helper.getString(R.string.item_tag_egg);
				} else if (item.getType() == ItemType.FOOD) {
					tags = Helper.getString(R.string.item_tag_food);
				} else {
					// archetype tags
					if (item.getRequiredForLocationsList() != null) {
						// A non-null list of required locations wins over the category and unique
						// checks, even for a quest or unique item.
						tags = Helper.getString(R.string.item_tag_location);
					} else if (item.getCategory() == ItemCategory.QUEST) {
						tags = Helper.getString(R.string.item_tag_quest);
					} else if (item.getCategory() == ItemCategory.INVITE) {
						tags = Helper.getString(R.string.item_tag_invite);
					} else if (item.isUnique()) {
						tags = Helper.getString(R.string.item_tag_unique);
					}
				}
				// flags
				if (item.isRare()) {
					// The rare flag is added on top of the main tag. With a main tag the result
					// reads main tag, comma, rare tag; without one it is the rare tag alone.
					tags += String.format(tags == "" ? "%s" : ", %s", Helper.getString(R.string.item_tag_rare));
				}
				if (tags != "") {
					// The tag list is wrapped by the item_tags format string and appended after
					// any type details.
					mTxtItemDesc.append(String.format(Helper.getString(R.string.item_tags), tags));
				}
			}
			// Here item is an ItemDefinition, so this calls the private overload that shows the
			// placeholder column and the possible gem count.
			displayGems(item);
		}
		// The panel is made visible last, after all texts are set, for sentinel and real items
		// alike.
		mView.setVisibility(View.VISIBLE);
	}
}
