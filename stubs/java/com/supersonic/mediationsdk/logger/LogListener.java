package com.supersonic.mediationsdk.logger;

/**
 * Stand-in for Supersonic's log listener.
 */
public interface LogListener {
	void onLog(SupersonicLogger.SupersonicTag tag, String message, int messageType);
}
