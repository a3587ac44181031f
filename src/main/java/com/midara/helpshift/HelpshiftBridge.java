package com.midara.helpshift;

import android.content.Context;
import android.util.Log;

import com.Claw.Android.ClawActivityCommon;
import com.helpshift.campaigns.Campaigns;

/**
 * Bridge between the engine and Helpshift campaigns: set up by the engine, it keeps the context
 * and registers the inbox delegates, which report back through the native method below.
 */
public class HelpshiftBridge {
	private static final String TAG = "HelpshiftBridge";

	public static Context mContext = null;

	public static void init() {
		mContext = ClawActivityCommon.mActivity;
		Campaigns.getInstance().setInboxMessageDelegate(new HelpshiftInboxMessageDelegate());
		Campaigns.getInstance().setInboxPushNotificationDelegate(new HelpshiftInboxPushNotificationDelegate());
	}

	public static void Log(String message) {
		Log.d(TAG, message);
	}

	public static native void onInboxMessageAdded();
}
