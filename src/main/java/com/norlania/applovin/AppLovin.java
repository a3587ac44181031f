/*
 * Bridges the AppLovin SDK to native code. Static methods called from native code load and show
 * interstitial and rewarded video ads, and each SDK callback is forwarded to a native notify
 * method. initialize must run first, because it creates the SDK, the interstitial dialog and the
 * incentivized interstitial that the other methods use, and it registers one listener instance for
 * activity results. Loaded ads are cached in static fields between a preload and a show. A pending
 * flag guarded by its own lock, together with a three-second timer, stops rewarded video shows
 * from overlapping or hanging. The IAP methods send analytics events: a purchase intent is
 * captured in onActivityResult and consumed once by trackInAppPurchase.
 */
package com.norlania.applovin;

import android.app.Activity;
import android.content.Intent;

import com.Claw.Android.ClawActivityCommon;
import com.Claw.Android.ClawActivityListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinEventService;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

// AppLovin integration
public class AppLovin implements ClawActivityListener {
    private final static String TAG = "AppLovin";
    private final static boolean DEBUG = false;

    /**
     * Created by the first initialize call and registered as the activity listener. It is also the
     * lock for sIapIntentResult, so IAP tracking needs initialize to have run.
     */
    private static AppLovin s_instance = null;

    private static AppLovinSdk s_sdk = null;

    private static AppLovinIncentivizedInterstitial sIncentInter = null;
    private static AppLovinInterstitialAdDialog sAdDialog = null;
    /**
     * Last interstitial loaded by preloadAd; null means showAd must load one before it can show
     * anything.
     */
    private static AppLovinAd sCachedAd = null;
    /**
     * Last rewarded video loaded by preloadVideo; null makes showVideo load with autoshow instead
     * of showing.
     */
    private static AppLovinAd sCachedVideo = null;

    /**
     * Result intent from the latest successful purchase activity, held until trackInAppPurchase
     * passes it to the event service and clears it.
     */
    private static Intent sIapIntentResult = null;

    /**
     * True from the moment a rewarded video show is requested until the video is displayed, hidden
     * or timed out; read and written only under sPendingVideoAdLock.
     */
    private static boolean sPendingVideoAd = false;
    private static final Object sPendingVideoAdLock = new Object();

	private static void Log(String str) {
        Log(str, false);
    }

    private static void Log(String str, boolean bForce) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log(String.format("OnActivityResult: %d, %d", requestCode, resultCode));

