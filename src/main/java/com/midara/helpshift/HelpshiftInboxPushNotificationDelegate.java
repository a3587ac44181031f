/*
 * When the user taps a Helpshift inbox push notification, relaunches the app's launch activity.
 * The intent carries extras that mark it as a campaign message open and hold the message ID.
 */
package com.midara.helpshift;

import android.content.Intent;
import android.os.Bundle;

import com.helpshift.campaigns.delegates.InboxPushNotificationDelegate;

public class HelpshiftInboxPushNotificationDelegate implements InboxPushNotificationDelegate {
	@Override
	public void onInboxMessagePushNotificationClicked(String messageId) {
		HelpshiftBridge.Log("onInboxMessagePushNotificationClicked");

		// If HelpshiftBridge has no context yet, a tap is only logged and nothing is launched.
		if (null != HelpshiftBridge.mContext) {

			Intent fullAppIntent = HelpshiftBridge.mContext.getPackageManager().getLaunchIntentForPackage(HelpshiftBridge.mContext.getPackageName());

			fullAppIntent.putExtra("hsSupportTag", "hsSupportTag");

			Bundle extras = new Bundle();
			extras.putBoolean("campaign", true);
			extras.putString("messageIdentifier", messageId);

			// Sending the campaign id which was sent via push notification
			fullAppIntent.putExtra("hsNotificationJsonData", extras);
			HelpshiftBridge.mContext.startActivity(fullAppIntent);
		}

	}
}
