// Stand-in for Google App Invites' AppInviteApi: the invitation is the one the launching intent carries.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class AppInviteApi {
    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity currentActivity,
            boolean launchDeepLink) {
        Intent intent = currentActivity.getIntent();
        boolean hasReferral = AppInviteReferral.hasReferral(intent);
        if (hasReferral && launchDeepLink) {
            currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppInviteReferral.getDeepLink(intent))));
        }
        // 13 is the generic error: no invitation came with the launch.
        return new PendingResult<>(new AppInviteInvitationResult(
                new Status(hasReferral ? 0 : 13), hasReferral ? intent : null));
    }
}
