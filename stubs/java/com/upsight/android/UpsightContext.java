package com.upsight.android;

import com.upsight.android.logger.UpsightLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for an Upsight context: a session with its own id, a logger, and the events recorded in
 * it, kept in order.
 */
public class UpsightContext {
	private final String mSid = UUID.randomUUID().toString();
	private final UpsightLogger mLogger = new UpsightLogger();
	private final List<String> mEvents = new ArrayList<String>();

	public UpsightLogger getLogger() {
		return mLogger;
	}

	public String getSid() {
		return mSid;
	}

	public void record(String event) {
		mEvents.add(event);
	}

	public List<String> getRecordedEvents() {
		return mEvents;
	}
}
