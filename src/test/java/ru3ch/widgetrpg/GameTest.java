/*
 * Robolectric tests that drive the game's static state on a save that TestDevice starts before
 * each test and stops after. Most feed taps through SaveGame.increaseClicks, run
 * Game.continueInJourney and compare counters read before and after, since values in memory can
 * carry over between tests. Others work on the save layer directly: restarting under another
 * device account, round-tripping the save bytes, and filling the inventory to see what is refused.
 */
package ru3ch.widgetrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru3ch.common.TagManagerHelper;
import ru3ch.widgetrpg.entities.BillingItemList;
import ru3ch.widgetrpg.entities.Collection;
import ru3ch.widgetrpg.entities.EventList;
import ru3ch.widgetrpg.entities.EventRecent;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.InventoryType;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemDefinition;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;
import ru3ch.widgetrpg.entities.TagContainer;

/** The game's core: a journey of taps on a fresh save, the local save, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Application context returned by TestDevice.startGame, used to reach system services and to
     * restart the game.
     */
    private Context context;

    @Before
    public void setUp() {
        context = TestDevice.startGame();
    }

    @After
    public void tearDown() {
        TestDevice.stopGame();
    }

    @Test
    public void journeyOfTapsMovesTheHeroAndConsumesThePendingTaps() {
        // Readings taken before the journey; because the state is static, only differences are
        // asserted.
        long distanceBefore = Hero.getDistanceTraveled();
        long experienceBefore = Hero.getExperience();
        long levelBefore = Hero.getLevel();
        long clicksBefore = SaveGame.getClicksOverall();
        long battlesBefore = Hero.getBattlesWon() + Hero.getBattlesLost();
        int eventsBefore = EventList.getList().size();
        // 300 pending taps, which one call of continueInJourney consumes in full.
        SaveGame.increaseClicks(300);

        assertTrue(Game.continueInJourney());

        assertEquals(0, SaveGame.getClicksPending());
        assertEquals(clicksBefore + 300, SaveGame.getClicksOverall());
        // 5 to 10 per tap, plus experience from fights and finds
        assertTrue(Hero.getDistanceTraveled() - distanceBefore >= 300 * 5);
        assertTrue(Hero.getExperience() - experienceBefore >= 300 * 5);
        // The recent-events summary counts the same level-ups the hero gained.
        assertEquals(Hero.getLevel() - levelBefore, EventRecent.getLevelIncrease());
        assertTrue(EventRecent.getItemsAquired() > 0);
        assertTrue(Hero.getBattlesWon() + Hero.getBattlesLost() > battlesBefore);
        assertTrue(EventList.getList().size() >= eventsBefore);
        assertNotEquals("", EventRecent.getLogText());
        // Nothing pending: nothing happens
        assertFalse(Game.continueInJourney());
    }

    @Test
    public void dailyDistanceBonusIsGivenOnlyOnline() {
        // Initializes the tag container that supplies the bonus; idling lets its callbacks finish
        // before the bonus is read.
        TagManagerHelper.initialize(context);
        TestDevice.idle();
        // A day of the container's 10% distance bonus: 1 more on each tap's 5 to 10, 7.5 on average
        assertTrue(TagContainer.setCurrentDate(new GregorianCalendar(2027, Calendar.AUGUST, 1).getTimeInMillis()));
        assertEquals(10, TagContainer.getDistanceBonus(false));
        ConnectivityManager network = context.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // try/finally restores the network and the container's date even when an assertion fails,
        // so later tests run online and on the current day.
        try {
            // Offline, 1000 taps at 5 to 10 each average 7500, so staying under 8000 shows no
            // bonus was given; online, the extra 1 per tap lifts the average to 8500.
            shadowOf(network).setActiveNetworkInfo(null);
            assertTrue(journeyOf(1000) < 8000);
            shadowOf(network).setActiveNetworkInfo(online);
            assertTrue(journeyOf(1000) > 8000);
        } finally {
            shadowOf(network).setActiveNetworkInfo(online);
            TagContainer.setCurrentDate(System.currentTimeMillis());
        }
    }

    /**
     * Distance added by one journey of the given taps, measured as a difference because the hero's
     * distance carries over.
     */
    private static long journeyOf(int taps) {
        long distance = Hero.getDistanceTraveled();
        SaveGame.increaseClicks(taps);
        Game.continueInJourney();
        return Hero.getDistanceTraveled() - distance;
    }

    @Test
    public void savedGameIsReadBackOnlyUnderTheSameAccount() {
        SaveGame.increaseClicks(12);
        long clicks = SaveGame.getClicksOverall();
        Game.continueInJourney();
        // Adds an invited player id so the round trip also covers the hero's invited ids.
        Hero.addToInvitedPlayerIds("inviter");
        SaveGame.saveHero();
        SaveGame.saveInventory();
        SaveGame.saveEvents();
        // Strings taken after the saves, compared with what the later restart reads back.
        String hero = Hero.convertToString(false);
        String inventory = Inventory.convertToString(false);
        String events = EventList.convertToString(false);

        // Another account's key finds none of it: what is in memory stays
        restart("other@example.com");
        Hero.increaseExperience(12345);
        String changedHero = Hero.convertToString(false);
        restart("other@example.com");
        assertEquals(changedHero, Hero.convertToString(false));

        // The first account's save is read back
        restart("hero@example.com");
        assertEquals(clicks, SaveGame.getClicksOverall());
        assertEquals(hero, Hero.convertToString(false));
        assertEquals(inventory, Inventory.convertToString(false));
        assertEquals(events, EventList.convertToString(false));
    }

    /**
     * Stops the game, leaves the given address as the only account of type com.google, and
     * initializes billing, game and save again. SaveGame.initialize must report success even under
     * the other account, where nothing is read back.
     */
    private void restart(String account) {
        TestDevice.stopGame();
        // Removing every account first means the account manager lists only the new one.
        shadowOf(AccountManager.get(context)).removeAllAccounts();
        shadowOf(AccountManager.get(context)).addAccount(new Account(account, "com.google"));
        BillingItemList.initialize();
        Game.initialize(context);
        assertEquals(SaveGame.Result.SUCCESS, SaveGame.initialize(context, false));
    }

    @Test
    public void savedGameBytesRoundTripAndBadDataIsRefused() {
        SaveGame.increaseClicks(20);
        Game.continueInJourney();
        // Serialized save; getClicksOverall(byte[]) reads the tap counter from these bytes without
        // loading them.
        byte[] data = SaveGame.toBytes();
        assertNotNull(data);
        assertEquals(SaveGame.getClicksOverall(), SaveGame.getClicksOverall(data));
        String hero = Hero.convertToString(false);

        // The hero is changed after the snapshot, so loading the bytes has something to undo.
        Hero.increaseExperience(99999);
        assertTrue(SaveGame.loadSavedGame(data));
        assertEquals(hero, Hero.convertToString(false));
        // Blank bytes are refused with false, and bytes that are not JSON read as zero taps
        // instead of throwing.
        assertFalse(SaveGame.loadSavedGame("  ".getBytes()));
        assertEquals(0, SaveGame.getClicksOverall("not json".getBytes()));
    }

    @Test
    public void heroWithoutEquipmentBonusesLosesEveryFight() {
        // Iterates over a copy, so removing items cannot disturb the loop.
        for (Item item : new java.util.ArrayList<>(Inventory.getItems(InventoryType.REGULAR))) {
            assertTrue(Inventory.removeItem(item));
        }
        long won = Hero.getBattlesWon();
        long lost = Hero.getBattlesLost();
        SaveGame.increaseClicks(200);
        Game.continueInJourney();
        assertEquals(won, Hero.getBattlesWon());
        assertTrue(Hero.getBattlesLost() > lost);
        assertEquals(Hero.getBattlesLost() - lost, EventRecent.getBattlesLost());
    }

    @Test
    public void levelsFollowExperienceAndGrantOnePointEach() {
        long points = Hero.getPoints();
        long level = Hero.getLevel();
        // Levels are 2500 experience apart: at level 3 with 6000 experience, toNextLevel is 3 *
        // 2500 - 6000 = 1500.
        long toNextLevel = level * 2500 - Hero.getExperience();
        assertEquals(0, Hero.increaseExperience(toNextLevel - 1));
        assertEquals(level, Hero.getLevel());
        // From level * 2500 - 1, adding 2501 lands exactly on (level + 1) * 2500. Two thresholds
        // are crossed, so the level rises by 2 and each level brings one point.
        assertEquals(2, Hero.increaseExperience(2501));
        assertEquals(level + 2, Hero.getLevel());
        assertEquals((level + 1) * 2500, Hero.getLevelExperienceMin());
        assertEquals(points + 2, Hero.getPoints());
    }

    @Test
    public void acquiredItemsLevelTheCollectionAndRollStatsWithinTheDefinition() {
        // Looks for a non-unique weapon with a real attack range that the collection has not met
        // yet, so its first acquisition raises its collection entry from 0 to 1.
        ItemDefinition weapon = null;
        for (ItemDefinition definition : ItemDefinitionList.getList()) {
            if (definition.getType() == ItemType.WEAPON && !definition.isUnique()
                    && definition.getAttackMin() != definition.getAttackMax()
                    && Collection.Items.getValue(definition.getId()) == 0) {
                weapon = definition;
                break;
            }
        }
        assertNotNull(weapon);
        int unlocked = Collection.Items.getUnlockedCount();

        Item item = Game.acquireItem(weapon, null, false);
        assertNotNull(item);
        // First level: a third of the spread above the minimum at most
        assertEquals(1, (int) Collection.Items.getValue(weapon.getId()));
        // Worked example: a minimum of 10 and a maximum of 20 give round(10 / 3f) = 3, so the
        // first roll must lie in 10 to 13.
        int spread = Math.round((weapon.getAttackMax() - weapon.getAttackMin()) / 3f);
        assertTrue(item.getAttack(false) >= weapon.getAttackMin());
        assertTrue(item.getAttack(false) <= weapon.getAttackMin() + spread);
        assertEquals(unlocked + 1, Collection.Items.getUnlockedCount());

        // Without level-ups the collection stays at level 1
        for (int i = 0; i < 5 && !Inventory.getEmptyCells().isEmpty(); i++) {
            // The loop stops early once the grid has no empty cell, where acquisition would be
            // refused.
            Game.acquireItem(weapon, null, false);
        }
        assertEquals(1, (int) Collection.Items.getValue(weapon.getId()));
    }

    @Test
    public void newGamesKloudStorageTakesItemsInItsOpenCellsOnly() {
        // Fills each Kloud cell open by default with item 6, moving each copy over from the
        // regular grid.
        for (int cell = 1; cell <= Inventory.KLOUD_INVENTORY_UNLOCKED_CELLS_BY_DEFAULT; cell++) {
            Item item = Game.acquireItem(ItemDefinitionList.getItem(6), null, false);
            assertTrue(Inventory.moveItem(item.getPositionId(), InventoryType.REGULAR, cell, InventoryType.KLOUD));
        }
        // The open cells are full: coins stay in the regular grid
        assertEquals(InventoryType.REGULAR, Game.acquireItem(ItemDefinitionList.getItem(100), null, false).getInInventory());
        // A cell unlocked is free once
        assertTrue(Inventory.unlockNextKloudCell(2));
        // The only empty cell is 5, the one just unlocked after the filled default cells.
        assertEquals(List.of(5), Inventory.getEmptyKloudCells());
        // Spending coins that the hero does not hold changes nothing
        assertTrue(Inventory.removeItem(Inventory.getCoinsItem()));
        assertFalse(Inventory.updateCoinsBalance(0));
        assertEquals(0, Inventory.getCoinsBalance());
    }

    @Test
    public void fullInventoryRefusesAnItemAndRollsTheCollectionBack() {
        ItemDefinition weapon = null;
        for (ItemDefinition definition : ItemDefinitionList.getList()) {
            if (definition.getType() == ItemType.WEAPON && !definition.isUnique()) {
                weapon = definition;
                break;
            }
        }
        // Fills every empty cell with the same weapon; each acquisition must succeed until no cell
        // is left.
        while (!Inventory.getEmptyCells().isEmpty()) {
            assertNotNull(Game.acquireItem(weapon, null, false));
        }
        ItemDefinition other = null;
        // An armor the collection has not met yet, so a rollback shows as its count staying at 0.
        for (ItemDefinition definition : ItemDefinitionList.getList()) {
            if (definition.getType() == ItemType.ARMOR && !definition.isUnique()
                    && Collection.Items.getValue(definition.getId()) == 0) {
                other = definition;
                break;
            }
        }
        // The refused item gives null, and its collection entry stays at 0 although acquiring
        // would have raised it.
        assertNull(Game.acquireItem(other, null, true));
        assertEquals(0, (int) Collection.Items.getValue(other.getId()));
    }
}
