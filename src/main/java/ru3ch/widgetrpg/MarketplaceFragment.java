/*
 * Lists purchasable billing items as MarketplaceItem views and forwards buy, save and close
 * requests to the parent through the MenuOverflowListener. The item views are built once from
 * BillingItemList's ordered list and afterwards only refreshed, unless a forced update rebuilds
 * them. onResume closes the screen instead when Helper reports it is not initialized.
 * performAction lets the parent close the screen, show the save notice or animate the icon of the
 * surprise item.
 */
package ru3ch.widgetrpg;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru3ch.widgetrpg.controls.MarketplaceItem;
import ru3ch.widgetrpg.entities.BillingItem;
import ru3ch.widgetrpg.entities.BillingItemList;
import ru3ch.widgetrpg.entities.Helper;

public class MarketplaceFragment extends Fragment
implements UIBase.GameFragment {

    public static final String ID = "MarketplaceFragment";

    /**
     * Action codes for performAction; UIBase.ACTION_FRAGMENT_CLOSE is also accepted and handled
     * before these.
     */
    public static final int
            ACTION_DISPLAY_SAVE_NOTICE = 1,
            ACTION_DISPLAY_MIKIPEDIA_SURPRISE = 2;

    private static final int BACKGROUND_RESOURCE_ID = R.color.marketplace_background;

    private LinearLayout mSaveNotice;
    private LinearLayout mContainerItems;
    private MarketplaceItem.MarketplaceItemListener mMarketplaceItemListener;
    private UIBase.MenuOverflowListener mListener;
    /**
     * Null until the first updateUI builds it.
     */
    private ArrayList<MarketplaceItem> mItems;

    private void close() {
        if (mListener != null)
            mListener.onActionCompleted(MainActivity.ACTION_MARKETPLACE_CLOSE,
                    null);
    }

    /**
     * Rebuilds all item views when none exist yet or when forced, removing the old views first so
     * items are not shown twice; otherwise each existing view refreshes its own state.
     */
    private void updateUI(boolean forceUpdate) {
        if (mItems == null ||
                forceUpdate) {
            mItems = new ArrayList<>();
            mContainerItems.removeAllViews();
            Context context = getContext();
            for (BillingItem billingItem : BillingItemList.getOrderedList()) {
                MarketplaceItem marketplaceItem = new MarketplaceItem(context,
                        null);
                marketplaceItem.setListener(mMarketplaceItemListener);
                marketplaceItem.setItem(billingItem);
                mItems.add(marketplaceItem);
                mContainerItems.addView(marketplaceItem);
            }
        } else
            for (MarketplaceItem marketplaceItem : mItems)
                marketplaceItem.update();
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
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Pins the activity to landscape when the app runs in landscape mode.
        if (MainActivity.isLandscapeMode())
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        View view = inflater.inflate(
                R.layout.fragment_marketplace,
                container,
                false);

        mContainerItems = view.findViewById(R.id.container_marketplace_items);

        mSaveNotice = view.findViewById(R.id.l_marketplace_saveNotice);
        // Hidden until ACTION_DISPLAY_SAVE_NOTICE shows it.
        mSaveNotice.setVisibility(View.GONE);

        mMarketplaceItemListener = new MarketplaceItem.MarketplaceItemListener() {
            @Override
            public void onBuyClick(BillingItem item) {
                if (mListener != null)
                    mListener.onActionCompleted(
                            MainActivity.ACTION_MARKETPLACE_BUY,
                            item);
            }
        };

        mSaveNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notice is hidden only when the save request could be forwarded.
                if (mListener != null) {
                    mListener.onActionCompleted(
                            MainActivity.ACTION_MARKETPLACE_SAVE,
                            null);
                    view.setVisibility(View.GONE);
                }
            }
        });
        
        view.findViewById(R.id.btn_marketplace_exit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        close();
                    }
                });

        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // When Helper reports it is not initialized, the screen closes instead of refreshing
        // items.
        if (Helper.isInitialized())
            updateUI(false);
        else
            close();
    }

    @Override
    public void performAction(int action, Object param) {
        if (action == UIBase.ACTION_FRAGMENT_CLOSE) {
            close();
            return;
        }

        switch (action) {
            case ACTION_DISPLAY_SAVE_NOTICE:
                mSaveNotice.setVisibility(View.VISIBLE);
                break;
            // Animates only the first item whose SKU matches; param must be an Integer, since it
            // is cast and unboxed to int.
            case ACTION_DISPLAY_MIKIPEDIA_SURPRISE:
                for (MarketplaceItem marketplaceItem : mItems) {
                    BillingItem billingItem = marketplaceItem.getItem();
                    if (billingItem.getSku().equals("consumable.mikipedia_surprise")) {
                        marketplaceItem.animateIcon((int)param);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void setMenuOverflowListener(UIBase.MenuOverflowListener listener) {
        mListener = listener;
    }

    @Override
    public void update(boolean forceUpdate) {
        updateUI(forceUpdate);
    }
}
