/*
 * Checks the log and showcase pages of MainActivity under Robolectric. launchOnPage runs a setup
 * through HeroPageTest.launch, then moves the ViewPager to the page and idles so that the page is
 * drawn. count walks a view tree and counts the visible views of one class. The log tests check
 * the stats, the filter menu against seeded events, and the intents of the links. The showcase
 * tests check the collection filters, the details of locked slots, and buying with coins and its
 * refusals. tearDown stops the game after each test.
 */
package ru3ch.widgetrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru3ch.widgetrpg.HeroPageTest.choose;
import static ru3ch.widgetrpg.HeroPageTest.click;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru3ch.widgetrpg.controls.LogPost;
import ru3ch.widgetrpg.controls.LogPostR3I;
import ru3ch.widgetrpg.controls.ShowcaseItem;
import ru3ch.widgetrpg.entities.Collection;
import ru3ch.widgetrpg.entities.Event;
import ru3ch.widgetrpg.entities.EventList;
import ru3ch.widgetrpg.entities.EventRecent;
import ru3ch.widgetrpg.entities.EventType;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.InventoryType;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.QuestEventList;

/** The log page (stats, filters, links) and the showcase page (filters, details, buying with coins). */
@RunWith(RobolectricTestRunner.class)
public class LogAndShowcaseTest {
    private MainActivity activity;

    @After
    public void tearDown() {
        TestDevice.stopGame();
    }

