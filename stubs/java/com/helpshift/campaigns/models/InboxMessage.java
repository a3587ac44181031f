package com.helpshift.campaigns.models;

/**
 * Stand-in for a Helpshift campaign inbox message.
 */
public class InboxMessage {
	private final String mIdentifier;

	public InboxMessage(String identifier) {
		mIdentifier = identifier;
	}

	public String getIdentifier() {
		return mIdentifier;
	}
}
