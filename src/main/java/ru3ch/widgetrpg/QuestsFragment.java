/*
 * Shows the player's current quests as a list of QuestItem views and lets the player claim a
 * quest's reward once network time confirms the quest is still active. onCreateView builds the
 * layout and the click listeners. onResume fills the list, or closes the fragment when game state
 * is not initialized. The host can call update to refresh or rebuild the list. A claim checks
 * connectivity first, then a background task fetches network time and hands the quest to the host
 * through mListener. Closing and claiming both go through mListener, so both do nothing until
 * setMenuOverflowListener has been called.
 */
package ru3ch.widgetrpg;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import ru3ch.common.ConnectivityHelper;
import ru3ch.common.NetworkTimeHelper;
import ru3ch.widgetrpg.controls.QuestItem;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Quest;
import ru3ch.widgetrpg.entities.QuestList;

/**
 * A fragment to display quests.
 *
 */
public class QuestsFragment extends Fragment implements UIBase.GameFragment  {
    public static final String ID = "QuestsFragment";
    private static final int BACKGROUND_RESOURCE_ID = R.color.quests_background;

    private UIBase.MenuOverflowListener mListener;

    private ArrayList<QuestItem> mItems;
    private LinearLayout mNoQuests;
    private LinearLayout mContainerItems;
    private QuestItem.QuestItemListener mQuestItemListener;

    /**
     * Returns the moment exactly three days from now; a quest whose start lies at or before this
     * moment counts as available.
     */
    private Date availableInterval() {
        Calendar threeDaysFromNow = Calendar.getInstance();
        threeDaysFromNow.setTime(new Date());
        threeDaysFromNow.add(Calendar.DATE, 3);

        return threeDaysFromNow.getTime();
    }

    /**
     * Claims need an internet connection. With no host listener set, the click is dropped silently
     * and no task is started.
     */
    private void claimReward(Quest quest) {
        if (!ConnectivityHelper.isConnectedToInternet(Helper.getContext())) {
            displayToast(Helper.getString(R.string.quests_not_connected));
        } else if (mListener != null) {
            new ClaimRewardTask(quest, mListener).execute();
        }
    }

    private void close() {
        if (mListener != null) {
            mListener.onActionCompleted(MainActivity.ACTION_QUESTS_CLOSE, null);
        }
    }

    /**
     * Static so the static ClaimRewardTask can call it. No toast is shown while Helper has no
     * context.
     */
    private static void displayToast(String message) {
        if (Helper.getContext() != null) {
            Toast.makeText(Helper.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With force, or on the first call, the list is rebuilt from QuestList; otherwise the existing
     * QuestItem views are only refreshed. This relies on onCreateView having set the container
     * views and the item listener.
     */
    private void updateUI(boolean force) {
        if (mItems == null || force) {
            mItems = new ArrayList<>();
            mContainerItems.removeAllViews();
            Context ctx = getContext();
            for (Quest item : QuestList.getList()) {
                // A quest is listed when its reward is unclaimed, its end is not in the past, and
                // its start is within three days. For example, a quest starting in two days is
                // shown, but one starting in four days is not.
                if (!item.isRewardClaimed() && !item.getEnd().before(new Date()) && !availableInterval().before(item.getStart())) {
                    QuestItem questItem = new QuestItem(ctx, null);
                    questItem.setListener(mQuestItemListener);
                    questItem.setItem(item);
                    mItems.add(questItem);
                    mContainerItems.addView(questItem);
                }
            }
            // The "no quests" panel appears only when the filter kept nothing.
            mNoQuests.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            // A refresh without force keeps the same set of quests, so quests that became eligible
            // since the last rebuild do not appear until a forced update.
            for( QuestItem item : mItems) {
                item.update();
            }
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (MainActivity.isLandscapeMode()) {
            getActivity().setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quests, container, false);
        mContainerItems = (LinearLayout) view.findViewById(R.id.container_quests_items);
        mNoQuests = (LinearLayout) view.findViewById(R.id.l_quests_none);

        // This listener is created here, before onResume first calls updateUI, so every QuestItem
        // gets a non-null listener.
        mQuestItemListener = new QuestItem.QuestItemListener() {
            @Override
            public void onClaimRewardClick(Quest item) {
                claimReward(item);
            }
        };

        view.findViewById(R.id.btn_quests_exit).setOnClickListener(new View.OnClickListener() {
                                                                       @Override
                                                                       public void onClick(View view) {
                                                                           close();
                                                                       }
                                                                   }
        );

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When game data has been disposed while the fragment was paused, the fragment closes
        // instead of reading QuestList.
        if (Helper.isInitialized()) {
            updateUI(false);
        } else {
            // exit if app closed
            close();
        }
    }

    @Override
    public void performAction(int action, Object params) {
        if (action == UIBase.ACTION_FRAGMENT_CLOSE) {
            close();
        }
    }

    @Override
    public void setMenuOverflowListener(UIBase.MenuOverflowListener listener) {
        mListener = listener;
    }

    @Override
    public void update(boolean force) {
        updateUI(force);
    }

    /**
     * As a static nested class, the task holds no reference to the fragment, only the quest and
     * the listener captured when the claim started.
     */
    private static class ClaimRewardTask extends AsyncTask<Void, Void, Long> {
        Quest quest;
        UIBase.MenuOverflowListener listener;

        ClaimRewardTask(Quest quest, UIBase.MenuOverflowListener listener) {
            this.quest = quest;
            this.listener = listener;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // Runs off the main thread because fetching network time does network I/O.
            return NetworkTimeHelper.getCurrentTime(5);
        }

        @Override
        protected void onPostExecute(Long time) {
            // A time of 0 is treated as failure to reach a time source, and the user sees the same
            // message as for having no connection.
            if (time == 0) {
                displayToast(Helper.getString(R.string.quests_not_connected));
            } else if (quest.isActive(new Date(time))) {
                // ACTION_QUESTS_CLAIM_REWARD carries both the quest and the network time, so the receiver works
                // with the same timestamp that passed the active check.
                listener.onActionCompleted(MainActivity.ACTION_QUESTS_CLAIM_REWARD, new Object[]{quest, time});
            } else {
                displayToast(Helper.getString(R.string.quests_reward_expired));
            }
        }
    };
}
