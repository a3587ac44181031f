package com.upsight.android.analytics.event;

import com.upsight.android.UpsightContext;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for an Upsight event builder: properties put on it go with the event it records.
 */
public abstract class UpsightAnalyticsEvent {
	public abstract static class Builder {
		private final String mEvent;
		protected final Map<String, String> mProperties = new TreeMap<String, String>();

		protected Builder(String event) {
			mEvent = event;
		}

		public void put(String key, String value) {
			mProperties.put(key, value);
		}

		public void record(UpsightContext context) {
			context.record(mEvent + " " + mProperties);
		}
	}
}
