// Stand-in for Google App Invites' AppInviteInvitation: the invite screen's plain Intent and the ids its result carries.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {
    /** The stand-in's own: the key of the ids (String[]) in the invite screen's result. */
    public static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    public static String[] getInvitationIds(int resultCode, Intent result) {
        return resultCode == Activity.RESULT_OK ? result.getStringArrayExtra(EXTRA_INVITATION_IDS) : null;
    }

    public static final class IntentBuilder {
        private final Intent mIntent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");

        public IntentBuilder(CharSequence title) {
            mIntent.putExtra(Intent.EXTRA_TITLE, title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            mIntent.putExtra(Intent.EXTRA_TEXT, message);
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            mIntent.setData(deepLink);
            return this;
        }

        public IntentBuilder setEmailHtmlContent(String htmlContent) {
            mIntent.putExtra(Intent.EXTRA_HTML_TEXT, htmlContent);
            return this;
        }

        public IntentBuilder setEmailSubject(String subject) {
            mIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            return this;
        }

        public Intent build() {
            return new Intent(mIntent);
        }
    }
}
