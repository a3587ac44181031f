package com.supersonic.mediationsdk.logger;

/**
 * Stand-in for Supersonic's logger tags.
 */
public class SupersonicLogger {
	public enum SupersonicTag { }
}
