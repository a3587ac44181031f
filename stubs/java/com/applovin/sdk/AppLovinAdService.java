package com.applovin.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AppLovin's ad service serving local ads: a load for an SDK with a key delivers a
 * new ad, one for an empty key fails (204, no fill), and one while the device is offline fails
 * (-103, no network). The result comes on the main looper.
 */
public class AppLovinAdService {
	private static long sNextAdId = 1;

	private final AppLovinSdk mSdk;

	AppLovinAdService(AppLovinSdk sdk) {
		mSdk = sdk;
	}

	public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mSdk.getSdkKey() == null || mSdk.getSdkKey().isEmpty()) {
					listener.failedToReceiveAd(204);
					return;
				}
				NetworkInfo network = ((ConnectivityManager) mSdk.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (network == null || !network.isConnected()) {
					listener.failedToReceiveAd(-103);
					return;
				}
				final long id = sNextAdId++;
				listener.adReceived(new AppLovinAd() {
					public long getAdIdNumber() {
						return id;
					}
				});
			}
		});
	}
}
