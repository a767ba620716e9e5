/*
 * Runs the showcase screen, which holds a filterable list of item slots, a details panel, a
 * purchase panel and a request-item button. Clicks in the list come in through
 * ShowcaseItemsListener and fill the panels. Purchases come back through PurchaseListener, which
 * unlocks the slot, refreshes the found counter and reports to the MenuOverflowListener. The main
 * screen drives the fragment through performAction, for filters and purchase refreshes, and
 * through update, which does a full refresh once per inflated view or whenever it is forced.
 * setMenuOverflowListener must run before onCreateView, because the listener is handed to the
 * details panel only when the view is built.
 */
package ru3ch.widgetrpg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.controls.ItemDetails;
import ru3ch.widgetrpg.controls.ItemPurchase;
import ru3ch.widgetrpg.controls.ShowcaseItemList;
import ru3ch.widgetrpg.entities.Collection;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemCategory;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;

/**
 * Overall controller for the showcase.
 */
public class ShowcaseFragment extends Fragment implements UIBase.GameFragment {
    /**
     * Returned by getFragmentId so the main screen can tell this fragment apart from the others.
     */
    public static final String ID = "ShowcaseFragment";

    /**
     * Consolidated actions for the showcase
     */
    public static final int ACTION_FILTER_ALL = 1;
    /**
     * Any code other than ACTION_UPDATE_PURCHASE hides the details, the purchase panel and the
     * request button, even when it matches no filter.
     */
    public static final int ACTION_FILTER_MISSING = 2;
    public static final int ACTION_FILTER_WEAPONS = 3;
    public static final int ACTION_FILTER_ARMORS = 4;
    public static final int ACTION_FILTER_SPECIAL = 5;
    public static final int ACTION_FILTER_PETS = 6;
    /**
     * Refreshes only the purchase panel, leaving the list filter and the visible details
     * untouched.
     */
    public static final int ACTION_UPDATE_PURCHASE = 10;

    /**
     * Handed to the main screen through getBackgroundResourceId.
     */
    private static final int BACKGROUND_RESOURCE_ID = R.color.showcase_background;

    private LinearLayout mBtnRequestItem;
    private ItemDetails mItemDetails;
    private ItemPurchase mItemPurchase;
    private TextViewPlus mItemsFound;
    private LinearLayout mLSpace1;
    private LinearLayout mLSpace2;
    /**
     * May be null until setMenuOverflowListener is called, so every use is null-checked.
     */
    private UIBase.MenuOverflowListener mListener;
    private ScrollView mScrollView;
    private ShowcaseItemList mShowcaseItemList;
    private ImageButton mBtnMenu;
    /**
     * True once update has done a full refresh for the current view; onCreateView clears it so a
     * new view gets filled.
     */
    private boolean mIsInitialized;

    /**
     * Event handler for showing the menu overflow.
     * @param view
     */
    private void onMenuOverflowClick(View view) {
        if (mListener != null) {
            // Passes the showcase's own overflow menu resource with no extra menu items and no
            // additional data.
            mListener.onMenuOverflowClick(view, R.array.menu_overflow_showcase, null, null);
        }
    }

    /**
     * Event handler for clicking the Request Item button
     * @param view
     */
    private void onRequestItemClick(View view) {
        // Forwards whatever tag the button carries as the action's additional data.
        if (mListener != null)
            mListener.onActionCompleted(MainActivity.ACTION_REQUEST_ITEM, view.getTag());
    }

