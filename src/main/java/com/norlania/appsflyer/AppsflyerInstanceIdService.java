/*
 * On each Firebase token refresh, reads the current instance-ID token. When one exists, it is
 * stored locally and sent to the server through the AppsFlyer helpers.
 */
package com.norlania.appsflyer;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class AppsflyerInstanceIdService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		super.onTokenRefresh();

		Context context = getApplicationContext();
		if (context != null)
			handleTokenRefresh(context);
	}

	public static void handleTokenRefresh(Context context) {
		// Get updated InstanceID token.
		FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
		// A null instance, or a null or empty token, ends the call, so neither the save nor the
		// send runs until a later refresh.
		if (instanceID == null)
			return;
		String refreshedToken = instanceID.getToken();
		if (refreshedToken == null || refreshedToken.isEmpty())
			return;

		AppsFlyer.saveToken(context, refreshedToken);
		AppsFlyer.sendTokenToServer(context, refreshedToken);
	}
}
