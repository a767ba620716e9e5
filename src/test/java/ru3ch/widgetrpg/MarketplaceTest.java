/*
 * Checks the marketplace page opened from drawer row 1 and the billing flow around it. Purchases
 * are recorded with IabHelper.markPurchased and a developer payload from BillingHelper, either
 * before launch or after it followed by the IabBroadcastReceiver broadcast. The tests then read
 * ownership from BillingItemList, balances from Inventory, and the MarketplaceItem rows. Ads going
 * away once remove-ads is owned, and cookie consent kept across launches, are checked as well. The
 * row, text and shows helpers walk the view tree, and field reads private fields by reflection.
 */
package ru3ch.widgetrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru3ch.widgetrpg.HeroPageTest.clickDrawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru3ch.billing.IabBroadcastReceiver;
import ru3ch.billing.IabHelper;
import ru3ch.widgetrpg.controls.MarketplaceItem;
import ru3ch.widgetrpg.entities.BillingHelper;
import ru3ch.widgetrpg.entities.BillingItem;
import ru3ch.widgetrpg.entities.BillingItemList;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.InventoryType;

/** The marketplace (drawer row 1) with the billing stand-in, purchases restored, ads and cookie consent. */
@RunWith(RobolectricTestRunner.class)
public class MarketplaceTest {

    @After
    public void tearDown() {
        // Runs after each test, so the next launch starts from no game running.
        TestDevice.stopGame();
    }

    @Test
    public void marketplaceListsTheStoresItemsAndAPurchaseEndsUnpaid() {
        // An account is added before the launch in every test here.
        TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        clickDrawer(activity, 1);

        ViewGroup items = activity.findViewById(R.id.container_marketplace_items);
        // One row per store item: twelve.
        assertEquals(12, items.getChildCount());
        // row returns null when no row carries the SKU, so a missing item fails on the next line
        // with a NullPointerException.
        MarketplaceItem bidcoins = row(activity, BillingItem.SKU_BIDCOINS_500);
        assertEquals("500 bidcoins", text(bidcoins, R.id.txt_markPlcItem_title));
        assertEquals("500 coins for your purse.", text(bidcoins, R.id.txt_markPlcItem_description));
        assertEquals("$0.99", text(bidcoins, R.id.txt_markPlcItem_price));
        assertEquals(activity.getString(R.string.marketplace_buy), text(bidcoins, R.id.txt_markPlcItem_status));

        int coins = Inventory.getCoinsBalance();
        bidcoins.findViewById(R.id.btn_markPlcItem_buy).performClick();
        TestDevice.idle();
        // The purchase flow ends without payment: the balance is unchanged and the generic billing
        // message is shown as a toast.
        assertEquals(coins, Inventory.getCoinsBalance());
        assertEquals(activity.getString(R.string.message_billing_generic), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_marketplace_exit).performClick();
        TestDevice.idle();
        // Leaving the page removes the items container from the view tree, not just hides it.
        assertNull(activity.findViewById(R.id.container_marketplace_items));
    }

    @Test
    public void marketplaceAskedForBeforeTheStoreAnswersShowsTheHelpThenOpensOnTheRetry() {
        TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        // The list as rebuilt before the store has answered
        BillingItemList.dispose();
        clickDrawer(activity, 1);
        assertTrue(shows(activity, activity.getString(R.string.marketplace_unavailable)));
        assertNull(activity.findViewById(R.id.container_marketplace_items));

        clickDrawer(activity, 1);
        // The second click finds the twelve items again and opens the page.
        assertEquals(12, ((ViewGroup) activity.findViewById(R.id.container_marketplace_items)).getChildCount());
    }

