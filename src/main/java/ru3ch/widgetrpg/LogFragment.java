/*
 * Shows the hero's lifetime statistics and a filterable list of game events on the log screen. The
 * host calls update once the view exists. The first such call, or any forced one, clears both
 * filters, fills the stats and builds the list. performAction then narrows the list by event type
 * and by map independently: each filter keeps its value until ACTION_FILTER_ALL clears both, and
 * every action rebuilds the list. One reused LogPostR3I post is slotted into the unfiltered list,
 * and the overflow menu button hands its view to the listener the host sets.
 */
package ru3ch.widgetrpg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.controls.LogPost;
import ru3ch.widgetrpg.controls.LogPostR3I;
import ru3ch.widgetrpg.entities.Event;
import ru3ch.widgetrpg.entities.EventList;
import ru3ch.widgetrpg.entities.EventRecent;
import ru3ch.widgetrpg.entities.EventType;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Map;

public class LogFragment extends Fragment implements UIBase.GameFragment
{
    private static final int BACKGROUND_RESOURCE_ID = R.color.log_background;
    public static final String ID = "LogFragment";

    public static final int ACTION_UPDATE_STATS = 100;
    public static final int ACTION_FILTER_ALL = 1;
    public static final int ACTION_FILTER_SIGHTSEEING = 2;
    public static final int ACTION_FILTER_FIGHTING = 3;
    public static final int ACTION_FILTER_SOCIALIZING = 4;
    public static final int ACTION_FILTER_LOOT = 5;
    public static final int ACTION_FILTER_GIFTS_AND_TROP = 6;
    public static final int ACTION_FILTER_KINGDOM = 7;
    public static final int ACTION_FILTER_MARS = 8;
    public static final int ACTION_FILTER_WASTELAND = 9;
    public static final int ACTION_FILTER_DARK_FOREST = 10;

    /**
     * Event type filter, where 0 means no type filter. Both ACTION_FILTER_ALL and every first or
     * forced update set it back to 0.
     */
    private int mEventTypeId;
    /**
     * Map filter, where -1 means all maps. It changes apart from mEventTypeId, so choosing a map
     * keeps whatever type filter is already active.
     */
    private int mMapId;
    /**
     * Set by the first update that runs after the view exists. Later unforced updates then leave
     * the stats, filters and list alone.
     */
    private boolean mIsInitialized;

    private UIBase.MenuOverflowListener mListener;

