package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Unity Ads served locally: init with a game id fetches an ad, with an empty id fails;
 * a show plays it (shown, started, completed, hidden) with the options given, which are kept.
 * Callbacks come on the main looper.
 */
public class UnityAds {
	private static IUnityAdsListener sListener;
	private static Activity sActivity;
	private static boolean sReady = false;
	private static Map<String, Object> sShowOptions;

	public static void init(Activity activity, final String gameId, final IUnityAdsListener listener) {
		sActivity = activity;
		sListener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				sReady = gameId != null && !gameId.isEmpty();
				if (sReady) {
					listener.onFetchCompleted();
				} else {
					listener.onFetchFailed();
				}
			}
		});
	}

	public static void changeActivity(Activity activity) {
		sActivity = activity;
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static boolean canShow() {
		return sReady;
	}

	public static boolean show(HashMap<String, Object> options) {
		if (!sReady) {
			return false;
		}
		sShowOptions = new HashMap<String, Object>(options);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				sListener.onShow();
				sListener.onVideoStarted();
			}
		});
		handler.post(new Runnable() {
			public void run() {
				sListener.onVideoCompleted("rewardedVideo", false);
				sListener.onHide();
			}
		});
		return true;
	}

	public static Map<String, Object> getShowOptions() {
		return sShowOptions;
	}
}
