package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppLovin's rewarded video: a preloaded video is shown through display, playback,
 * the reward check and hiding, each on the main looper. The first REWARDS_PER_DAY videos are
 * rewarded REWARD_AMOUNT of REWARD_CURRENCY, later ones are over quota. A dismiss ends the show:
 * steps not yet run are dropped, and a displayed video is hidden.
 */
public class AppLovinIncentivizedInterstitial {
	/**
	 * Fixed in this stub and never reset, unlike AppLovin, where reward quotas are set and checked
	 * on its servers.
	 */
	private static final int REWARDS_PER_DAY = 1;
	private static final String REWARD_CURRENCY = "coins";
	private static final String REWARD_AMOUNT = "10";

	private final AppLovinSdk mSdk;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AppLovinAd mAd;
	private int mRewards = 0;
	private volatile AppLovinAdDisplayListener mShowing;
	private volatile AppLovinAd mShowingAd;
	private volatile boolean mDisplayed = false;

	private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) {
		mSdk = sdk;
	}

	public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
		return new AppLovinIncentivizedInterstitial(sdk);
	}

	public void setUserIdentifier(String userIdentifier) {
		mSdk.setUserIdentifier(userIdentifier);
	}

	public void preload(final AppLovinAdLoadListener listener) {
		mSdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
			public void adReceived(AppLovinAd ad) {
				mAd = ad;
				listener.adReceived(ad);
			}

			public void failedToReceiveAd(int errorCode) {
				listener.failedToReceiveAd(errorCode);
			}
		});
	}

	public boolean isAdReadyToDisplay() {
		return mAd != null;
	}

	/**
	 * Ignores the click listener here, which AppLovin calls when the shown video is tapped.
	 */
	public void show(Activity activity, final AppLovinAdRewardListener rewardListener, final AppLovinAdVideoPlaybackListener playbackListener,
			final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
		final AppLovinAd ad = mAd;
		mAd = null;
		mShowing = displayListener;
		mShowingAd = ad;
		mDisplayed = false;
		step(displayListener, new Runnable() {
			public void run() {
				mDisplayed = true;
				displayListener.adDisplayed(ad);
				playbackListener.videoPlaybackBegan(ad);
			}
		});
		step(displayListener, new Runnable() {
			public void run() {
				// Always reports a full view here, where AppLovin reports the share of the video
				// actually watched.
				playbackListener.videoPlaybackEnded(ad, 100, true);
				Map<String, String> response = new HashMap<String, String>();
				if (mRewards < REWARDS_PER_DAY) {
					mRewards++;
					response.put("currency", REWARD_CURRENCY);
					response.put("amount", REWARD_AMOUNT);
					rewardListener.userRewardVerified(ad, response);
				} else {
					rewardListener.userOverQuota(ad, response);
				}
			}
		});
		step(displayListener, new Runnable() {
			public void run() {
				mShowing = null;
				displayListener.adHidden(ad);
			}
		});
	}

	private void step(final AppLovinAdDisplayListener show, final Runnable runnable) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mShowing == show) {
					runnable.run();
				}
			}
		});
	}

	public void dismiss() {
		final AppLovinAdDisplayListener listener = mShowing;
		final AppLovinAd ad = mShowingAd;
		mShowing = null;
		if (listener != null && mDisplayed) {
			mHandler.post(new Runnable() {
				public void run() {
					listener.adHidden(ad);
				}
			});
		}
	}
}
