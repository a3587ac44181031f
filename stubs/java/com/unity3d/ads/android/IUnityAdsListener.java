package com.unity3d.ads.android;

/**
 * Stand-in for the Unity Ads listener.
 */
public interface IUnityAdsListener {
	void onFetchCompleted();
	void onFetchFailed();
	void onVideoCompleted(String itemKey, boolean skipped);
	void onVideoStarted();
	void onShow();
	void onHide();
}
