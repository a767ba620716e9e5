/*
 * Drives the hero page's inventory grids under Robolectric and checks what each item action does
 * to the game state. launch acquires the given item definitions inside the setup callback of
 * HeroPageTest.launch and records each new item's REGULAR cell in at, so that item, openMenu and
 * use can address the i-th item by index. use opens that item's overflow menu and picks a menu
 * position, and the assertions then read the static Hero, Inventory and QuestEventList state.
 * setUp saves the hero's position and hunger, and tearDown restores them, clears sign-in and stops
 * the game, because these statics outlive a single test.
 */
package ru3ch.widgetrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru3ch.widgetrpg.HeroPageTest.cell;
import static ru3ch.widgetrpg.HeroPageTest.choose;
import static ru3ch.widgetrpg.HeroPageTest.click;
import static ru3ch.widgetrpg.HeroPageTest.menu;
import static ru3ch.widgetrpg.HeroPageTest.popupText;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.function.LongSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru3ch.billing.IabBroadcastReceiver;
import ru3ch.billing.IabHelper;
import ru3ch.widgetrpg.entities.AchievementList;
import ru3ch.widgetrpg.entities.BillingHelper;
import ru3ch.widgetrpg.entities.BillingItemList;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.InventoryType;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;
import ru3ch.widgetrpg.entities.QuestEventList;
import ru3ch.widgetrpg.entities.TagContainer;

/** The hero's inventory: each item's actions through its overflow menu, tap, long press and hero picture. */
@RunWith(RobolectricTestRunner.class)
public class InventoryActionsTest {
    private static final InventoryType REGULAR = InventoryType.REGULAR;
    private static final InventoryType KLOUD = InventoryType.KLOUD;
    // Cells of the items the test put in (the starting sword, equipped, is in cell 1)
    private final int[] at = new int[8];
    /**
     * Saved in setUp and written back in tearDown, so a test may move the hero or feed it freely.
     */
    private int heroPosition;
    private long hunger;
    private MainActivity activity;

    @Before
    public void setUp() {
        heroPosition = Hero.getPositionId();
        hunger = Hero.getHunger();
    }

    @After
    public void tearDown() {
        Hero.setPositionId(heroPosition);
        // The saved value minus the current one is passed, which treats updateHunger as an
        // adjustment: saved 100 and current 600 give -500.
        Hero.updateHunger(hunger - Hero.getHunger());
        // Only the armour test signs in, but the flag is cleared after every test.
        Hero.setSignedIn(false);
        TestDevice.stopGame();
    }

    /**
     * more runs after the items are acquired, so a callback may already use item(i), as the repair
     * test does with increaseDamage. at has room for eight items, which is the longest id list any
     * test passes.
     */
    private void launch(Runnable more, int... itemIds) {
        activity = HeroPageTest.launch(() -> {
            for (int i = 0; i < itemIds.length; i++) {
                // The Item returned by acquireItem gives the REGULAR cell it landed in, and that
                // cell is what item(i) and openMenu(i) look up later.
                at[i] = Game.acquireItem(ItemDefinitionList.getItem(itemIds[i]), null, false).getPositionId();
            }
            more.run();
        }).get();
    }

    /**
     * Looks up the cell again on each call instead of keeping the object, so it returns null once
     * the item has been dropped, sold or used up.
     */
    private Item item(int i) {
        return Inventory.getItemBasedOnPosition(at[i], REGULAR);
    }

    private void openMenu(int i) {
        click(cell(activity, REGULAR, at[i]), R.id.btn_invItem_menu);
    }

    /**
     * The number is the entry that choose picks in the open menu. The tests below rely on fixed
     * positions, such as 8 for selling and 7 for repair.
     */
    private void use(int i, int menuPosition) {
        openMenu(i);
        choose(activity, menuPosition);
    }

