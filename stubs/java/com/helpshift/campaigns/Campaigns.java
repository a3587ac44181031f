package com.helpshift.campaigns;

import android.os.Handler;
import android.os.Looper;

import com.helpshift.campaigns.delegates.InboxMessageDelegate;
import com.helpshift.campaigns.delegates.InboxPushNotificationDelegate;
import com.helpshift.campaigns.models.InboxMessage;

/**
 * Stand-in for Helpshift campaigns: each campaign message that arrives in the inbox, and each click
 * on a message's push notification, is told to the registered delegate on the main looper.
 */
public class Campaigns {
	private static final Campaigns sInstance = new Campaigns();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private InboxMessageDelegate mMessageDelegate;
	private InboxPushNotificationDelegate mPushDelegate;

	public static Campaigns getInstance() {
		return sInstance;
	}

	public void setInboxMessageDelegate(InboxMessageDelegate delegate) {
		mMessageDelegate = delegate;
	}

	public void setInboxPushNotificationDelegate(InboxPushNotificationDelegate delegate) {
		mPushDelegate = delegate;
	}

	/** A campaign message arrives in the inbox. */
	public void receiveMessage(final InboxMessage message) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mMessageDelegate != null) {
					mMessageDelegate.inboxMessageAdded(message);
				}
			}
		});
	}

	/** The user taps the push notification of an inbox message. */
	public void clickPushNotification(final String messageId) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mPushDelegate != null) {
					mPushDelegate.onInboxMessagePushNotificationClicked(messageId);
				}
			}
		});
	}
}
