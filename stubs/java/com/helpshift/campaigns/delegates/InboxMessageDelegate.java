package com.helpshift.campaigns.delegates;

import com.helpshift.campaigns.models.InboxMessage;

/**
 * Stand-in for Helpshift's inbox message delegate.
 */
public interface InboxMessageDelegate {
	void inboxMessageAdded(InboxMessage inboxMessage);
	void inboxMessageDeleted(String messageId);
	void inboxMessageMarkedAsRead(String messageId);
	void inboxMessageMarkedAsSeen(String messageId);
	void iconImageDownloaded(String messageId);
	void coverImageDownloaded(String messageId);
}