    /**
     * The tests pass 2 for the log and 3 for the showcase. The idle call lets the page draw before
     * its views are read.
     */
    private void launchOnPage(int page, Runnable setup) {
        activity = HeroPageTest.launch(setup).get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
        TestDevice.idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown views of a kind within a container. */
    private int count(int containerId, Class<?> type) {
        return count((ViewGroup) activity.findViewById(containerId), type);
    }

    /**
     * A view of the class counts only when VISIBLE and is not searched further. Any other group is
     * searched recursively, so a hidden post counts as 0 but a visible one nested in a layout
     * counts as 1.
     */
    private static int count(ViewGroup group, Class<?> type) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                count += child.getVisibility() == View.VISIBLE ? 1 : 0;
            } else if (child instanceof ViewGroup) {
                count += count((ViewGroup) child, type);
            }
        }
        return count;
    }

    // ---- log ----

    @Test
    public void logShowsTheStatsAndEventsOfTheJourney() {
        HeroPageTest.prepare(() -> { });
        // Four taps: a journey, too short to meet the merchant
        TestDevice.tapWidget(RuntimeEnvironment.getApplication(), 4);
        activity = TestDevice.launch().get();

        assertEquals(Helper.numberToFormattedString(Hero.getBattlesWon()), text(R.id.txt_log_battlesWon));
        assertEquals(Helper.numberToFormattedString(Hero.getBattlesLost()), text(R.id.txt_log_battlesLost));
        assertEquals(Helper.numberToFormattedString(Hero.getDistanceTraveled()), text(R.id.txt_log_distanceTraveled));
        // Four widget taps are sent and the log is expected to show 5.
        assertEquals(Helper.numberToFormattedString(5), text(R.id.txt_log_taps));
        assertEquals(EventRecent.getLogText(), text(R.id.txt_log_recently));
        // Every event in EventList shows as a LogPost, and exactly one LogPostR3I is shown as
        // well.
        assertEquals(EventList.getList().size(), count(R.id.container_log_events, LogPost.class));
        assertEquals(1, count(R.id.container_log_events, LogPostR3I.class));

        View moreStats = activity.findViewById(R.id.l_log_moreLessStats);
        assertEquals(View.GONE, moreStats.getVisibility());
        // The button toggles the extra stats, and its label changes to the "less" text while they
        // show.
        click(activity, R.id.btn_log_moreLessStats);
        assertEquals(View.VISIBLE, moreStats.getVisibility());
        assertEquals(activity.getString(R.string.log_stats_less), text(R.id.btn_log_moreLessStats));
        click(activity, R.id.btn_log_moreLessStats);
        assertEquals(View.GONE, moreStats.getVisibility());
    }

    @Test
    public void logFiltersByKindAndByMapAndBoth() {
        // A fresh log starts with the journey's start in the Kingdom (location 5); 10 is on Mars, 20 in the Wasteland
        launchOnPage(2, () -> {
            EventList.add(new Event(EventType.FIRST_VISIT, 0, 0, 10));
            EventList.add(new Event(EventType.KILL, 1, 0, 10));
            EventList.add(new Event(EventType.MADE_FRIEND, 14, 0, 20));
            EventList.add(new Event(EventType.ACQUIRED_ITEM, 0, 12, 20));
            EventList.add(new Event(EventType.ACQUIRED_ITEM_FROM_NPC, 1, 6, 20));
        });
        // Menu positions 1-10: all, sightseeing, fighting, socializing, loot, gifts; Kingdom, Mars, Wasteland, Dark Forest
        Object[][] steps = {{2, 1, EventType.FIRST_VISIT}, {3, 1, EventType.KILL}, {4, 1, EventType.MADE_FRIEND},
                {5, 1, EventType.ACQUIRED_ITEM}, {6, 1, EventType.ACQUIRED_ITEM_FROM_NPC}, {7, 0, null}, {1, 6, null},
                {7, 1, EventType.JOURNEY_STARTS}, {8, 2, null}, {9, 3, null}, {10, 0, null}, {3, 0, null}, {8, 1, EventType.KILL}};
        for (Object[] step : steps) {
            click(activity, R.id.btn_log_menu);
            choose(activity, (int) step[0]);
            // Only direct LogPost children are collected, in order, so titles.get(0) is the top
            // post.
            List<String> titles = new ArrayList<>();
            ViewGroup posts = activity.findViewById(R.id.container_log_events);
            for (int i = 0; i < posts.getChildCount(); i++) {
                if (posts.getChildAt(i) instanceof LogPost) {
                    titles.add(((TextView) posts.getChildAt(i).findViewById(R.id.txt_logPost_title)).getText().toString());
                }
            }
            assertEquals("position " + step[0], step[1], titles.size());
            if (step[2] != null) {
                assertEquals(((EventType) step[2]).getText(), titles.get(0));
            }
            // The developer's post shows in the unfiltered log only
            assertEquals((int) step[0] == 1 ? 1 : 0, count(R.id.container_log_events, LogPostR3I.class));
            // The "no events" label shows only when the filtered list is empty.
            assertEquals(titles.isEmpty() ? View.VISIBLE : View.GONE, activity.findViewById(R.id.txt_log_noEvents).getVisibility());
        }
    }

    @Test
    public void logLinksOpenTheirAddresses() {
        launchOnPage(2, () -> { });
        // The version line must show "1.0" put into the format string.
        assertEquals(String.format(activity.getString(R.string.log_post_r3i_app_version), "1.0"), text(R.id.txt_version));
        int[] links = {R.id.link_donate, R.id.link_apps, R.id.link_youtube, R.id.link_facebook, R.id.link_gplus, R.id.link_email};
        int[] addresses = {R.string.donate_url, R.string.googlePlay_url, R.string.youtube_url, R.string.facebook_url, R.string.googlePlus_url, R.string.mail_url};
        for (int i = 0; i < links.length; i++) {
            click(activity, links[i]);
            Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
            // The email link starts ACTION_SENDTO and every other link starts ACTION_VIEW, each
            // with its string resource as the data.
            assertEquals(links[i] == R.id.link_email ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, intent.getAction());
            assertEquals(activity.getString(addresses[i]), intent.getDataString());
        }
        // A device without an email app: the link opens nothing
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity, R.id.link_email);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    // ---- showcase ----

    /** With all shown, the showcase lists the items by id, four a line. */
    private ShowcaseItem showcaseItem(int itemId) {
        ViewGroup lines = activity.findViewById(R.id.l_scItemsContainer);
        // The row is (id - 1) / 4 and the column is (id - 1) % 4. For example, id 6 gives row 1,
        // column 1.
        return (ShowcaseItem) ((ViewGroup) lines.getChildAt((itemId - 1) / 4)).getChildAt((itemId - 1) % 4);
    }

    private void tapShowcaseItem(int itemId) {
        click(showcaseItem(itemId), R.id.btn_scItem_picture);
    }

    @Test
    public void showcaseFiltersTheCollection() {
        // Five definitions are acquired so that several filters have known counts. The header
        // shows unlocked over total.
        launchOnPage(3, () -> {
            for (int id : new int[] {6, 48, 1, 101, 109}) {
                Game.acquireItem(ItemDefinitionList.getItem(id), null, false);
            }
        });
        int total = ItemDefinitionList.getList().size();
        int unlocked = Collection.Items.getUnlockedCount();
        assertEquals(unlocked + " / " + total, text(R.id.txt_showcase_items_found));
        assertEquals(total, count(R.id.l_scItemsContainer, ShowcaseItem.class));
        // All; missing; weapons 5, 6; armour 48; special (everything else) 1, 101, 109; pets
        int[] expected = {total, total - unlocked, 2, 1, 3, 0};
        // The loop counts down so the last choice is position 1 (all), which leaves the full list
        // shown for the rebuild check.
        for (int position = 6; position >= 1; position--) {
            click(activity, R.id.btn_showcase_menu);
            choose(activity, position);
            assertEquals("position " + position, expected[position - 1], count(R.id.l_scItemsContainer, ShowcaseItem.class));
            assertEquals(expected[position - 1] == 0 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.txt_scItemList_noItems).getVisibility());
        }

        // The page's view made anew: the next update fills it again
        MapTest.rebuildView(activity, ShowcaseFragment.class).update(false);
        assertEquals(unlocked + " / " + total, text(R.id.txt_showcase_items_found));
        assertEquals(total, count(R.id.l_scItemsContainer, ShowcaseItem.class));
    }

    @Test
    public void showcaseDetailsOfAnItemOrOfALockedSlotsKind() {
        launchOnPage(3, () -> Game.acquireItem(ItemDefinitionList.getItem(6), null, false));
        View details = activity.findViewById(R.id.id_showcase_itemDetails);
        View purchase = activity.findViewById(R.id.id_showcase_itemPurchase);
        TextView name = details.findViewById(R.id.txt_itemDetails_itemName);
        tapShowcaseItem(6);
        assertEquals(ItemDefinitionList.getItem(6).getName(), name.getText().toString());
        assertEquals(View.VISIBLE, purchase.getVisibility());
        // Locked: purchase only, quest, invite, in-app, or found on the way
        int[] locked = {105, 285, 289, 393, 7};
        int[] titles = {R.string.slot_purchase_title, R.string.slot_quest_title, R.string.slot_invite_title, R.string.slot_iap_title, R.string.slot_unknown_title};
        for (int i = 0; i < locked.length; i++) {
            assertTrue(showcaseItem(locked[i]).isLocked());
            tapShowcaseItem(locked[i]);
            assertEquals(View.VISIBLE, details.getVisibility());
            assertEquals(activity.getString(titles[i]), name.getText().toString());
            // Only the first locked kind, the one bought with coins, shows the purchase panel.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, purchase.getVisibility());
        }
    }

    @Test
    public void buyingWithCoinsUnlocksTheItemAndCostsItsPrice() {
        launchOnPage(3, () -> Inventory.updateCoinsBalance(100));
        int price = ItemDefinitionList.getItem(105).getPurchasePriceMax();
        long purchases = QuestEventList.getItem(16).getCount();
        tapShowcaseItem(105);
        click(activity, R.id.btn_itemPurchase);
        assertEquals(1, Inventory.getItems(105, InventoryType.REGULAR).size());
        assertEquals(100 - price, Inventory.getCoinsBalance());
        assertFalse(showcaseItem(105).isLocked());
        assertEquals(Collection.Items.getUnlockedCount() + " / " + ItemDefinitionList.getList().size(), text(R.id.txt_showcase_items_found));
        assertEquals(purchases + 1, QuestEventList.getItem(16).getCount());
        // A unique item is bought once
        assertEquals(activity.getString(R.string.itemPurchase_uniqueItemDuplicity), text(R.id.txt_itemPurchase_details));

        // The secondary button leaves the showcase for pager page 1.
        click(activity, R.id.btn_itemPurchaseSecondary);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void buyingNeedsEnoughCoinsAndAFreeCell() {
        launchOnPage(3, () -> { });
        tapShowcaseItem(106);
        assertEquals(activity.getString(R.string.itemPurchase_notEnoughFunds), text(R.id.txt_itemPurchase_details));
        click(activity, R.id.btn_itemPurchase);
        assertTrue(Inventory.getItems(106, InventoryType.REGULAR).isEmpty());

        Inventory.updateCoinsBalance(100);
        // Fills every empty cell with item 6, checking that each acquisition succeeds, so that the
        // inventory is full before the second attempt.
        while (!Inventory.getEmptyCells().isEmpty()) {
            assertNotNull(Game.acquireItem(ItemDefinitionList.getItem(6), null, false));
        }
        tapShowcaseItem(106);
        assertEquals(activity.getString(R.string.itemPurchase_fullInventory), text(R.id.txt_itemPurchase_details));
        click(activity, R.id.btn_itemPurchase);
        assertTrue(Inventory.getItems(106, InventoryType.REGULAR).isEmpty());
        assertEquals(100, Inventory.getCoinsBalance());
    }
}
