package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a MoPub interstitial served locally: a load with an ad unit id succeeds, one with
 * an empty id fails; a show of a loaded ad is shown and then dismissed, and a tap while it is on
 * screen is a click. Callbacks come on the main looper.
 */
public class MoPubInterstitial {

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
		void onInterstitialShown(MoPubInterstitial interstitial);
		void onInterstitialClicked(MoPubInterstitial interstitial);
		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private static MoPubInterstitial sShown;

	private final String mAdUnitId;
	private InterstitialAdListener mListener;
	private boolean mReady = false;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public void load() {
		final MoPubInterstitial self = this;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mAdUnitId == null || mAdUnitId.isEmpty()) {
					mListener.onInterstitialFailed(self, MoPubErrorCode.NO_FILL);
				} else {
					mReady = true;
					mListener.onInterstitialLoaded(self);
				}
			}
		});
	}

	public boolean isReady() {
		return mReady;
	}

	public boolean show() {
		if (!mReady) {
			return false;
		}
		mReady = false;
		final MoPubInterstitial self = this;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				sShown = self;
				mListener.onInterstitialShown(self);
			}
		});
		handler.post(new Runnable() {
			public void run() {
				sShown = null;
				mListener.onInterstitialDismissed(self);
			}
		});
		return true;
	}

	/** The user taps the ad on screen. */
	public static void tapShownAd() {
		if (sShown != null) {
			sShown.mListener.onInterstitialClicked(sShown);
		}
	}
}
