/*
 * Wraps the AdColony SDK for native game code and forwards SDK events back through the nativeOn*
 * JNI methods. initialize configures the SDK with its zones on the UI thread and then registers
 * the global reward and availability listeners. onPause and onResume forward activity lifecycle
 * events. playVideo builds a rewarded video ad carrying its own start/finish listener and posts
 * its display to the UI thread. The query methods each build a throwaway ad object for a zone to
 * read reward counts and currency. The listener fields are created at class load, so they exist
 * before initialize registers them.
 */
package com.norlania.adcolony;

import android.util.Log;

import com.Claw.Android.ClawActivityCommon;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class AdColony {
  private static final String TAG = "AdColony";
  /**
   * Logging is on, so every entry point and callback is written to logcat.
   */
  private static final boolean DEBUG = true;

  private static final void Log(String msg, boolean error) {
    if (DEBUG) {
      if (error) { 
        Log.e(TAG, msg);
      } else {
        Log.i(TAG, msg);
      }
    }
  }
  
  private static final void Log(String msg) {
    Log(msg, false);
  }
  
  // JNI Methods header
  private static native void nativeOnAdColonyAdStarted();
  private static native void nativeOnAdColonyAdAttemptFinished(boolean shown);
  private static native void nativeOnAdColonyAdAvailabilityChange(boolean avail, String zoneId);
  private static native void nativeOnAdColonyV4VCReward(boolean success, String currencyName, int currencyAmount);
  
  // Configures AdColony on the UI thread and registers the listeners
  //
  // appId - AdColony App ID
  // customId - custom ID passed to AdColony
  // clientOptions - client options string passed to AdColony
  // zoneIds - zone IDs to configure
  public static void initialize(final String appId, final String customId, final String clientOptions, final String []zoneIds) {
    // When called off the UI thread, initialize returns before configure has run.
    ClawActivityCommon.mActivity.runOnUiThread( 
      new Runnable() {
        public void run() {
          String log = "initialize(): appId: " + appId + "; customID: " + customId + "; clientOptions: " + clientOptions + "; zoneIds: ";
          // A null zoneIds array throws here, inside the posted Runnable; the logged list ends
          // with a trailing comma.
          for (String zone : zoneIds) {
            log +=  zone + ",";
          }
          Log(log);
          
          com.jirbo.adcolony.AdColony.setCustomID(customId);
          com.jirbo.adcolony.AdColony.configure(ClawActivityCommon.mActivity, clientOptions, appId, zoneIds);
          
          // Listeners are registered only after configure has run.
          setupListeners();
        }
      }
    );
  }
  
  public static void onPause() {
    ClawActivityCommon.mActivity.runOnUiThread( 
      new Runnable() {
        public void run() {
          Log("onPause()");
          com.jirbo.adcolony.AdColony.pause();
        }
      }
    );
  }
  
  public static void onResume() {
    ClawActivityCommon.mActivity.runOnUiThread(
      new Runnable() {
        public void run() {
          Log("onResume()");
          com.jirbo.adcolony.AdColony.resume(ClawActivityCommon.mActivity);
        }
      } 
    );
  }
  
  /**
   * The last ad playVideo created; each call replaces it, and its posted Runnable shows the ad it
   * created.
   */
  private static AdColonyV4VCAd sV4VCAd = null;
  /**
   * Returns true only if the ad was ready when checked; display happens later on the UI thread, so
   * true means an attempt was posted, not that it was shown, and the real outcome arrives through
   * onAdColonyAdAttemptFinished.
   */
  public static boolean playVideo(String zoneId, final boolean defaultPrePopup, final boolean defaultPostPopup) {
    Log("playVideo() - zoneId: " + zoneId + "; defaultPrePopup: " + defaultPrePopup + "; defaultPostPopup: " + defaultPostPopup);
    boolean ad_attempted = false;
    
    // The with* calls return the ad, so the result is reassigned to keep chaining the options.
    sV4VCAd = new AdColonyV4VCAd(zoneId).withListener(adColonyAdListener);
    if (defaultPrePopup)
      sV4VCAd = sV4VCAd.withConfirmationDialog();   
    if (defaultPostPopup)
      sV4VCAd = sV4VCAd.withResultsDialog();
 
    if (sV4VCAd.isReady()) {
      // A final local is needed for the anonymous Runnable, and it pins this ad even if a later
      // playVideo call replaces sV4VCAd first.
      final AdColonyV4VCAd ad = sV4VCAd;
      ClawActivityCommon.mActivity.runOnUiThread(
          new Runnable() {
            public void run() {
              ad.show();
            }
          }
      );
      ad_attempted = true;
    }
    
    return ad_attempted;
  }
  
  public static boolean isRewardAvailable(String zoneId) {
    Log("isRewardAvailable() - zoneId: " + zoneId);
    AdColonyV4VCAd adColonyV4VCAd = new AdColonyV4VCAd(zoneId);
    // True only if at least one view is available and enough remain to reach the reward, e.g. 3
    // available with 2 remaining gives true, 1 available with 2 remaining gives false.
    return adColonyV4VCAd.getAvailableViews() > 0 && adColonyV4VCAd.getAvailableViews() >= adColonyV4VCAd.getRemainingViewsUntilReward();
  }
  
  public static String getCurrencyRewardName(String zoneId) {
    Log("getCurrencyRewardName() - zoneId: " + zoneId);
    AdColonyV4VCAd adColonyV4VCAd = new AdColonyV4VCAd(zoneId);
    return adColonyV4VCAd.getRewardName();
  }
  
  public static int getCurrencyRewardAmount(String zoneId) {
    Log("getCurrencyRewardAmount() - zoneId: " + zoneId);
    AdColonyV4VCAd adColonyV4VCAd = new AdColonyV4VCAd(zoneId);
    return adColonyV4VCAd.getRewardAmount();
  }
  
  public static int getVideosPerReward(String zoneId) {
    Log("getVideosPerReward() - zoneId: " + zoneId);
    AdColonyV4VCAd adColonyV4VCAd = new AdColonyV4VCAd(zoneId);
    return adColonyV4VCAd.getViewsPerReward();
  }
  
  public static int getVideosCreditBalance(String zoneId) {
    Log("getVideosCreditBalance() - zoneId: " + zoneId);
    AdColonyV4VCAd adColonyV4VCAd = new AdColonyV4VCAd(zoneId);
    // Views already credited toward the next reward, e.g. 5 per reward with 3 remaining gives 2.
    return adColonyV4VCAd.getViewsPerReward() - adColonyV4VCAd.getRemainingViewsUntilReward();
  }  
  
  /**
   * Passes each availability change and its zone straight to native code.
   */
  private static AdColonyAdAvailabilityListener adColonyAdAvailabilityListener = new AdColonyAdAvailabilityListener() {
    @Override
    public void onAdColonyAdAvailabilityChange(boolean avail, String zoneId) {
      Log("onAdColonyAdAvailabilityChange() - available: " + avail + "; zoneId: " + zoneId);
      nativeOnAdColonyAdAvailabilityChange(avail, zoneId);
    }
  };
  
  /**
   * Forwards the reward outcome, currency name and amount to native code.
   */
  private static AdColonyV4VCListener adColonyV4VCListener = new AdColonyV4VCListener() 
  {
    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
      Log("onAdColonyV4VCReward() - success: " + reward.success() + "; currencyName: " + reward.name() + "; amount: " + reward.amount());
      nativeOnAdColonyV4VCReward(reward.success(), reward.name(), reward.amount());
    }
  };  
  
  /**
   * Not registered globally; playVideo attaches it to each ad it creates.
   */
  private static AdColonyAdListener adColonyAdListener = new AdColonyAdListener() {
    @Override
    public void onAdColonyAdStarted(AdColonyAd aca) {
      Log("onAdColonyAdStarted()");
      nativeOnAdColonyAdStarted();
    }
    
    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
      Log("onAdColonyAdAttemptFinished() - shown: " + ad.shown());
      nativeOnAdColonyAdAttemptFinished(ad.shown());
    }
  };
  
  /**
   * The reward and availability listeners are SDK-wide, unlike the per-ad listener.
   */
  private static void setupListeners() {
    Log("setupListeners()");
    com.jirbo.adcolony.AdColony.addV4VCListener(adColonyV4VCListener);
    com.jirbo.adcolony.AdColony.addAdAvailabilityListener(adColonyAdAvailabilityListener);
  }
}
