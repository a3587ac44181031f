package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the MoPub SDK entry point: initialisation completes on the main looper and then
 * stays done for the process.
 */
public class MoPub {
	private static volatile boolean sInitialized = false;

	public static boolean isSdkInitialized() {
		return sInitialized;
	}

	public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				sInitialized = true;
				if (listener != null) {
					listener.onInitializationFinished();
				}
			}
		});
	}
}
