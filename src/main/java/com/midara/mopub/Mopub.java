/*
 * Static entry points that native game code calls to drive MoPub ads, plus native callbacks that
 * report ad events back. Every setup method returns early while the SDK is uninitialized, so
 * initialization must finish first. Interstitials and rewarded ads are cached per ad unit ID in
 * concurrent maps and created on the UI thread, and one banner is kept at a time. The try methods
 * show a ready ad or start a new load, and their result reports which happened.
 */
package com.midara.mopub;

import com.Claw.Android.ClawActivityCommon;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;

import java.util.concurrent.ConcurrentHashMap;

public class Mopub {
	/**
	 * Written on the UI thread and read from whichever thread calls the query and try methods.
	 */
	private static ConcurrentHashMap<String, Interstitial> sInterstitials = new ConcurrentHashMap<String, Interstitial>();
	/**
	 * Package-visible so that RewardedAd's shared listener can find the instance for an ad unit.
	 */
	static ConcurrentHashMap<String, RewardedAd> sRewardedAds = new ConcurrentHashMap<String, RewardedAd>();
	private static Banner sBanner;
	/**
	 * Passed to every rewarded ad show; null or empty selects the show call without custom data.
	 */
	private static String sCustomData;


	/**
	 * Returns at once if the SDK is already initialized. Otherwise the SDK is started on the UI
	 * thread, and onSdkInitComplete tells native code when it finishes.
	 */
	public static void initialize(boolean isDebugMode, String unitId) {
		if (MoPub.isSdkInitialized()) {
			return;
		}

		final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(unitId).withLogLevel(isDebugMode ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.NONE).build();
		ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MoPub.initializeSdk(ClawActivityCommon.mActivity, sdkConfiguration, initSdkListener());
			}
		});
	}

	public static void setCustomData(String customData) {
		sCustomData = customData;
	}

	public static void setupInterstitial(final String adUnitId) {
		if (!MoPub.isSdkInitialized()) {
			return;
		}

		ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Interstitial interstitial = sInterstitials.get(adUnitId);
				if (interstitial == null) {
					interstitial = new Interstitial(adUnitId);
					sInterstitials.put(adUnitId, interstitial);
				}
				if (!interstitial.isLoading()) {
					interstitial.load();
				}
			}
		});
	}

	public static void setupRewardedAd(final String adUnitId) {
		if (!MoPub.isSdkInitialized()) {
			return;
		}

		ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RewardedAd rewardedAd = sRewardedAds.get(adUnitId);
				if (rewardedAd == null) {
					rewardedAd = new RewardedAd(adUnitId);
					sRewardedAds.put(adUnitId, rewardedAd);
				}
				if (!rewardedAd.isLoading()) {
					rewardedAd.load();
				}
			}
		});
	}

	public static void setupBanner(final String adUnitId, final int alignment) {
		if (!MoPub.isSdkInitialized()) {
			return;
		}

		// The old banner's destroy is posted to the UI queue before the new banner's construction,
		// so the old views are removed first.
		if (null != sBanner) {
			sBanner.destroy();
			sBanner = null;
		}
		ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sBanner = new Banner(adUnitId, alignment);
			}
		});
	}

	public static boolean isInterstitialLoaded(String adUnitId) {
		return sInterstitials.get(adUnitId) != null && sInterstitials.get(adUnitId).isReady();
	}

	public static boolean isRewardedAdLoaded(String adUnitId) {
		return sRewardedAds.get(adUnitId) != null && sRewardedAds.get(adUnitId).isReady();
	}

	public static boolean isBannerVisible() {
		return sBanner != null && sBanner.isVisible();
	}

	/**
	 * Returns true only when a cached ad was ready and its show was posted. Otherwise it starts a
	 * load, which is skipped if one is pending, and returns false. A unit that was never set up
	 * returns false and starts no load.
	 */
	public static boolean tryInterstitial(String adUnitId) {
		if (sInterstitials.get(adUnitId) == null) {
			return false;
		}

		if (sInterstitials.get(adUnitId).isReady()) {
			sInterstitials.get(adUnitId).show();
			return true;
		} else {
			sInterstitials.get(adUnitId).load();
			return false;
		}
	}

	public static boolean tryRewardedAd(String adUnitId) {
		if (sRewardedAds.get(adUnitId) == null) {
			return false;
		}

		if (sRewardedAds.get(adUnitId).isReady()) {
			sRewardedAds.get(adUnitId).show(sCustomData);
			return true;
		} else {
			sRewardedAds.get(adUnitId).load();
			return false;
		}
	}

	public static void setBannerVisible(boolean isVisible) {
		if (sBanner == null) {
			return;
		}
		sBanner.setVisible(isVisible);
	}

	public static void enableBannerAutoRefresh(boolean enable) {
		if (sBanner == null) {
			return;
		}
		sBanner.enableAutoRefresh(enable);
	}

	private static SdkInitializationListener initSdkListener() {
		return new SdkInitializationListener() {
			/* MoPub SDK initialized; notify native code. */
			@Override
			public void onInitializationFinished() {
				Mopub.onSdkInitComplete();
			}
		};
	}


	public static native void onAdLoaded(String adUnitId);

	public static native void onAdFailedToLoad(String adUnitId, String message);

	public static native void onAdStarted(String adUnitId);

	public static native void onAdVideoError(String adUnitId, String message);

	public static native void onAdCompleted(String adUnitId);

	public static native void onAdClicked(String adUnitId);

	public static native void onAdClosed(String adUnitId);

	public static native void onSdkInitComplete();
}
