// Stand-in for Google App Invites' AppInviteReferral: the invitation (deep link, invitation id) an intent carries as extras.
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class AppInviteReferral {
    private static final String EXTRA_DEEP_LINK = "com.google.android.gms.appinvite.DEEP_LINK";
    private static final String EXTRA_INVITATION_ID = "com.google.android.gms.appinvite.INVITATION_ID";

    public static boolean hasReferral(Intent referralIntent) {
        return referralIntent != null && referralIntent.hasExtra(EXTRA_INVITATION_ID);
    }

    public static String getDeepLink(Intent referralIntent) {
        return referralIntent.getStringExtra(EXTRA_DEEP_LINK);
    }

    /** What App Invites does to the intent it launches the app with, for a tap on an invitation. */
    public static Intent addReferralDataToIntent(String invitationId, String deepLink, Intent referralIntent) {
        return referralIntent.putExtra(EXTRA_INVITATION_ID, invitationId).putExtra(EXTRA_DEEP_LINK, deepLink);
    }
}
