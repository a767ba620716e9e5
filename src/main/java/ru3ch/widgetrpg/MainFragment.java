/*
 * Runs the hero screen: the hero's look, parameters, inventory and an item details panel inside
 * one scroll view, and routes menu actions to them. The host calls update once the view exists,
 * which refreshes every part and unlocks performAction; until then every action is dropped. Most
 * item actions share one sequence: change the inventory, undo any pending point distribution,
 * redraw the look when equipment may change, and hide the details panel. After that they adjust
 * Hero totals and quest counters and report the result to the host listener as an action id. Two
 * inner adapters carry events from the params and inventory controls back into this flow and on to
 * the listener.
 */
package ru3ch.widgetrpg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

import ru3ch.common.PopupMenuItemValue;
import ru3ch.widgetrpg.controls.HeroInventory;
import ru3ch.widgetrpg.controls.HeroLook;
import ru3ch.widgetrpg.controls.HeroParams;
import ru3ch.widgetrpg.controls.ItemDetails;
import ru3ch.widgetrpg.entities.Collection;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;
import ru3ch.widgetrpg.entities.QuestEvent;
import ru3ch.widgetrpg.entities.QuestEventList;
import ru3ch.widgetrpg.entities.TagContainer;

public class MainFragment extends Fragment implements UIBase.GameFragment
{
    private static final int BACKGROUND_RESOURCE_ID = R.color.main_background;
    public static final String ID = "MainFragment";

    public static final int ACTION_DISTRIBUTE_POINTS = 1;
    public static final int ACTION_CONFIRM_DISTRIBUTION = 2;
    public static final int ACTION_UNDO_DISTRIBUTION = 3;
    public static final int ACTION_EQUIP_ITEM = 4;
    public static final int ACTION_UNEQUIP_ITEM = 5;
    public static final int ACTION_DROP_ITEM = 6;
    public static final int ACTION_UPDATE_XP_BONUS_MULTIPLIER = 7;
    public static final int ACTION_RECYCLE = 8;
    public static final int ACTION_POLLUTE = 9;
    public static final int ACTION_USE_KLOUD_ITEM = 10;
    public static final int ACTION_SELL_ITEM = 11;
    public static final int ACTION_REPAIR_ITEM = 12;
    public static final int ACTION_UPDATE_INVENTORY = 13;
    public static final int ACTION_INSERT_GEM = 14;
    public static final int ACTION_OPEN_GIFT = 15;
    public static final int ACTION_EXAMINE = 16;
    public static final int ACTION_IGNORE = 17;
    public static final int ACTION_UPDATE_HERO_PARAMS = 18;
    public static final int ACTION_KEEP_PHOTO = 19;
    public static final int ACTION_RIP_UP_PHOTO = 20;
    public static final int ACTION_OPEN_SUPPLY = 21;
    public static final int ACTION_EGG_TO_NEST = 22;
    public static final int ACTION_EGG_CRUSH = 23;
    public static final int ACTION_EAT = 24;

    /**
     * Set by the first update after onCreateView, and checked by performAction before any action
     * runs.
     */
    private boolean mIsInitialized;
    private UIBase.MenuOverflowListener mListener;
    private ScrollView mScrollView;
    private HeroLook mHeroLook;
    private HeroParams mHeroParams;
    private HeroInventory mHeroInventory;
    private ItemDetails mItemDetails;

    @Override
    public String getFragmentId() {
        return ID;
    }

    @Override
    public int getBackgroundResourceId() {
        return BACKGROUND_RESOURCE_ID;
    }

