/*
 * Popup view that inflates the help layout and lets callers replace its single text through
 * setText.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;

public class PopupHelp extends LinearLayout {

    private TextViewPlus mTxtHelp;

    /**
     *
     * @param context Application context
     * @param attrs Attribute records
     */
    public PopupHelp(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.control_popup_help, this);

        // If the layout has no view with this id, the field stays null and setText throws.
        mTxtHelp = (TextViewPlus)view.findViewById(R.id.popupHelp_text);
    }

    /**
     * Sets text
     *
     * @param text Text
     */
    public void setText(String text) {
        // The text replaces what the layout defined, and each call overwrites the last one.
        mTxtHelp.setText(text);
    }
}
