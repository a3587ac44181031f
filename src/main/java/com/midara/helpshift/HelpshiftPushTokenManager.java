/*
 * Fetches the current default Firebase token, logs it, and registers it with Helpshift using the
 * context HelpshiftBridge.init stored, which is null before init runs.
 */
package com.midara.helpshift;

import com.google.firebase.iid.FirebaseInstanceId;
import com.helpshift.Core;

/**
 * Registers the current Firebase token with Helpshift.
 */
public class HelpshiftPushTokenManager {
	public static void handleTokenRefresh() {
		String token = FirebaseInstanceId.getInstance().getToken();
		HelpshiftBridge.Log("handleTokenRefresh: " + token);
		Core.registerDeviceToken(HelpshiftBridge.mContext, token);
	}
}
