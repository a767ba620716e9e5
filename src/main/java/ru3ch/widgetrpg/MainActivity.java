/*
 * Runs the game's main screen. It builds a four-page pager of game fragments and a side drawer,
 * and routes fragment actions, popup buttons and popup-menu choices through inner listeners back
 * to the shared page adapter. Game state is loaded and advanced by InitializeTask on every resume
 * and written by SaveTask on pause. The static task fields and flags coordinate both tasks with
 * dispose(), so teardown waits for a running task. After Play Games sign-in it loads and writes
 * cloud snapshots, resolves their conflicts, pushes quest events and handles app invites. Play
 * Billing setup, inventory queries, purchases and consumption run through IabHelper callbacks that
 * refresh the same fragments.
 */
package ru3ch.widgetrpg;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.utils.XmApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import ru3ch.billing.IabBroadcastReceiver;
import ru3ch.billing.IabHelper;
import ru3ch.billing.IabResult;
import ru3ch.billing.Inventory;
import ru3ch.billing.Purchase;
import ru3ch.billing.SkuDetails;
import ru3ch.common.AdViewer;
import ru3ch.common.ConnectivityHelper;
import ru3ch.common.CookieConsent;
import ru3ch.common.DrawerAdapter;
import ru3ch.common.DrawerListItem;
import ru3ch.common.InterstitialAdViewer;
import ru3ch.common.MediaPlayerHelper;
import ru3ch.common.NetworkTimeHelper;
import ru3ch.common.PopupMenu;
import ru3ch.common.PopupMenuItemValue;
import ru3ch.common.PopupWindow;
import ru3ch.common.TagManagerHelper;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.UIBase.GameFragment;
import ru3ch.widgetrpg.UIBase.MenuOverflowListener;
import ru3ch.widgetrpg.controls.ContinueBar;
import ru3ch.widgetrpg.controls.NotificationBar;
import ru3ch.widgetrpg.controls.PopupGameProgress;
import ru3ch.widgetrpg.controls.PopupHelp;
import ru3ch.widgetrpg.controls.PopupInitialization;
import ru3ch.widgetrpg.controls.PopupInvite;
import ru3ch.widgetrpg.controls.PopupMerchant;
import ru3ch.widgetrpg.controls.PopupQuest;
import ru3ch.widgetrpg.controls.PopupRewardedVideo;
import ru3ch.widgetrpg.controls.PopupSelectSnapshot;
import ru3ch.widgetrpg.controls.PopupTeleport;
import ru3ch.widgetrpg.controls.PopupTutorial;
import ru3ch.widgetrpg.controls.SpeechRecognitionBar;
import ru3ch.widgetrpg.entities.BillingHelper;
import ru3ch.widgetrpg.entities.BillingItem;
import ru3ch.widgetrpg.entities.BillingItemList;
import ru3ch.widgetrpg.entities.EventRecent;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.InventoryType;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemDefinition;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.ItemType;
import ru3ch.widgetrpg.entities.LeaderboardList;
import ru3ch.widgetrpg.entities.Quest;
import ru3ch.widgetrpg.entities.QuestEvent;
import ru3ch.widgetrpg.entities.QuestEventList;
import ru3ch.widgetrpg.entities.QuestList;
import ru3ch.widgetrpg.entities.TagContainer;
import ru3ch.widgetrpg.minigames.tamapetotchi.GameActivity;
import ru3ch.widgetrpg.utils.BaseGameActivity;

/**
 * Implements the billing broadcast listener, so the receiver registered in initializeBilling can
 * call receivedBroadcast, which re-queries owned purchases.
 */
public class MainActivity extends BaseGameActivity implements IabBroadcastReceiver.IabBroadcastListener {

    /**
     * Action ids that page fragments pass to OverflowListener.onActionCompleted. Each case there
     * refreshes pages, opens a popup, or records a quest event and achievement check. The values
     * only need to differ from the other ACTION_ constants in this class.
     */
    public static final int ACTION_DISPLAY_INVENTORY = 1;
    public static final int ACTION_UPDATE_INVENTORY = 2;
    public static final int ACTION_UPDATE_MAP = 3;
    public static final int ACTION_UPDATE_SHOWCASE = 4;
    public static final int ACTION_UPDATE_PURCHASE_CONTROL = 5;
    public static final int ACTION_COINS_AMOUNT_CHANGED = 6;
    public static final int ACTION_REQUEST_ITEM = 7;
    public static final int ACTION_ECO = 8;
    public static final int ACTION_NOT_ENOUGH_FUNDS_REPAIR = 9;
    public static final int ACTION_COINS_MAX_AMOUNT = 10;
    public static final int ACTION_KLOUD_COUPON_CANT_BE_USED = 11;
    public static final int ACTION_GIFT_CANT_BE_OPENED = 12;
    public static final int ACTION_SCIENCE = 13;
    public static final int ACTION_UPDATE_LOG = 14;
    public static final int ACTION_UPDATE_HERO_PARAMS = 15;
    public static final int ACTION_ITEM_PURCHASED = 16;
    public static final int ACTION_SHARE_TEXT = 17;
    public static final int ACTION_MISSING_PEOPLE = 18;
    public static final int ACTION_ACHVMNT_NICE_TRY = 19;
    public static final int ACTION_EGG = 20;
    public static final int ACTION_EAT_FOOD = 21;

    /**
     * Ids reported by popup fragments, grouped by hundreds per fragment: marketplace in the 100s,
     * daily bonus in the 200s, hall of fame 300, quests in the 400s. This keeps them apart from
     * the page actions 1 to 21 above.
     */
    public static final int ACTION_MARKETPLACE_CLOSE = 100;
    public static final int ACTION_MARKETPLACE_BUY = 101;
    public static final int ACTION_MARKETPLACE_SAVE = 102;

    public static final int ACTION_DAILY_BONUS_CLOSE = 200;
    public static final int ACTION_DAILY_BONUS_SHOW_REWARD = 201;

    public static final int ACTION_HALL_OF_FAME_CLOSE = 300;

    public static final int ACTION_QUESTS_CLOSE = 400;
    public static final int ACTION_QUESTS_CLAIM_REWARD = 401;

    /**
     * Diagonal size in inches at or above which initializeLayout forces landscape orientation and
     * loads the landscape layout.
     */
    private static final double LANDSCAPE_MODE_MIN_INCHES = 8.8;

    /**
     * Static so isLandscapeMode can be read without an instance. onCreate resets it before
     * initializeLayout measures the screen again.
     */
    private static boolean mIsLandscapeMode = false;

    /**
     * Tags set on popup content views. The popup checks compare them by reference (==), which
     * matches because each content builder below sets its tag from these same fields.
     */
    private final String TAG_POPUP_INITIALIZATION = "INIT";
    private final String TAG_POPUP_TUTORIAL = "TUTORIAL";
    private final String TAG_POPUP_GAME_PROGRESS = "PROGRESS";
    private final String TAG_POPUP_MERCHANT = "MERCHANT";
    private final String TAG_POPUP_GIFTS_AND_REQUESTS = "GIFTSANDREQ";
    private final String TAG_POPUP_QUEST = "QUEST";
    private final String TAG_POPUP_SELECT_SNAPSHOT = "SELECTSNAPSH";
    private final String TAG_POPUP_INVITE = "INVITE";
    private final String TAG_POPUP_TELEPORT = "TELEPORT";
    private final String TAG_POPUP_REWARDED_VIDEO = "REWVID";
    /**
     * Values stored as the tag of the progress notification view. TAG_ANIMATE asks
     * displayNotifications to show it; TAG_DONT_ANIMATE means there is nothing new. setTag boxes
     * them to Integer, which is why displayNotifications compares them with equals.
     */
    private final int TAG_ANIMATE = 1;
    private final int TAG_DONT_ANIMATE = 0;

    private FrameLayout mMain;
    private ViewPager mViewPager;
    private ListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private ImageButton mDrawerToggle;
    private ContinueBar mContinueBar;
    private SpeechRecognitionBar mSpeechRecognitionBar;
    private AdViewer mAdViewer;
    private InterstitialAdViewer mInterstitialAdViewer;
    private NotificationBar mNotificationBar;
    private View mProgressNotification;
    private TextViewPlus mProgressNotificationXP;
    private TextViewPlus mProgressNotificationTaps;
    private GamePagerAdapter mGamePagerAdapter;
    /**
     * The container holds at most one popup fragment at a time. mPopupFragment is null whenever
     * the container is hidden.
     */
    private View mPopupFragmentContainer;
    private GameFragment mPopupFragment;
    /**
     * At most one popup menu and one popup window exist at a time. Both are added to mMain as
     * child views and removed again by hidePopupMenu and hidePopupWindowForced.
     */
    private PopupMenu mPopupMenu = null;
    private PopupWindow mPopupWindow = null;
    private MenuOverflowListener mOverflowListener;
    private PopupMenu.PopupMenuListener mPopupMenuListener;
    private PopupWindow.PopupWindowListener mPopupWindowListener;
    private MediaPlayerHelper mMediaPlayerHelper;

    /**
     * Static, so a task started by an earlier instance of this activity is still seen by onResume,
     * save and dispose of a new instance. onCreate clears only mInitializeTask; mSaveTask is freed
     * by its own onPostExecute.
     */
    private static InitializeTask mInitializeTask = null;
    private static SaveTask mSaveTask = null;
    /**
     * mPreventSave stops save() after closeApplication. mDispose is set only in onDestroy and
     * gates disposeNow, so a task that finishes during normal use cannot tear the screen down.
     */
    private static boolean mPreventSave = false;
    private static boolean mDispose = false;
    private boolean mSignInFailed;
    /**
     * Counts closeApplication calls across instances, because it is static and onCreate does not
     * reset it. A successful InitializeTask run sets it back to 0.
     */
    private static int mErrorCount;
    /**
     * Starts false. Every cloud autosave path checks it first: sign-in, InitializeTask, saveGame
     * and snapshot load.
     */
    private boolean mIsSnapshotAutoSaveEnabled = false;
    /**
     * Name used by loadSnapshot and saveSnapshot when they get no metadata. The ...ByName helpers
     * set it just before calling them.
     */
    private String mCurrentSnapshotName;
    /**
     * Open handle to the autosave snapshot, kept so quickAutosaveSnapshot can write without
     * reopening. It is set whenever an open returns that snapshot with STATUS_OK.
     */
    private Snapshot mAutoSaveSnapshot;
    /**
     * Invitation intent waiting for the player to act on it, or null if there is none. While it is
     * set, displayGame and the tutorial popup's action reopen the invite popup.
     */
    private Intent mInviteToHandle;
    /**
     * Play Games action to run once the player is signed in; 0 means nothing is pending. See
     * startGamesActivity.
     */
    private int mStartGamesActivity;
    /**
     * Detail from the last overflow action or popup-menu click, usually the selected Item.
     * onActivityResult reads it back when the gift result (request 5) returns.
     */
    private Object mActionRelatedDetail;

    // Play Billing
    private IabHelper mIabHelper;
    private IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Set when an owned consumable is found before SaveGame is initialized. InitializeTask then
     * re-queries the inventory through handlePostponedPurchases.
     */
    private boolean mPurchasesToHandle = false;
    /**
     * Armed after the marketplace was unavailable once. The next drawer tap re-runs billing setup,
     * and the inventory listener opens the marketplace itself once items load.
     */
    private boolean mRetryBillingInitialization = false;

    // Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Resets the static flags left by a previous instance, then sets up analytics, billing, the
     * tag manager and the layout. An OutOfMemoryError in any of these steps closes the app through
     * closeApplication with a message. Game data itself is loaded later, by InitializeTask in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Reset values
            mInitializeTask = null;
            mIsLandscapeMode = false;
            mPreventSave = false;
            mDispose = false;
            mStartGamesActivity = 0;
            mSignInFailed = false;

            // Obtain the FirebaseAnalytics instance
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Initialize Play Billing and load items
            initializeBilling();

            // Initialize Tag Manager
            TagManagerHelper.initialize(getApplicationContext());

