/*
 * Tracks loading state for one MoPub rewarded-video ad unit and relays the SDK's rewarded-video
 * events to Mopub's native hooks. Loads go through the static MoPubRewardedVideos API on the UI
 * thread, guarded by mIsLoading under the Mopub class lock. The SDK holds one listener, so the
 * callbacks look up the instance for their unit in Mopub.sRewardedAds to clear its flag.
 */
package com.midara.mopub;

import com.Claw.Android.ClawActivityCommon;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;

public class RewardedAd implements MoPubRewardedVideoListener {

	private String mAdUnitId;
	private boolean mIsLoading = false;

	public RewardedAd(String adUnitId) {
		mAdUnitId = adUnitId;
		// MoPubRewardedVideos keeps a single listener, so the most recently created RewardedAd
		// receives callbacks for every ad unit and acts on the RewardedAd of the unit it is given.
		MoPubRewardedVideos.setRewardedVideoListener(this);
	}

	public void load() {
		synchronized (Mopub.class) {
			if (mIsLoading) {
				return;
			}
			mIsLoading = true;
			ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MoPubRewardedVideos.loadRewardedVideo(mAdUnitId);
				}
			});
		}
	}

	/**
	 * Custom data is sent only when it is non-empty; null and an empty string both take the plain
	 * show call.
	 */
	public void show(final String customData) {
		if (customData != null && !customData.isEmpty()) {
			ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MoPubRewardedVideos.showRewardedVideo(mAdUnitId, customData);
				}
			});
		} else {
			ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MoPubRewardedVideos.showRewardedVideo(mAdUnitId);
				}
			});
		}
	}

	public boolean isLoading() {
		synchronized (Mopub.class) {
			return mIsLoading;
		}
	}

	/**
	 * Asks the SDK whether a video for this unit is available, separately from mIsLoading.
	 */
	public boolean isReady() {
		return MoPubRewardedVideos.hasRewardedVideo(mAdUnitId);
	}

	@Override
	public void onRewardedVideoLoadSuccess(String adUnitId) {
		Mopub.onAdLoaded(adUnitId);
		synchronized (Mopub.class) {
			// Clears the flag of the instance stored for the reported unit, which may not be this
			// listener instance.
			Mopub.sRewardedAds.get(adUnitId).mIsLoading = false;
		}
	}

	@Override
	public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
		Mopub.onAdFailedToLoad(adUnitId, errorCode.toString());
		synchronized (Mopub.class) {
			Mopub.sRewardedAds.get(adUnitId).mIsLoading = false;
		}
	}

	@Override
	public void onRewardedVideoStarted(String adUnitId) {
		Mopub.onAdStarted(adUnitId);
	}

	@Override
	public void onRewardedVideoClicked(String adUnitId) {
		Mopub.onAdClicked(adUnitId);
	}

	@Override
	public void onRewardedVideoClosed(String adUnitId) {
		Mopub.onAdClosed(adUnitId);
	}

	@Override
	public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
		// The reward is not used.
		for (String adUnitId : adUnitIds) {
			// One completion can cover several units, and native code gets onAdCompleted once for
			// each.
			Mopub.onAdCompleted(adUnitId);
		}
	}

	@Override
	public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
		Mopub.onAdVideoError(adUnitId, errorCode.toString());
	}
}
