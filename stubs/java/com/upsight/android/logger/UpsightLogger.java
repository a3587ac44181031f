package com.upsight.android.logger;

import java.util.EnumSet;

/**
 * Stand-in for Upsight's logger; the stand-in logs nothing, whatever the levels.
 */
public class UpsightLogger {
	public enum Level { }

	public void setLogLevel(String tag, EnumSet<Level> levels) {
	}
}
