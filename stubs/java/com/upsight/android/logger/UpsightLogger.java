package com.upsight.android.logger;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Upsight's logger: the levels enabled for each tag.
 */
public class UpsightLogger {
	public enum Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

	private final Map<String, EnumSet<Level>> mLevels = new HashMap<String, EnumSet<Level>>();

	public void setLogLevel(String tag, EnumSet<Level> levels) {
		mLevels.put(tag, levels);
	}
}
