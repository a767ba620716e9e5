/*
 * A bar inflated from a layout whose OK button records the consent through SaveGame and then hides
 * the bar; display shows or hides it on request.
 */
package ru3ch.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.SaveGame;

/**
 * The cookie consent bar. Confirming approves the consent for good and hides the bar.
 */
public class CookieConsent extends LinearLayout {

    public CookieConsent(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.control_cookie_consent, this);
        view.findViewById(R.id.cc_txtbtn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The approval is recorded before hiding, so it is kept even though the bar is
                // only hidden, not removed.
                SaveGame.setIsCookieConsentApproved(true);
                display(false);
            }
        });
    }

    /**
     * Hiding uses GONE, so the bar also gives up its layout space.
     */
    public void display(boolean display) {
        setVisibility(display ? View.VISIBLE : View.GONE);
    }
}