    /**
     * Scrolls the main scroll view to the bottom. Executes asynchronously.
     */
    private void scrollToBottom() {
        // Posting defers the scroll until after the pending layout pass, so panels just made
        // visible are measured and the scroll reaches their real bottom.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Sets the space between the list and the buttons and details based on
     * what's visible.
     */
    private void setSpacing() {
        // The first spacer shows when either the purchase panel or the request button is visible,
        // and the second only when both are. For example, purchase shown and button gone gives
        // spacer 1 visible and spacer 2 gone.
        mLSpace1.setVisibility(mItemPurchase.displayed()
                || mBtnRequestItem.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mLSpace2.setVisibility(mItemPurchase.displayed()
                && mBtnRequestItem.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Displays the details and options for this item in the appropriate
     * windows on the Showcase.
     * @param itemDefinitionId The item definition ID whose details will be
     *                         shown. If not positive, hides the details and options.
     */
    private void showItemDetailsAndOptions(int itemDefinitionId) {
        // Only positive IDs are shown; zero or a negative ID takes the hide branch.
        if (itemDefinitionId > 0) {
            mItemDetails.show(itemDefinitionId, true, true);
            mItemPurchase.show(itemDefinitionId);
            showRequestButton(itemDefinitionId);
            // Scrolls only when panels were shown, so the new details come into view.
            scrollToBottom();
        } else {
            mItemDetails.hide();
            mItemPurchase.hide();
            showRequestButton(itemDefinitionId);
        }
        // Runs last because it reads the visibility that the steps above have just set.
        setSpacing();
    }

    /**
     * Hides the Request Item button.
     * @param tagData The item definition ID (currently unused).
     */
    private void showRequestButton(int tagData) {
        mBtnRequestItem.setVisibility(View.GONE);
    }

    /**
     * Updates the items found text.
     */
    private void updateUnlockedCount() {
        // Renders unlocked over total, e.g. 12 unlocked of 40 gives "12 / 40".
        mItemsFound.setText(String.format("%s / %s", Collection.Items.getUnlockedCount(),
                Collection.Items.getCount()));
    }

    @Override
    public int getBackgroundResourceId() {
        return BACKGROUND_RESOURCE_ID;
    }

    @Override
    public String getFragmentId() {
        return ID;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = layoutInflater.inflate(R.layout.fragment_showcase, container, false);
        // A new view is filled again by the next update
        mIsInitialized = false;

        mShowcaseItemList = (ShowcaseItemList) rootView.findViewById(R.id.scil_showcase_showcaseItemList);
        // Routes slot clicks into showItemDetailsAndOptions and the locked-slot handling below.
        mShowcaseItemList.setShowcaseItemListListener(new ShowcaseItemsListener());
        mItemsFound = (TextViewPlus) rootView.findViewById(R.id.txt_showcase_items_found);
        mItemDetails = (ItemDetails) rootView.findViewById(R.id.id_showcase_itemDetails);
        // Hands over the listener as it is now; a listener set after this call does not reach the
        // details panel.
        mItemDetails.setListener(mListener);
        mItemPurchase = (ItemPurchase) rootView.findViewById(R.id.id_showcase_itemPurchase);
        // Purchase results come back through PurchaseListener, which unlocks the slot and notifies
        // the main screen.
        mItemPurchase.setListener(new PurchaseListener());
        mBtnRequestItem = (LinearLayout) rootView.findViewById(R.id.btn_showcase_requestItem);
        mBtnRequestItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRequestItemClick(v);
            }
        });

        mLSpace1 = (LinearLayout) rootView.findViewById(R.id.l_showcase_space1);
        mLSpace2 = (LinearLayout) rootView.findViewById(R.id.l_showcase_space2);
        // Besides scrolling, this view marks that the layout exists; update checks it for null.
        mScrollView = (ScrollView) rootView.findViewById(R.id.sv_showcase);

        mBtnMenu = (ImageButton) rootView.findViewById(R.id.btn_showcase_menu);
        mBtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuOverflowClick(view);
            }
        });


        return rootView;
    }

    @Override
    public void performAction(int actionCode, Object additionalData) {
        // A purchase refresh skips the reset below, so the current selection stays on screen.
        if (actionCode == ACTION_UPDATE_PURCHASE) {
            mItemPurchase.update();
        } else {
            // Maps each filter code to an item type; an unknown code leaves the list unfiltered
            // but still resets the panels.
            if (actionCode == ACTION_FILTER_ALL) {
                mShowcaseItemList.filterList(ItemType.ALL);
            } else if (actionCode == ACTION_FILTER_WEAPONS) {
                mShowcaseItemList.filterList(ItemType.WEAPON);
            } else if (actionCode == ACTION_FILTER_ARMORS) {
                mShowcaseItemList.filterList(ItemType.ARMOR);
            } else if (actionCode == ACTION_FILTER_SPECIAL) {
                mShowcaseItemList.filterList(ItemType.SPECIAL);
            } else if (actionCode == ACTION_FILTER_PETS) {
                mShowcaseItemList.filterList(ItemType.PET);
            } else if (actionCode == ACTION_FILTER_MISSING) {
                mShowcaseItemList.filterList(ItemType.MISSING);
            }

            // After filtering, the details, purchase panel and request button are cleared, and the
            // spacing is recomputed to match.
            mItemDetails.hide();
            mItemPurchase.hide();
            showRequestButton(0);
            setSpacing();
        }
    }

    @Override
    public void setMenuOverflowListener(UIBase.MenuOverflowListener listener) {
        mListener = listener;
    }

    @Override
    public void update(boolean isForce) {
        // Before onCreateView has run, mScrollView is null and update does nothing.
        if (mScrollView != null) {
            // Non-forced calls do nothing once this view has been refreshed.
            if (isForce || !mIsInitialized) {
                updateUnlockedCount();
                // Rebuilds the list, then clears every panel so no stale selection remains.
                mShowcaseItemList.update();
                mItemDetails.hide();
                mItemPurchase.hide();
                showRequestButton(0);
                setSpacing();

                // The flag is per view and set only after a full refresh has run.
                mIsInitialized = true;
            }
        }
    }

    /**
     * Event listener for the showcase item purchase options.
     */
    private class PurchaseListener implements ItemPurchase.ItemPurchaseListener {
        @Override
        public void onPurchase(Item item) {
            //check to see if anything actually changed
            if (mShowcaseItemList.unlockItem(item.getItemDefinitionId())) {
                //unlock the item on the showcase
                showItemDetailsAndOptions(item.getItemDefinitionId());

                //update the unlocked items counter
                updateUnlockedCount();
            }

            //notify the listener of the purchase
            if (mListener != null) {
                // Reported whether or not the slot changed, as long as a listener is set.
                mListener.onActionCompleted(MainActivity.ACTION_ITEM_PURCHASED, null);

                // The map is refreshed only when the item's definition lists locations that
                // require it.
                if (ItemDefinitionList.getItem(item.getItemDefinitionId()).getRequiredForLocationsList() != null)
                    mListener.onActionCompleted(MainActivity.ACTION_UPDATE_MAP, null);
            }
        }

        @Override
        public void onSecondaryButtonClick() {
            if (mListener != null) {
                // The purchase panel's second button asks the main screen to show the inventory.
                mListener.onActionCompleted(MainActivity.ACTION_DISPLAY_INVENTORY, null);
            }
        }
    }

    /**
     * Event listener for the showcase item interactions
     */
    private class ShowcaseItemsListener implements ShowcaseItemList.ShowcaseItemListListener {
        @Override
        public void onItemClick(int itemDefinitionId) {
            // The list passes the slot's item definition ID; a non-positive one would hide the
            // panels.
            showItemDetailsAndOptions(itemDefinitionId);
        }

        @Override
        public void onLockedSlotClick(int itemDefinitionId) {
            // The category picks a generic details entry. PURCHASE_ONLY, QUEST and INVITE also
            // show the purchase panel for the real item, while IAP and any other category hide it.
            if (ItemDefinitionList.getItem(itemDefinitionId).getCategory() == ItemCategory.PURCHASE_ONLY) {
                mItemDetails.show(ItemDetails.ITEM_FOR_PURCHASE_ONLY, true, true);
                mItemPurchase.show(itemDefinitionId);
            } else if (ItemDefinitionList.getItem(itemDefinitionId).getCategory() == ItemCategory.QUEST) {
                mItemDetails.show(ItemDetails.ITEM_QUEST, true, true);
                mItemPurchase.show(itemDefinitionId);
            } else if (ItemDefinitionList.getItem(itemDefinitionId).getCategory() == ItemCategory.INVITE) {
                mItemDetails.show(ItemDetails.ITEM_INVITE, true, true);
                mItemPurchase.show(itemDefinitionId);
            } else if (ItemDefinitionList.getItem(itemDefinitionId).getCategory() == ItemCategory.IAP) {
                mItemDetails.show(ItemDetails.ITEM_IAP, true, true);
                mItemPurchase.hide();
            } else {
                // Unknown categories are the only case that passes false as the second argument.
                mItemDetails.show(ItemDetails.ITEM_UNKNOWN, false, true);
                mItemPurchase.hide();
            }

            // Runs after the category branch so the spacing reflects the panels just shown or
            // hidden.
            showRequestButton(itemDefinitionId);
            setSpacing();

            scrollToBottom();
        }
    }

}