    @Override
    public void performAction(int id, Object data){
        // Actions that arrive before the first update are discarded, not queued.
        if(!mIsInitialized)
            return;

        if(id == ACTION_DISTRIBUTE_POINTS){
            mHeroParams.setPointsDistributionMode(true);
        } else if (id == ACTION_CONFIRM_DISTRIBUTION){
            mHeroParams.confirmPointsDistribution();
        } else if (id == ACTION_UNDO_DISTRIBUTION){
            mHeroParams.undoPointsDistribution();
        } else if(id == ACTION_UPDATE_XP_BONUS_MULTIPLIER){
            // Any exception thrown while recomputing the multiplier is caught and ignored, which
            // leaves the params view as it was.
            try{
                mHeroParams.updateExperienceBonusMultiplier();
            } catch (Exception e) {
            }
        } else if (id == ACTION_EQUIP_ITEM){
            // Equipping changes the worn gear, so the look is redrawn and the scroll view returns
            // to the top where the hero is shown.
            mHeroInventory.equipItem(true);
            mHeroParams.undoPointsDistribution();
            mHeroLook.update();
            mItemDetails.hide();
            scrollToTop();
        } else if (id == ACTION_UNEQUIP_ITEM){
            mHeroInventory.equipItem(false);
            mHeroParams.undoPointsDistribution();
            mHeroLook.update();
            mItemDetails.hide();
            scrollToTop();
        } else if (id == ACTION_DROP_ITEM){
            // Unlike equip, dropping does not scroll. It counts one ITEMS_DROPPED quest event.
            mHeroInventory.dropItem();
            mHeroParams.undoPointsDistribution();
            mHeroLook.update();
            mItemDetails.hide();

            QuestEventList.getItem(QuestEvent.ITEMS_DROPPED).increment(1);
        } else if (id == ACTION_RECYCLE || id == ACTION_POLLUTE){
            mHeroInventory.dropItem();
            mHeroParams.undoPointsDistribution();
            mItemDetails.hide();
            // Recycling adds one eco point and polluting removes one, but both grant the same
            // experience.
            Hero.increaseEcoPoints(id == ACTION_RECYCLE ? 1L : -1L);
            // Experience is 200 plus the daily bonus computed from the XP bonus with 200 as its
            // base, truncated to int. If that bonus came to 50.7, the hero would gain 250.
            Hero.increaseExperience((int)(TagContainer.calculateDailyBonusValue(TagContainer.getXPBonus(true), 200) + 200));
            mHeroParams.updateLevelPointsXP();

            if(mListener != null){
                // This always reports ACTION_ECO, for pollute as well as for recycle.
                mListener.onActionCompleted(MainActivity.ACTION_ECO, null);
            }
        } else if (id == ACTION_EXAMINE || id == ACTION_IGNORE){
            mHeroInventory.dropItem();
            mHeroParams.undoPointsDistribution();
            mItemDetails.hide();
            // Examining adds a science point and ignoring removes one; experience uses the same
            // formula as recycling.
            Hero.increaseSciencePoints(id == ACTION_EXAMINE ? 1L : -1L);
            Hero.increaseExperience((int)(TagContainer.calculateDailyBonusValue(TagContainer.getXPBonus(true), 200) + 200));
            mHeroParams.updateLevelPointsXP();

            if(mListener != null) {
                mListener.onActionCompleted(MainActivity.ACTION_SCIENCE, null);
            }
        } else if (id == ACTION_UPDATE_INVENTORY){
            mHeroInventory.update();
        } else if (id == ACTION_USE_KLOUD_ITEM){
            // The return value tells whether the item could be used. On false the params and
            // details panel stay untouched, and only the host is notified.
            if(mHeroInventory.useKloudItem()){
                mHeroParams.undoPointsDistribution();
                mItemDetails.hide();
            } else {
                if(mListener != null) {
                    mListener.onActionCompleted(MainActivity.ACTION_KLOUD_COUPON_CANT_BE_USED, null);
                }
            }
        } else if (id == ACTION_SELL_ITEM){
            boolean isFirstCoins = false;
            // At a balance of 2000 coins or more the sale is refused before anything changes. A
            // balance of 1999 still sells.
            if(Inventory.getCoinsBalance() >= 2000)
            {
                if(mListener != null) {
                    mListener.onActionCompleted(MainActivity.ACTION_COINS_MAX_AMOUNT, null);
                }
            } else {
                // This is read before selling, so it reflects collection entry 100 as it stood
                // before these coins arrive.
                isFirstCoins = Collection.Items.getValue(100) == 0;

                int coins = mHeroInventory.sellItem();
                mHeroParams.undoPointsDistribution();
                mHeroLook.update();
                mItemDetails.hide();

                // Quest counters move only when the sale paid more than 0 coins. The host is told
                // that the balance changed either way.
                if (coins > 0)
                {
                    QuestEventList.getItem(QuestEvent.ITEMS_SOLD).increment(1);
                    QuestEventList.getItem(QuestEvent.BIDCOINS_GAINED).increment(coins);
                }

                if (mListener != null) {
                    mListener.onActionCompleted(MainActivity.ACTION_COINS_AMOUNT_CHANGED, isFirstCoins);
                }
            }
        } else if (id == ACTION_REPAIR_ITEM){
            if(mHeroInventory.repairItem()){
                mHeroParams.undoPointsDistribution();
                mItemDetails.hide();

                QuestEventList.getItem(QuestEvent.ITEMS_REPAIRED).increment(1);
            }
            else {
                if(mListener != null) {
                    mListener.onActionCompleted(MainActivity.ACTION_NOT_ENOUGH_FUNDS_REPAIR, null);
                }
            }
        } else if (id == ACTION_INSERT_GEM){
            mHeroInventory.setInsertGemMode(true);
        } else if (id == ACTION_OPEN_GIFT){
            boolean isFirstCoins = false;

            Item selectedItem = mHeroInventory.getMenuOverflowRelatedItem();
            // The coin cap and the isFirstCoins check apply only when getDefense(false) returns 2.
            // Other gifts open whatever the balance.
            if(selectedItem.getDefense(false) == 2){
                if(Inventory.getCoinsBalance() >= 2000){
                    mListener.onActionCompleted(MainActivity.ACTION_COINS_MAX_AMOUNT, null);
                    return;
                } else {
                    isFirstCoins = Collection.Items.getValue(100) == 0;
                }
            }

            // A null result means nothing was opened. In that case only the host is told, and the
            // params and details panel are left as they are.
            Item item = mHeroInventory.openGift();

            if (item != null){
                if(mListener != null){
                    // A coin result is reported like a sale. Any other item is reported as
                    // ACTION_UPDATE_INVENTORY, and additionally as ACTION_UPDATE_MAP
                    // when its definition lists required locations.
                    if(item.getType() == ItemType.COINS){
                        QuestEventList.getItem(QuestEvent.BIDCOINS_GAINED).increment(item.getCount());

                        mListener.onActionCompleted(MainActivity.ACTION_COINS_AMOUNT_CHANGED, isFirstCoins);
                    } else {
                        mListener.onActionCompleted(MainActivity.ACTION_UPDATE_INVENTORY, null);
                        if(ItemDefinitionList.getItem(item.getItemDefinitionId()).getRequiredForLocationsList() != null)
                            mListener.onActionCompleted(MainActivity.ACTION_UPDATE_MAP, null);
                    }
                }

                mHeroParams.undoPointsDistribution();
                mItemDetails.hide();
            } else {
                if(mListener != null){
                    mListener.onActionCompleted(MainActivity.ACTION_GIFT_CANT_BE_OPENED, null);
                }
            }
        } else if (id == ACTION_UPDATE_HERO_PARAMS) {
            mHeroParams.setPointsDistributionMode(false);
            mHeroParams.update();
        } else if (id == ACTION_KEEP_PHOTO || id == ACTION_RIP_UP_PHOTO) {
            mHeroInventory.dropItem();
            mHeroParams.undoPointsDistribution();
            mItemDetails.hide();
            // Keeping a photo adds a missing-people point and ripping it up removes one;
            // experience is the same as for the other choices.
            Hero.increaseMissingPeoplePoints(id == ACTION_KEEP_PHOTO ? 1L : -1L);
            Hero.increaseExperience((int)(TagContainer.calculateDailyBonusValue(TagContainer.getXPBonus(true), 200) + 200));
            mHeroParams.updateLevelPointsXP();

            if(mListener != null) {
                mListener.onActionCompleted(MainActivity.ACTION_MISSING_PEOPLE, null);
            }
        } else if (id == ACTION_EGG_TO_NEST || id == ACTION_EGG_CRUSH) {
            mHeroInventory.dropItem();
            mHeroParams.undoPointsDistribution();
            mItemDetails.hide();
            // Sending an egg to the nest adds an egg point and crushing it removes one; experience
            // is computed as above.
            Hero.increaseEggPoints(id == ACTION_EGG_TO_NEST ? 1L : -1L);
            Hero.increaseExperience((int)(TagContainer.calculateDailyBonusValue(TagContainer.getXPBonus(true), 200) + 200));
            mHeroParams.updateLevelPointsXP();

            if(mListener != null) {
                mListener.onActionCompleted(MainActivity.ACTION_EGG, null);
            }
        } else if (id == ACTION_OPEN_SUPPLY){
            // A null result changes nothing here and reports nothing to the host.
            Item selectedItem = mHeroInventory.openSupply();

            if(selectedItem != null){
                if(mListener != null){
                    mListener.onActionCompleted(MainActivity.ACTION_UPDATE_INVENTORY, null);
                    // Along with the inventory refresh, the host is told to refresh the showcase,
                    // and also the map when the item's definition lists required locations.
                    mListener.onActionCompleted(MainActivity.ACTION_UPDATE_SHOWCASE, null);

                    if(ItemDefinitionList.getItem(selectedItem.getItemDefinitionId()).getRequiredForLocationsList() != null)
                        mListener.onActionCompleted(MainActivity.ACTION_UPDATE_MAP, null);
                }

                mHeroParams.undoPointsDistribution();
                mItemDetails.hide();
            }
        } else if (id == ACTION_EAT) {
            int hunger = 0;
            // data must be an Item, or this cast throws ClassCastException. Definitions 357 to 360
            // lower hunger by 25, 50, 100 and 250; any other definition is still consumed, with a
            // change of 0.
            switch(((Item)data).getItemDefinitionId()){
                case 357:
                    hunger = -25;
                    break;
                case 358:
                    hunger = -50;
                    break;
                case 359:
                    hunger = -100;
                    break;
                case 360:
                    hunger = -250;
                    break;
            }

            mHeroInventory.dropItem();
            mHeroParams.undoPointsDistribution();
            mItemDetails.hide();

            Hero.updateHunger(hunger);
            // A full params refresh follows the hunger change, unlike the XP-only refresh used by
            // the point choices.
            mHeroParams.update();

            if(mListener != null){
                mListener.onActionCompleted(MainActivity.ACTION_EAT_FOOD, null);
            }
        }
    }

