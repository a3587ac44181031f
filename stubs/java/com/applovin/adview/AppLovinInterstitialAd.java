package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for AppLovin's interstitial: a rendered ad is displayed and stays until it is dismissed
 * (hidden); a tap on the shown ad is a click. Callbacks come on the main looper.
 */
public class AppLovinInterstitialAd {
	private static LocalDialog sShown;

	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
		return new LocalDialog();
	}

	/** The user taps the ad on screen. */
	public static void tapShownAd() {
		final LocalDialog dialog = sShown;
		if (dialog != null) {
			dialog.post(new Runnable() {
				public void run() {
					dialog.mClickListener.adClicked(dialog.mAd);
				}
			});
		}
	}

	private static class LocalDialog implements AppLovinInterstitialAdDialog {
		private AppLovinAdDisplayListener mDisplayListener;
		private AppLovinAdClickListener mClickListener;
		private AppLovinAd mAd;

		void post(Runnable runnable) {
			new Handler(Looper.getMainLooper()).post(runnable);
		}

		public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
			mDisplayListener = listener;
		}

		public void setAdClickListener(AppLovinAdClickListener listener) {
			mClickListener = listener;
		}

		public void showAndRender(final AppLovinAd ad) {
			mAd = ad;
			sShown = this;
			final AppLovinAdDisplayListener listener = mDisplayListener;
			post(new Runnable() {
				public void run() {
					listener.adDisplayed(ad);
				}
			});
		}

		public void dismiss() {
			if (sShown != this) {
				return;
			}
			sShown = null;
			final AppLovinAdDisplayListener listener = mDisplayListener;
			final AppLovinAd ad = mAd;
			post(new Runnable() {
				public void run() {
					listener.adHidden(ad);
				}
			});
		}
	}
}
