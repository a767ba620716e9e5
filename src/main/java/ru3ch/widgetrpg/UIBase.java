package ru3ch.widgetrpg;

import android.view.View;

import java.util.ArrayList;

import ru3ch.common.PopupMenuItemValue;

public class UIBase {
    /**
     * Fragments should keep their own action codes clear of this value.
     */
    public static final int ACTION_FRAGMENT_CLOSE = 5000;

    /**
     * The interface that game fragments must implement to interact with the
     * main screen.
     */
    public interface GameFragment {
        /**
         * Returns a background resource ID.
         * @return Returns the background resource ID (a color) to use for
         * a fragment
         */
        int getBackgroundResourceId();

        /**
         * Gets the ID of this fragment. This is used for identification of
         * the fragment by the main screen.
         * @return Returns the ID of the fragment
         */
        String getFragmentId();

        /**
         * Performs the specified action if it is applicable for the fragment.
         * This is how the main screen can interact with the fragments to
         * provide functionality beyond just updating the content of the
         * fragments.
         * @param actionCode The action to apply
         * @param additionalData Any additional data that should be passed to the
         *                       fragment.
         */
        void performAction(int actionCode, Object additionalData);

        /**
         * Sets the listener for overflow menu actions.
         * @param listener A listener for overflow menu actions.
         */
        void setMenuOverflowListener(MenuOverflowListener listener);

        /**
         * Updates the contents of the fragment.
         * @param isForce If true, a forced update will be performed
         */
        void update(boolean isForce);
    }

    /**
     * An interface for the passing of overflow menu events to a listener
     */
    public interface MenuOverflowListener {
        /**
         * An action has been completed.
         * @param actionCode The action code that was completed
         * @param additionalData Any additional data for the action
         */
        void onActionCompleted(int actionCode, Object additionalData);

        /**
         * Displays an overflow menu with the given menu resource. If
         * popupMenuItems is populated, it represents extra items for
         * the menu.
         * @param callingButton The calling button that owns the menu.
         * @param menuResourceId The menu resource to show.
         * @param popupMenuItems The popup menu items to show.
         * @param additionalData Additional data to pass upon selection.
         */
        void onMenuOverflowClick(View callingButton, int menuResourceId,
                                 ArrayList<PopupMenuItemValue> popupMenuItems,
                                 Object additionalData);
    }
}
