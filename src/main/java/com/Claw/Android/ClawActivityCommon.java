package com.Claw.Android;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the game's activity and the static bridges the engine calls: the running
 * activity (null while none runs), its folders, and the listeners of its activity results.
 */
public class ClawActivityCommon {
	public static Activity mActivity = null;
	public static File mFilesDir = null;
	public static String mExternalDir = null;

	private static final List<ClawActivityListener> mListeners = new ArrayList<ClawActivityListener>();

	public static void AddListener(ClawActivityListener listener) {
		mListeners.add(listener);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ClawActivityListener listener : mListeners) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
