/*
 * Builds a panel that shows the app's version name and six links, each of which opens a URL or
 * mail address from string resources in another app. The constructor inflates the layout into this
 * view, fills in the version and then attaches one listener per link; both steps look up inflated
 * children, so they must follow the inflate. Every listener builds an intent and passes it to the
 * shared startActivity helper. That helper adds the new-task flag and logs a failure when no app
 * can handle the intent.
 */
package ru3ch.widgetrpg.controls;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;

public class LogPostR3I extends LinearLayout {

    /**
     * Kept after construction because the click listeners use it later for resources and for
     * launching activities.
     */
    private Context mContext;

    /**
     *
     * @param context Application context
     * @param attrs Attribute records
     */
    public LogPostR3I(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // With this view as root, the layout's children are attached here and the returned view is
        // this view itself.
        View view = inflater.inflate(R.layout.control_log_post_r3i, this);

        displayVersion();
        initializeLinks(view);
    }

    /**
     * Shows the application version
     */
    private void displayVersion() {

        // Any failure, such as a failed package lookup, a missing text view or a bad format
        // string, is swallowed. The version text then keeps whatever the layout defines, and
        // construction goes on.
        try {
            // Flags of 0 ask for basic package info only; versionName comes from this app's own
            // package.
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);

            TextViewPlus txtVersion = (TextViewPlus)findViewById(R.id.txt_version);

            // The resource is a format string. For example, a pattern of "v%s" with versionName
            // "1.2" displays "v1.2".
            String message = String.format(mContext.getString(
                            R.string.log_post_r3i_app_version),
                    pInfo.versionName);

            txtVersion.setText(message);
        }
        catch (Exception e) { }
    }

    /**
     *
     * @param intent Intenetion for which you want to start an activity
     */
    private void startActivity(Intent intent) {

        // setFlags replaces any flags already on the intent. An Android context that is not an
        // Activity can only start an activity when this flag is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only ActivityNotFoundException is caught. Any other exception from the launch reaches
        // the click handler.
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles the link, such as no email app
            Log.e("---- r3i ----", "no app to open " + intent.getData());
        }
    }

    /**
     * Add on click events to the links
     *
     * @param view Root view
     */
    private void initializeLinks(View view) {

        // Every link id must exist in the inflated layout, otherwise setOnClickListener fails
        // during construction.
        view.findViewById(R.id.link_donate).setOnClickListener(
                new onDonateClickListener());
        view.findViewById(R.id.link_email).setOnClickListener(
                new onEmailClickListener());
        view.findViewById(R.id.link_apps).setOnClickListener(
                new onAppsClickListener());
        view.findViewById(R.id.link_youtube).setOnClickListener(
                new onYouTubeClickListener());
        view.findViewById(R.id.link_facebook).setOnClickListener(
                new onFacebookClickListener());
        view.findViewById(R.id.link_gplus).setOnClickListener(
                new onGooglePlusClickListener());
    }

    /**
     * Processes click on the "Donate" link
     */
    private class onDonateClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // Whichever app handles a VIEW of this URI opens it; if none does, the helper only
            // logs.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    mContext.getString(R.string.donate_url)));
            startActivity(intent);
        }
    }

    /**
     * Processes click on the "Email" link
     */
    private class onEmailClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // SENDTO targets only apps that handle the URI's scheme, and the subject extra
            // pre-fills the message.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(
                    mContext.getString(R.string.mail_url)));
            intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(
                    R.string.mail_subject));
            startActivity(intent);
        }
    }

    /**
     * Processes click on the "Apps" link
     */
    private class onAppsClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    mContext.getString(R.string.googlePlay_url)));
            startActivity(intent);
        }
    }

    /**
     * Processes click on the "YouTube" link
     */
    private class onYouTubeClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    mContext.getString(R.string.youtube_url)));
            startActivity(intent);
        }
    }

    /**
     * Processes click on the "Facebook" link
     */
    private class onFacebookClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    mContext.getString(R.string.facebook_url)));
            startActivity(intent);
        }
    }


    /**
     * Processes click on the "Google Plus" link
     */
    private class onGooglePlusClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    mContext.getString(R.string.googlePlus_url)));
            startActivity(intent);
        }
    }
}
