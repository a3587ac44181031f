/*
 * Wraps the VunglePub SDK for native code. On the UI thread of ClawActivityCommon.mActivity,
 * initialize gets the SDK singleton, starts it with the app id, installs an event listener and
 * sets whether ads are incentivized. Each SDK event is posted back to the UI thread and passed to
 * one of the native callbacks. The other calls also post their work to the UI thread and use the
 * shared vunglePub. initialize must therefore be called first: the UI thread runs posted runnables
 * in order, so the later calls then find vunglePub already set.
 */
package com.norlania.vungle;

import com.Claw.Android.ClawActivityCommon;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class Vungle {
    
    private static final String TAG = "Vungle";
    private static final boolean DEBUG = false;
    
    /**
     * Set inside initialize's UI-thread runnable, not when initialize returns. isAdAvailable reads
     * it on the caller's thread and reports false until then.
     */
    private static VunglePub vunglePub = null;
    
    private static void Log(String msg) {
        Log(msg, false);
    }
    
    /**
     * The body is empty, so the log text built at each call site is discarded.
     */
    private static void Log(String msg, boolean error) {
    }
    
    /**
     * Implemented natively; each one is called only from a runnable on the UI thread of
     * ClawActivityCommon.mActivity.
     */
    private static native void onAdLoaded();
    private static native void onAdDisplayed();
    private static native void onAdFailedToLoad();
    private static native void onAdClosed();
    private static native void onAdViewed(boolean completed);
    private static native void onAdError(String reason);
    
    public static void initialize(final String appId, final boolean incentivized) {
        Log("initialize(): appId: " + appId);
        
        ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                vunglePub = VunglePub.getInstance();
                vunglePub.init(ClawActivityCommon.mActivity, appId);
                
                // Init, listener installation and the incentivized flag all happen in this one
                // runnable, in that order.
                vunglePub.setEventListeners( new EventListener() {
                    
                    @Override
                    public void onVideoView(final boolean completed, final int watched, final int length) {
                        Log("onVideoView(): completed: " + Boolean.toString(completed)
                            + ", watched: " + watched + ", length: " + length);
                        
                        // Each callback re-posts its native call to the UI thread instead of
                        // making it on the SDK's callback thread.
                        ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Only the completed flag reaches native code; watched and length
                                // appear only in the log text.
                                onAdViewed(completed);
                            }
                        });
                    }
                    
                    @Override
                    public void onAdStart() {
                        Log("onAdStart()");
                        ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                onAdDisplayed();
                            }
                        });
                    }
                    
                    @Override
                    public void onAdEnd(boolean wasSuccessfulView, final boolean wasCallToActionClicked) {
                        Log("onAdEnd(): wasCallToActionClicked: " + Boolean.toString(wasCallToActionClicked));
                        ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // onAdClosed is sent for every ad end, whatever values
                                // wasSuccessfulView and wasCallToActionClicked hold.
                                onAdClosed();
                            }
                        });
                    }
                    
                    @Override
                    public void onAdPlayableChanged(final boolean isAdPlayable) {
                        Log("onAdPlayableChanged(): isAdPlayable: " + Boolean.toString(isAdPlayable));
                        ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Maps playability onto the load callbacks: true calls onAdLoaded
                                // and false calls onAdFailedToLoad. A playable ad that later
                                // becomes unplayable is therefore reported as a failed load.
                                if (isAdPlayable) {
                                    onAdLoaded();
                                }
                                else {
                                    onAdFailedToLoad();
                                }
                            }
                        });
                    }
                    
                    @Override
                    public void onAdUnavailable(final String reason) {
                        Log("onAdUnavailable(): reason: " + reason);
                        ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // The SDK's reason string is passed unchanged to native code.
                                onAdError(reason);
                            }
                        });
                    }
                });
                
                // The flag is written to the global ad config, the same object that setUserId
                // later updates.
                AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
                globalAdConfig.setIncentivized(incentivized);
            }
        });
    }
    
    /**
     * Requires initialize to be called first, because vunglePub is used here without a null check.
     * The runnable depends on initialize's runnable having run earlier in the UI queue.
     */
    public static void setUserId(final String userId) {
        Log("setUserId(): userId: " + userId);
        
        ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
                globalAdConfig.setIncentivizedUserId(userId);
            }
        });
    }
    
    /**
     * Does no availability check of its own; callers can test isAdAvailable first.
     */
    public static void showAd() {
        Log("showAd()");
        
        ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                vunglePub.playAd();
            }
        });
    }
    
    /**
     * Runs on the calling thread, not the UI thread. It returns false until initialize's runnable
     * has set vunglePub, for example right after initialize is called from a background thread.
     */
    public static boolean isAdAvailable() {
        return vunglePub != null && vunglePub.isAdPlayable();
    }
    
    /**
     * Passes the activity pause to the SDK. Like the other posted calls it dereferences vunglePub,
     * so it must follow initialize.
     */
    public static void onPause() {
        Log("onPause()");
        
        ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                vunglePub.onPause();
            }
        });
    }
    
    /**
     * The matching resume call; it has the same ordering requirement as onPause.
     */
    public static void onResume() {
        Log("onResume()");
        
        ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                vunglePub.onResume();
            }
        });
    }
}
