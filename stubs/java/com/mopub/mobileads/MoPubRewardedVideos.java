package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for MoPub rewarded videos served locally: a load with an ad unit id succeeds, one with
 * an empty id fails; a show of a loaded video starts, completes with the unit's reward and closes,
 * and a show of none is a playback error. The custom data of the last show is kept. Callbacks come
 * on the main looper, to the one listener set.
 */
public class MoPubRewardedVideos {
	private static MoPubRewardedVideoListener sListener;
	private static final Set<String> sLoaded = new HashSet<String>();
	private static String sCustomData;

	public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
		sListener = listener;
	}

	public static void loadRewardedVideo(final String adUnitId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adUnitId == null || adUnitId.isEmpty()) {
					sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
				} else {
					sLoaded.add(adUnitId);
					sListener.onRewardedVideoLoadSuccess(adUnitId);
				}
			}
		});
	}

	public static boolean hasRewardedVideo(String adUnitId) {
		return sLoaded.contains(adUnitId);
	}

	public static void showRewardedVideo(String adUnitId) {
		showRewardedVideo(adUnitId, null);
	}

	public static void showRewardedVideo(final String adUnitId, String customData) {
		final boolean loaded = sLoaded.remove(adUnitId);
		if (loaded) {
			sCustomData = customData;
		}
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				if (loaded) {
					sListener.onRewardedVideoStarted(adUnitId);
				} else {
					sListener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
				}
			}
		});
		if (loaded) {
			handler.post(new Runnable() {
				public void run() {
					sListener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
				}
			});
			handler.post(new Runnable() {
				public void run() {
					sListener.onRewardedVideoClosed(adUnitId);
				}
			});
		}
	}

	/** The custom data given with the last video shown; null when none was. */
	public static String getCustomData() {
		return sCustomData;
	}
}