    @Test
    public void boughtItemsAreVerifiedFlaggedOnStartAndOnBroadcastAndConsumablesProvisioned() {
        Context context = TestDevice.addAccount();
        // buy looks items up in BillingItemList for their payload, and no launch has happened yet,
        // so BillingHelper is initialized first.
        BillingHelper.initialize(context);
        buy(context, BillingItem.SKU_TELEPORT, BillingItem.SKU_TELEPORT);
        // Recorded with another SKU's developer payload: fails the verification
        buy(context, BillingItem.SKU_MERCHANT_LICENSE, BillingItem.SKU_TELEPORT);
        buy(context, BillingItem.SKU_GEM_WHITE, BillingItem.SKU_GEM_WHITE);
        MainActivity activity = TestDevice.launch().get();

        // Only teleport, bought with its own payload, is owned; the merchant license, bought with
        // the teleport's payload, is not.
        assertTrue(BillingItemList.getItem(BillingItem.SKU_TELEPORT).isOwned());
        assertFalse(BillingItemList.getItem(BillingItem.SKU_MERCHANT_LICENSE).isOwned());
        // Bought before the save was read: provisioned once the game is initialized
        assertEquals(1, Inventory.getItems(393, InventoryType.REGULAR).size());

        clickDrawer(activity, 1);
        MarketplaceItem teleport = row(activity, BillingItem.SKU_TELEPORT);
        assertEquals(activity.getString(R.string.marketplace_owned), text(teleport, R.id.txt_markPlcItem_status));
        // An owned row hides its price entirely (GONE), so the price takes no space.
        assertEquals(View.GONE, teleport.findViewById(R.id.txt_markPlcItem_price).getVisibility());

        int coins = Inventory.getCoinsBalance();
        buy(context, BillingItem.SKU_BIDCOINS_500, BillingItem.SKU_BIDCOINS_500);
        // A purchase made after start reaches the game only once this broadcast is handled; the
        // idle then lets it add the 500 coins.
        context.sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        TestDevice.idle();
        assertEquals(coins + 500, Inventory.getCoinsBalance());
        // The white gem was consumed at the store: not provisioned again
        assertEquals(1, Inventory.getItems(393, InventoryType.REGULAR).size());

        // A purchase shows a save notice; clicking it starts a snapshot save that
        // runBackgroundTasks completes, after which the notice hides and a toast confirms the
        // save.
        View saveNotice = activity.findViewById(R.id.l_marketplace_saveNotice);
        assertTrue(saveNotice.isShown());
        saveNotice.performClick();
        TestDevice.runBackgroundTasks();
        assertFalse(saveNotice.isShown());
        assertEquals(activity.getString(R.string.games_saved_games_snapshot_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerAndInterstitialShowUntilRemoveAdsIsOwned() throws Exception {
        Context context = TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        ViewGroup banner = activity.findViewById(R.id.adView);
        assertTrue(banner.isShown());
        assertTrue(banner.getChildAt(0).isShown());
        // Two reflective reads: the activity's private viewer, then its private ad.
        InterstitialAd interstitial = (InterstitialAd) field(field(activity, "mInterstitialAdViewer"), "mInterstitialAd");
        assertTrue(interstitial.isLoaded());

        // Drawer row 11 opens the hall of fame, and leaving it shows the loaded interstitial.
        clickDrawer(activity, 11);
        activity.findViewById(R.id.btn_hof_exit).performClick();
        // Shown: the next one is loaded once it closes
        assertFalse(interstitial.isLoaded());
        TestDevice.idle();
        // The idle lets the closed ad load the next one.
        assertTrue(interstitial.isLoaded());

        buy(context, BillingItem.SKU_REMOVE_ADS, BillingItem.SKU_REMOVE_ADS);
        context.sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        TestDevice.idle();
        // After remove-ads is owned, the banner is no longer shown.
        assertFalse(banner.isShown());
        clickDrawer(activity, 11);
        activity.findViewById(R.id.btn_hof_exit).performClick();
        // Leaving the hall of fame again shows no interstitial, so the loaded one stays loaded.
        assertTrue(interstitial.isLoaded());
    }

    @Test
    public void cookieConsentShowsUntilApprovedAndTheApprovalIsKept() {
        TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        View consent = activity.findViewById(R.id.cookie_consent);
        // On a first launch the consent view is shown.
        assertTrue(consent.isShown());
        consent.findViewById(R.id.cc_txtbtn_ok).performClick();
        assertFalse(consent.isShown());

        TestDevice.stopGame();
        activity = TestDevice.launch().get();
        // After a stop and a new launch the consent stays hidden, so the approval outlived the
        // game.
        assertFalse(activity.findViewById(R.id.cookie_consent).isShown());
    }

    /** Records sku as bought, with the developer payload a purchase flow for payloadSku carries. */
    private static void buy(Context context, String sku, String payloadSku) {
        // The payload comes from payloadSku, so passing a different SKU records a purchase whose
        // payload does not match it.
        IabHelper.markPurchased(context, sku, BillingHelper.generateDeveloperPayload(BillingItemList.getItem(payloadSku)));
    }

    private static MarketplaceItem row(Activity activity, String sku) {
        ViewGroup items = activity.findViewById(R.id.container_marketplace_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every child is cast to MarketplaceItem; any other view in the container would throw
            // a ClassCastException here.
            MarketplaceItem item = (MarketplaceItem) items.getChildAt(i);
            if (item.getItem().getSku().equals(sku)) return item;
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity activity, String text) {
        // Starts the search at the decor view, so text in dialogs attached to the activity's
        // window is found too.
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // isShown requires the view and all its ancestors to be visible, so text inside a hidden
        // container does not count. The match must be the whole text exactly.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's exact class; a field declared
        // in a superclass raises NoSuchFieldException.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
