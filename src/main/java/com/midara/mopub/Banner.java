/*
 * Shows one MoPub banner ad in a full-screen RelativeLayout laid over the activity, placed by an
 * alignment code. The constructor starts the load and attaches the views. Until the first load
 * succeeds or fails, mIsLoading makes isVisible report false and makes setVisible and
 * enableAutoRefresh do nothing. The load callbacks size the view to the ad in pixels and pass
 * events to Mopub's native hooks, keyed by ad unit ID.
 */
package com.midara.mopub;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Claw.Android.ClawActivityCommon;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class Banner implements MoPubView.BannerAdListener {

	private String mAdUnitId;
	private MoPubView mView;
	private RelativeLayout mLayout;
	/**
	 * Starts true because the constructor begins loading at once; either load callback clears it.
	 */
	private boolean mIsLoading = true;

	/**
	 * Creates and attaches views, so it must run on the UI thread; Mopub.setupBanner calls it from
	 * runOnUiThread.
	 */
	Banner(String adUnitId, int alignment) {
		mAdUnitId = adUnitId;

		mView = new MoPubView(ClawActivityCommon.mActivity);
		if (null != mView) {
			mView.setAdUnitId(mAdUnitId);
			mView.setBannerAdListener(this);
			mView.loadAd();

			if (null == mLayout) {
				mLayout = new RelativeLayout(ClawActivityCommon.mActivity);
			} else if (mLayout.getParent() != null) {
				((FrameLayout) mLayout.getParent()).removeView(mLayout);
			}

			// Codes 0 to 2 are top left, center and right; 3 is the screen center; 4 to 6 are
			// bottom left, center and right. Any other value keeps the layout's default gravity.
			switch (alignment) {
				case 0:
					mLayout.setGravity(Gravity.LEFT | Gravity.TOP);
					break;
				case 1:
					mLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
					break;
				case 2:
					mLayout.setGravity(Gravity.RIGHT | Gravity.TOP);
					break;
				case 3:
					mLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					break;
				case 4:
					mLayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
					break;
				case 5:
					mLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
					break;
				case 6:
					mLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
					break;
			}

			mLayout.addView(mView);
			// The layout fills the whole content area, so its gravity can place the banner
			// anywhere on screen.
			ClawActivityCommon.mActivity.addContentView(mLayout, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	boolean isVisible() {
		if (mIsLoading || null == mView || null == mLayout) {
			return false;
		}
		return mLayout.getVisibility() == View.VISIBLE;
	}

	void setVisible(final boolean visible) {
		if (mIsLoading || null == mView || null == mLayout) {
			return;
		}

		ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}

	void enableAutoRefresh(final boolean enable) {
		if (mIsLoading || null == mView || null == mLayout) {
			return;
		}

		ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.setAutorefreshEnabled(enable);
			}
		});
	}

	/**
	 * The work is posted to the UI thread, so the removal happens after this returns. The views
	 * are detached before the MoPubView is destroyed.
	 */
	public void destroy() {
		ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != mView && null != mLayout) {
					mLayout.removeAllViews();
					mLayout.setVisibility(View.GONE);
					((FrameLayout) mLayout.getParent()).removeView(mLayout);

					mView.destroy();
				}
			}
		});
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		DisplayMetrics metrics = new DisplayMetrics();
		ClawActivityCommon.mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The ad size is in dp, and multiplying by density gives pixels. For example, a 320x50 ad
		// at density 2.0 becomes 640x100.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mView.getLayoutParams();
		lp.width = (int) (mView.getAdWidth() * metrics.density);
		lp.height = (int) (mView.getAdHeight() * metrics.density);
		mView.setLayoutParams(lp);
		// The first successful load shows the layout; after that a refresh keeps the visibility
		// the game set.
		if (mIsLoading) {
			mLayout.setVisibility(View.VISIBLE);
		}
		mIsLoading = false;
		Mopub.onAdLoaded(mAdUnitId);
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		// A failed load also clears the flag, so later visibility and refresh calls take effect
		// even though no ad is shown.
		mIsLoading = false;
		Mopub.onAdFailedToLoad(mAdUnitId, errorCode.toString());
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		Mopub.onAdClicked(mAdUnitId);
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
	}
}
