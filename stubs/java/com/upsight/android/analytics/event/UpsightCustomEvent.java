package com.upsight.android.analytics.event;

/**
 * Stand-in for an Upsight custom event, recorded as "custom NAME {properties}".
 */
public class UpsightCustomEvent {
	public static Builder createBuilder(String name) {
		return new Builder(name);
	}

	public static class Builder extends UpsightAnalyticsEvent.Builder {
		Builder(String name) {
			super("custom " + name);
		}
	}
}
