package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;

/**
 * Stand-in for Supersonic's factory: one local offerwall. Init with an app key succeeds, with an
 * empty key fails; a show of an initialised offerwall opens it, a show before that fails. While
 * it is open, each offer the user completes is credited, and the user closes it. Callbacks come
 * on the main looper.
 */
public class SupersonicFactory {
	private static final LocalOfferwall sInstance = new LocalOfferwall();

	public static Supersonic getInstance() {
		return sInstance;
	}

	public static class LocalOfferwall implements Supersonic {
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private OfferwallListener mListener;
		private boolean mAvailable = false;
		private boolean mOpen = false;
		private boolean mPaused = false;
		private int mTotalCredits = 0;

		public void setLogListener(LogListener listener) {
		}

		public void setOfferwallListener(OfferwallListener listener) {
			mListener = listener;
		}

		public void initOfferwall(Activity activity, final String appKey, String userId) {
			mHandler.post(new Runnable() {
				public void run() {
					mAvailable = appKey != null && !appKey.isEmpty();
					if (mAvailable) {
						mListener.onOfferwallInitSuccess();
					} else {
						mListener.onOfferwallInitFail(new SupersonicError());
					}
				}
			});
		}

		public void onPause(Activity activity) {
			mPaused = true;
		}

		public void onResume(Activity activity) {
			mPaused = false;
		}

		public boolean isPaused() {
			return mPaused;
		}

		public void showOfferwall(String placementName) {
			mHandler.post(new Runnable() {
				public void run() {
					if (mAvailable) {
						mOpen = true;
						mListener.onOfferwallOpened();
					} else {
						mListener.onOfferwallShowFail(new SupersonicError());
					}
				}
			});
		}

		public boolean isOfferwallAvailable() {
			return mAvailable;
		}

		/** The user completes an offer on the open offerwall. */
		public void completeOffer(final int credits) {
			mHandler.post(new Runnable() {
				public void run() {
					if (mOpen) {
						mTotalCredits += credits;
						mListener.onOfferwallAdCredited(credits, mTotalCredits, false);
					}
				}
			});
		}

		/** The user closes the offerwall. */
		public void close() {
			mHandler.post(new Runnable() {
				public void run() {
					if (mOpen) {
						mOpen = false;
						mListener.onOfferwallClosed();
					}
				}
			});
		}
	}
}
