package com.supersonic.adapters.supersonicads;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Supersonic's configuration: callback mode and the offerwall's custom parameters.
 */
public class SupersonicConfig {
	private static final SupersonicConfig sConfig = new SupersonicConfig();

	private boolean mClientSideCallbacks = true;
	private Map<String, String> mOfferwallCustomParams = new HashMap<String, String>();

	public static SupersonicConfig getConfigObj() {
		return sConfig;
	}

	public void setClientSideCallbacks(boolean clientSideCallbacks) {
		mClientSideCallbacks = clientSideCallbacks;
	}

	public void setOfferwallCustomParams(Map<String, String> params) {
		mOfferwallCustomParams = new HashMap<String, String>(params);
	}

	public Map<String, String> getOfferwallCustomParams() {
		return mOfferwallCustomParams;
	}
}
