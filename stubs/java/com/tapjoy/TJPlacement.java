package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for a Tapjoy placement: a request while connected gets content ready, a request before
 * that fails. Shown content stays open while the user completes offers, until the user closes it.
 */
public class TJPlacement {
	private static TJPlacement sShowing;

	private final TJPlacementListener mListener;
	private boolean mReady = false;

	public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
		mListener = listener;
	}

	public void requestContent() {
		Tapjoy.post(new Runnable() {
			public void run() {
				if (!Tapjoy.isConnected()) {
					mListener.onRequestFailure(TJPlacement.this, new TJError());
					return;
				}
				mReady = true;
				mListener.onRequestSuccess(TJPlacement.this);
				mListener.onContentReady(TJPlacement.this);
			}
		});
	}

	public void showContent() {
		Tapjoy.post(new Runnable() {
			public void run() {
				if (mReady) {
					mReady = false;
					sShowing = TJPlacement.this;
					mListener.onContentShow(TJPlacement.this);
				}
			}
		});
	}

	/** The user completes an offer in the shown content. */
	public static void completeOffer(final int amount) {
		Tapjoy.post(new Runnable() {
			public void run() {
				if (sShowing != null) {
					Tapjoy.earn(amount);
				}
			}
		});
	}

	/** The user closes the shown content. */
	public static void closeContent() {
		Tapjoy.post(new Runnable() {
			public void run() {
				if (sShowing != null) {
					TJPlacement placement = sShowing;
					sShowing = null;
					placement.mListener.onContentDismiss(placement);
				}
			}
		});
	}
}
