package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Vungle SDK served locally: init with an app id caches a playable ad, with an
 * empty id nothing is playable; a play of a playable ad starts, is viewed in full and ends, a play
 * of none is unavailable. Pause and resume are kept. Events come on the main looper.
 */
public class VunglePub {
	private static final int VIDEO_LENGTH_MILLIS = 15000;

	private static final VunglePub sInstance = new VunglePub();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final AdConfig mGlobalAdConfig = new AdConfig();
	private final List<EventListener> mListeners = new ArrayList<EventListener>();
	private boolean mPlayable = false;
	private boolean mPaused = false;

	public static VunglePub getInstance() {
		return sInstance;
	}

	public void init(Context context, final String appId) {
		mHandler.post(new Runnable() {
			public void run() {
				mPlayable = appId != null && !appId.isEmpty();
				for (EventListener listener : mListeners) {
					listener.onAdPlayableChanged(mPlayable);
				}
			}
		});
	}

	public void setEventListeners(EventListener... listeners) {
		mListeners.clear();
		mListeners.addAll(Arrays.asList(listeners));
	}

	public AdConfig getGlobalAdConfig() {
		return mGlobalAdConfig;
	}

	public boolean isAdPlayable() {
		return mPlayable;
	}

	public void playAd() {
		mHandler.post(new Runnable() {
			public void run() {
				for (EventListener listener : mListeners) {
					if (!mPlayable) {
						listener.onAdUnavailable("No ad cached");
						continue;
					}
					listener.onAdStart();
					listener.onVideoView(true, VIDEO_LENGTH_MILLIS, VIDEO_LENGTH_MILLIS);
					listener.onAdEnd(true, false);
				}
			}
		});
	}

	public void onPause() {
		mPaused = true;
	}

	public void onResume() {
		mPaused = false;
	}

	public boolean isPaused() {
		return mPaused;
	}
}
