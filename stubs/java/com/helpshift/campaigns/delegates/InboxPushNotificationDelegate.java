package com.helpshift.campaigns.delegates;

/**
 * Stand-in for Helpshift's inbox push notification delegate.
 */
public interface InboxPushNotificationDelegate {
	void onInboxMessagePushNotificationClicked(String messageId);
}
