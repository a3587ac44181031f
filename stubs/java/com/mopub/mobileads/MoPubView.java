package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for a MoPub banner view served locally: a load with an ad unit id fills the view with a
 * 320x50 dp ad (a plain coloured block), one with an empty id fails. Callbacks come on the main
 * looper; while auto-refresh is on, a loaded ad is loaded again a minute later.
 */
public class MoPubView extends FrameLayout {

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);
		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
		void onBannerClicked(MoPubView banner);
		void onBannerExpanded(MoPubView banner);
		void onBannerCollapsed(MoPubView banner);
	}

	private String mAdUnitId;
	private BannerAdListener mListener;
	private boolean mAutorefreshEnabled = true;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mRefresh = new Runnable() {
		public void run() {
			if (mAutorefreshEnabled) {
				loadAd();
			}
		}
	};

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		mHandler.post(new Runnable() {
			public void run() {
				if (mListener == null) {
					return;
				}
				if (mAdUnitId == null || mAdUnitId.isEmpty()) {
					mListener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
				} else {
					setBackgroundColor(Color.rgb(255, 193, 7));
					mListener.onBannerLoaded(MoPubView.this);
					mHandler.postDelayed(mRefresh, 60000);
				}
			}
		});
	}

	public void setAutorefreshEnabled(boolean enabled) {
		mAutorefreshEnabled = enabled;
	}

	public boolean getAutorefreshEnabled() {
		return mAutorefreshEnabled;
	}

	public int getAdWidth() {
		return 320;
	}

	public int getAdHeight() {
		return 50;
	}

	public void destroy() {
		mListener = null;
	}
}
