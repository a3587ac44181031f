package com.supersonic.adapters.supersonicads;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Supersonic's configuration: the offerwall's custom parameters.
 */
public class SupersonicConfig {
	private static final SupersonicConfig sConfig = new SupersonicConfig();

	private Map<String, String> mOfferwallCustomParams = new HashMap<String, String>();

	public static SupersonicConfig getConfigObj() {
		return sConfig;
	}

	public void setClientSideCallbacks(boolean clientSideCallbacks) {
		// Credits always reach the listener: the stand-in has no server to call back.
	}

	public void setOfferwallCustomParams(Map<String, String> params) {
		mOfferwallCustomParams = new HashMap<String, String>(params);
	}

	public Map<String, String> getOfferwallCustomParams() {
		return mOfferwallCustomParams;
	}
}