    private TextViewPlus txtBattlesWon;
    private TextViewPlus txtBattlesLost;
    private TextViewPlus txtDistanceTraveled;
    private TextViewPlus txtEcoPoints;
    private TextViewPlus txtSciencePoints;
    private TextViewPlus txtMissingPeoplePoints;
    private TextViewPlus txtEggPoints;
    private TextViewPlus txtTaps;
    private TextViewPlus txtRecently;
    private TextViewPlus txtNoEvents;
    private LinearLayout mMoreLessStats;
    private LinearLayout mContainerEvents;
    private TextViewPlus btnMoreLessStats;
    /**
     * A single instance is created in onCreateView and inserted again on every unfiltered rebuild.
     */
    private LogPostR3I mPostR3I;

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
        if(id == ACTION_FILTER_ALL){
            mEventTypeId = 0;
            mMapId = -1;
        } else if (id == ACTION_FILTER_SIGHTSEEING) {
            mEventTypeId = EventType.FIRST_VISIT.getValue();
        } else if (id == ACTION_FILTER_FIGHTING) {
            mEventTypeId = EventType.KILL.getValue();
        } else if (id == ACTION_FILTER_SOCIALIZING) {
            mEventTypeId = EventType.MADE_FRIEND.getValue();
        } else if (id == ACTION_FILTER_LOOT) {
            mEventTypeId = EventType.ACQUIRED_ITEM.getValue();
        } else if (id == ACTION_FILTER_GIFTS_AND_TROP) {
            mEventTypeId = EventType.ACQUIRED_ITEM_FROM_NPC.getValue();
        } else if (id == ACTION_FILTER_KINGDOM) {
            mMapId = Map.KINGDOM.getId();
        } else if (id == ACTION_FILTER_MARS) {
            mMapId = Map.MARS.getId();
        } else if (id == ACTION_FILTER_WASTELAND) {
            mMapId = Map.WASTELAND.getId();
        } else if (id == ACTION_FILTER_DARK_FOREST) {
            mMapId = Map.DARK_FOREST.getId();
        } else if (id == ACTION_UPDATE_STATS) {
            updateStats();
        }
        buildEventList();
    }

    @Override
    public void update(boolean force) {
        // This is null until onCreateView has run, so updates sent before the view exists do
        // nothing, and the first update afterwards does the initial fill.
        if(mContainerEvents == null)
            return;

        if(force || !mIsInitialized) {
            mEventTypeId = 0;
            mMapId = -1;
            updateStats();
            buildEventList();
            mIsInitialized = true;
        }
    }

    @Override
    public void setMenuOverflowListener(UIBase.MenuOverflowListener listener){
        mListener = listener;
    }

    private void onMoreLessStatsClick(){
            // Flips the panel: a visible panel is hidden, and a gone or invisible one is shown.
            showMoreStats(mMoreLessStats.getVisibility() != View.VISIBLE);
    }

    private void onMenuOverflowClick(View view){
        if(mListener != null) {
            mListener.onMenuOverflowClick(view, R.array.menu_overflow_log, null, null);
        }
    }

    /**
     * Rebuilds all event views from scratch using the current type and map filters.
     */
    private void buildEventList(){
        Context context = getActivity().getApplicationContext();
        // Clearing first also detaches mPostR3I. Adding a view that still has a parent would throw
        // IllegalStateException.
        mContainerEvents.removeAllViews();
        ArrayList<Event> events = EventList.getListByMap(mEventTypeId, mMapId);
        for(Event evt : events){
            LogPost post = new LogPost(context, null);
            post.setItem(evt);
            // Inserting at index 0 reverses the returned order. Events [A, B, C] display as C, B,
            // A, so the last event returned ends up on top.
            mContainerEvents.addView(post, 0);
        }

        // The extra post appears only when neither filter is set.
        if(mEventTypeId == 0 && mMapId == -1){
            // The post goes fourth when there are at least four posts, otherwise after the last
            // one. With 6 posts it lands at index 3; with 2 posts it lands at index 2, the end.
            int position = mContainerEvents.getChildCount() >= 4 ? 3 : mContainerEvents.getChildCount();
            mContainerEvents.addView(mPostR3I, position);
        }

        // This uses the event count, not the child count, so the extra post on its own never hides
        // the empty-list message.
        txtNoEvents.setVisibility(events.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void showMoreStats(boolean show){
        if(show){
            mMoreLessStats.setVisibility(View.VISIBLE);
            btnMoreLessStats.setText(R.string.log_stats_less);
        } else {
            mMoreLessStats.setVisibility(View.GONE);
            btnMoreLessStats.setText(R.string.log_stats_more);
        }
    }

    /**
     * Reads the current totals from Hero and SaveGame. It runs on the initial or a forced update
     * and for ACTION_UPDATE_STATS, but not when a filter changes.
     */
    private void updateStats(){
        txtBattlesWon.setText(Helper.numberToFormattedString(Hero.getBattlesWon()));
        txtBattlesLost.setText(Helper.numberToFormattedString(Hero.getBattlesLost()));
        txtDistanceTraveled.setText(Helper.numberToFormattedString(Hero.getDistanceTraveled()));
        txtEcoPoints.setText(Helper.numberToFormattedString(Hero.getEcoPoints()));
        txtSciencePoints.setText(Helper.numberToFormattedString(Hero.getSciencePoints()));
        txtMissingPeoplePoints.setText(Helper.numberToFormattedString(Hero.getMissingPeoplePoints()));
        txtEggPoints.setText(Helper.numberToFormattedString(Hero.getEggPoints()));
        txtTaps.setText(Helper.numberToFormattedString(SaveGame.getClicksOverall()));
        txtRecently.setText(EventRecent.getLogText());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View frame = inflater.inflate(R.layout.fragment_log, container, false);
        txtBattlesWon = (TextViewPlus)frame.findViewById(R.id.txt_log_battlesWon);
        txtBattlesLost = (TextViewPlus)frame.findViewById(R.id.txt_log_battlesLost);
        txtDistanceTraveled = (TextViewPlus)frame.findViewById(R.id.txt_log_distanceTraveled);
        txtEcoPoints = (TextViewPlus)frame.findViewById(R.id.txt_log_ecoPoints);
        txtSciencePoints = (TextViewPlus)frame.findViewById(R.id.txt_log_sciencePoints);
        txtMissingPeoplePoints = (TextViewPlus)frame.findViewById(R.id.txt_log_missingPeoplePoints);
        txtEggPoints = (TextViewPlus)frame.findViewById(R.id.txt_log_eggPoints);
        txtTaps = (TextViewPlus)frame.findViewById(R.id.txt_log_taps);
        txtRecently = (TextViewPlus)frame.findViewById(R.id.txt_log_recently);
        txtNoEvents = (TextViewPlus)frame.findViewById(R.id.txt_log_noEvents);
        mMoreLessStats = (LinearLayout)frame.findViewById(R.id.l_log_moreLessStats);
        mContainerEvents = (LinearLayout)frame.findViewById(R.id.container_log_events);

        frame.findViewById(R.id.btn_log_menu).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onMenuOverflowClick(view);
            }
        });

        btnMoreLessStats = (TextViewPlus)frame.findViewById(R.id.btn_log_moreLessStats);
        btnMoreLessStats.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onMoreLessStatsClick();
            }
        });

        mPostR3I = new LogPostR3I(getActivity().getApplicationContext(), null);
        // The listener held at this moment is handed to LogPost through a static setter, so all
        // posts share it.
        LogPost.setListener(mListener);
        // The extra stats panel starts collapsed, with the button showing the "more" label.
        showMoreStats(false);

        return frame;
    }
}
