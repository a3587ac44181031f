package com.midara.casino;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Claw.Android.ClawActivityCommon;
import com.midara.deeplink.DeepLink;
import com.midara.pushNotification.NotificationBridge;

import java.io.File;

/**
 * The launcher activity: it loads the engine's native library and is the activity the engine and
 * its bridges work through.
 */
public class BootActivity extends Activity {

	static {
		System.loadLibrary("claw");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ClawActivityCommon.mActivity = this;
		ClawActivityCommon.mFilesDir = getFilesDir();
		File externalDir = getExternalFilesDir(null);
		ClawActivityCommon.mExternalDir = externalDir != null ? externalDir.getAbsolutePath() : null;

		Platform.onCreate(this);
		DeepLink.sendBroadcasts(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationBridge.sIsActivityInForegorund = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		NotificationBridge.sIsActivityInForegorund = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ClawActivityCommon.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The game no longer runs: DeepLinkActivity starts it again for the next link.
		if (ClawActivityCommon.mActivity == this) {
			ClawActivityCommon.mActivity = null;
		}
	}
}
