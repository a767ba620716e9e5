/*
 * Checks that widget taps made before launch are all taken up when MainActivity starts, and that
 * the start screen shows the saved hero's page, a four-page pager and a drawer headed by the
 * hero's name.
 */
package ru3ch.widgetrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru3ch.widgetrpg.controls.HeroInventory;
import ru3ch.widgetrpg.controls.HeroParams;
import ru3ch.widgetrpg.entities.Hero;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        TestDevice.stopGame();
    }

    @Test
    public void startShowsTheHerosPageAfterTheWidgetsTaps() {
        // The name is saved and the game stopped before the taps, so the launch has to read the
        // hero back from the save.
        Context context = TestDevice.startGame();
        Hero.setName("Aria");
        SaveGame.saveHero();
        TestDevice.stopGame();
        TestDevice.tapWidget(context, 5);
        MainActivity activity = TestDevice.launch().get();

        // All five pending taps were used at start, leaving none.
        assertEquals(0, SaveGame.getClicksPending());
        HeroParams params = activity.findViewById(R.id.hp_main_heroParams);
        HeroInventory inventory = activity.findViewById(R.id.hi_main_heroInventory);
        assertTrue(params.isShown());
        assertTrue(inventory.isShown());
        assertEquals(String.valueOf(Hero.getLevel()), ((TextView) params.findViewById(R.id.txt_heroParams_lvl)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        ListView drawerList = activity.findViewById(R.id.left_drawer);
        assertNotNull(drawer);
        // The drawer needs at least 11 rows because the other tests click rows up to 11.
        assertTrue(drawerList.getAdapter().getCount() >= 11);
        // Row 0 of the drawer adapter is its header, which shows the hero's name.
        View header = drawerList.getAdapter().getView(0, null, drawerList);
        assertEquals("Aria", ((TextView) header.findViewById(R.id.drawerItem_editText)).getText().toString());
    }
}
