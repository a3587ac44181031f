package com.mopub.common.logging;

/**
 * Stand-in for MoPub's logging levels.
 */
public class MoPubLog {
	public enum LogLevel { DEBUG, NONE }
}