    @Test
    public void tapShowsAnItemsDetailsOrALockedSlot() {
        launch(() -> { });
        View details = activity.findViewById(R.id.id_main_itemDetails);
        TextView name = details.findViewById(R.id.txt_itemDetails_itemName);
        click(cell(activity, REGULAR, 1), R.id.btn_invItem_picture);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(ItemDefinitionList.getItem(5).getName(), name.getText().toString());
        LinearLayout gems = details.findViewById(R.id.l_itemDetails_gemsPlaceHolder);
        assertEquals(Inventory.getItemBasedOnPosition(1, REGULAR).getGemSlots().size(), gems.getChildCount());

        click(cell(activity, KLOUD, 5), R.id.btn_invItem_picture);
        assertEquals(activity.getString(R.string.slot_locked_title), name.getText().toString());
        click(cell(activity, REGULAR, 2), R.id.btn_invItem_picture);
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void longPressMovesAnItemIntoKloudStorageWhichUnequipsIt() {
        launch(() -> { }, 6);
        Item sword = Inventory.getItemBasedOnPosition(1, REGULAR);
        assertTrue(sword.isEquipped());
        int attackBonus = Hero.getAttackBonus();

        // The long press marks the sword to be moved, and the next tap on a KLOUD cell is the
        // destination.
        cell(activity, REGULAR, 1).findViewById(R.id.btn_invItem_picture).performLongClick();
        // A locked KLOUD cell takes nothing
        click(cell(activity, KLOUD, 5), R.id.btn_invItem_picture);
        assertSame(sword, Inventory.getItemBasedOnPosition(1, REGULAR));
        click(cell(activity, KLOUD, 2), R.id.btn_invItem_picture);
        assertNull(Inventory.getItemBasedOnPosition(1, REGULAR));
        assertSame(sword, Inventory.getItemBasedOnPosition(2, KLOUD));
        assertFalse(sword.isEquipped());
        assertEquals(attackBonus - sword.getAttack(true), Hero.getAttackBonus());
        // In KLOUD storage the menu offers help only
        click(cell(activity, KLOUD, 2), R.id.btn_invItem_menu);
        assertEquals(List.of(0), menu(activity));
        // A long press in the other grid takes the move mark from the first one
        View stored = cell(activity, KLOUD, 2).findViewById(R.id.btn_invItem_picture);
        stored.performLongClick();
        cell(activity, REGULAR, at[0]).findViewById(R.id.btn_invItem_picture).performLongClick();
        // Only one cell carries the mark at a time, so the KLOUD cell's background goes back to
        // the plain picture resource.
        assertEquals(R.drawable.inventory_item_picture, shadowOf(stored.getBackground()).getCreatedFromResId());
    }

    @Test
    public void equipUnequipAndDropButNotTheLastKeyOfTheHerosLocation() {
        // Item 2 is the key of location 1, where the hero stands
        launch(() -> Hero.setPositionId(1), 6, 2);
        Item sword = Inventory.getItemBasedOnPosition(1, REGULAR);
        click(cell(activity, REGULAR, 1), R.id.btn_invItem_menu);
        // Equipped: it can be unequipped, not dropped
        assertEquals(List.of(0, 2), menu(activity));
        use(0, 1);
        assertTrue(item(0).isEquipped());
        assertFalse(sword.isEquipped());
        assertEquals(item(0).getAttack(true), Hero.getAttackBonus());
        use(0, 2);
        assertFalse(item(0).isEquipped());
        assertEquals(0, Hero.getAttackBonus());

        // Quest event 14's count is read before the drop and must be exactly one higher
        // afterwards.
        long dropped = QuestEventList.getItem(14).getCount();
        use(0, 3);
        assertNull(item(0));
        assertEquals(dropped + 1, QuestEventList.getItem(14).getCount());
        openMenu(1);
        // The key's menu lacks entry 3, the drop entry used just above, because it is the last key
        // of the location the hero stands in.
        assertEquals(List.of(0, 1), menu(activity));
    }

    @Test
    public void sellingNeedsTheMerchantOrItsLicenceAndStopsAtTheCoinCap() {
        launch(() -> { }, 6, 6);
        openMenu(0);
        assertEquals(List.of(0, 1, 3), menu(activity));

        // Marks the licence as bought in the billing helper. The broadcast and idle then let the
        // activity pick up the purchase before the menu is opened again.
        IabHelper.markPurchased(activity, "merchant_license",
                BillingHelper.generateDeveloperPayload(BillingItemList.getItem("merchant_license")));
        activity.sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        TestDevice.idle();
        // Expected price is the item's index times the sell rate as a percent, rounded up. For
        // example, index 10 at rate 35 gives ceil(3.5) = 4.
        int price = (int) Math.ceil(item(0).getIndex(true) * (Hero.getRegularSellRate() / 100f));
        assertTrue(price > 0);
        int coins = Inventory.getCoinsBalance();
        use(0, 8);
        assertNull(item(0));
        assertEquals(coins + price, Inventory.getCoinsBalance());

        // At 2000 coins the second sale is refused: the coins-max popup shows, the item stays in
        // its cell and the balance does not change.
        Inventory.updateCoinsBalance(2000);
        use(1, 8);
        assertEquals(activity.getString(R.string.message_coins_max), popupText(activity));
        assertNotNull(item(1));
        assertEquals(2000, Inventory.getCoinsBalance());
    }

    @Test
    public void repairNeedsCoins() {
        launch(() -> item(0).increaseDamage(50), 9);
        int cost = item(0).getRepairCost();
        assertTrue(cost > 0);
        use(0, 7);
        assertEquals(activity.getString(R.string.message_not_enough_funds_repair), popupText(activity));
        assertEquals(50, item(0).getDamage());
        // The popup is closed so that the next menu tap reaches the grid.
        click(activity, R.id.popupWindow_close);

        // The assertion below expects exactly the repair cost to be taken, leaving 3 coins, and
        // quest event 15 to count one more repair.
        Inventory.updateCoinsBalance(cost + 3);
        long repaired = QuestEventList.getItem(15).getCount();
        use(0, 7);
        assertEquals(0, item(0).getDamage());
        assertEquals(3, Inventory.getCoinsBalance());
        assertEquals(repaired + 1, QuestEventList.getItem(15).getCount());
    }

    @Test
    public void gemGoesIntoAnItemWithAFreeSlotForGood() {
        launch(() -> { }, 101, 9, 76);
        Item gem = item(0);
        Item sword = item(1);
        int attack = sword.getAttack(false);
        use(0, 9);
        // An item without gem slots takes no gem
        click(cell(activity, REGULAR, at[2]), R.id.btn_invItem_picture);
        assertSame(gem, item(0));
        click(cell(activity, REGULAR, at[1]), R.id.btn_invItem_picture);
        assertNull(item(0));
        // The gem leaves the inventory, its attack is added to the sword's, and its id is recorded
        // in the sword's gem slots.
        assertEquals(attack + gem.getAttack(false), sword.getAttack(false));
        assertTrue(sword.getGemSlots().contains(101));
    }

    @Test
    public void kloudCouponUnlocksOneCellOnlyOnce() {
        launch(() -> { }, 82, 82);
        assertTrue(Inventory.isKloudCellLocked(5));
        use(0, 6);
        assertNull(item(0));
        assertFalse(Inventory.isKloudCellLocked(5));

        use(1, 6);
        assertEquals(activity.getString(R.string.message_kloud_coupon_cant_be_used), popupText(activity));
        assertNotNull(item(1));
        assertTrue(Inventory.isKloudCellLocked(6));
    }

    @Test
    public void giftOpensIntoAnItemOrCoinsBelowTheCapAndACrateIntoItsItem() {
        launch(() -> { }, 109, 110, 110, 285);
        use(0, 11);
        assertNotEquals(ItemType.GIFT, item(0).getType());
        assertTrue(ItemDefinitionList.getItem(item(0).getItemDefinitionId()).canBeSentOrRequested());
        use(1, 11);
        int coins = Inventory.getCoinsBalance();
        assertTrue(coins >= 5 && coins <= 30);
        Inventory.updateCoinsBalance(2000);
        use(2, 11);
        assertEquals(activity.getString(R.string.message_coins_max), popupText(activity));
        assertEquals(ItemType.GIFT, item(2).getType());

        click(activity, R.id.popupWindow_close);
        // For item 285, its count holds the id of the definition inside it. After position 19, the
        // same cell holds an item of that definition.
        int inside = item(3).getCount();
        use(3, 19);
        assertEquals(inside, item(3).getItemDefinitionId());
    }

    @Test
    public void ecoScienceMissingPeopleAndEggItemsScoreEitherWayAndGiveExperience() {
        launch(() -> { }, 76, 77, 117, 118, 233, 234, 353, 354);
        int[] positions = {4, 5, 12, 13, 17, 18, 20, 21};
        int[] stats = {R.id.txt_log_ecoPoints, R.id.txt_log_sciencePoints, R.id.txt_log_missingPeoplePoints, R.id.txt_log_eggPoints};
        List<LongSupplier> points = List.of(Hero::getEcoPoints, Hero::getSciencePoints, Hero::getMissingPeoplePoints, Hero::getEggPoints);
        // Each use is expected to give 200 experience plus the daily XP bonus that TagContainer
        // works out for 200.
        long experience = 200 + TagContainer.calculateDailyBonusValue(TagContainer.getXPBonus(true), 200);
        for (int i = 0; i < 8; i++) {
            // i / 2 picks the stat of the pair. For example, i = 5 is the second item of the
            // missing-people pair, and it lowers that count by 1.
            long before = points.get(i / 2).getAsLong();
            long xp = Hero.getExperience();
            use(i, positions[i]);
            assertNull(item(i));
            assertEquals(before + (i % 2 == 0 ? 1 : -1), points.get(i / 2).getAsLong());
            assertEquals(xp + experience, Hero.getExperience());
            TextView stat = activity.findViewById(stats[i / 2]);
            // The log page's stat text must already show the new value, formatted by Helper.
            assertEquals(Helper.numberToFormattedString(points.get(i / 2).getAsLong()), stat.getText().toString());
        }
    }

    @Test
    public void eatingFoodLowersHunger() {
        launch(() -> Hero.updateHunger(500), 358);
        long hungerBefore = Hero.getHunger();
        use(0, 22);
        assertNull(item(0));
        assertEquals(hungerBefore - 50, Hero.getHunger());
    }

    @Test
    public void niceTryOnTheArmourThatIsAWidget() {
        launch(() -> {
            Hero.setSignedIn(true);
            Game.acquireItem(ItemDefinitionList.getItem(281), null, false).setEquipped(true);
        });
        assertFalse(AchievementList.getItem(32).isCompleted());
        click(activity, R.id.img_heroLook_armor);
        assertEquals(activity.getString(R.string.message_wrong_widget), ShadowToast.getTextOfLatestToast());
        assertTrue(AchievementList.getItem(32).isCompleted());
    }
}