    @Override
    public void update(boolean force){
        // This is null until onCreateView has run, so updates sent before then do nothing.
        if(mScrollView == null)
            return;

        // A first or forced update also ends points distribution mode and hides the details panel.
        if(force || !mIsInitialized) {
            mHeroLook.update();
            mHeroParams.setPointsDistributionMode(false);
            mHeroParams.update();
            mHeroInventory.update();
            mItemDetails.hide();
            mIsInitialized = true;
        }
    }

    @Override
    public void setMenuOverflowListener(UIBase.MenuOverflowListener listener){
        mListener = listener;
    }

    /**
     * Passes the given item to the inventory control so its view is refreshed.
     */
    public void updateItemInTheInventory(Item item){
        mHeroInventory.updateItem(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View frame = inflater.inflate(R.layout.fragment_main, container, false);
        mHeroLook = (HeroLook)frame.findViewById(R.id.hl_main_heroLook);
        mHeroLook.setListener(new HeroLook.HeroLookListener() {
            public void onClick(){
                // Tapping the hero's look reports ACTION_ACHVMNT_NICE_TRY to the host.
                mListener.onActionCompleted(MainActivity.ACTION_ACHVMNT_NICE_TRY, null);
            }
        });
        mHeroParams = (HeroParams)frame.findViewById(R.id.hp_main_heroParams);
        mHeroParams.setMenuOverflowListener(new HeroParamsMenuListener());
        mHeroInventory = (HeroInventory)frame.findViewById(R.id.hi_main_heroInventory);
        mHeroInventory.setInventoryListener(new HeroInventoryListener());
        mItemDetails = (ItemDetails)frame.findViewById(R.id.id_main_itemDetails);
        // ItemDetails is given the listener held at this point. The params and inventory adapters,
        // by contrast, read mListener each time an event arrives.
        mItemDetails.setListener(mListener);

        mScrollView = (ScrollView)frame.findViewById(R.id.sv_main);
        return frame;
    }

    /**
     * Posting the scroll defers it until the UI thread has handled the queued layout work, such as
     * a details panel that was just shown.
     */
    private void scrollToBottom(){
        mScrollView.post(new Runnable(){
            public void run(){
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void scrollToTop(){
        mScrollView.post(new Runnable(){
            public void run(){
                mScrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * Forwards menu and action events from the params control to the host listener, and drops them
     * while no listener is set.
     */
    private class HeroParamsMenuListener implements UIBase.MenuOverflowListener {
        @Override
        public void onMenuOverflowClick(View v, int popupMenuItemsId, ArrayList<PopupMenuItemValue> popupMenuItems, Object tag){
            if(mListener != null){
                mListener.onMenuOverflowClick(v, popupMenuItemsId, popupMenuItems, tag);
            }
        }

        @Override
        public void onActionCompleted(int id, Object data){
            if(mListener != null){
                mListener.onActionCompleted(id, data);
            }
        }
    }

    /**
     * Turns inventory control events into details panel updates and host notifications.
     */
    private class HeroInventoryListener implements HeroInventory.InventoryListener {
        @Override
        public void onItemClick(Item item) {
            // A null item hides the panel. Otherwise the panel shows the item's definition and
            // gems, and the view scrolls down to it.
            if (item != null){
                mItemDetails.show(item.getItemDefinitionId(), false, true);
                mItemDetails.displayGems(item);
                scrollToBottom();
            }
            else {
                mItemDetails.hide();
            }
        }

        @Override
        public void onMenuOverflowClick(View v, int popupMenuItemsId, ArrayList<PopupMenuItemValue> popupMenuItems, Object tag){
            if(mListener != null){
                mListener.onMenuOverflowClick(v, popupMenuItemsId, popupMenuItems, tag);
            }
        }

        @Override
        public void onLockedSlotClick(){
            // ITEM_LOCKED asks the details view to describe a locked slot instead of an item definition.
            mItemDetails.show(ItemDetails.ITEM_LOCKED, false, true);
            scrollToBottom();
        }

        @Override
        public void onInsertGemToItem(Item gem, Item itemToModify){
            // Nothing happens, and insert-gem mode stays on, when the target is null, has no free
            // gem slot, or rejects the gem.
            if(itemToModify != null && itemToModify.hasAvailableGemSlots()){
                if(itemToModify.insertGem(gem)){
                    // On a successful insert, dropItem runs and the modified item is redrawn in
                    // the inventory.
                    mHeroInventory.dropItem();
                    mHeroInventory.updateItem(itemToModify);

                    // The panel is refreshed only if it was already open, so an insert never makes
                    // it appear.
                    if(mItemDetails.displayed()){
                        mItemDetails.show(itemToModify.getItemDefinitionId(), false, true);
                        mItemDetails.displayGems(itemToModify);
                    }

                    mHeroInventory.setInsertGemMode(false);
                    mHeroParams.undoPointsDistribution();

                    if(mListener != null) {
                        mListener.onActionCompleted(MainActivity.ACTION_UPDATE_PURCHASE_CONTROL, null);
                    }
                }
            }
        }

        @Override
        public void onMoveBetweenInventories(boolean removing){
            // Only removals refresh params and look; every move still notifies the listener with
            // ACTION_UPDATE_PURCHASE_CONTROL.
            if(removing){
                mHeroParams.update();
                mHeroLook.update();
            }

            if(mListener != null) {
                mListener.onActionCompleted(MainActivity.ACTION_UPDATE_PURCHASE_CONTROL, null);
            }
        }
    }
}
