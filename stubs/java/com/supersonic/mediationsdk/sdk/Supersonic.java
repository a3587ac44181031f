package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.LogListener;

/**
 * Stand-in for the Supersonic mediation agent's offerwall calls.
 */
public interface Supersonic {
	void setLogListener(LogListener listener);
	void setOfferwallListener(OfferwallListener listener);
	void initOfferwall(Activity activity, String appKey, String userId);
	void onPause(Activity activity);
	void onResume(Activity activity);
	void showOfferwall(String placementName);
	boolean isOfferwallAvailable();
}
