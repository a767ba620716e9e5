/*
 * Shows the hall of fame: a fixed list of NPC heroes plus gold and silver quest hero lists read
 * from the tag container, along with a donate button and an exit button. The fragment records
 * connectivity when its view is created and closes itself on pause if it was opened offline. Each
 * resume refreshes the lists, or closes the fragment when Helper is not initialized. Closing only
 * notifies the menu listener.
 */
package ru3ch.widgetrpg;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru3ch.common.ConnectivityHelper;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.TagContainer;

public class HallOfFameFragment extends Fragment implements UIBase.GameFragment {
    public static final String ID = "HallOfFameFragment";
    private static final int BACKGROUND_RESOURCE_ID = R.color.halloffame_background;
    private TextViewPlus mTxtNHList;
    private TextViewPlus mTxtQHGoldList;
    private TextViewPlus mTxtQHSilverList;
    private UIBase.MenuOverflowListener mListener;
    /**
     * Holds the connectivity state when the view was created; when it is false, any pause closes
     * the fragment.
     */
    private boolean mOpenedWhileConnected;

    @Override
    public String getFragmentId() {
        return ID;
    }

    @Override
    public int getBackgroundResourceId() {
        return BACKGROUND_RESOURCE_ID;
    }

    @Override
    public void setMenuOverflowListener(UIBase.MenuOverflowListener listener) {
        mListener = listener;
    }

    @Override
    public void performAction(int actionId, Object options) {
        switch (actionId) {
            case UIBase.ACTION_FRAGMENT_CLOSE:
                close();
                break;
        }
    }

    @Override
    public void update(boolean isForce) {
        // Forced and normal updates are handled the same way, by re-reading every list.
        updateUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (MainActivity.isLandscapeMode()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        View view = inflater.inflate(R.layout.fragment_hall_of_fame, container, false);
        mTxtQHGoldList = (TextViewPlus) view.findViewById(R.id.txt_hof_qh_gold_list);
        mTxtQHSilverList = (TextViewPlus) view.findViewById(R.id.txt_hof_qh_silver_list);
        mTxtNHList = (TextViewPlus) view.findViewById(R.id.txt_hof_nh_list);

        view.findViewById(R.id.btn_hof_donate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The donate address comes from string resources and is opened with ACTION_VIEW,
                // so whichever app handles that URI shows it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getContext().getString(R.string.donate_url)));
                startActivity(browserIntent);
            }
        });

        view.findViewById(R.id.btn_hof_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        mOpenedWhileConnected = ConnectivityHelper.isConnectedToInternet(Helper.getContext());
        return view;
    }

    @Override
    public void onPause() {
        if (!mOpenedWhileConnected) {
            close();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Helper.isInitialized()) {
            updateUI();
        } else {
            close();
        }
    }

    private void close() {
        // Sends the close action with no payload; without a listener nothing happens.
        if (mListener != null) mListener.onActionCompleted(MainActivity.ACTION_HALL_OF_FAME_CLOSE, null);
    }

    private void updateUI() {
        String nothing = Helper.getString(R.string.halloffame_notAvailable);
        // The NPC heroes text is a fixed resource and is set whether or not the device is online.
        mTxtNHList.setText(Helper.getString(R.string.halloffame_npcHeroes));
        if (ConnectivityHelper.isConnectedToInternet(Helper.getContext())) {
            String qhList = TagContainer.getQuestHeroesGold();
            // A list that the tag container returns empty is replaced by the not-available text.
            mTxtQHGoldList.setText(qhList.equals("") ? nothing : qhList);
            qhList = TagContainer.getQuestHeroesSilver();
            mTxtQHSilverList.setText(qhList.equals("") ? nothing : qhList);
        } else {
            // When offline, the gold field shows the not-connected message and the silver field
            // only the not-available text.
            mTxtQHGoldList.setText(Helper.getString(R.string.halloffame_notConnected));
            mTxtQHSilverList.setText(nothing);
        }
    }
}
