/*
 * Registers the device for Braze push messages each time Firebase issues a new instance-ID token.
 * The token is fetched for the sender ID held by BrazeBridge, on a background thread.
 */
package com.midara.braze;

import android.content.Context;

import com.appboy.Appboy;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class BrazeInstanceIdService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		super.onTokenRefresh();

		Context context = getApplicationContext();
		if (context != null) {
			handleTokenRefresh(context);
		}
	}

	/**
	 * Runs on a new thread because getToken with a sender ID blocks. Any exception is caught and
	 * dropped, so that refresh registers nothing.
	 */
	public static void handleTokenRefresh(final Context ctx) {
		new Thread(new Runnable() {
			public void run() {
				try {
					FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
					String token = instanceID.getToken(BrazeBridge.sBrazeSenderID, "FCM");
					Appboy.getInstance(ctx).registerAppboyPushMessages(token);
				} catch (Exception e) {
				}
			}
		}).start();
	}
}
