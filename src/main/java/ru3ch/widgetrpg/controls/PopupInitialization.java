/*
 * A frame that inflates the initialization popup layout into itself. It has no fields or methods,
 * so its content comes only from that layout.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import ru3ch.widgetrpg.R;

public class PopupInitialization extends FrameLayout {
    /**
     *
     * @param context Application context
     * @param attrs Attribute records
     */
    public PopupInitialization(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Passing this frame as root attaches the inflated views as its children.
        inflater.inflate(R.layout.control_popup_initialize, this);
    }
}