            // Initialize layout and its controls
            initializeLayout();
        } catch (OutOfMemoryError ex) {
            closeApplication(R.string.msg_out_of_memory);
        }

        // XmApi receives each lifecycle callback (create, resume, pause, destroy) after the
        // activity's own handling.
        XmApi.onCreate(this);
    }

    /**
     * Called by the base class once Play Games sign-in completes. It records the player, then
     * loads cloud event values or, if they are already loaded, goes straight to app invites. Next
     * it loads the autosave if enabled, checks achievements, pushes events, and runs any Play
     * Games action that was waiting for sign-in. Any exception is logged and the remaining steps
     * are skipped.
     */
    @Override
    public void onSignInSucceeded() {
        Log.d("---- r3i ----", "sign in succeeded");
        try {
            // Reset value
            mSignInFailed = false;

            // Set sign in state
            Hero.setSignedIn(true);

            // Obtain player id
            if (Hero.getPlayerId() == null) {
                // The player id is fetched only once and kept in Hero. Invite deep links and the
                // invite validity checks compare against it.
                Hero.setPlayerId(Games.Players.getCurrentPlayer(getApiClient()).getPlayerId());
            }

            // Load event values
            if (QuestEventList.getWidgetTappedCloudValue() == 0) {
                loadEventValues();
            } else {
                handleAppInvites();
            }

            // Load snapshot
            if (mIsSnapshotAutoSaveEnabled) {
                loadSnapshotByName("Snapshot_Autosave", true);
            }

            // Initial achievement check
            pushAccomplishments(1);

            // Sync progress to cloud
            pushEvents();

            // Start Google Play Games activity, if any
            startGamesActivity(1);
        } catch (Exception ex) {
            Log.e("---- r3i ----", "sign in error");
        }
    }

    @Override
    public void onSignInFailed() {
        Log.d("---- r3i ----", "sign in failed");
        mSignInFailed = true;
    }

    /**
     * Routes results by request code. Codes started in this class are 2 and 3 (achievements and
     * leaderboards screens), 9 (snapshot picker), 11 and 12 (invitations), 101 (pet minigame), 201
     * (speech recognition), 2001 (overlay permission) and 1001 (purchase flow). Purchase results
     * are consumed by IabHelper first and return early, so the switch never sees them.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, final Intent data) {
        // Not handled by IAB?
        if (mIabHelper != null && mIabHelper.handleActivityResult(requestCode, responseCode, data)) {
            Log.d("---- r3i ----", "onActivityResult handled by IABUtil.");
            return;
        }

        switch (requestCode) {
            // Advertisement
            case 2:
            case 3:
                // Returning from these screens gives a chance to show an interstitial; if none is
                // ready, one is requested for next time.
                showInterstitialAd(false);
                break;

            // Snapshot
            case 4:
            case 9:
                // The picker returns either metadata of a chosen save or a flag asking for a new
                // one. A chosen save is loaded with autoSave false, which skips the click
                // comparison and always replaces local data. A new save writes the current game
                // under a fresh name. A cancel returns no data and only tries an interstitial.
                if (data != null) {
                    if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                        SnapshotMetadata result = data.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                        String savedGameName = result.getUniqueName();
                        loadSnapshotByName(savedGameName, false);
                    } else if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
                        // Unique name built from the current time stamp and a random number.
                        // 100000 + nextInt(900000) lies in 100000..999999, so the suffix always
                        // has six digits; nextInt returning 42, for example, gives 100042.
                        String newName = String.format("Snapshot_%s_%s",
                                Helper.getCurrentTimeStampString(),
                                (100000 + new Random().nextInt(900000)));
                        saveSnapshotByName(newName);
                    }
                } else {
                    showInterstitialAd(false);
                }
                break;

            // Send item as gift
            case 5:
                // Result code 10007 is shown as a failure toast; only RESULT_OK counts the gift.
                if (responseCode == 10007) {
                    Toast.makeText(this, R.string.games_send_gift_failure, Toast.LENGTH_LONG).show();
                } else if (responseCode == RESULT_OK) {
                    // Update showcase and inventory, update achievements and quests
                    mGamePagerAdapter.getFragment("MainFragment").performAction(MainFragment.ACTION_DROP_ITEM, null);
                    // mActionRelatedDetail still holds the Item stored when the gift action was
                    // chosen. The map is refreshed only when that item's definition is required by
                    // some location.
                    if (ItemDefinitionList.getItem(((Item)mActionRelatedDetail).getItemDefinitionId()).getRequiredForLocationsList() != null) {
                        mGamePagerAdapter.getFragment("MapFragment").performAction(MapFragment.ACTION_UPDATE_MAP, null);
                    }
                    mGamePagerAdapter.getFragment("ShowcaseFragment").performAction(ShowcaseFragment.ACTION_UPDATE_PURCHASE, null);

                    QuestEvent event1 = QuestEventList.getItem(QuestEvent.GIFTS_SENT);
                    event1.increment(1);
                    pushEvent(event1);

                    // Items with definition id 111 also count toward SOCCER_BALLS_PASSED, on top
                    // of GIFTS_SENT.
                    if (((Item)mActionRelatedDetail).getItemDefinitionId() == 111) {
                        QuestEvent event2 = QuestEventList.getItem(QuestEvent.SOCCER_BALLS_PASSED);
                        event2.increment(1);
                        pushEvent(event2);
                    }
                }
                break;

            // Send request for item
            case 6:
                if (responseCode == 10007) {
                    Toast.makeText(this, R.string.games_send_request_failure, Toast.LENGTH_LONG).show();
                } else if (responseCode == RESULT_OK) {
                    QuestEvent event = QuestEventList.getItem(QuestEvent.ITEMS_REQUESTED);
                    event.increment(1);
                    pushEvent(event);
                }
                break;

            // Send invitation to play
            case 11:
                if (responseCode == RESULT_OK) {
                    // The quest event grows by the number of invitation ids returned, so three ids
                    // add 3. The same count is logged to analytics.
                    String[] ids = AppInviteInvitation.getInvitationIds(responseCode, data);
                    // Update quest event
                    QuestEvent event = QuestEventList.getItem(QuestEvent.INVITE_SENT);
                    event.increment(ids.length);
                    pushEvent(event);
                    // Log event to analytics
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", ids.length);
                    mFirebaseAnalytics.logEvent("invite_sent", bundle);
                }
                break;

            // Send invitation to play - reward
            case 12:
                if (responseCode == RESULT_OK) {
                    // Sending the reward invitation pays 200 coins. Clearing mInviteToHandle drops
                    // the handled invite, and the sent flag makes handleAppInvites refuse later
                    // player invitations.
                    ru3ch.widgetrpg.entities.Inventory.updateCoinsBalance(200);
                    mGamePagerAdapter.getFragment("MainFragment").performAction(MainFragment.ACTION_UPDATE_INVENTORY, null);
                    handleCoinsBalanceChange(200, true);
                    mInviteToHandle = null;
                    Hero.setInviteRewardSent(true);
                    // Update quest event
                    QuestEvent event = QuestEventList.getItem(QuestEvent.INVITE_REWARD_SENT);
                    event.increment(1);
                    pushEvent(event);
                    // Log event to analytics
                    mFirebaseAnalytics.logEvent("invite_reward_sent", null);
                }
                break;

            // Tamapetotchi minigame
            case 101:
                // The minigame reports whether the pet's attributes changed. Its extras carry the
                // pet's inventory position and type, so the same Item can be found and redrawn.
                // data is read only after RESULT_OK, because of the && order.
                if (responseCode == RESULT_OK && data.getBooleanExtra("ru3ch.widgetrpg.minigames.tamapetotchi.GameActivity.EXTRA_ATTR_UPDATED", false)) {
                    // Update inventory
                    Item item = ru3ch.widgetrpg.entities.Inventory.getItemBasedOnPosition(data.getIntExtra("ru3ch.widgetrpg.minigames.tamapetotchi.GameActivity.EXTRA_PET_INVENTORY_POSITION_ID", 0),
                            InventoryType.fromInteger(data.getIntExtra("ru3ch.widgetrpg.minigames.tamapetotchi.GameActivity.EXTRA_PET_INVENTORY_TYPE_ID", 0)));
                    if (item != null) {
                        // Update main fragment
                        MainFragment mainFragment = (MainFragment)mGamePagerAdapter.getFragment("MainFragment");
                        mainFragment.updateItemInTheInventory(item);
                        // If item is equipped, update stats also
                        if (item.isEquipped()) {
                            mGamePagerAdapter.getFragment("MainFragment").performAction(MainFragment.ACTION_UPDATE_HERO_PARAMS, null);
                        }
                    }
                }
                break;

            // Voice commands
            case 201:
                // The first recognition result decides the effect. "i love it" gives 11 clicks.
                // "play music" and "stop music" control music and leave the switch by break, with
                // no clicks and no resume below. Any other text gives one click per
                // whitespace-separated word, so "go go go now" gives 4.
                if(responseCode == RESULT_OK) {
                    int clicks;
                    // Get results
                    ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String saidText = thingsYouSaid.get(0).toLowerCase(Locale.getDefault());
                    // Add clicks based on spoken text
                    if (saidText.equals("i love it"))
                        clicks = 11;
                    else if (saidText.equals("play music")) {
                        // Play music
                        if (mMediaPlayerHelper == null) {
                            // The helper is created only on the first "play music", which is also
                            // when the first-listening achievement is pushed.
                            mMediaPlayerHelper = new MediaPlayerHelper(getApplicationContext());
                            // Achievement - first listening
                            pushAccomplishments(8);
                        }
                        mMediaPlayerHelper.play(MediaPlayerHelper.Audio.MUSIC_PIXEL_WURLD);
                        break;
                    }
                    else if (saidText.equals("stop music")) {
                        // Stop music
                        if (mMediaPlayerHelper != null) {
                            mMediaPlayerHelper.cancel();
                            mMediaPlayerHelper = null;
                        }
                        break;
                    }
                    else
                        clicks = saidText.split("\\s+").length;
                    // Launch click action
                    if (clicks > 0) {
                        SaveGame.increaseClicks(clicks);
                        displayContinueBar(true);
                    }
                }
                // Resume music if any
                if (mMediaPlayerHelper != null) {
                    mMediaPlayerHelper.resume();
                }
                break;

            // Allow draw over other apps
            case 2001:
                // Overlay permission is a runtime check only from API level M. If the user granted
                // it on the settings screen, the floating tap service starts now.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(getApplicationContext())) {
                        startService(new Intent(getApplicationContext(), TapHeadService.class));
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, responseCode, data);
    }

    /**
     * Every resume restarts initialization. It reloads the tag container if needed, lifts the save
     * and dispose blocks, hides the continue bar and popup menu, resumes ads, and then starts
     * InitializeTask, which applies pending clicks. If the previous task is still running,
     * closeApplication gets msg_task_in_progress; that call only counts the attempt, and
     * closeApplication decides when the stuck task is dropped.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();

            refreshTagContainerIfNeeded();
            mPreventSave = false;
            mDispose = false;
            displayContinueBar(false);
            hidePopupMenu();

            // Resume ads
            if (mAdViewer != null) {
                mAdViewer.resume();
            }
            // Load interstitial ad
            if (mInterstitialAdViewer != null) {
                mInterstitialAdViewer.loadAd();
            }

            if (mInitializeTask != null && mInitializeTask.getStatus() != AsyncTask.Status.FINISHED) {
                closeApplication(R.string.msg_task_in_progress);
            } else {
                mInitializeTask = new InitializeTask();
                mInitializeTask.execute();
            }

            XmApi.onResume(this);
        } catch (OutOfMemoryError ex) {
            closeApplication(R.string.msg_out_of_memory);
            // XmApi still gets onResume when initialization ran out of memory.
            XmApi.onResume(this);
        }
    }

    @Override
    public void onPause() {
        // Saving starts in the background before the base pause. save() skips if initialization is
        // still running or a save is already pending.
        save();
        displayContinueBar(false);
        if (mAdViewer != null)
            mAdViewer.pause();
        super.onPause();
        XmApi.onPause(this);
    }

    @Override
    public void onDestroy() {
        // mDispose must be set before dispose(). disposeNow does nothing without it, and tasks
        // that finish later rely on it to complete the teardown.
        mDispose = true;
        dispose();

        if (mAdViewer != null)
            mAdViewer.destroy();
        super.onDestroy();

        // Broadcast receiver
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }

        // Play Billing
        if (mIabHelper != null) {
            mIabHelper.disposeWhenFinished();
            mIabHelper = null;
        }

        // Media player helper
        if (mMediaPlayerHelper != null) {
            mMediaPlayerHelper.cancel();
            mMediaPlayerHelper = null;
        }

        XmApi.onDestroy(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            super.onWindowFocusChanged(hasFocus);
            // Notifications wait for window focus. One prepared while something else held focus is
            // shown when focus returns.
            if (hasFocus) {
                displayNotifications();
            }
        } catch (OutOfMemoryError ex) {
            closeApplication(R.string.msg_out_of_memory);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Init popup
        if (mPopupWindow != null && mPopupWindow.getContentTag() == TAG_POPUP_INITIALIZATION) {
            result = false;
        } else  {
            // Popup menu
            if (mPopupMenu != null) {
                if (!mPopupMenu.isTouched(ev.getX(), ev.getY())) {
                    hidePopupMenu();
                }
            }
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Close populated popup, if any
        if (mPopupWindow != null && (mPopupWindow.getContentTag() == TAG_POPUP_INITIALIZATION || mPopupWindow.getContentTag() == TAG_POPUP_GAME_PROGRESS)) ;
        else if (mPopupFragment != null) {
            mPopupFragment.performAction(UIBase.ACTION_FRAGMENT_CLOSE, null);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void receivedBroadcast() {
        Log.d("---- r3i ----", "Received broadcast notification. Querying inventory.");
        // A plain query without SKU details refreshes ownership, and through the listener consumes
        // any newly owned consumables.
        queryInventory(false);
    }

    //
    // Initialize layout and its controls
    private void initializeLayout() {
        /*
         * Adjust layout if tablet
          */
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen diagonal in inches, from pixels divided by dpi on each axis. For example,
        // 1200x1920 px at 240 dpi gives 5 and 8 inches; sqrt(25 + 64) is about 9.43, which is at
        // least 8.8, so the landscape layout is used.
        double y = Math.pow(dm.heightPixels/dm.ydpi, 2);
        double x = Math.pow(dm.widthPixels/dm.xdpi, 2);
        // Display metrics
        double screenInches = Math.sqrt(x+y);
        if (screenInches >= LANDSCAPE_MODE_MIN_INCHES) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLandscapeMode = true;
            setContentView(R.layout.activity_main_land);
        } else {
            setContentView(R.layout.activity_main);
        }

        mMain = (FrameLayout) findViewById(R.id.layout_main);
        mAdViewer = (AdViewer) findViewById(R.id.adViewer);
        mInterstitialAdViewer = new InterstitialAdViewer(getApplicationContext());
        // The initialization popup is shown at once and stays until InitializeTask's displayGame
        // closes it. While it is up, touches and back presses are ignored.
        displayPopupWindow(getInitializationContent());
        initializeDrawer();

        // Initialize notification
        mNotificationBar = (NotificationBar) findViewById(R.id.notificationBar);

        // Initialize continue bar
        mContinueBar = (ContinueBar) findViewById(R.id.continueBar);
        mContinueBar.setListener(new ContinueBarClickListener());
        mContinueBar.hide();

        // Initialize speech recognition bar
        mSpeechRecognitionBar = (SpeechRecognitionBar) findViewById(R.id.speechRecognitionBar);
        mSpeechRecognitionBar.setListener(new SpeechRecognitionBarClickListener());
        mSpeechRecognitionBar.hide();

        // Initialize services
        TapHeadService.setListener(new TapHeadServiceListener());
        WearableService.setListener(new WearableServiceListener());

        // Initialize progress mProgressNotification
        mProgressNotification = findViewById(R.id.l_progressNotification);
        // Starts as "nothing to show". InitializeTask switches it to TAG_ANIMATE only when the
        // journey changed the game.
        mProgressNotification.setTag(TAG_DONT_ANIMATE); // TAG_DONT_ANIMATE == 0
        mProgressNotificationXP = (TextViewPlus) findViewById(R.id.progressNotification_XP);
        mProgressNotificationTaps = (TextViewPlus) findViewById(R.id.progressNotification_taps);

        // Initialize undelying structures
        mOverflowListener = new OverflowListener();
        mPopupMenuListener = new PopMenuListener();

        // Initialize game pager adapter
        MapFragment mapFragment = new MapFragment();
        MainFragment mainFragment = new MainFragment();
        LogFragment logFragment = new LogFragment();
        ShowcaseFragment showcaseFragment = new ShowcaseFragment();
        mapFragment.setMenuOverflowListener(mOverflowListener);
        mainFragment.setMenuOverflowListener(mOverflowListener);
        logFragment.setMenuOverflowListener(mOverflowListener);
        showcaseFragment.setMenuOverflowListener(mOverflowListener);
        // Add fragments to list
        ArrayList<GameFragment> fragmentList = new ArrayList<GameFragment>();
        fragmentList.add(mapFragment);
        fragmentList.add(mainFragment);
        fragmentList.add(logFragment);
        fragmentList.add(showcaseFragment);
        // Initialize pager
        mGamePagerAdapter = new GamePagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mGamePagerAdapter);
        // With four pages the limit is 3, so every page stays created and getFragment can reach
        // any of them at any time.
        mViewPager.setOffscreenPageLimit(mGamePagerAdapter.getCount() - 1);
        mViewPager.setCurrentItem(1);
        // Each page switch changes the main background and, on the main page, refreshes the XP
        // bonus multiplier.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageSwitched(position);
            }
        });

        // Initialize popup fragment container
        mPopupFragmentContainer = findViewById(R.id.popup_fragment_container);
        mPopupFragmentContainer.setVisibility(View.GONE);
        mPopupFragment = null;
    }

    //
    // Initialize drawer
    private void initializeDrawer() {
        // Resources
        ArrayList<DrawerListItem> drawerList = new ArrayList<DrawerListItem>();
        String[] drawerListValues = getResources().getStringArray(R.array.drawer_list);
        // Initialize adapter for the drawer list
        drawerList.add(new DrawerListItem(true, Hero.getName()));
        drawerList.add(new DrawerListItem(drawerListValues[0], R.drawable.ic_marketplace, true));
        drawerList.add(new DrawerListItem(drawerListValues[1], R.drawable.ic_tap_head));
        drawerList.add(new DrawerListItem(drawerListValues[2], R.drawable.ic_tap_by_voice, true));
        drawerList.add(new DrawerListItem(drawerListValues[3], R.drawable.ic_saved_games));
        drawerList.add(new DrawerListItem(drawerListValues[4], R.drawable.ic_saved_games, true));
        drawerList.add(new DrawerListItem(drawerListValues[5], R.drawable.ic_achievements));
        drawerList.add(new DrawerListItem(drawerListValues[6], R.drawable.ic_leaderboards));
        drawerList.add(new DrawerListItem(drawerListValues[7], R.drawable.ic_quests));
        drawerList.add(new DrawerListItem(drawerListValues[9], R.drawable.ic_invite));
        drawerList.add(new DrawerListItem(drawerListValues[10], R.drawable.ic_daily_bonus, true));
        drawerList.add(new DrawerListItem(drawerListValues[11], R.drawable.ic_hall_of_fame));
        // Adapter
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        DrawerAdapter drawerAdapter = new DrawerAdapter(this, R.layout.drawer_list_item, drawerList);
        // Editing the header renames the hero when the field's focus changes. displayHerosName
        // pushes the stored name back into the header after a load.
        drawerAdapter.setListener(new DrawerAdapter.Listener() {
            @Override
            public void onEditTextFocusChange(String value) {
                Hero.setName(value);
            }
        });
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(drawerAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerToggle = (ImageButton) findViewById(R.id.drawerToggle);
        mDrawerToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open drawer
                mDrawerLayout.openDrawer(mDrawerList);
            }
        });
    }

    //
    // Dispose variables
    private void dispose() {
        // Turn on dispose flag
        Log.d("---- r3i ----", "dispose");
        // Teardown waits for a running task. The initialize task is checked first, then the save
        // task; the running one is flagged and calls dispose again from its onPostExecute. Only
        // when both fields are null does teardown happen now. A field that still holds a finished
        // task matches none of the branches.
        if (mInitializeTask != null && mInitializeTask.getStatus() != AsyncTask.Status.FINISHED) {
            mInitializeTask.disposeOnFinish();
        } else if (mSaveTask != null && mSaveTask.getStatus() != AsyncTask.Status.FINISHED) {
            mSaveTask.disposeOnFinish();
        } else if (mInitializeTask == null && mSaveTask == null) {
            disposeNow();
        }
    }

    /**
     * Drops view references and static game data, detaches the service listeners and finishes the
     * activity. It acts only after onDestroy has set mDispose, so a call from closeApplication
     * alone does nothing here.
     */
    private void disposeNow() {
        // Clear variables that were left in memory
        if (mDispose) {
            Log.d("---- r3i ----", "dispose now");
            mMain = null;
            mGamePagerAdapter = null;
            mViewPager = null;
            mProgressNotification = null;
            mProgressNotificationXP = null;
            mProgressNotificationTaps = null;
            mPopupMenu = null;
            mPopupWindow = null;
            mOverflowListener = null;
            mPopupMenuListener = null;
            mPopupWindowListener = null;
            // Dispose all objects
            SaveGame.dispose();
            Game.dispose();
            BillingItemList.dispose();
            QuestList.dispose();
            // Dispose services
            TapHeadService.setListener(null);
            WearableService.setListener(null);
            // Close app
            finish();
        }
    }

    //
    // Drawer item click listener
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In landscape the drawer stays open after a choice; in portrait it closes first.
            // Positions 4 to 9 map to Play Games actions: 4 quick save (10), 5 snapshot picker
            // (9), 6 achievements (2), 7 leaderboards (3), 8 quests (7), 9 invite popup (11).
            if (!isLandscapeMode()) {
                mDrawerLayout.closeDrawer(mDrawerList);
            }
            // The marketplace opens only once billing items are loaded. The first failure shows a
            // message and arms a retry. The next tap re-runs billing setup, and the inventory
            // listener then opens the marketplace on its own.
            if (position == 1) {
                // Marketplace
                if (BillingHelper.areItemsLoaded()) {
                    displayPopupFragment(new MarketplaceFragment());
                } else if (mRetryBillingInitialization == true) {
                    initializeBilling();
                } else {
                    displayPopupWindow(getHelpContent(getString(R.string.marketplace_unavailable)));
                    mRetryBillingInitialization = true;
                }
            }
            // Toggles the floating tap service. Without overlay permission it opens the system
            // settings screen instead, and onActivityResult (2001) starts the service if
            // permission was granted.
            if (position == 2) {
                // Start Tap Head service
                if (TapHeadService.isActive()) {
                    stopService(new Intent(getApplicationContext(), TapHeadService.class));
                } else {
                    // Starting Tap Head service if permission is granted
                    if (checkDrawOverlayPermission()) {
                        startService(new Intent(getApplicationContext(), TapHeadService.class));
                    }
                }
            } else if (position == 3) {
                // Start SpeechRecognition bar
                if (mSpeechRecognitionBar.isShown()) {
                    displaySpeechRecognitionBar(false);
                    showInterstitialAd(true);
                } else {
                    // Check for speech recognition service in the system
                    PackageManager packageManager = getPackageManager();
                    List<ResolveInfo> speechRecognizers = packageManager.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
                    if (speechRecognizers.size() != 0) {
                        // Check Internet connection
                        if (!ConnectivityHelper.isConnectedToInternet(getApplicationContext())) {
                            // Display not connected message
                            displayPopupWindow(getHelpContent(getString(R.string.gamehelper_speech_recognizer_notConnected)));
                        } else {
                            displaySpeechRecognitionBar(true);
                            showInterstitialAd(true);
                        }
                    } else {
                        // Display service not found message
                        displayPopupWindow(getHelpContent(getString(R.string.gamehelper_speech_recognizer_unavailable)));
                    }
                }
            } else if (position == 4) {
                startGamesActivity(10);
            } else if (position == 5) {
                startGamesActivity(9);
            } else if (position == 6) {
                startGamesActivity(2);
            } else if (position == 7) {
                startGamesActivity(3);
            } else if (position == 8) {
                startGamesActivity(7);
            } else if (position == 9) {
                startGamesActivity(11);
            } else if (position == 10) {
                // Daily bonus
                if (!isGooglePlayServicesAvailable()) {
                    displayPopupWindow(getHelpContent(getString(R.string.gamehelper_services_unavailable)));
                } else {
                    displayPopupFragment(new DailyBonusFragment());
                }
            } else if (position == 11) {
                displayPopupFragment(new HallOfFameFragment());
            }
        }
    }

    private class OverflowListener implements MenuOverflowListener {
        @Override
        public void onActionCompleted(int actionId, Object detail) {
            mActionRelatedDetail = detail;
            switch (actionId) {
                // Quest
                case ACTION_QUESTS_CLAIM_REWARD:
                    hidePopupFragment();
                    displayPopupWindow(getQuestContent((Object[])detail));
                    break;
                case ACTION_QUESTS_CLOSE:
                    hidePopupFragment();
                    showInterstitialAd(false);
                    break;
                // Hall of Fame
                case ACTION_HALL_OF_FAME_CLOSE:
                    hidePopupFragment();
                    showInterstitialAd(false);
                    break;
                // Daily bonus
                case ACTION_DAILY_BONUS_SHOW_REWARD:
                    displayPopupWindow(getRewardedVideoContent((PopupRewardedVideo.Reward)detail));
                    break;
                case ACTION_DAILY_BONUS_CLOSE:
                    hidePopupFragment();
                    refreshTagContainerIfNeeded();
                    // detail true means a reward was taken: the popup window is force-closed, even
                    // a rewarded-video one, and the coin text is redrawn. false offers an
                    // interstitial. null does neither.
                    if (detail != null) {
                        if ((Boolean)detail) {
                            hidePopupWindowForced();
                            // Display coin text change
                            mGamePagerAdapter.getFragment("MainFragment").performAction(MainFragment.ACTION_UPDATE_INVENTORY, null);
                        } else {
                            // Try to show interstitial ad
                            showInterstitialAd(false);
                        }
                    }
                    break;
                case ACTION_MARKETPLACE_BUY:
                    // A purchase starts only for a non-null BillingItem detail. Its result comes
                    // back through purchaseFinishedListener.
                    if (detail != null) {
                        launchPurchase((BillingItem)detail);
                    }
                    break;
                // Saving from the marketplace uses the quick save snapshot (action 10), signing in
                // first if needed.
                case ACTION_MARKETPLACE_SAVE:
                    startGamesActivity(10);
                    break;
                case ACTION_MARKETPLACE_CLOSE:
                    hidePopupFragment();
                    break;
                case ACTION_SHARE_TEXT:
                    // Shares detail's text through the system chooser, so the user picks the
                    // target app.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, detail.toString());
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_text_title)));
                    break;
                case ACTION_UPDATE_LOG:
                    mGamePagerAdapter.getFragment("LogFragment").update(true);
                    break;
                case ACTION_DISPLAY_INVENTORY:
                    mViewPager.setCurrentItem(1);
                    break;
                // The science, missing people, egg and eco actions all follow one pattern: refresh
                // the log stats, push their own achievement check, then add 1 to the matching
                // quest event and push it.
                case ACTION_SCIENCE:
                    // Update log
                    mGamePagerAdapter.getFragment("LogFragment").performAction(LogFragment.ACTION_UPDATE_STATS, null);
                    // Achievements and quest events
                    pushAccomplishments(4);
                    QuestEvent questEvent1 = QuestEventList.getItem(QuestEvent.SCIENCE_POINTS_GAINED);
                    questEvent1.increment(1);
                    pushEvent(questEvent1);
                    break;
                case ACTION_MISSING_PEOPLE:
                    // Update log
                    mGamePagerAdapter.getFragment("LogFragment").performAction(LogFragment.ACTION_UPDATE_STATS, null);
                    // Achievements and quest events
                    pushAccomplishments(5);
                    QuestEvent questEvent2 = QuestEventList.getItem(QuestEvent.MISSING_PEOPLE_POINTS_GAINED);
                    questEvent2.increment(1);
                    pushEvent(questEvent2);
                    break;
                case ACTION_UPDATE_MAP:
                    mGamePagerAdapter.getFragment("MapFragment").performAction(MapFragment.ACTION_UPDATE_MAP, null);
                    break;
                case ACTION_EGG:
                    // Update log
                    mGamePagerAdapter.getFragment("LogFragment").performAction(LogFragment.ACTION_UPDATE_STATS, null);
                    // Achievements and quest events
                    pushAccomplishments(9);
                    QuestEvent questEvent3 = QuestEventList.getItem(QuestEvent.EGG_POINTS_GAINED);
                    questEvent3.increment(1);
                    pushEvent(questEvent3);
                    break;
                case ACTION_EAT_FOOD:
                    // Achievement
                    pushAccomplishments(10);
                    // Quest event
                    QuestEvent questEvent4 = QuestEventList.getItem(QuestEvent.FOOD_EATEN);
                    questEvent4.increment(1);
                    pushEvent(questEvent4);
                    break;
                case ACTION_UPDATE_INVENTORY:
                    mGamePagerAdapter.getFragment("MainFragment").performAction(MainFragment.ACTION_UPDATE_INVENTORY, null);
                    break;
                case ACTION_UPDATE_SHOWCASE:
                    mGamePagerAdapter.getFragment("ShowcaseFragment").update(true);
                    break;
                case ACTION_ITEM_PURCHASED:
                    mGamePagerAdapter.getFragment("MainFragment").performAction(MainFragment.ACTION_UPDATE_INVENTORY, null);
                    // Quest event
                    QuestEvent questEvent5 = QuestEventList.getItem(QuestEvent.ITEMS_PURCHASED);
                    questEvent5.increment(1);
                    pushEvent(questEvent5);
                    break;
                case ACTION_UPDATE_PURCHASE_CONTROL:
                    mGamePagerAdapter.getFragment("ShowcaseFragment").performAction(ShowcaseFragment.ACTION_UPDATE_PURCHASE, null);
                    break;
                case ACTION_UPDATE_HERO_PARAMS:
                    mGamePagerAdapter.getFragment("MainFragment").performAction(MainFragment.ACTION_UPDATE_HERO_PARAMS, null);
                    break;
                case ACTION_REQUEST_ITEM:
                    startGamesActivity(6);
                    break;
                case ACTION_COINS_AMOUNT_CHANGED:
                    // A null detail means no notification. The amount passed is 0, so
                    // BIDCOINS_GAINED is pushed without an increase while achievements are still
                    // checked.
                    boolean displayNotification = detail == null ? false : (boolean)(Boolean)detail;
                    handleCoinsBalanceChange(0, displayNotification);
                    break;
                case ACTION_COINS_MAX_AMOUNT:
                    displayPopupWindow(getHelpContent(getString(R.string.message_coins_max)));
                    break;
                case ACTION_NOT_ENOUGH_FUNDS_REPAIR:
                    displayPopupWindow(getHelpContent(getString(R.string.message_not_enough_funds_repair)));
                    break;
                case ACTION_KLOUD_COUPON_CANT_BE_USED:
                    displayPopupWindow(getHelpContent(getString(R.string.message_kloud_coupon_cant_be_used)));
                    break;
                case ACTION_GIFT_CANT_BE_OPENED:
                    displayPopupWindow(getHelpContent(getString(R.string.message_gift_cant_be_opened)));
                    break;
                case ACTION_ECO:
                    // Update log
                    mGamePagerAdapter.getFragment("LogFragment").performAction(LogFragment.ACTION_UPDATE_STATS, null);
                    // Achievements and quest events
                    pushAccomplishments(2);
                    QuestEvent questEvent6 = QuestEventList.getItem(QuestEvent.ECO_POINTS_GAINED);
                    questEvent6.increment(1);
                    pushEvent(questEvent6);
                    break;
                case ACTION_ACHVMNT_NICE_TRY:
                    pushAccomplishments(6);
                    break;
            }
        }

        @Override
        public void onMenuOverflowClick(View view, int menuId, ArrayList<PopupMenuItemValue> popupMenuItems, Object detail) {
            // Overflow menus open only while no popup window is showing. Any previous menu is
            // removed first, so at most one exists. The menu is positioned relative to the tapped
            // view inside mMain.
            if (mPopupWindow == null) {
                hidePopupMenu();
                mPopupMenu = new PopupMenu(getApplicationContext(), null);
                mMain.addView(mPopupMenu);
                mPopupMenu.setListener(mPopupMenuListener);
                mPopupMenu.setPosition(view, mMain);
                mPopupMenu.setOptions(menuId, popupMenuItems, detail, 7);
            }
        }
    }

    //
    // Based on displayed instances adjust text displaying of the bars
    private void displayBarTexts() {
        // Each bar shows its full text unless both bars are visible at once; then both get
        // displayText(false).
        boolean fullText = ((mContinueBar.isShown() && mSpeechRecognitionBar.isShown()) == false);
        mContinueBar.displayText(fullText);
        mSpeechRecognitionBar.displayText(fullText);
    }

    //
    // Display or hide continue bar
    private void displayContinueBar(boolean display) {
        if (display) {
            mContinueBar.show();
        } else {
            mContinueBar.hide();
        }
        displayBarTexts();
    }

    //
    // Display or hide speech recognition bar
    private void displaySpeechRecognitionBar(boolean display) {
        if (display)
            mSpeechRecognitionBar.show();
        else
            mSpeechRecognitionBar.hide();
        displayBarTexts();
    }

    //
    // Handle tap
    private class ContinueBarClickListener implements ContinueBar.ContinueBarListener {
        @Override
        public void onClick() {
            // Shows the progress popup, then calls onResume directly to start a new
            // InitializeTask, which applies the clicks the bar offered. The base class onResume
            // runs again as well.
            displayPopupWindow(getGameProgressContent());
            // Calculate clicks, call in resume
            onResume();
        }
    }

    //
    // Handle speech recognition
    private class SpeechRecognitionBarClickListener implements SpeechRecognitionBar.SpeechRecognitionBarListener {
        @Override
        public void onClick() {
            // Check Internet connection
            if (!ConnectivityHelper.isConnectedToInternet(getApplicationContext())) {
                displaySpeechRecognitionBar(false);
                // Display not connected message
                displayPopupWindow(getHelpContent(getString(R.string.gamehelper_speech_recognizer_notConnected)));
            } else {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speechRecognition_prompt));
                startActivityForResult(intent, 201);
                // Pause music if any
                if (mMediaPlayerHelper != null) {
                    mMediaPlayerHelper.pause(500);
                }
            }
        }
    }

    //
    // Handle wearable actions
    private class WearableServiceListener implements WearableService.WearableListener {
        @Override
        public void onTap() {
            // The wearable callbacks post to the continue bar's view, so the UI changes run from
            // the main thread's queue.
            mContinueBar.post(new Runnable() {
                @Override
                public void run() {
                    displayContinueBar(true);
                }
            });
        }

        @Override
        public void onOpenOnPhone() {
            mContinueBar.post(new Runnable() {
                @Override
                public void run() {
                    displayPopupWindow(getGameProgressContent());
                    // Calculate clicks, call in resume
                    onResume();
                }
            });
        }
    }

    //
    // Handle Global Notification taps
    private class TapHeadServiceListener implements TapHeadService.TapHeadListener {
        @Override
        public void onTap() {
            // A tap on the floating head offers pending clicks through the continue bar. The bar
            // is shown directly, without the post used by the wearable listener.
            displayContinueBar(true);
        }
    }

    //
    // Display popup fragment
    private void displayPopupFragment(GameFragment fragment) {
        // A fragment is added only when none is shown or its id differs from the current one, so
        // tapping the same drawer entry twice does not stack two copies. A fragment with a
        // different id is added to the container and becomes mPopupFragment.
        if (mPopupFragment == null || mPopupFragment.getFragmentId().equals(fragment.getFragmentId()) == false) {
            fragment.setMenuOverflowListener(mOverflowListener);
            getSupportFragmentManager().beginTransaction().add(mPopupFragmentContainer.getId(), (Fragment) fragment).commit();
            mPopupFragment = fragment;
            mPopupFragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    //
    // Hide popup fragment
    private void hidePopupFragment() {
        // With no fragment shown, it only hides the container and keeps the field null.
        mPopupFragmentContainer.setVisibility(View.GONE);
        if (mPopupFragment != null) {
            getSupportFragmentManager().beginTransaction().remove((Fragment) mPopupFragment).commit();
        }
        mPopupFragment = null;
    }

    //
    // Popup window display
    private void displayPopupWindow(View content) {
        // A new window replaces the current one only if hidePopupWindow agrees to close it;
        // otherwise the request is dropped. Each window gets a fresh listener. Initialization,
        // progress and rewarded-video contents are shown without a header.
        if (hidePopupWindow()) {
            mPopupWindow = new PopupWindow(getApplicationContext(), null);
            mPopupWindowListener = new PopWindowListener();
            mPopupWindow.setListener(mPopupWindowListener);
            mPopupWindow.setContent(content);
            if (content.getTag() == TAG_POPUP_INITIALIZATION || content.getTag() == TAG_POPUP_GAME_PROGRESS || content.getTag() == TAG_POPUP_REWARDED_VIDEO)
                mPopupWindow.setHeader(false);
            mMain.addView(mPopupWindow);
        }
    }

    //
    // Returns true if window is closed
    private boolean hidePopupWindow() {
        // Refuses to close a snapshot selection that still has a conflict id, or a rewarded-video
        // popup, and returns false. These close only through their own actions or
        // hidePopupWindowForced.
        if (mPopupWindow != null) {
            if (mPopupWindow.getContentTag() == TAG_POPUP_SELECT_SNAPSHOT) {
                if (((PopupSelectSnapshot)mPopupWindow.getContent()).getConflictId() != null) {
                    return false;
                }
            }
            if (mPopupWindow.getContentTag() == TAG_POPUP_REWARDED_VIDEO) {
                return false;
            }

            hidePopupWindowForced();
        }
        return true;
    }

    private void hidePopupWindowForced() {
        mMain.removeView(mPopupWindow);
        mPopupWindow = null;
    }

    private void hidePopupMenu() {
        if (mPopupMenu != null)
        {
            mMain.removeView(mPopupMenu);
            mPopupMenu = null;
        }
    }

    // Handle actions for popup window
    private class PopWindowListener implements PopupWindow.PopupWindowListener {

        /**
         * Applies per-popup side effects before closing. Closing the tutorial turns it off in the
         * save. Closing the merchant at sell rate 0 sets the regular rate, so displayGame stops
         * offering it once the rate is no longer 0. A snapshot selection clears its conflict id so
         * hidePopupWindow will close it. A rewarded video is force-closed, because hidePopupWindow
         * would refuse it.
         */
        @Override
        public void onCloseClick() {
            // Tutorial, merchant
            if (mPopupWindow.getContentTag() == TAG_POPUP_TUTORIAL) {
                SaveGame.setDisplayTutorial(false);
            } else if (mPopupWindow.getContentTag() == TAG_POPUP_MERCHANT) {
                if (Hero.getSellRate() == 0) {
                    Hero.setRegularSellRate();
                }
            } else if (mPopupWindow.getContentTag() == TAG_POPUP_SELECT_SNAPSHOT) {
                ((PopupSelectSnapshot) mPopupWindow.getContent()).clearConfilicId();
            } else if (mPopupWindow.getContentTag() == TAG_POPUP_REWARDED_VIDEO) {
                hidePopupWindowForced();
            }
            hidePopupWindow();
        }

        /**
         * Dispatches on the current popup's tag. The tutorial's action signs in when needed,
         * otherwise reopens a pending invite. A quest popup claims its reward. Snapshot selection
         * resolves the conflict with the chosen snapshot. The teleport popup forwards the choice
         * to the map page.
         */
        @Override
        public void onActionPerformed(Object detail) {
            // Tutorial, merchant
            if (mPopupWindow.getContentTag() == TAG_POPUP_TUTORIAL) {
                // Sign-in user if not signed-in
                if (!isSignedIn()) {
                    hidePopupWindow();
                    signIn();
                } else {
                    // Handle invite if any
                    if (mInviteToHandle != null) {
                        startGamesActivity(11);
                    } else {
                        Toast.makeText(MainActivity.this, R.string.popupInvite_noInviteFound, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (mPopupWindow.getContentTag() == TAG_POPUP_GIFTS_AND_REQUESTS) {
                // Gift and request box, do nothing
            } else if (mPopupWindow.getContentTag() == TAG_POPUP_QUEST) {
                claimQuestReward((Quest)detail);
            } else if (mPopupWindow.getContentTag() == TAG_POPUP_SELECT_SNAPSHOT) {
                // The resolution id later decides whether the resolved snapshot is saved (3) or
                // loaded, and which snapshot a retry uses (2 picks the conflicting one). Both
                // values are read before the content is closed.
                PopupSelectSnapshot content = (PopupSelectSnapshot) mPopupWindow.getContent();
                String conflictId = content.getConflictId();
                int resolutionId = content.getResolutionId();
                content.close();
                if (isSignedIn()) {
                    resolveSnapshotConflict(conflictId, (Snapshot) detail, resolutionId, 0);
                }
            } else if (mPopupWindow.getContentTag() == TAG_POPUP_INVITE) {
                // For the invite popup, detail is a position id. -1 sends an invitation, -3 sends
                // a reward invitation back to the inviter, and any other value is an item
                // definition id to claim as the invite reward.
                int positionId = Integer.parseInt(detail.toString());
                if (positionId == -1 || positionId == -3) {
                    boolean inviteToSend = positionId == -1;
                    // The reward link's reference is "inviterId/ownId"; for inviter A1 and player
                    // B2 it is "A1/B2". With no pending invite it stays empty. The deep link is
                    // the matching prefix string followed by this reference.
                    String reference = "";
                    if (inviteToSend) {
                        reference = Hero.getPlayerId();
                    } else {
                        if (mInviteToHandle != null)
                            reference = Helper.getPlayerIdFromDeepLink(AppInviteReferral.getDeepLink(mInviteToHandle)) + "/" + Hero.getPlayerId();
                        else
                            reference = "";
                    }
                    Intent intent = new AppInviteInvitation.IntentBuilder(getString(inviteToSend ? R.string.invitation_title_invite : R.string.invitation_title_reward))
                            .setMessage(getString(inviteToSend ? R.string.invitation_message_invite : R.string.invitation_message_reward))
                            .setDeepLink(Uri.parse((inviteToSend ? getString(R.string.invitation_deep_link_invite) : getString(R.string.invitation_deep_link_reward)) + reference))
                            .setEmailHtmlContent(getString(inviteToSend ? R.string.invitation_content_invite : R.string.invitation_content_reward))
                            .setEmailSubject(getString(inviteToSend ? R.string.invitation_subject_invite : R.string.invitation_subject_reward))
                            .build();
                    // Request code 11 or 12 tells onActivityResult whether to count sent
                    // invitations or to pay the 200-coin reward.
                    startActivityForResult(intent, inviteToSend ? 11 : 12);
                } else {
                    ItemDefinition itemDef = ItemDefinitionList.getItem(positionId);
                    if (itemDef != null) {
                        // The item is acquired through the normal game path. If acquisition
                        // returns null, nothing else changes and the invite stays pending for
                        // another choice.
                        Item item = Game.acquireItem(itemDef, null, true, true, 0);
                        if (item != null) {
                            // Update main and showcase
                            mGamePagerAdapter.getFragment("MainFragment").performAction(MainFragment.ACTION_UPDATE_INVENTORY, null);
                            mGamePagerAdapter.getFragment("ShowcaseFragment").update(true);
                            // Close dialog
                            if (mPopupWindow != null && mPopupWindow.getContentTag() == TAG_POPUP_INVITE) {
                                ((PopupInvite) mPopupWindow.getContent()).close();
                            }
                            // Remember the inviting player
                            Hero.addToInvitedPlayerIds(Helper.getPlayerIdFromDeepLink(AppInviteReferral.getDeepLink(mInviteToHandle)));
                            // Discard invite
                            mInviteToHandle = null;
                            // Quest event
                            QuestEvent event = QuestEventList.getItem(QuestEvent.INVITE_REWARD_CLAIMED);
                            event.increment(1);
                            pushEvent(event);
                            // Log event to analytics
                            Bundle bundle = new Bundle();
                            bundle.putString("item_name", ItemDefinitionList.getItem(item.getItemDefinitionId()).getName());
                            mFirebaseAnalytics.logEvent("invite_reward_claimed", bundle);
                        }
                    }
                }
            } else if (mPopupWindow.getContentTag() == TAG_POPUP_TELEPORT) {
                mGamePagerAdapter.getFragment("MapFragment").performAction(MapFragment.ACTION_TELEPORT, detail);
            }
        }
    }

    //
    // Handle popup menu actions
    private class PopMenuListener implements PopupMenu.PopupMenuListener {

        @Override
        public void onItemClick(int position, int menuId, Object detail) {
            // Runs the chosen popup-menu entry against the page currently visible, so a menu id
            // always belongs to that page's fragment. Positions are indexes into the menu's string
            // array, and several item entries share the follow-up updates at the end of the item
            // branch.
            GameFragment fragment;

            mActionRelatedDetail = detail;
            // Close menu popup
            hidePopupMenu();
            // Display proper overflow options based on fragment
            fragment = mGamePagerAdapter.getFragmentList().get(mViewPager.getCurrentItem());
            // Points
            if (menuId == R.array.menu_overflow_points) {
                // Tutorial
                if (position == 0) {
                    displayPopupWindow(getTutorialContent());
                }
                // Help
                else if (position == 1) {
                    displayPopupWindow(getHelpContent(getString(R.string.help_points)));
                }
                // Distribute points
                else if (position == 2) {
                    fragment.performAction(MainFragment.ACTION_DISTRIBUTE_POINTS, null);
                }
                // Confirm
                else if (position == 3) {
                    fragment.performAction(MainFragment.ACTION_CONFIRM_DISTRIBUTION, null);
                    // A confirmed point distribution changes hero stats, so all quest events are
                    // pushed right away.
                    pushEvents();
                }
                // Undo
                else if (position == 4) {
                    fragment.performAction(MainFragment.ACTION_UNDO_DISTRIBUTION, null);
                }
            }
            // Item
            else if (menuId == R.array.menu_overflow_item) {
                // Help
                if (position == 0) {
                    displayPopupWindow(getHelpContent(getString(R.string.help_item)));
                }
                // Equip
                else if (position == 1) {
                    fragment.performAction(MainFragment.ACTION_EQUIP_ITEM, null);
                }
                // Unequip
                else if (position == 2) {
                    fragment.performAction(MainFragment.ACTION_UNEQUIP_ITEM, null);
                }
                // Drop
                else if (position == 3) {
                    fragment.performAction(MainFragment.ACTION_DROP_ITEM, null);
                    pushEvent(QuestEventList.getItem(QuestEvent.ITEMS_DROPPED));
                }
                // Recycle
                else if (position == 4) {
                    fragment.performAction(MainFragment.ACTION_RECYCLE, null);
                }
                // Pollute
                else if (position == 5) {
                    fragment.performAction(MainFragment.ACTION_POLLUTE, null);
                }
                // Use
                else if (position == 6) {
                    fragment.performAction(MainFragment.ACTION_USE_KLOUD_ITEM, null);
                }
                // Repair or heal
                else if (position == 7 || position == 15) {
                    fragment.performAction(MainFragment.ACTION_REPAIR_ITEM, null);
                    pushEvent(QuestEventList.getItem(QuestEvent.ITEMS_REPAIRED));
                }
                // Sell
                else if (position == 8) {
                    fragment.performAction(MainFragment.ACTION_SELL_ITEM, null);
                    pushEvent(QuestEventList.getItem(QuestEvent.ITEMS_SOLD));
                }
                // Insert gem
                else if (position == 9) {
                    fragment.performAction(MainFragment.ACTION_INSERT_GEM, null);
                }
                // View all requests and gifts
                else if (position == 10) {
                    startGamesActivity(5);
                }
                // Open gift
                else if (position == 11) {
                    fragment.performAction(MainFragment.ACTION_OPEN_GIFT, null);
                }
                // Examine
                else if (position == 12) {
                    fragment.performAction(MainFragment.ACTION_EXAMINE, null);
                }
                // Ignore
                else if (position == 13) {
                    fragment.performAction(MainFragment.ACTION_IGNORE, null);
                }
                // Play
                else if (position == 14) {
                    // The pet's inventory position and type travel as extras and come back in the
                    // result (101), where they locate the same Item.
                    Item item = (Item)mActionRelatedDetail;
                    Intent intent = new Intent(getApplicationContext(), GameActivity.class);
                    intent.putExtra("ru3ch.widgetrpg.minigames.tamapetotchi.GameActivity.EXTRA_PET_INVENTORY_POSITION_ID", item.getPositionId());
                    intent.putExtra("ru3ch.widgetrpg.minigames.tamapetotchi.GameActivity.EXTRA_PET_INVENTORY_TYPE_ID", item.getInInventory().getValue());
                    startActivityForResult(intent, 101);
                }
                // Selfie challenge
                else if (position == 16) {
                    Intent intent = new Intent(getApplicationContext(), ru3ch.widgetrpg.minigames.selfie_challenge.GameActivity.class);
                    startActivityForResult(intent, 102);
                }
                // Keep photo
                else if (position == 17) {
                    fragment.performAction(MainFragment.ACTION_KEEP_PHOTO, null);
                }
                // Rip up photo
                else if (position == 18) {
                    fragment.performAction(MainFragment.ACTION_RIP_UP_PHOTO, null);
                }
                // Open supply
                else if (position == 19) {
                    fragment.performAction(MainFragment.ACTION_OPEN_SUPPLY, null);
                }
                // Egg to nest
                else if (position == 20) {
                    fragment.performAction(MainFragment.ACTION_EGG_TO_NEST, null);
                }
                // Crush egg
                else if (position == 21) {
                    fragment.performAction(MainFragment.ACTION_EGG_CRUSH, null);
                }
                // Eat
                else if (position == 22) {
                    fragment.performAction(MainFragment.ACTION_EAT, mActionRelatedDetail);
                }
                // Actions specific to some actions
                if (position == 3 || position == 4 || position == 5 || position == 7 || position == 8 || position == 11 || position == 12 || position == 13) {
                    // A dropped or sold item that locations require updates the map
                    if ((position == 3 || position == 8) && ItemDefinitionList.getItem(((Item)detail).getItemDefinitionId()).getRequiredForLocationsList() != null) {
                        mGamePagerAdapter.getFragment("MapFragment").performAction(MapFragment.ACTION_UPDATE_MAP, null);
                    }
                    // Update showcase buttons
                    mGamePagerAdapter.getFragment("ShowcaseFragment").performAction(ShowcaseFragment.ACTION_UPDATE_PURCHASE, null);
                }
            }
            // Map
            else if (menuId == R.array.menu_overflow_map) {
                // Help
                if (position == 0) {
                    displayPopupWindow(getHelpContent(getString(R.string.help_map)));
                }
                // Set destination
                else if (position == 1) {
                    fragment.performAction(MapFragment.ACTION_SET_DESTINATION, null);
                }
                // Cancel destination
                else if (position == 2) {
                    fragment.performAction(MapFragment.ACTION_CANCEL_DESTINATION, null);
                }
                // Teleport
                else if (position == 3) {
                    displayPopupWindow(getTeleportContent());
                }
            }
            // Log
            else if (menuId == R.array.menu_overflow_log) {
                // Help
                if (position == 0) {
                    displayPopupWindow(getHelpContent(getString(R.string.help_log)));
                } else {
                    // For the log and showcase menus the position itself is passed as the
                    // fragment's action id. Those menus' entries must stay in step with the
                    // fragments' action constants.
                    fragment.performAction(position, null);
                }
            }
            // Showcase
            else if (menuId == R.array.menu_overflow_showcase) {
                // Help
                if (position == 0) {
                    displayPopupWindow(getHelpContent(getString(R.string.help_showcase)));
                } else {
                    fragment.performAction(position, null);
                }
            }
        }
    }

    //
    // Returns inflated initialization
    private PopupInitialization getInitializationContent() {
        // Each builder tags its content so the popup checks can recognise it. Builders for popups
        // with buttons also attach mPopupWindowListener.
        PopupInitialization content = new PopupInitialization(getApplicationContext(), null);
        content.setTag(TAG_POPUP_INITIALIZATION);
        return content;
    }

    //
    // Returns inflated progress popup
    private PopupGameProgress getGameProgressContent() {
        PopupGameProgress content = new PopupGameProgress(getApplicationContext(), null);
        content.setTag(TAG_POPUP_GAME_PROGRESS);
        return content;
    }

    //
    // Returns populated help popup
    private View getHelpContent(String text) {
        // Help popups get no tag, so no tag check protects them, and any later popup replaces
        // them.
        PopupHelp content = new PopupHelp(getApplicationContext(), null);
        content.setText(text);
        return content;
    }

    //
    // Returns tutorial popup
    private PopupTutorial getTutorialContent() {
        PopupTutorial content = new PopupTutorial(getApplicationContext(), null);
        content.setTag(TAG_POPUP_TUTORIAL);
        content.setListener(mPopupWindowListener);
        return content;
    }

    //
    // Returns populated merchant popup
    private PopupMerchant getMerchantContent() {
        PopupMerchant content = new PopupMerchant(getApplicationContext(), null);
        content.setTag(TAG_POPUP_MERCHANT);
        content.setListener(mPopupWindowListener);
        return content;
    }

    //
    // Return populated quest popup
    private PopupQuest getQuestContent(Object[] detail) {
        PopupQuest content = new PopupQuest(getApplicationContext(), null);
        content.setTag(TAG_POPUP_QUEST);
        content.setListener(mPopupWindowListener);
        // detail[0] must be the Quest and detail[1] a Long; a different order throws
        // ClassCastException.
        content.displayReward((Quest)detail[0], (Long)detail[1]);
        return content;
    }

    //
    // Return populated select snapshot popup
    private PopupSelectSnapshot getSelectSnapshotContent(Snapshot snapshot, Snapshot conflictSnapshot, String conflictId) {
        PopupSelectSnapshot content = new PopupSelectSnapshot(getApplicationContext(), null);
        content.setTag(TAG_POPUP_SELECT_SNAPSHOT);
        content.setListener(mPopupWindowListener);
        content.displaySnapshots(snapshot, conflictSnapshot, conflictId);
        return content;
    }

    //
    // Return populated invite popup
    private PopupInvite getInviteContent(Intent invitationIntent) {
        PopupInvite content = new PopupInvite(getApplicationContext(), null);
        content.setTag(TAG_POPUP_INVITE);
        content.setListener(mPopupWindowListener);
        content.displayInvite(invitationIntent);
        return content;
    }

    //
    // Return populated teleport popup
    private PopupTeleport getTeleportContent() {
        PopupTeleport content = new PopupTeleport(getApplicationContext(), null);
        content.setTag(TAG_POPUP_TELEPORT);
        content.setListener(mPopupWindowListener);
        return content;
    }

    //
    // Return populated rewarded video popup
    private PopupRewardedVideo getRewardedVideoContent(PopupRewardedVideo.Reward reward) {
        PopupRewardedVideo content = new PopupRewardedVideo(getApplicationContext(), null);
        content.setTag(TAG_POPUP_REWARDED_VIDEO);
        content.setListener(mPopupWindowListener);
        content.setup(reward);
        return content;
    }

    //
    // Initialize task. Initialize and load data.
    private class InitializeTask extends AsyncTask<Void, Void, SaveGame.Result> {

        /**
         * Runs on each resume. onPreExecute sets up game objects on the UI thread. doInBackground
         * loads or creates the save and advances the journey by pending clicks. onPostExecute
         * shows the result, signs in and completes any deferred dispose. mInitialization marks a
         * freshly created save, mGameChanged that the journey advanced, and mDisposeOnFinish that
         * dispose was requested meanwhile.
         */
        private boolean mDisposeOnFinish;
        private boolean mInitialization;
        private boolean mGameChanged;

        @Override
        protected void onPreExecute() {
            Log.d("---- r3i ----", "initialize task - onPreExecute");
            // Set flag to determine execution
            mGameChanged = false;
            mInitialization = false;
            // Turn off dispose flag
            mDisposeOnFinish = false;

            // Display initialization popup if another popup is shown
            if (mPopupWindow != null && mPopupWindow.getContentTag() != TAG_POPUP_INITIALIZATION && mPopupWindow.getContentTag() != TAG_POPUP_GAME_PROGRESS) {
                displayPopupWindow(getInitializationContent());
            }

            // Initialize game objects
            Game.initialize(getApplicationContext());
        }

        @Override
        protected SaveGame.Result doInBackground(Void... params) {
            SaveGame.Result result;

            try {
                Log.d("---- r3i ----", "initialize task - doInBackground");
                result = SaveGame.Result.SUCCESS;

                // If no data, game loaded for the first time
                if (SaveGame.areDataLost() || getResources() == null) {
                    mInitialization = true;
                    result = SaveGame.initialize(getApplicationContext(), false);
                }

                // Refresh current time
                if (ConnectivityHelper.isConnectedToInternet(getApplicationContext())) {
                    // Network time is fetched only when online; offline, TagContainer keeps its
                    // previous date.
                    TagContainer.setCurrentDate(NetworkTimeHelper.getCurrentTime(2));
                }

                if (result == SaveGame.Result.SUCCESS) {
                    // Keep loading data if no async tasks are running and do not display progress dialog if there is no data to export
                    if (!mDisposeOnFinish && SaveGame.getClicksPending() > 0) {
                        publishProgress();
                        // Proceed travel
                        mGameChanged = Game.continueInJourney();
                        // Save game if anything is changed
                        if (mGameChanged) {
                            // Save game
                            saveGame();
                        }
                    }
                }
            } catch (OutOfMemoryError ex) {
                // Nulify current task
                mInitializeTask = null;
                // Initialize
                result = SaveGame.Result.OUT_OF_MEMORY_EXCEPTION;
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Display progress popup while data is reading/writing
            displayPopupWindow(getGameProgressContent());
        }

        @Override
        protected void onPostExecute(SaveGame.Result result) {
            try {
                Log.d("---- r3i ----", "initialize task - onPostExecute");

                // Display result
                SaveGame.displayInitResult(result, getApplicationContext());

                // Continue
                if (result == SaveGame.Result.SUCCESS) {
                    // Set background tasks to free
                    mInitializeTask = null;
                    // Reset error count
                    mErrorCount = 0;

                    // Display total experience earned if any
                    if (mGameChanged) {
                        mProgressNotification.setTag(TAG_ANIMATE);
                        displayNotifications();
                    }

                    // Display hero's name if any
                    if (mInitialization) {
                        displayHerosName();
                    }

                    // Display proper fragments
                    displayGame(mInitialization || mGameChanged);

                    // Display cookie consent form
                    displayCookieConsent();

                    // Sign-in if needed
                    if (Hero.isSignedIn()) {
                        if (!isSignedIn()) {
                            if (!mSignInFailed) {
                                Log.d("---- r3i ----", "sign in automatically");
                                signIn();
                            }
                        } else {
                            // Load autosave
                            if (!mGameChanged) {
                                if (mIsSnapshotAutoSaveEnabled) {
                                    loadSnapshotByName("Snapshot_Autosave", true);
                                }
                            }
                            // Initial achievement check
                            pushAccomplishments(1);
                            // Sync progress to cloud
                            pushEvents();
                        }
                    }

                    // Initiate pending purchase consumption
                    handlePostponedPurchases();

                    // Try to dispose
                    if (mDisposeOnFinish) {
                        dispose();
                    }
                }
                // Close app
                else {
                    closeApplication(0);
                }
            } catch (OutOfMemoryError ex) {
                // Nulify current task
                mInitializeTask = null;
                // Initialize
                closeApplication(R.string.msg_out_of_memory);
            }
        }

        public void disposeOnFinish() {
            mDisposeOnFinish = true;
        }
    }

    //
    // Display various notifications
    private void displayNotifications() {
        // Shows the XP and taps notification once per TAG_ANIMATE. The tag is reset to
        // TAG_DONT_ANIMATE before animating, so a later focus change does not show it again. The
        // taps text adds "s" above one tap: 1 tap, 3 taps.
        if (hasWindowFocus() && !mProgressNotification.getTag().equals(TAG_DONT_ANIMATE)) {
            // XP
            mProgressNotificationXP.setText(String.format(Helper.getString(R.string.progressNotification_experience), Helper.numberToFormattedString(EventRecent.getGainedExperience())));
            // Taps
            mProgressNotificationTaps.setText(String.format(Helper.getString(R.string.progressNotification_taps), Helper.numberToFormattedString(EventRecent.getClicks()), EventRecent.getClicks() > 1 ? "s" : ""));
            // Bar
            mProgressNotification.setVisibility(View.VISIBLE);
            mProgressNotification.setTag(TAG_DONT_ANIMATE);
            animateProgressNotification(1);
            // Notification bar
            mNotificationBar.clearNotifications();
            mNotificationBar.setNotificationMap(EventRecent.getDestinationReached());
            mNotificationBar.setNotificationHero(EventRecent.getLevelIncrease());
            mNotificationBar.setNotificationInventory(EventRecent.getItemsAquired(), EventRecent.getItemsLost());
            mNotificationBar.setNotificationLog(EventRecent.getLogPostsAdded());
            mNotificationBar.setNotificationShowcase(EventRecent.getItemsAddedToCollection());
            mNotificationBar.show(true, true);
        }
    }

    //
    // Save game task
    private class SaveTask extends AsyncTask<Void, Void, Void> {

        /**
         * Writes the save on a background thread. save() starts it only when no initialize or save
         * task is running. onPostExecute frees the static field so the next pause can save again,
         * then completes a deferred dispose.
         */
        private boolean mDisposeOnFinish;

        @Override
        protected void onPreExecute() {
            Log.d("---- r3i ----", "save task - onPreExecute");
            // Turn off dispose flag
            mDisposeOnFinish = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            saveGame();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d("---- r3i ----", "save task - onPostExecute");
            // Set background task to free
            mSaveTask = null;
            // Try to dispose
            if (mDisposeOnFinish) {
                dispose();
            }
        }

        public void disposeOnFinish() {
            mDisposeOnFinish = true;
        }
    }

    //
    // Adapter for game pager
    private static class GamePagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the four page fragments in fixed order. getFragment(String) finds one by fragment
         * id, and getFragment(int) by page index.
         */
        private ArrayList<GameFragment> gameFragmentList;

        public GamePagerAdapter(FragmentManager fm, ArrayList<GameFragment> gameFragmentList) {
            super(fm);
            this.gameFragmentList = gameFragmentList;
        }

        @Override
        public int getCount() {
            return gameFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) gameFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Section " + (position + 1);
        }

        public GameFragment getFragment(String id) {
            for (GameFragment fragment : getFragmentList()) {
                if (fragment.getFragmentId() == id) {
                    return fragment;
                }
            }
            return null;
        }

        public GameFragment getFragment(int index) {
            return gameFragmentList.get(index);
        }

        public synchronized ArrayList<GameFragment> getFragmentList() {
            return gameFragmentList;
        }
    }

    //
    // Display main GUI, also called after Generate Journey
    private void displayGame(boolean integralUpdate) {
        // Update proper tabs
        updateFragments(integralUpdate);
        // Update quests on full update, otherwise experience bonus multiplier
        if (integralUpdate) {
            // A full update (fresh save or advanced journey) refreshes the quests popup; otherwise
            // only the XP bonus multiplier on the main page is refreshed.
            updateQuests();
        } else {
            updateExperienceBonusMultiplier();
        }

        // Close INITIALIZE or PROGRESS pop-up
        hidePopupWindow();

        // Display invite if any, else tutorial if it is set, else merchant info
        if (mInviteToHandle != null) {
            // At most one popup is opened, by priority: pending invite, then tutorial, then
            // merchant. The tag checks avoid reopening a tutorial or merchant that is already
            // shown.
            startGamesActivity(11);
        } else if (SaveGame.getDisplayTutorial() && (mPopupWindow == null || mPopupWindow.getContentTag() != TAG_POPUP_TUTORIAL)) {
            displayPopupWindow(getTutorialContent());
        } else if (Hero.canSell() && Hero.getSellRate() == 0 && (mPopupWindow == null || mPopupWindow.getContentTag() != TAG_POPUP_MERCHANT)) {
            displayPopupWindow(getMerchantContent());
        }

        // Animation displays behind the displayed popup window, so bring it forward
        mProgressNotification.bringToFront();
    }

    //
    // Experience progress notification animation
    private void animateProgressNotification(int animationNo) {
        Animation animation;
        int startTime;

        // Animation 1 starts after 200 ms and animation 2 after 500 ms. The shared listener chains
        // 1 into 2 and then hides the view.
        if (animationNo == 1) {
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.progress_notification_1);
            startTime = 200;
        } else {
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.progress_notification_2);
            startTime = 500;
        }
        animation.setStartOffset(startTime);
        animation.setAnimationListener(progressNotificationAnimationListener);
        mProgressNotification.startAnimation(animation);
    }

    //
    // Animation listener for notification
    private Animation.AnimationListener progressNotificationAnimationListener = new Animation.AnimationListener() {
        // The counters live in the listener, so they persist between runs. mCurrentAnimationId
        // goes from 1 to 2 when the first animation ends. After the second, it becomes 3, which
        // exceeds mAnimationCount of 2; it is then reset to 1 and the notification hidden, ready
        // for the next time.
        private Integer mCurrentAnimationId = 1;
        private Integer mAnimationCount = 2;

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (++mCurrentAnimationId <= mAnimationCount) {
                animateProgressNotification(mCurrentAnimationId);
            } else {
                mCurrentAnimationId = 1;
                mProgressNotification.setVisibility(View.GONE);
            }
        }
    };

    //
    // Experience bonus multiplier
    private void updateExperienceBonusMultiplier() {
        mGamePagerAdapter.getFragment("MainFragment").performAction(MainFragment.ACTION_UPDATE_XP_BONUS_MULTIPLIER, null);
    }

    //
    // Update information on the screen about quests
    private void updateQuests() {
        // Only a quests popup fragment is refreshed; with another popup or none, nothing happens.
        if (mPopupFragment != null && mPopupFragment.getFragmentId().equals("QuestsFragment")) {
            mPopupFragment.update(true);
        }
    }

    //
    // Update marketplace
    private void updateMarketplace() {
        // Refreshes an open marketplace with update(false), for example after billing data or
        // ownership changes.
        if (mPopupFragment != null && mPopupFragment.getFragmentId().equals("MarketplaceFragment")) {
            mPopupFragment.update(false);
        }
    }

    //
    // Update all fragments on the screen
    private void updateFragments(boolean integralUpdate) {
        // Every page gets update(integralUpdate), visible or not, since all pages stay created.
        Iterator<GameFragment> fragmentIterator = mGamePagerAdapter.getFragmentList().iterator();

        while (fragmentIterator.hasNext()) {
            // Get layout
            GameFragment fragment = fragmentIterator.next();
            // Reload fragment's content
            fragment.update(integralUpdate);
        }
    }

    //
    // Update checker
    private void refreshTagContainerIfNeeded() {
        // Reloads the tag container only while it is missing and the device is online. Called on
        // resume and after the daily bonus closes.
        if (!TagContainer.isLoaded() && ConnectivityHelper.isConnectedToInternet(getApplicationContext())) {
            // Load Tag Container with basic values
            TagContainer.refreshContainer();
        }
    }

    //
    // Switch fragments
    private void onPageSwitched(int position) {
        // Each page supplies its own background resource for mMain.
        GameFragment fragment = mGamePagerAdapter.getFragment(position);
        mMain.setBackgroundResource(fragment.getBackgroundResourceId());
        // Experience bonus multiplier
        if (fragment.getFragmentId().equals("MainFragment")) {
            updateExperienceBonusMultiplier();
        }
    }

    //
    // Start saving game data in the background if no other task is running
    private void save() {
        // Skips when closeApplication blocked saving, when initialization has not finished, or
        // when a save task is already pending.
        if (mPreventSave == false && (mInitializeTask == null || mInitializeTask.getStatus() == AsyncTask.Status.FINISHED) && mSaveTask == null) {
            mSaveTask = new SaveTask();
            mSaveTask.execute();
        }
    }

    //
    // Save state of all controls
    private void saveGame() {
        // Writes hero, inventory, events, play streak and collections through SaveGame in that
        // order, then the cloud autosave if enabled. It runs on the background threads of both
        // InitializeTask and SaveTask.
        Log.d("---- r3i ----", "save game");
        /**
         * Hero
         */
        SaveGame.saveHero();
        /**
         * Inventory
         */
        SaveGame.saveInventory();
        /**
         * Quest event
         */
        SaveGame.saveEvents();
        /**
         * Play streak
         */
        SaveGame.savePlayStreak();
        /**
         * Collections
         */
        SaveGame.saveCollections();
        /**
         * Save snapshot
         */
        if (mIsSnapshotAutoSaveEnabled) {
            autosaveSnapshot();
        }
    }

    //
    // Load snapshot
    private void loadSnapshotByName(String snapshotName, boolean autoSave) {
        // The name goes through the shared field because loadSnapshot with null metadata opens by
        // mCurrentSnapshotName. autoSave true skips the initialization popup, and it skips the
        // load when the cloud copy has no more clicks than the local game.
        mCurrentSnapshotName = snapshotName;
        loadSnapshot(null, autoSave);
    }

    private void loadSnapshot(final SnapshotMetadata snapshotMetadata, boolean autoSave) {
        // A manual load covers the screen with the initialization popup, and displayGame in
        // onPostExecute closes it again.
        if (!autoSave) {
            displayPopupWindow(getInitializationContent());
        }
        new AsyncTask<Boolean, Void, Integer>() {

            // mResult is kept for onPostExecute, which shows the conflict dialog from it.
            // mDisplayAutosaveLoadToast is set only when an autosave actually replaced local data.
            private Snapshots.OpenSnapshotResult mResult;
            private boolean mLoadAutosave;
            private boolean mDisplayAutosaveLoadToast;

            @Override
            protected Integer doInBackground(Boolean... params) {
                int resultCode = 0;
                Snapshot snapshot = null;
                mLoadAutosave = params[0];
                try {
                    // Open snapshot
                    if (snapshotMetadata != null && snapshotMetadata.getUniqueName() != null) {
                        Log.d("---- r3i ----", "opening snapshot by metadata: " + snapshotMetadata.getUniqueName());
                        mResult = Games.Snapshots.open(getApiClient(), snapshotMetadata).await();
                    } else {
                        Log.d("---- r3i ----", "opening snapshot by name: " + mCurrentSnapshotName);
                        mResult = Games.Snapshots.open(getApiClient(),  mCurrentSnapshotName, true).await();
                    }

                    int status = mResult.getStatus().getStatusCode();
                    // Successfully obtained snapshot
                    if (status == GamesStatusCodes.STATUS_OK) {
                        snapshot = mResult.getSnapshot();
                        if (snapshot.getMetadata().getUniqueName().equals("Snapshot_Autosave")) {
                            mAutoSaveSnapshot = snapshot;
                        }
                    }
                    // Try to resolve conflict
                    else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                        // The conflict is passed to processSnapshotOpenResult without a dialog.
                        // For a conflict status that returns null, so the conflict status stays,
                        // and onPostExecute shows the selection dialog from mResult.
                        snapshot = processSnapshotOpenResult(mResult, false);
                        if (snapshot != null) {
                            status = 0;
                        } else {
                            Log.w("---- r3i ----", "snapshot conflict was not resolved automatically");
                        }
                    }
                    else {
                        Log.d("---- r3i ----", "snapshot not loadead!");
                    }

                    // Check if loaded data is means of playing
                    if (snapshot != null) {
                        byte[] data  = snapshot.getSnapshotContents().readFully();
                        // For an autosave load this reduces to skipping when the snapshot's
                        // overall clicks are not above the local count. Cloud 500 against local
                        // 800 is skipped; cloud 900 is loaded, and the toast is shown later. A
                        // manual load always replaces local data, and a failed load sets status 1.
                        if (mLoadAutosave == true && (mLoadAutosave == false || SaveGame.getClicksOverall(data) <= SaveGame.getClicksOverall()))  {
                            mDisplayAutosaveLoadToast = false;
                        } else {
                            if (!SaveGame.loadSavedGame(data)) {
                                mDisplayAutosaveLoadToast = false;
                                Log.e("---- r3i ----", "save game not loaded from snapshot");
                                status = 1;
                            }  else if (mLoadAutosave) {
                                mDisplayAutosaveLoadToast = true;
                            }
                        }

                    }
                    resultCode = status;
                } catch (Exception ex) {
                    // Any exception, including a failed open or read, makes the result 1.
                    // onPostExecute treats that as neither success nor conflict.
                    resultCode = 1;
                    Log.e("---- r3i ----", "error while loading snapshot: " + ex.getMessage());
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer result) {
                Log.d("---- r3i ----", "snapshot loaded with status: " + result);
                // The game is redisplayed whatever the result, which also closes the
                // initialization popup of a manual load. On success an enabled autosave pushes
                // this session's progress; on a conflict the selection dialog is shown.
                try {
                    // Close initialization and display game
                    displayHerosName();
                    displayGame(true);

                    // Display cookie consent form
                    displayCookieConsent();

                    // Display message and save if needed
                    if (result == 0) {
                        if (mDisplayAutosaveLoadToast) {
                            Toast.makeText(getApplicationContext(), getString(R.string.games_saved_games_autosave_loaded), Toast.LENGTH_LONG).show();
                        }
                        // Automatically save if there is progress from this session
                        if (mIsSnapshotAutoSaveEnabled) {
                            autosaveSnapshot();
                        }
                    } else if (result == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                        processSnapshotOpenResult(mResult, true);
                    }
                } catch (Exception ex) {
                    Log.e("---- r3i ----", "error after snapshot load: " + ex.getMessage());
                }
            }
        }.execute(autoSave);
    }

    //
    // Save snapshot
    private void saveSnapshotByName(String snapshotName) {
        // Same pattern as loadSnapshotByName: the name goes through mCurrentSnapshotName, and null
        // metadata makes saveSnapshot open by that name, creating the snapshot if missing.
        mCurrentSnapshotName = snapshotName;
        saveSnapshot(null);
    }

    private void saveSnapshot(final SnapshotMetadata snapshotMetadata) {
        new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>() {

            @Override
            protected Snapshots.OpenSnapshotResult doInBackground(Void... params) {
                Snapshots.OpenSnapshotResult result = null;
                try {
                    // Open snapshot
                    if (snapshotMetadata == null) {
                        result = Games.Snapshots.open(getApiClient(),  mCurrentSnapshotName, true).await();
                    } else {
                        result = Games.Snapshots.open(getApiClient(), snapshotMetadata).await();
                    }
                } catch (Exception ex) {
                    Log.e("---- r3i ----", "error while saving snapshot: " + ex.getMessage());
                }
                return result;
            }

            @Override
            protected void onPostExecute(Snapshots.OpenSnapshotResult result) {
                try {
                    // Save snapshot
                    if (result != null) {
                        Snapshot snapshot = processSnapshotOpenResult(result, true);
                        writeSnapshot(snapshot);
                    }
                } catch (Exception ex) {
                    Log.e("---- r3i ----", "error after snapshot save: " + ex.getMessage());
                }
            }
        }.execute();
    }

    //
    // Process snapshot open result
    private Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult result, boolean displayConflictDialog) {
        // Returns a snapshot for OK and for contents-unavailable results, and null otherwise. Only
        // OK results update mAutoSaveSnapshot, and a conflict shows the selection dialog only when
        // asked.
        Snapshot snapshot = null;
        int status = result.getStatus().getStatusCode();
        Log.d("---- r3i ----", "snapshot save result status: " + result.getStatus());

        // Successfully obtained snapshot
        if (status == GamesStatusCodes.STATUS_OK) {
            snapshot = result.getSnapshot();
            if (snapshot.getMetadata().getUniqueName().equals("Snapshot_Autosave")) {
                mAutoSaveSnapshot = snapshot;
            }
        }
        // Snapshot contents are unavailable due to the app not having connectivity
        else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
            snapshot = result.getSnapshot();
        }
        // Conflict resolution required
        else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
            if (displayConflictDialog) {
                displayPopupWindow(getSelectSnapshotContent(result.getSnapshot(), result.getConflictingSnapshot(), result.getConflictId()));
            }
        }

        return snapshot;
    }

    //
    // Write snapshot
    private boolean writeSnapshot(Snapshot snapshot) {
        boolean result = false;
        try {
            boolean automaticSnapshot = false;
            boolean manualQuicksave = false;
            // The unique name picks the description. Autosave and quick save wrap the level text
            // in their own formats; any other name uses the level text as is.
            if (snapshot.getMetadata().getUniqueName().equals("Snapshot_Autosave")) {
                automaticSnapshot = true;
            } else if (snapshot.getMetadata().getUniqueName().equals("Snapshot_Quicksave")) {
                manualQuicksave = true;
            }

            // Write data
            byte[] data = SaveGame.toBytes();
            snapshot.getSnapshotContents().writeBytes(data);

            // Metadata
            String description = String.format(getString(R.string.games_saved_games_snapshot_description_format), Hero.getLevel());
            if (automaticSnapshot) {
                description = String.format(getString(R.string.games_saved_games_snapshot_autosave_description_format), description);
            } else if (manualQuicksave) {
                description = String.format(getString(R.string.games_saved_games_snapshot_quicksave_description_format), description);
            }
            // Played time is the overall click count times 1000, so each click counts as one
            // second; 250 clicks show as 250000 ms. The cover image is a screenshot of the map
            // page.
            SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                    .setDescription(description)
                    .setPlayedTimeMillis(SaveGame.getClicksOverall() * 1000)
                    .setCoverImage(Helper.getMapScreenshot(((MapFragment)mGamePagerAdapter.getFragment("MapFragment")).getMap()))
                    .build();

            Games.Snapshots.commitAndClose(getApiClient(), snapshot, metadataChange);

            // Reload autosave snapshot
            if (automaticSnapshot) {
                // After an autosave commit, pushing is turned off until something calls
                // setPushToSavedGames(true), as conflict resolution does. The autosave is then
                // reopened through loadSnapshotByName, which stores a fresh handle in
                // mAutoSaveSnapshot. Its clicks now equal the local count, so the load itself is
                // skipped.
                SaveGame.setPushToSavedGames(false);
                loadSnapshotByName("Snapshot_Autosave", true);
            } else {
                // Display a toast to indicate that the snapshot has been saved.
                Context context = getApplicationContext();
                // A manual save picks the online or offline saved message by current connectivity.
                Toast.makeText(context, getString(ConnectivityHelper.isConnectedToInternet(context) ? R.string.games_saved_games_snapshot_saved : R.string.games_saved_games_snapshot_saved_offline), Toast.LENGTH_LONG).show();
            }
            Log.d("---- r3i ----", "snapshot saved with name: " + snapshot.getMetadata().getUniqueName());

            result = true;
        } catch (Exception ex) {
            Log.e("---- r3i ----", "snapshot save failed: " + ex.getMessage());
        }
        return result;
    }

    //
    // Autosave snapshot
    private void autosaveSnapshot() {
        Log.d("---- r3i ----", "snapshot autosave: " + (isSignedIn() ? "signed in" : "NOT signed in") + ", " + (SaveGame.pushToSavedGames() ? "push to cloud" : "DON'T push to cloud") + ", " + (mAutoSaveSnapshot != null ? "snapshot ok" : "snapshot NOT ok"));
        // Writes only when signed in and the save asks to be pushed. It tries the open autosave
        // handle first and falls back to opening by name, which also creates the snapshot.
        if (isSignedIn() && SaveGame.pushToSavedGames()) {
            if (!quickAutosaveSnapshot()) {
                saveSnapshotByName("Snapshot_Autosave");
            }
        }
    }

    //
    // Quick autosave is made if autosave snapshot is loaded
    private boolean quickAutosaveSnapshot() {
        // Returns false without a handle, and also when writeSnapshot fails. Either case falls
        // back to a full open.
        if (mAutoSaveSnapshot == null) {
            return false;
        }
        return writeSnapshot(mAutoSaveSnapshot);
    }

    //
    // Resolve conflict
    private void resolveSnapshotConflict(final String conflictId, final Snapshot snapshot, final int selectedResolution, int retryCount) {
        // Shows the initialization popup, resolves the conflict in the background, then either
        // saves or loads the result. If resolving reveals another conflict, the method calls
        // itself with the new conflict id and the side the user chose, up to 10 retries; after
        // that the selection dialog is shown.
        displayPopupWindow(getInitializationContent());
        Log.i("---- r3i ----", "resolving conflict: " + conflictId + " (retry no. " + retryCount + ")");
        new AsyncTask<Integer, Void, Snapshots.OpenSnapshotResult>() {

            private int mRetryCount;

            @Override
            protected Snapshots.OpenSnapshotResult doInBackground(Integer... params) {
                Snapshots.OpenSnapshotResult result = null;
                // The retry count travels as the task parameter, so each recursive task continues
                // the count. Starting at 0, retries happen at counts 1 through 10, and the next
                // unresolved result shows the dialog.
                mRetryCount = params[0];
                try {
                    // Resolve conflict
                    result = Games.Snapshots.resolveConflict(getApiClient(), conflictId, snapshot).await();
                } catch (Exception ex) {
                    Log.e("---- r3i ----", "error while resolving snapshot conflict: " + ex.getMessage());
                }
                return result;
            }

            @Override
            protected void onPostExecute(Snapshots.OpenSnapshotResult result) {
                // hidePopupWindow removes the initialization popup before a save, load or dialog
                // follows.
                hidePopupWindow();
                if (result != null) {
                    try {
                        // Process result
                        Snapshot snapshot = processSnapshotOpenResult(result, false);
                        if (snapshot != null) {
                            Log.d("---- r3i ----", "resolved snapshot conflict - snapshot name: " + snapshot.getMetadata().getUniqueName());
                            // Set snapshot saving
                            SaveGame.setPushToSavedGames(true);
                            // Save or load
                            if (selectedResolution == 3) {
                                saveSnapshotByName(snapshot.getMetadata().getUniqueName());
                            } else {
                                loadSnapshot(snapshot.getMetadata(), false);
                            }
                        } else {
                            if (++mRetryCount <= 10) {
                                // Retry
                                resolveSnapshotConflict(result.getConflictId(), selectedResolution == 2 ? result.getConflictingSnapshot() : result.getSnapshot(), selectedResolution, mRetryCount);
                            } else {
                                // Conflict dialog
                                processSnapshotOpenResult(result, true);
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("---- r3i ----", "error after resolving snapshot conflict: " + ex.getMessage());
                    }
                }
            }
        }.execute(retryCount);
    }

    //
    // Obtain event values from cloud
    private void loadEventValues() {
        // Fetch event data from cloud
        if (isSignedIn()) {

            // Requests current values for two fixed events (widget taps and invite reward sent),
            // only while the widget cloud value is still 0. It also requests the event of each
            // quest whose count has not come from the cloud. The callback writes these values
            // back, releases the buffer, then handles invites and refreshes the quests popup.
            ArrayList<String> eventIds = new ArrayList<String>();
            ArrayList<Quest> questsNotUpdatedFromCloud = QuestList.getEventCountNotLoadedFromCloudList();

            // Add IDs for static events
            if (QuestEventList.getWidgetTappedCloudValue() == 0) {
                eventIds.add(QuestEventList.getItem(QuestEvent.WIDGET_TAPPED).getEventId());
                eventIds.add(QuestEventList.getItem(QuestEvent.INVITE_REWARD_SENT).getEventId());
            }

            // Add event IDs for quests that should be updated from cloud
            Iterator<Quest> questsNotUpdatedFromCloudIterator = questsNotUpdatedFromCloud.iterator();
            while (questsNotUpdatedFromCloudIterator.hasNext()) {
                Quest quest = questsNotUpdatedFromCloudIterator.next();
                eventIds.add(quest.getQuestEventId());
            }
            // The true argument forces a reload from the server instead of cached values.
            Games.Events.loadByIds(getApiClient(), true, eventIds.toArray(new String[eventIds.size()])).setResultCallback(new ResultCallback<Events.LoadEventsResult>() {
                @Override
                public void onResult(Events.LoadEventsResult loadEventsResult) {
                    ArrayList<Quest> questsNotUpdatedFromCloud = QuestList.getEventCountNotLoadedFromCloudList();
                    EventBuffer buffer = loadEventsResult.getEvents();
                    for (int i = 0; i < buffer.getCount(); i++) {
                        String eventId = buffer.get(i).getEventId();
                        long value = buffer.get(i).getValue();
                        if (eventId.equals(QuestEventList.getItem(QuestEvent.WIDGET_TAPPED).getEventId())) {
                            // Widget tapped
                            QuestEventList.setWidgetTappedCloudValue(value);
                        } else if (eventId.equals(QuestEventList.getItem(QuestEvent.INVITE_REWARD_SENT).getEventId())) {
                            // Invite reward sent
                            Hero.setInviteRewardSent(value > 0 ? true : Hero.inviteRewardSent());
                        } else if (!questsNotUpdatedFromCloud.isEmpty()) {
                            // Quest event values
                            Iterator<Quest> questsNotUpdatedFromCloudIterator = questsNotUpdatedFromCloud.iterator();
                            while (questsNotUpdatedFromCloudIterator.hasNext()) {
                                Quest quest = questsNotUpdatedFromCloudIterator.next();
                                if (eventId.equals(quest.getQuestEventId())) {
                                    quest.setEventCount(value);
                                }
                            }
                        }
                        Log.d("---- r3i ----", String.format("load event values: Id %s, value %s", eventId, value));
                    }
                    // The event buffer must be released after reading, as with other Play Games
                    // data buffers.
                    buffer.release();

                    // Handle app invites
                    handleAppInvites();

                    // Quests
                    updateQuests();
                }
            });
        }
    }

    //
    // Start Google Play Games activity, signing in first if needed
    private void startGamesActivity(int playGameAction) {
        // Any code other than 1 becomes the pending action; 1 only resumes a pending one, which is
        // how onSignInSucceeded finishes an action that required sign-in. When signed in, the
        // action runs and is cleared. Otherwise sign-in starts, or an unavailable message is
        // shown, and the action stays pending.
        if ((playGameAction != 1)) {
            mStartGamesActivity = playGameAction;
        }
        if (mStartGamesActivity != 0) {
            // Sign-in
            if (isSignedIn()) {
                switch (mStartGamesActivity) {
                    // Achievements
                    case 2:
                        startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 2);
                        break;
                    // Leaderboards
                    case 3:
                        startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 3);
                        break;
                    // Quests
                    case 7:
                        // The quests popup opens only once quests are loaded from the cloud. Event
                        // counts still missing are fetched, and loadEventValues refreshes the
                        // popup when they arrive.
                        if (QuestList.isLoadedFromCloud()) {
                            displayPopupFragment(new QuestsFragment());
                            // Do not allow opening quest that are pending completion until event counts are loaded
                            if (!QuestList.getEventCountNotLoadedFromCloudList().isEmpty()) {
                                loadEventValues();
                            }
                        }
                        break;
                    // Select snapshot
                    case 9:
                        // The picker lists at most 9 saves and lets the user add and delete saves.
                        // Its result returns with request code 9.
                        int MAX_SNAPSHOTS = 9;
                        boolean ALLOW_ADD_BUTTON = true;
                        boolean ALLOW_DELETE = true;
                        Intent intent = Games.Snapshots.getSelectSnapshotIntent(getApiClient(), getString(R.string.games_saved_games_title), ALLOW_ADD_BUTTON, ALLOW_DELETE, MAX_SNAPSHOTS);
                        startActivityForResult(intent, 9);
                        break;
                    // Quick save snapshot
                    case 10:
                        saveSnapshotByName("Snapshot_Quicksave");
                        break;
                    // Invite reward
                    case 11:
                        displayPopupWindow(getInviteContent(mInviteToHandle));
                        break;
                }
                // Reset
                mStartGamesActivity = 0;
            }
            // Initiate sign-in flow
            else {
                if (!isGooglePlayServicesAvailable()) {
                    displayPopupWindow(getHelpContent(getString(R.string.gamehelper_services_unavailable)));
                } else {
                    Log.d("---- r3i ----", "sign in");
                    signIn();
                }
            }
        }
    }

    //
    // Handle app invites
    private void handleAppInvites() {
        // Asks for a pending invitation without launching its deep link (false). A valid one is
        // kept in mInviteToHandle and shown in the invite popup; an invalid one clears the field.
        AppInvite.AppInviteApi.getInvitation(getApiClient(), this, false)
                .setResultCallback(
                        new ResultCallback<AppInviteInvitationResult>() {
                            @Override
                            public void onResult(AppInviteInvitationResult result) {
                                Log.d("---- r3i ----", "get invitation - result: " + result.getStatus());
                                Intent intent = result.getInvitationIntent();
                                if (AppInviteReferral.hasReferral(intent)) {
                                    String referringLink = AppInviteReferral.getDeepLink(intent);
                                    // Invitation reward
                                    if (Helper.isItInvitationRewardDeepLink(referringLink)) {
                                        // A reward link is accepted only if it contains the reward
                                        // link prefix followed by this player's own id, and the
                                        // player id taken from the link is not already in the
                                        // invited list.
                                        if ((referringLink.contains(getString(R.string.invitation_deep_link_reward) + Hero.getPlayerId()) && !Hero.isInInvitedPlayerIds(Helper.getPlayerIdFromDeepLink(referringLink))) == false) {
                                            mInviteToHandle = null;
                                            Log.d("---- r3i ----", "get invitation - invitation reward is invalid");
                                            return;
                                        }
                                    }
                                    // Invitation for player
                                    else {
                                        // A player invitation is refused for a player past 100
                                        // overall clicks, past 100 cloud widget taps, who already
                                        // sent the invite reward, or who would invite themselves.
                                        // A player at 150 clicks, for example, ignores every
                                        // invitation.
                                        if ((SaveGame.getClicksOverall() > 100L || QuestEventList.getWidgetTappedCloudValue() > 100L || Hero.inviteRewardSent() || Helper.getPlayerIdFromDeepLink(referringLink).equals(Hero.getPlayerId())) == true) {
                                            mInviteToHandle = null;
                                            Log.d("---- r3i ----", "get invitation - invitation is invalid");
                                            return;
                                        }
                                    }
                                    mInviteToHandle = intent;
                                    displayPopupWindow(getInviteContent(mInviteToHandle));
                                }
                            }
                        });
    }

    //
    // Handle coins balance change
    private void handleCoinsBalanceChange(int amount, boolean displayNotification) {
        // The showcase is refreshed only on request. Achievements are checked, and BIDCOINS_GAINED
        // is raised by amount and pushed, every time, even for 0.
        if (displayNotification) {
            mGamePagerAdapter.getFragment("ShowcaseFragment").update(true);
        }
        pushAccomplishments(3);
        QuestEvent questEvent = QuestEventList.getItem(QuestEvent.BIDCOINS_GAINED);
        questEvent.increment(amount);
        // Push value
        pushEvent(questEvent);
    }

    //
    // Play services initialization
    private void initializeBilling() {
        // Loads billing config and the item list, then starts IabHelper setup. On success it
        // registers the purchases-updated receiver and queries inventory with SKU details. A
        // failed setup is reported and stops there.
        BillingHelper.initialize(getApplicationContext());
        BillingItemList.initialize();
        // Create instance
        mIabHelper = new IabHelper(this, BillingHelper.getPublicKey());

        // Debug logging is disabled
        mIabHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d("---- r3i ----", "IAB setup finished.");

                if (!result.isSuccess()) {
                    BillingHelper.complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mIabHelper == null) return;

                // Dynamically register for broadcast messages about updated purchases
                mBroadcastReceiver = new IabBroadcastReceiver(MainActivity.this);
                // The receiver listens for the action string given here and calls
                // receivedBroadcast on this activity.
                IntentFilter broadcastFilter = new IntentFilter("com.heheh.hahah.billing.PURCHASES_UPDATED");
                registerReceiver(mBroadcastReceiver, broadcastFilter);

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d("---- r3i ----", "IAB setup successful. Querying inventory.");
                queryInventory(true);
            }
        });
    }

    //
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs after each inventory query. For every billing item it copies the store title,
        // description and price when details came back. It marks the item owned (1) only if a
        // purchase exists and its payload verifies, and consumes owned consumables. Then it
        // refreshes ads, the map when the location pass is owned, and the marketplace, and opens
        // the marketplace if a retry was waiting.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("---- r3i ----", "Query inventory finished.");
            // Have we been disposed of in the meantime? If so, quit.
            if (mIabHelper == null) return;

            // Handle recovery
            if (result.getResponse() == 9) {
                // Response 9 triggers a second query without SKU details instead of being handled
                // as a failure.
                queryInventory(false);
                return;
            }
            // Is it a failure?
            else if (result.isFailure()) {
                BillingHelper.complain("Failed to query inventory: " + result);
                return;
            }

            // If it is not a failure
            Log.d("---- r3i ----", "Query inventory was successful.");

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */
            Iterator<BillingItem> BillingItemsIterator = BillingItemList.getList().iterator();
            while (BillingItemsIterator.hasNext()) {
                // Get item
                BillingItem tmpItem = BillingItemsIterator.next();
                // Get values
                SkuDetails skuDetails = inventory.getSkuDetails(tmpItem.getSku());
                if (skuDetails != null) {
                    tmpItem.setTitle(skuDetails.getTitle());
                    tmpItem.setDescription(skuDetails.getDescription());
                    tmpItem.setPrice(skuDetails.getPrice());
                }
                // Get owned status
                Purchase purchase = inventory.getPurchase(tmpItem.getSku());
                tmpItem.setStatus((purchase != null && BillingHelper.verifyDeveloperPayload(purchase)) ? 1 : 0);
                // Consume item if it is consumable and owned
                consumePurchase(purchase, tmpItem);
            }

            // Display advertisement and intertitial
            if (mAdViewer != null) {
                mAdViewer.resume();
            }
            if (mInterstitialAdViewer != null) {
                mInterstitialAdViewer.loadAd();
            }

            // Update map if location pass is owned
            if (BillingItemList.getItem("ultimate_location_pass").isOwned()) {
                // The null checks cover a query that finishes after disposeNow cleared the
                // adapter.
                if (mGamePagerAdapter != null && mGamePagerAdapter.getFragment("MapFragment") != null) {
                    mGamePagerAdapter.getFragment("MapFragment").performAction(MapFragment.ACTION_UPDATE_MAP, null);
                }
            }

            // Update marketplace
            updateMarketplace();

            // Display marketplace
            if (mRetryBillingInitialization) {
                if (BillingHelper.areItemsLoaded()) {
                    displayPopupFragment(new MarketplaceFragment());
                    mRetryBillingInitialization = false;
                } else {
                    displayPopupWindow(getHelpContent(getString(R.string.marketplace_unavailable)));
                }
            }

            Log.d("---- r3i ----", "Initial inventory query finished");
        }
    };

    private void queryInventory(boolean queryDetails) {
        try {
            // With details, the query covers this app's SKU list, which supplies titles and
            // prices. The plain form only refreshes ownership. Only one async IabHelper operation
            // may run at a time, and an overlapping call is reported, not queued.
            if (queryDetails) {
                mIabHelper.queryInventoryAsync(true, BillingItemList.getSkuList(), null, queryInventoryListener);
            } else  {
                mIabHelper.queryInventoryAsync(queryInventoryListener);
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            BillingHelper.complain("Error querying inventory. Another async operation in progress.");
        }
    }

    //
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Failures other than the user cancel are reported, and a purchase whose developer payload
        // fails verification is rejected. A verified purchase marks the item owned. remove_ads
        // refreshes ads, the location pass redraws the map, and any other SKU goes to
        // consumePurchase. Non-consumables then refresh the marketplace.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("---- r3i ----", "Purchase finished: " + result + ", purchase: " + purchase);
            // If we were disposed of in the meantime, quit.
            if (mIabHelper == null) return;

            // Result
            if (result.isFailure()) {
                // Ignore situation when purchase is canceled by user
                if (result.getResponse() == -1005) {
                    return;
                }
                BillingHelper.complain("Purchase error: " + result);
                return;
            } else if (!BillingHelper.verifyDeveloperPayload(purchase)) {
                BillingHelper.complain("Purchase error: Authenticity verification failed.");
                return;
            }

            // If all is OK
            BillingItem item = BillingItemList.getItem(purchase.getSku());
            if (item != null) {
                item.setStatus(1);
                Log.d("---- r3i ----", String.format("Purchase successful: %s", item.getTitle()));
                if (item.getSku().equals("remove_ads")) {
                    // Refresh advertisement and intertitial
                    if (mAdViewer != null) {
                        mAdViewer.resume();
                    }
                    if (mInterstitialAdViewer != null) {
                        mInterstitialAdViewer.loadAd();
                    }
                } else if (item.getSku().equals("ultimate_location_pass")) {
                    // Update map
                    if (mGamePagerAdapter != null && mGamePagerAdapter.getFragment("MapFragment") != null) {
                        mGamePagerAdapter.getFragment("MapFragment").performAction(MapFragment.ACTION_UPDATE_MAP, null);
                    }
                } else  {
                    consumePurchase(purchase, item);
                }
                if (!item.isConsumable()) {
                    // Refresh marketplace
                    updateMarketplace();
                }
            }
        }
    };

    private void consumePurchase(Purchase purchase, BillingItem item) {
        // Acts only on an owned consumable with a purchase. Before the save is initialized the
        // purchase is only flagged; InitializeTask later re-queries, and the listener lands here
        // again. Afterwards the consume starts only if BillingHelper allows provisioning the item.
        if (purchase != null && item.isConsumable() && item.isOwned()) {
            // Game save is not initialized, save purchase for later
            if (!SaveGame.isInitialized()) {
                mPurchasesToHandle = true;
            }
            // Game save is initialized
            else if (BillingHelper.canItemBeProvisioned(item)) {
                try {
                    mIabHelper.consumeAsync(purchase, consumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    BillingHelper.complain(String.format("Error consuming %s. Another async operation in progress.", item.getTitle()));
                }
            }
        }
    }

    //
    // Initiate postponed purchases
    private void handlePostponedPurchases() {
        // The flag is cleared before querying, so each time it is set leads to a single query.
        if (mPurchasesToHandle == true) {
            mPurchasesToHandle = false;
            queryInventory(false);
        }
    }

    //
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // A successful consume is followed by provisioning, and a returned definition id of 0
        // means nothing was provisioned and is reported. Otherwise the inventory and showcase are
        // refreshed; the 500-coin pack goes through handleCoinsBalanceChange with 500. The
        // surprise item is shown in the marketplace, a save notice appears there, and the game is
        // saved at once.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("---- r3i ----", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // If we were disposed of in the meantime, quit.
            if (mIabHelper == null) return;

            if (result.isSuccess()) {
                BillingItem item = BillingItemList.getItem(purchase.getSku());
                if (item != null) {
                    // Provision item
                    int itemDefinitionId = BillingHelper.provisionItem(item);
                    if (itemDefinitionId != 0) {
                        Log.d("---- r3i ----", String.format("Consumption successful. Provisioning: %s", item.getTitle()));
                        mGamePagerAdapter.getFragment("MainFragment").performAction(MainFragment.ACTION_UPDATE_INVENTORY, null);
                        if (item.getSku().equals("consumable.bidcoins.500")) {
                            handleCoinsBalanceChange(500, true);
                        } else {
                            mGamePagerAdapter.getFragment("ShowcaseFragment").update(true);
                        }
                        // Mikipedia surprise
                        if (item.getSku().equals("consumable.mikipedia_surprise")) {
                            displayMikipediaSurprise(itemDefinitionId);
                        }
                        // Display message
                        displaySaveNoticeInMarketplace();
                        // Save game
                        save();
                    } else {
                        BillingHelper.complain("Error while consuming: Item haven't been provisioned.");
                    }
                }
            }
            else {
                BillingHelper.complain("Error while consuming: " + result);
            }
            Log.d("---- r3i ----", "End consumption flow.");
        }
    };

    //
    // Display mikipedia surprise
    private void displayMikipediaSurprise(int itemDefinitionId) {
        if (mPopupFragment != null && mPopupFragment.getFragmentId().equals("MarketplaceFragment")) {
            mPopupFragment.performAction(MarketplaceFragment.ACTION_DISPLAY_MIKIPEDIA_SURPRISE, itemDefinitionId);
        }
    }

    //
    // Display save notice if marketplace is opened
    private void displaySaveNoticeInMarketplace() {
        if (mPopupFragment != null && mPopupFragment.getFragmentId().equals("MarketplaceFragment")) {
            mPopupFragment.performAction(MarketplaceFragment.ACTION_DISPLAY_SAVE_NOTICE, null);
        }
    }

    //
    // Handle purchase
    private void launchPurchase(BillingItem item) {
        // 1001 is the request code whose result IabHelper.handleActivityResult intercepts in
        // onActivityResult. The developer payload generated here is checked by
        // verifyDeveloperPayload when the purchase finishes.
        if (BillingHelper.canItemBeProvisioned(item)) {
            Log.d("---- r3i ----", String.format("Launching purchase flow for: %s", item.getTitle()));
            try {
                mIabHelper.launchPurchaseFlow(this, item.getSku(), 1001, purchaseFinishedListener, BillingHelper.generateDeveloperPayload(item));
            } catch (IabHelper.IabAsyncInProgressException ex) {
                BillingHelper.complain("Error launching purchase flow. Another async operation in progress.");
            }
        }
    }

    //
    // Display cookies consent form
    private void displayCookieConsent() {
        // The consent form stays shown until the save records approval.
        CookieConsent cookieConsent = (CookieConsent)findViewById(R.id.cookie_consent);
        cookieConsent.display(!SaveGame.getIsCookieConsentApproved());
    }

    //
    // Show a loaded interstitial ad (none once remove_ads is owned); after closing or returning,
    // when none is loaded, request one for the next time
    private void showInterstitialAd(boolean userAction) {
        if (mInterstitialAdViewer != null && !mInterstitialAdViewer.show() && !userAction)
            mInterstitialAdViewer.loadAd();
    }

    //
    // Display hero's name
    private void displayHerosName() {
        ((DrawerAdapter)mDrawerList.getAdapter()).updateData(Hero.getName());
    }

    //
    // Claim quest reward
    private void claimQuestReward(Quest quest) {
        // Rewards only a signed-in player; otherwise a failure toast is shown and nothing changes.
        boolean rewardClaimedSuccessfully = true;
        if (!isSignedIn()) {
            Toast.makeText(this, R.string.games_quest_reward_claim_failed, Toast.LENGTH_LONG).show();
            rewardClaimedSuccessfully = false;
            Log.e("---- r3i ----", "reward was not claimed due to player not signed in");
        }

        if (rewardClaimedSuccessfully) {
            try {
                // XP, coins and items are granted first, then pages are refreshed, then the quest
                // event is pushed. An exception at any step is caught and shown as the failure
                // toast.
                int experienceReward = quest.getXP();
                int coinsReward = quest.getCoins();
                ArrayList<Integer> itemsIds = quest.getItems();
                boolean anyItemsAdded = false, anyItemsLocationRelated = false;

                // Increase XP
                if (experienceReward > 0)
                    Hero.increaseExperience(experienceReward);

                // Increase coins
                if (coinsReward > 0)
                    ru3ch.widgetrpg.entities.Inventory.updateCoinsBalance(coinsReward);
                // Add items
                Iterator<Integer> itemsIterator = itemsIds.iterator();
                while (itemsIterator.hasNext()) {
                    ItemDefinition itemDef = ItemDefinitionList.getItem(itemsIterator.next());
                    if (itemDef != null) {
                        // Add pet only if there is a room for it in the inventory
                        if (!(itemDef.getType() == ItemType.PET && !ru3ch.widgetrpg.entities.Inventory.canAddItem(itemDef))) {
                            Item acquiredItem = Game.acquireItem(itemDef, null, true, true, 0);
                            // Remember whether any item was added
                            anyItemsAdded |= (acquiredItem != null);
                            // Remember whether any added item is location related
                            if (acquiredItem != null && ItemDefinitionList.getItem(acquiredItem.getItemDefinitionId()).getRequiredForLocationsList() != null) {
                                anyItemsLocationRelated = true;
                            }
                        }
                    }
                }


                // Update main activity
                if (experienceReward > 0)
                    mGamePagerAdapter.getFragment("MainFragment").performAction(MainFragment.ACTION_UPDATE_HERO_PARAMS, null);
                // Update showcase, items were added
                if (anyItemsAdded || coinsReward > 0) {
                    // Coins count as an inventory change too. handleCoinsBalanceChange gets false,
                    // so it does not refresh the showcase a second time.
                    mGamePagerAdapter.getFragment("MainFragment").performAction(MainFragment.ACTION_UPDATE_INVENTORY, null);
                    mGamePagerAdapter.getFragment("ShowcaseFragment").update(true);
                    if (anyItemsLocationRelated)
                        mGamePagerAdapter.getFragment("MapFragment").performAction(MapFragment.ACTION_UPDATE_MAP, null);
                    if (coinsReward > 0)
                        handleCoinsBalanceChange(coinsReward, false);


                }

                // Report quest completion value to Play Games service
                QuestEvent questEvent = QuestEventList.getQuestItem(quest.getQuestEventId());
                // Adds REWARD_CLAIMED both to the pushed event and to the local count. The same amount
                // marks completion on both sides, so a quest is not offered again.
                questEvent.increment(Quest.REWARD_CLAIMED);
                quest.incrementEventCount(Quest.REWARD_CLAIMED);
                pushEvent(questEvent);
                // Push count of completed quests
                pushCompletedQuestsCount();

                // Log event to analytics
                Bundle bundle = new Bundle();
                bundle.putString("quest_name", quest.getName());
                mFirebaseAnalytics.logEvent("quest_reward_claimed", bundle);

                // Close dialog
                if (mPopupWindow != null && mPopupWindow.getContentTag() == TAG_POPUP_QUEST) {
                    ((PopupQuest) mPopupWindow.getContent()).close();
                }
            } catch (Exception ex) {
                Toast.makeText(this, R.string.games_quest_reward_claim_failed, Toast.LENGTH_LONG).show();
                Log.e("---- r3i ----", "reward was not claimed due to exception");
            }
        }
    }

    //
    // On check in content decision, based on result initialize or close app
    private void closeApplication(int messageResource) {
        // Counts every call in the static mErrorCount. For msg_task_in_progress nothing closes:
        // with the count starting at 0, the first call is silent, the second shows the message,
        // and from the third on the stuck task is dropped so the next onResume starts a new one.
        // Any other resource closes the app: saving is blocked, dispose runs and the activity
        // finishes, with a toast unless the resource is 0.
        mErrorCount++;
        Log.d("---- r3i ----", "error count is " + mErrorCount);
        if (mErrorCount >= 3 && messageResource == R.string.msg_task_in_progress) {
            mInitializeTask = null;
        } else if (messageResource == R.string.msg_task_in_progress && mErrorCount >= 2 || messageResource != R.string.msg_task_in_progress && messageResource != 0) {
            Toast.makeText(getApplicationContext(), messageResource, Toast.LENGTH_LONG).show();
        }
        if (messageResource != R.string.msg_task_in_progress) {
            mPreventSave = true;
            // Finish activity itself
            dispose();
            finish();
        }
    }

    //
    // Returns true if landscape mode, else returns false
    public static boolean isLandscapeMode() {
        // Read by the drawer click listener; true only after initializeLayout chose the landscape
        // layout.
        return mIsLandscapeMode;
    }

    //
    // Check for existence of drawing overlay permission and obtain it if needed
    private boolean checkDrawOverlayPermission() {
        // Returns true below API level M, where no runtime check is made, or when permission is
        // already granted. Otherwise it opens the overlay settings screen for this package and
        // returns false, leaving the service start to onActivityResult (2001).
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 2001);
                result = false;
            }
        }
        return result;
    }

    private void pushCompletedQuestsCount() {
        // Reads the player's current score on leaderboard entry 9 and submits it plus one: a score
        // of 4 becomes 5, and no score yet becomes 1. Nothing is submitted if the load fails. The
        // "submitted" log line runs right after the request is sent, before the callback.
        if (isSignedIn()) {
            Log.d("---- r3i ----", "quest count pushing...");
            // Check current score and increase that value by 1
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(), LeaderboardList.getItem(9).getLeaderboardId(), 2, 0).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                @Override
                public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                    long value = 0;
                    if (result != null && result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                        if (result.getScore() != null) {
                            value = result.getScore().getRawScore();
                        }
                        Games.Leaderboards.submitScore(getApiClient(), LeaderboardList.getItem(9).getLeaderboardId(), ++value);
                    }
                }
            });
            Log.d("---- r3i ----", "quest count submitted");
        }
    }
}
