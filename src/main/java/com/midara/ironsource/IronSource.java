/*
 * Bridges the Supersonic offerwall SDK to native code. initialize obtains the SDK instance,
 * registers offerWallListener and starts the offerwall on the shared ClawActivityCommon activity,
 * and the listener passes open, close, show-failure and credit events to the native methods. The
 * static setters store optional userId, adPlacement and offerwallId values, which showOfferWall
 * copies into the SDK config just before it shows the offerwall. onPause, onResume and
 * showOfferWall run on the UI thread and do nothing until initialize has set the agent.
 */
package com.midara.ironsource;

import com.Claw.Android.ClawActivityCommon;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * main class for Android ironSource offerwall ads support
 *
 */
public class IronSource {

    private static final String TAG = "IronSource";
    private static final boolean DEBUG = false;

    /**
     * Null until initialize runs; the UI-thread runnables check it, so calls made before
     * initialize are skipped.
     */
    private static Supersonic mMediationAgent;
    /**
     * Optional offerwall parameters; a null value leaves its key out of the map built at show
     * time.
     */
    private static String mCustomUserId = null;
    private static String mCustomAdPlacement = null;
    private static String mCustomOfferwallId = null;
    /**
     * Set by the init success or failure callback; it stays false until one of them arrives.
     */
    private static boolean mInitialized = false;


    /**
     * Implemented in native code and called directly from the listener, with no switch to the UI
     * thread.
     */
    private static native void offerWallRewardReceived(final int credits, final int total, final boolean totalFlag);
    private static native void offerWallShowFail();
    private static native void offerWallOpened();
    private static native void offerWallClosed();

    /**
     * offer wall listener handling callbacks from ironSource side
     */
    private static OfferwallListener offerWallListener = new OfferwallListener() {

		@Override
		public void onOfferwallInitSuccess() {
			mInitialized = true;
		}

		@Override
		public void onOfferwallInitFail(SupersonicError error) {
			mInitialized = false;
		}

		@Override
		public void onOfferwallOpened() {
			offerWallOpened();
		}

		@Override
		public void onOfferwallShowFail(SupersonicError error) {
			offerWallShowFail();
		}

		@Override
		public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
			// Passes the new credits, the running total and the total flag to native code, then
			// returns true to the SDK.
			offerWallRewardReceived(credits, totalCredits, totalCreditsFlag);

			return true;
		}

		@Override
		public void onGetOfferwallCreditsFail(SupersonicError error) {
		}

		@Override
		public void onOfferwallClosed() {
			offerWallClosed();
		}
	};

    /**
     * Call this before the other methods, because it fills mMediationAgent, which they check
     * before use. It needs ClawActivityCommon.mActivity to be set already. The listener is
     * registered before initOfferwall, so it is in place to receive the init success or failure
     * callback.
     */
    public static void initialize(String keyAndroid, String userId) {

		mMediationAgent = SupersonicFactory.getInstance();
		mMediationAgent.setLogListener(new LogListener() {
			@Override
			public void onLog(SupersonicLogger.SupersonicTag tag, String message, int messageType) {
			}
		});

		SupersonicConfig.getConfigObj().setClientSideCallbacks(false);
		mMediationAgent.setOfferwallListener(offerWallListener);
		mMediationAgent.initOfferwall(ClawActivityCommon.mActivity, keyAndroid, userId);
	}

    /**
     * Posted to the UI thread of ClawActivityCommon.mActivity, which must be non-null; a call made
     * before initialize is ignored because the agent is still null.
     */
    public static void onPause() {
        ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(mMediationAgent != null) {
                    mMediationAgent.onPause(ClawActivityCommon.mActivity);
                }
            }
        });
    }

    public static void onResume() {
        ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(mMediationAgent != null) {
                    mMediationAgent.onResume(ClawActivityCommon.mActivity);
                }
            }
        });
    }

    /**
     * The custom params are rebuilt from the current field values on each show, so a setter called
     * after a show applies to the next one.
     */
    public static void showOfferWall(final String placementName) {
        ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(mMediationAgent != null) {
                    addCustomOfferwallParams();
                    mMediationAgent.showOfferwall(placementName);
                }
            }
        });
    }

    /**
     * Only stores the value, which takes effect at the next showOfferWall; passing null drops the
     * key from the next param map.
     */
    public static void setUserId(String id) {
        mCustomUserId = id;
    }

    public static void setAdPlacement(String placement) {
        mCustomAdPlacement = placement;
    }

    public static void setOfferwallId(String offerwallId) {
        mCustomOfferwallId = offerwallId;
    }

    /**
     * Builds a fresh map on each call, so a field reset to null removes its key instead of keeping
     * an old value. For example, userId "u1" with the other two fields null gives a map holding
     * only userId=u1.
     */
    private static void addCustomOfferwallParams() {

		Map<String, String> owParams = new HashMap<String, String>();

        if(mCustomUserId != null) {
            owParams.put("userId", mCustomUserId);
        }

        if(mCustomAdPlacement != null) {
            owParams.put("adPlacement", mCustomAdPlacement);
        }

        if(mCustomOfferwallId != null) {
            owParams.put("offerwallId", mCustomOfferwallId);
        }

        SupersonicConfig.getConfigObj().setOfferwallCustomParams(owParams);
    }


    /**
     * True only after init succeeded and the agent exists; otherwise it returns false without
     * asking the SDK.
     */
    private static boolean isAvailable() {
        if(mInitialized && mMediationAgent != null) {
            return mMediationAgent.isOfferwallAvailable();
        }
        return false;
    }
}
