/*
 * Hands each Firebase token refresh to HelpshiftPushTokenManager without calling the superclass
 * first.
 */
package com.midara.helpshift;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class HelpshiftInstanceIDListenerService extends FirebaseInstanceIdService {
	@Override
	public void onTokenRefresh() {
		HelpshiftPushTokenManager.handleTokenRefresh();
	}
}
