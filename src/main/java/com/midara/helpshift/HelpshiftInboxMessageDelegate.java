/*
 * Receives Helpshift campaign inbox events and writes each one to the HelpshiftBridge log. Only a
 * newly added message is also passed on, through HelpshiftBridge.onInboxMessageAdded.
 */
package com.midara.helpshift;

import com.helpshift.campaigns.delegates.InboxMessageDelegate;
import com.helpshift.campaigns.models.InboxMessage;

public class HelpshiftInboxMessageDelegate implements InboxMessageDelegate {

	/**
	 * The only event passed beyond the log; the InboxMessage itself is not forwarded, so the
	 * receiver learns only that a message arrived.
	 */
	@Override
	public void inboxMessageAdded(InboxMessage inboxMessage) {
		HelpshiftBridge.Log("inboxMessageAdded");

		HelpshiftBridge.onInboxMessageAdded();

	}

	@Override
	public void inboxMessageDeleted(String messageId) {
		HelpshiftBridge.Log("inboxMessageDeleted");
	}

	@Override
	public void inboxMessageMarkedAsRead(String messageId) {
		HelpshiftBridge.Log("inboxMessageMarkedAsRead");
	}

	@Override
	public void inboxMessageMarkedAsSeen(String messageId) {
		HelpshiftBridge.Log("inboxMessageMarkedAsSeen");
	}

	@Override
	public void iconImageDownloaded(String messageId) {
		HelpshiftBridge.Log("iconImageDownloaded");
	}

	@Override
	public void coverImageDownloaded(String messageId) {
		HelpshiftBridge.Log("coverImageDownloaded");
	}

}
