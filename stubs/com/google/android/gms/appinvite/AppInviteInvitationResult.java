// Stand-in for Google App Invites' AppInviteInvitationResult: the status and the intent with the invitation.
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class AppInviteInvitationResult implements Result {
    private final Status mStatus;
    private final Intent mInvitationIntent;

    AppInviteInvitationResult(Status status, Intent invitationIntent) {
        mStatus = status;
        mInvitationIntent = invitationIntent;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    public Intent getInvitationIntent() {
        return mInvitationIntent;
    }
}
