/*
 * Drives the map page of MainActivity under Robolectric. Each test writes the hero's position with
 * savedAt, relaunches onto the map page with launchOnMap, then clicks tiles, the travel button and
 * the map's popup menu, and checks both the shown texts and Hero's state. The click, text and
 * shown helpers read the activity field, so launchOnMap must run before them. menuItem and
 * setLevel are static so that MinigamesTest reuses them, and rebuildView is static as well.
 */
package ru3ch.widgetrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru3ch.billing.IabHelper;
import ru3ch.common.PopupMenuItem;
import ru3ch.widgetrpg.entities.BillingHelper;
import ru3ch.widgetrpg.entities.BillingItemList;
import ru3ch.widgetrpg.entities.Event;
import ru3ch.widgetrpg.entities.EventList;
import ru3ch.widgetrpg.entities.EventType;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.Location;
import ru3ch.widgetrpg.entities.LocationList;
import ru3ch.widgetrpg.entities.Map;

/** The map page: locations, destinations, travel on foot and by teleport, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Set by launchOnMap; null until then, so every helper that reads it needs that call first.
     */
    private MainActivity activity;

    @After
    public void tearDown() {
        // JUnit runs this after every test, passed or failed, so each test begins with no game
        // running.
        TestDevice.stopGame();
    }

    /** A saved game whose hero stands at the location, with no destination: the map opens there. */
    private static Context savedAt(int positionId) {
        Context context = TestDevice.startGame();
        // The destination is cleared as well as the position set, so the map opens with no
        // distance row and no travel in progress.
        Hero.setPositionId(positionId);
        Hero.setDestinationId(0);
        // Saving carries the position over, because launchOnMap stops this game before it launches
        // the activity.
        SaveGame.saveHero();
        return context;
    }

    private void launchOnMap() {
        // The game begun by savedAt is stopped here, so the launch starts from what was saved.
        TestDevice.stopGame();
        activity = TestDevice.launch().get();
        // The first start shows the tutorial; the player closes it and swipes to the map
        click(R.id.popupWindow_close);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        // Lets the page switch finish before the test reads or clicks tiles.
        TestDevice.idle();
    }

    private void click(int id) {
        // The idle after performClick lets the work the click posts run before the caller reads
        // any view.
        activity.findViewById(id).performClick();
        TestDevice.idle();
    }

    private String text(int id) {
        // Fails with a ClassCastException when the id is not a TextView, and with a
        // NullPointerException when the view is absent.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        // Checks only the view's own flag, not its parents', unlike isShown in MarketplaceTest.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Depth-first search of the view tree for the PopupMenuItem whose item id equals position;
     * returns the first match, or null when the menu does not offer that entry, which tests assert
     * with assertNull.
     */
    static PopupMenuItem menuItem(View view, int position) {
        if (view instanceof PopupMenuItem) {
            // A PopupMenuItem is a leaf here: its children are not searched, even when its own id
            // does not match.
            return ((PopupMenuItem) view).getItemId() == position ? (PopupMenuItem) view : null;
        }
        // The instanceof test in the loop condition lets a plain view fall through to null without
        // a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PopupMenuItem item = menuItem(((ViewGroup) view).getChildAt(i), position);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** Opens the map's menu and picks the entry at the position. */
    private void menu(int position) {
        click(R.id.btn_map_menu);
        // The menu is searched from the decor view, and the click goes to the entry's name view.
        // An entry the menu does not offer makes menuItem return null, so this line then throws.
        menuItem(activity.getWindow().getDecorView(), position).findViewById(R.id.popupMenu_itemName).performClick();
        TestDevice.idle();
    }

    /** Sets the hero's level by its experience; the skill points stay as they are (a save refuses negative ones). */
    static void setLevel(long level) {
        // Example: setLevel(300) asks for 299 * 2500 = 747,500 experience in total; from 10,000 it
        // adds 737,500. Lowering the level passes a negative difference.
        long points = Hero.getPoints();
        Hero.increaseExperience((level - 1) * 2500 - Hero.getExperience());
        // Restores the points read before the experience change, by adding whatever the level
        // change took away or gave.
        Hero.increasePoints(points - Hero.getPoints());
    }

    @Test
    public void tileShowsItsLocationAndSharesIt() {
        savedAt(5);
        launchOnMap();
        // Level 1 means 0 experience, which is below the level 100 that the Mars gateway asks for,
        // so the details line shows the insufficient-level text with 100.
        setLevel(1);
        Location spaceport = LocationList.getItem(8);

        click(R.id.map_tile8);

        assertEquals(spaceport.getName(), text(R.id.txt_map_locationName));
        assertEquals(spaceport.getDescription(), text(R.id.txt_map_locationDesc));
        assertEquals(activity.getString(R.string.travel_to_mars), text(R.id.txt_map_travel_text));
        assertEquals(activity.getString(R.string.travel_insufficientLevel, 100), text(R.id.txt_map_travel_details));
        click(R.id.link_map_share);
        // The share link starts a chooser; the send intent it wraps is read from the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(spaceport.getName() + "\n" + spaceport.getDescription(), send.getStringExtra(Intent.EXTRA_TEXT));

        // The page's view made anew on the same map: the next update fills its tiles again
        rebuildView(activity, MapFragment.class).update(false);
        click(R.id.map_tile8);
        assertEquals(spaceport.getName(), text(R.id.txt_map_locationName));
    }

    /** The page's fragment lets its view go and makes a new one, as a pager does with a page far off. */
    static UIBase.GameFragment rebuildView(MainActivity activity, Class<?> page) {
        // Returns null when the manager holds no fragment of the class, which makes the caller
        // throw on update.
        FragmentManager manager = activity.getSupportFragmentManager();
        for (Fragment fragment : manager.getFragments()) {
            if (page.isInstance(fragment)) {
                // Detaching destroys the fragment's view and attaching creates a new one;
                // executePendingTransactions after each commit makes both happen before the method
                // returns.
                manager.beginTransaction().detach(fragment).commit();
                manager.executePendingTransactions();
                manager.beginTransaction().attach(fragment).commit();
                manager.executePendingTransactions();
                return (UIBase.GameFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void destinationIsSetOnABlinkingNeighbour() {
        savedAt(5);
        launchOnMap();

        // Menu entry 1 starts choosing a destination; the test then checks that a reachable
        // neighbour such as tile 8 blinks with an animation.
        menu(1);
        assertNotNull(activity.findViewById(R.id.map_tile8).getAnimation());
        click(R.id.map_tile8);

        assertEquals(8, Hero.getDestinationId());
        assertTrue(shown(R.id.l_map_distance));
        assertEquals(String.valueOf(Hero.getDistanceToDestination()), text(R.id.txt_map_distance));
        // The distance shown must equal Hero's distance, and the test expects it between 900 and
        // 999.
        assertTrue(Hero.getDistanceToDestination() >= 900 && Hero.getDistanceToDestination() <= 999);
    }

    @Test
    public void destinationIsCancelledFromTheMenu() {
        savedAt(5);
        // The destination is saved before launch, so the map opens with the distance row already
        // showing.
        Hero.setDestinationId(4);
        SaveGame.saveHero();
        launchOnMap();
        assertTrue(shown(R.id.l_map_distance));

        // Entry 2 is the cancel entry, which the menu only offers while a destination is set.
        menu(2);

        assertEquals(0, Hero.getDestinationId());
        assertFalse(shown(R.id.l_map_distance));
    }

    @Test
    public void destinationMustBeAnAvailableNeighbour() {
        savedAt(5);
        launchOnMap();
        // Checked before any click, so the refusal at tile 6 below is due to the lock and not to
        // some other state.
        assertFalse(LocationList.getItem(6).isAvailable());

        menu(1);
        // A corner is no neighbour, and 6 needs its key item
        click(R.id.map_tile1);
        click(R.id.map_tile6);
        assertEquals(0, Hero.getDestinationId());

        // Once the required item is acquired, location 6 becomes available. The choosing mode from
        // menu(1) is still on after the refused clicks, so no second menu call is needed.
        Game.acquireItem(ItemDefinitionList.getItem(LocationList.getItem(6).getRequiredItem()), null, false);
        click(R.id.map_tile6);
        assertEquals(6, Hero.getDestinationId());
    }

    @Test
    public void heroWalksToTheWastelandFromItsGateway() {
        savedAt(9);
        launchOnMap();
        // Level 300 meets the Wasteland gateway's level; the hero already stands on tile 9, so
        // both travel conditions hold.
        setLevel(300);

        click(R.id.map_tile9);
        click(R.id.btn_map_travel);

        assertEquals(19, Hero.getPositionId());
        assertEquals(Map.WASTELAND, Hero.getMap());
        // Scans the whole event list for a first-visit event at location 19; a later matching
        // event keeps the flag true through the |=.
        boolean logged = false;
        for (Event event : EventList.getList()) {
            logged |= event.getType() == EventType.FIRST_VISIT && event.getLocationId() == 19;
        }
        assertTrue(logged);
        // The map now shows the Wasteland's tiles
        click(R.id.map_tile1);
        assertEquals(LocationList.getItem(19).getName(), text(R.id.txt_map_locationName));
    }

    @Test
    public void gatewaysOpenAtTheirMapsLevelToAHeroStandingThere() {
        savedAt(5);
        launchOnMap();
        // Kingdom's gateways to Mars (8, level 100) and to the Wasteland (9, level 300)
        int[][] gateways = {{8, 100, R.id.map_tile8}, {9, 300, R.id.map_tile9}};
        // Each row of gateways holds the location id, the required level and the tile id.
        for (int[] gateway : gateways) {
            Hero.setPositionId(gateway[0]);
            // At one level below the gateway, travel is refused: the position stays put and no
            // flight activity is started.
            setLevel(gateway[1] - 1);
            click(gateway[2]);
            assertEquals(activity.getString(R.string.travel_insufficientLevel, gateway[1]), text(R.id.txt_map_travel_details));
            click(R.id.btn_map_travel);
            assertEquals(gateway[0], Hero.getPositionId());
            assertNull(shadowOf(activity).getNextStartedActivity());

            setLevel(gateway[1]);
            // At the required level but standing elsewhere, the details line shows the
            // not-in-location text instead.
            Hero.setPositionId(5);
            click(gateway[2]);
            assertEquals(activity.getString(R.string.travel_notInLocation), text(R.id.txt_map_travel_details));
            click(R.id.btn_map_travel);
            assertEquals(5, Hero.getPositionId());
        }
        // The Wasteland's gateway 24 (its tile 6) leads to the Dark Forest from level 500
        Hero.setPositionId(9);
        click(R.id.map_tile9);
        click(R.id.btn_map_travel);
        Hero.setPositionId(24);
        setLevel(499);
        click(R.id.map_tile6);
        assertEquals(activity.getString(R.string.travel_insufficientLevel, 500), text(R.id.txt_map_travel_details));
        setLevel(500);
        click(R.id.map_tile6);
        // When travel is allowed, the details line is hidden rather than emptied.
        assertFalse(shown(R.id.txt_map_travel_details));
        click(R.id.btn_map_travel);
        assertEquals(34, Hero.getPositionId());
    }

    @Test
    public void teleportTakesTheHeroToAnyMap() {
        // The purchase is recorded with the teleport item's own developer payload, so it passes
        // the check made when the game starts.
        IabHelper.markPurchased(savedAt(5), "teleport",
                BillingHelper.generateDeveloperPayload(BillingItemList.getItem("teleport")));
        launchOnMap();
        setLevel(1);

        // Entry 3 is the teleport entry, offered only once teleport is owned.
        menu(3);
        // The button for the map the hero is already on is hidden.
        assertFalse(shown(R.id.btn_teleport_kingdom));
        click(R.id.btn_teleport_dark_forest);

        assertEquals(34, Hero.getPositionId());
        assertEquals(Map.DARK_FOREST, Hero.getMap());
        assertNull(activity.findViewById(R.id.btn_teleport_mars));
    }

    @Test
    public void menuOffersCancelOnlyWithADestinationAndTeleportOnlyOnceBought() {
        savedAt(5);
        launchOnMap();

        click(R.id.btn_map_menu);
        // The same decor view is searched after each opening of the menu.
        View window = activity.getWindow().getDecorView();
        assertNotNull(menuItem(window, 1));
        assertNull(menuItem(window, 2));
        assertNull(menuItem(window, 3));

        // The destination is set without saving; the menu opened next offers cancel, so the menu
        // is built anew on each opening.
        Hero.setDestinationId(4);
        click(R.id.btn_map_menu);
        assertNotNull(menuItem(window, 2));
        assertNull(menuItem(window, 3));
    }
}