        // Only OK results with request code 10001 are kept, and a newer one overwrites an older
        // one that was not yet consumed.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 10001)) {
            Log("Storing sIapIntentResult");
            synchronized (s_instance) {
                sIapIntentResult = data;
            }
        }
    }

    /**
     * Uses the SDK instance obtained from the activity alone. Calling again rebuilds the SDK
     * objects and may preload again, but the listener is added only once because s_instance guards
     * it.
     */
    public static void initialize(boolean preloadAd, boolean preloadVideo) {
        Log("initialize()");

        s_sdk = AppLovinSdk.getInstance(ClawActivityCommon.mActivity);
        s_sdk.initializeSdk();

        sIncentInter = AppLovinIncentivizedInterstitial.create(s_sdk);
        sAdDialog = AppLovinInterstitialAd.create(s_sdk, ClawActivityCommon.mActivity);

        if (preloadAd) {preloadAd(false);}
        if (preloadVideo) {preloadVideo(false);}

        if (s_instance == null) {
            s_instance = new AppLovin();
            ClawActivityCommon.AddListener(s_instance);
        }
    }

    /**
     * Same as the other initialize, except that it takes the SDK key explicitly and passes null
     * settings.
     */
    public static void initialize(String key, boolean preloadAd, boolean preloadVideo) {
        Log("initialize() key=" + key);

        s_sdk = AppLovinSdk.getInstance(key, null, ClawActivityCommon.mActivity);
        s_sdk.initializeSdk();

        sIncentInter = AppLovinIncentivizedInterstitial.create(s_sdk);
        sAdDialog = AppLovinInterstitialAd.create(s_sdk, ClawActivityCommon.mActivity);

        if (preloadAd) {preloadAd(false);}
        if (preloadVideo) {preloadVideo(false);}

        if (s_instance == null) {
            s_instance = new AppLovin();
            ClawActivityCommon.AddListener(s_instance);
        }
    }

	//associate user identifier with all events sent and ads requested by SDK.
	public static void setUserId(final String userId) {
        Log("setUserId() - userId: "+userId);
        // Only the incentivized interstitial receives the identifier, and it must already exist,
        // so initialize has to be called first.
        sIncentInter.setUserIdentifier(userId);
	}

    public static void preloadAd(final boolean autoshow) {
        Log("preloadAd() - autoshow: "+autoshow);
        // The load is asynchronous and its result arrives in the listener below. With autoshow, a
        // failed load sends the failure notification but shows nothing and does not retry.
        s_sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL,
            new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    Log("ad - adReceived()");
                    // Replaced on each successful load and cleared by a failed one. Showing the ad
                    // does not clear it.
                    sCachedAd = ad;
                    notifyAdReceived();
                    // showAd now finds sCachedAd set, so it shows the ad instead of loading again.
                    if (autoshow) {
                        showAd();
                    }
                }
                @Override
                public void failedToReceiveAd(int errorCode) {
                    Log("ad - failedToReceiveAd(): "+errorCode);
                    // The next showAd then loads again instead of showing the used ad.
                    sCachedAd = null;
                    notifyAdFailedToReceive();
                }
            });
    }

    public static void showAd() {
		Log("showAd()");
        // With no cached ad, one is loaded with autoshow so that it appears once received.
        if (sCachedAd == null) {
            preloadAd(true);
        } else {
            // Listeners are set again on the shared dialog before each show, replacing the earlier
            // ones.
            sAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    Log("ad - adDisplayed()");
                    notifyAdDisplayed();
                }
                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    Log("ad - adHidden()");
                    notifyAdHidden();
                    // Loading the next ad on hide replaces the shown one in sCachedAd, ready for
                    // the next showAd.
                    preloadAd(false);
                }
            });
            sAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    Log("ad - adClicked()");
                    notifyAdClicked();
                }
            });
            sAdDialog.showAndRender(sCachedAd);
        }
	}

    public static void closeAd() {
        Log("closeAd");
        if (sAdDialog != null) {
            sAdDialog.dismiss();
        }
    }

    public static void preloadVideo(final boolean autoshow) {
        Log("preloadVideo() - autoshow: "+autoshow);
        // As with preloadAd, autoshow calls showVideo again on receipt, which then finds
        // sCachedVideo set.
        sIncentInter.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                Log("video - adReceived()");
                sCachedVideo = ad;
                notifyVideoReceived();
                if (autoshow) {
                    showVideo();
                }
            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                Log("video - failedToReceiveAd(): "+errorCode);
                // The next showVideo then loads again instead of waiting on the used video.
                sCachedVideo = null;
                notifyVideoFailedToReceive();
            }
        });
    }

     /*
      Show rewarded incentivized ad
    */
	public static void showVideo() {
		Log("showVideo()");
        synchronized (sPendingVideoAdLock) {
            // A show is already in progress, so a second request is dropped rather than queued.
            if (sPendingVideoAd) {
                Log("video ad was already requested!");
            }
            else if (sCachedVideo == null) {
                preloadVideo(true);
            }
            else if (sIncentInter.isAdReadyToDisplay()) {
                sPendingVideoAd = true;
				
				//a timeout timer to dismiss the video ad when it is requested but somehow never happens
				final Timer timer = new Timer();
				// After 3000 ms, if adDisplayed has not cleared the flag, the request counts as
				// failed. Native code gets notifyVideoError, the ad is dismissed, and the flag is
				// reset so a later showVideo can try again. Either way the timer cancels itself,
				// which ends its thread.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
                        synchronized (sPendingVideoAdLock) {
                            if (sPendingVideoAd) {
                                Log("video hasn't been shown - dismissing ad");
                                notifyVideoError();
                                sIncentInter.dismiss();
                                sPendingVideoAd = false;
                            }
                        }
                        timer.cancel();
					}
				}, 3000);
				
                // The flag is set and the timer started before show, so a display callback that
                // arrives at once still finds a timer to cancel.
                sIncentInter.show(
                    ClawActivityCommon.mActivity,
                    new AppLovinAdRewardListener() {

                        // This method is called when the reward validation succeeded.
                        @Override
                        public void userRewardVerified(AppLovinAd ad, Map response) {
                            // Both values must be present in the validation response. The amount
                            // is passed to native code before the currency.
                            String currencyName = (String) response.get("currency");
                            String amountGiven = (String) response.get("amount");

                            if (currencyName != null && amountGiven != null) {
                                Log("video - userRewardVerified(): "+amountGiven+currencyName);
                                notifyVideoReward(amountGiven, currencyName);
                            } else {
                                // Server response is undefined
                                Log("video - userRewardVerified(): invalid params");
                            }
                        }


                        // This method is called when a unique user reached their limit of rewarded videos for the day.
                        @Override
                        public void userOverQuota(AppLovinAd ad, Map response) {
                            Log("video - userOverQuota()");
                            notifyVideoLimitReached();
                        }

                        // This method is called when reward validation is rejected. Note that the events Over Quota
						// and Validation Request Failed should be handled separately.
                        @Override
                        public void userRewardRejected(AppLovinAd ad, Map response) {
                            Log("video - userRewardRejected()");
                        }

                        // This method is called when reward validation failed due to domain URL issues.
                        @Override
                        public void validationRequestFailed(AppLovinAd ad, int responseCode) {
                            Log("video - validationRequestFailed()");
                        }

                        // This method is called if a user exits a video prematurely.
                        @Override
                        public void userDeclinedToViewAd(AppLovinAd ad) {
                            Log("video - userDeclinedToViewAd()");
                        }
                    },
                    new AppLovinAdVideoPlaybackListener() {

						// This method is called when the video playback has started/resumed.
                        @Override
                        public void videoPlaybackBegan(AppLovinAd ad) {
                            Log("video - videoPlaybackBegan() : id = " + Long.toString(ad.getAdIdNumber()));
                        }

                        // This method is called when the video playback has ended or was interrupted.
                        @Override
                        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                            Log("video - videoPlaybackEnded() : id = "+Long.toString(ad.getAdIdNumber()));
                        }
                    },
                    // This method is called when the video ad is displayed.
                    new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd ad) {
                            Log("video - adDisplayed() : id = "+Long.toString(ad.getAdIdNumber()));
                            notifyVideoDisplayed();
							
							//timer isn't needed anymore because the video is displayed
							timer.cancel();
                            // Clearing the flag under the lock means a timeout that has not yet
                            // run finds it false and leaves the displayed video alone.
                            synchronized (sPendingVideoAdLock) {
                                sPendingVideoAd = false;
                            }
                        }

						// This method is called when the video ad is closed and it is no longer onscreen
                        @Override
                        public void adHidden(AppLovinAd ad) {
                            Log("video - adHidden() : id = "+Long.toString(ad.getAdIdNumber()));
                            notifyVideoHidden();
                            // Loading the next video on hide replaces sCachedVideo for the
                            // following showVideo.
                            preloadVideo(false);
							
							// Also reset here, in case the video is hidden without adDisplayed
							// having cleared the flag.
							timer.cancel();
                            synchronized (sPendingVideoAdLock) {
                                sPendingVideoAd = false;
                            }
                        }
                    },
                    new AppLovinAdClickListener() {
                        @Override
                        public void adClicked(AppLovinAd appLovinAd) {
                            Log("video - adClicked()");
                            notifyVideoClicked();
                        }
                    });
			}
        }
	}
	
	public static void closeVideo() {
		Log("closeAd");
        if (sIncentInter != null) {
            sIncentInter.dismiss();
        }
	}
	
	// ---------------------------
	// Callbacks to native code
	// ---------------------------
	private static native void notifyAdClicked();
    /**
     * Declared native so that the SDK callbacks above reach native code. Each call needs the
     * native implementation to be linked, or it throws UnsatisfiedLinkError.
     */
    private static native void notifyAdDisplayed();
    private static native void notifyAdFailedToReceive();
    private static native void notifyAdHidden();
    private static native void notifyAdReceived();
	private static native void notifyVideoClicked();
	private static native void notifyVideoDisplayed();
	private static native void notifyVideoError();
	private static native void notifyVideoFailedToReceive();
	private static native void notifyVideoHidden();
    private static native void notifyVideoLimitReached();
    private static native void notifyVideoReceived();
	private static native void notifyVideoReward(String amount, String currency);

    // ----------------------------
    // For IAP
    // ----------------------------
    public static void trackBeganCheckoutEvent(String product, String revenueAmount)
    {
        Log(String.format("trackBeganCheckoutEvent( product: %s, revenue: %s )", product, revenueAmount));

        // Needs initialize to have run, since s_sdk is set there. The revenue amount is passed as
        // given, and the currency is always USD.
        AppLovinEventService eventService = s_sdk.getEventService();

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("sku", product);
        parameters.put("amount", revenueAmount);
        parameters.put("currency", "USD");

        // report checkout event
        eventService.trackEvent( "checkout_start", parameters );

        Log("Event tracked");
    }

    public static void trackInAppPurchase(String revenueAmount)
    {
        Log(String.format("trackInAppPurchase( revenue: %s )", revenueAmount));

        // Without an intent stored by onActivityResult nothing is tracked, so this call must
        // follow the purchase result. Each stored intent is reported at most once.
        synchronized (s_instance) {
            if (sIapIntentResult != null) {
                // report purchase event
                AppLovinEventService eventService = s_sdk.getEventService();

                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("amount", revenueAmount);
                parameters.put("currency", "USD");

                eventService.trackInAppPurchase( sIapIntentResult, parameters );

                // Clearing the intent makes a repeated call for the same purchase do nothing.
                sIapIntentResult = null;
                Log("Event tracked");
            }
        }
    }

    public static void trackCompletedLevelEvent( int level )
    {
        Log(String.format("trackCompletedLevelEvent( level: %d )", level));

        // report level completed event
        AppLovinEventService eventService = s_sdk.getEventService();

        Map<String, String> parameters = new HashMap<String, String>();
        // The level number is sent as a decimal string; for example, 12 becomes "12".
        parameters.put("level_id", String.format("%d", level));

        eventService.trackEvent( "level", parameters );

        Log("Event tracked");
    }

    public static void trackTutorialEvent()
    {
        Log("trackTutorialEvent()");

        // report tutorial event
        AppLovinEventService eventService = s_sdk.getEventService();
        // Sent with no parameters.
        eventService.trackEvent( "tutorial" );

        Log("Event tracked");
    }
}
