/*
 * Connects Unity Ads to native game code. initialize registers a listener whose callbacks each
 * repost to the UI thread and then call a matching native method, so native code receives those
 * events on the UI thread. The other calls, except isAdAvailable, are posted to the UI thread too.
 * The shared properties map carries the user ID from setUserId into every showAd call.
 */
package com.norlania.unity;

import com.Claw.Android.ClawActivityCommon;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.HashMap;

public class Unity {

  private final static String TAG = "Unity";
  private final static boolean DEBUG = false;
  /**
   * Written and read only inside UI-thread runnables, so a setUserId queued before showAd has its
   * ID included in that show.
   */
  private final static HashMap<String, Object> properties = new HashMap<String, Object>();

  // logging is disabled
  private static void Log(String message, boolean err) {
  }

  private static void Log(String message) {
    Log(message, false);
  }

  /**
   * The SDK is initialised on the UI thread, and the listener is created there as well.
   */
  public static void initialize(final String appId, final boolean enableLog) {
    Log("initialize(): appId: " + appId);

    ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
      public void run() {
        UnityAds.init(ClawActivityCommon.mActivity, appId, new IUnityAdsListener() {
          @Override
          public void onFetchCompleted() {
            Log("onFetchCompleted()");
            ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
              public void run() {
                onAdLoaded();
              }
            });
          }

          @Override
          public void onFetchFailed() {
            Log("onFetchFailed()");
            ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
              public void run() {
                onAdFailedToLoad();
              }
            });
          }

          @Override
          public void onVideoCompleted(final String itemKey, final boolean skipped) {
            Log("onVideoCompleted(): skipped: " + Boolean.toString(skipped));
            ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
              public void run() {
                // skipped is inverted, so the native side gets true only when the video played to
                // the end.
                onAdViewed(!skipped);
              }
            });
          }

          @Override
          public void onVideoStarted() {
            Log("onVideoStarted()");
            ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
              public void run() {
                // Both onVideoStarted and onShow call onAdDisplayed, so the native side can be
                // told twice for one ad.
                onAdDisplayed();
              }
            });
          }

          @Override
          public void onShow() {
            Log("onShow()");
            ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
              public void run() {
                onAdDisplayed();
              }
            });
          }

          @Override
          public void onHide() {
            Log("onHide()");
            ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
              public void run() {
                onAdClosed();
              }
            });
          }
        });
      }
    });
  }

  public static void onPause() {
    ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
      public void run() {
        Log("onPause()");
        // Pause and resume both hand the current activity to the SDK.
        UnityAds.changeActivity(ClawActivityCommon.mActivity);
      }
    });
  }

  public static void onResume() {
    ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
      public void run() {
        Log("onResume()");
        UnityAds.changeActivity(ClawActivityCommon.mActivity);
      }
    });
  }

  public static void setUserId(final String userId) {
    Log("setUserId(): userId: " + userId);
    ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
      public void run() {
        properties.put("sid", userId);
      }
    });
  }

  public static void showAd() {
    Log("showAd()");
    ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
      public void run() {
        UnityAds.show(properties);
      }
    });
  }

  public static boolean isAdAvailable() {
    // Unlike the other calls, this runs directly on the caller's thread.
    return UnityAds.canShow();
  }

  private static native void onAdError(String error);

  private static native void onAdDisplayed();

  private static native void onAdClosed();

  private static native void onAdLoaded();

  private static native void onAdFailedToLoad();

  private static native void onAdViewed(boolean completed);
}
