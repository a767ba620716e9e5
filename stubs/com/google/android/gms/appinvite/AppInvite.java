// Stand-in for Google App Invites' AppInvite: the entry point to the invitations API.
package com.google.android.gms.appinvite;

public final class AppInvite {
    public static final AppInviteApi AppInviteApi = new AppInviteApi();
}
