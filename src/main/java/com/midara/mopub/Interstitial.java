/*
 * Wraps one MoPub interstitial for an ad unit. A load is posted to the UI thread only when none is
 * pending, guarded by mIsLoading under the Mopub class lock. The listener callbacks clear that
 * flag and forward each event to Mopub's native hooks with the unit ID.
 */
package com.midara.mopub;

import com.Claw.Android.ClawActivityCommon;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class Interstitial implements MoPubInterstitial.InterstitialAdListener {

	private String mAdUnitId;
	private MoPubInterstitial mInterstitial;
	private boolean mIsLoading = false;

	public Interstitial(String adUnitId) {
		mAdUnitId = adUnitId;
		mInterstitial = new MoPubInterstitial(ClawActivityCommon.mActivity, mAdUnitId);
		mInterstitial.setInterstitialAdListener(this);
	}

	/**
	 * A second call while a load is pending returns at once; only the loaded or failed callback
	 * clears the flag.
	 */
	public void load() {
		synchronized (Mopub.class) {
			if (mIsLoading) {
				return;
			}
			mIsLoading = true;
			ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mInterstitial.load();
				}
			});
		}
	}

	/**
	 * Does not check readiness itself; Mopub.tryInterstitial calls isReady before this.
	 */
	public void show() {
		ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mInterstitial.show();
			}
		});
	}

	public boolean isLoading() {
		synchronized (Mopub.class) {
			return mIsLoading;
		}
	}

	/**
	 * Readiness is asked of the SDK object, not read from mIsLoading.
	 */
	public boolean isReady() {
		return mInterstitial.isReady();
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Mopub.onAdLoaded(mAdUnitId);
		synchronized (Mopub.class) {
			mIsLoading = false;
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		Mopub.onAdFailedToLoad(mAdUnitId, errorCode.toString());
		synchronized (Mopub.class) {
			mIsLoading = false;
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		Mopub.onAdStarted(mAdUnitId);
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		Mopub.onAdClicked(mAdUnitId);
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		Mopub.onAdClosed(mAdUnitId);
	}
}
