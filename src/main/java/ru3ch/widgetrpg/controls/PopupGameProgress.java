/*
 * A frame that inflates the game-progress popup layout into itself. It keeps no state and has no
 * methods, so everything it shows comes from the layout resource.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import ru3ch.widgetrpg.R;

public class PopupGameProgress extends FrameLayout {

    /**
     *
     * @param context Application context
     * @param attrs Attribute records
     */
    public PopupGameProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Passing this frame as root makes the layout's views its children.
        inflater.inflate(R.layout.control_popup_game_progress, this);
    }
}
