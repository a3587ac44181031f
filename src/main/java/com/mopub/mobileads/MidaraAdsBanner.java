/*
 * Adapts a MidaraBannerLayout into a MoPub custom banner. loadBanner reads the placement from the
 * server extras and creates the layout with itself as delegate. It then configures the shared SDK
 * through MidaraMopubInterface and asks the layout to load. Layout callbacks are turned into MoPub
 * listener calls. The bannerInited flag lets only the first onBannerShown after each load report
 * the banner as loaded. The HadsSDK native library is loaded when the class is initialised.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.midara.hads.BannerType;
import com.midara.hads.MidaraBannerLayout;
import com.midara.hads.MidaraBannerListener;
import com.mopub.common.util.Views;

import java.util.Map;

public class MidaraAdsBanner extends CustomEventBanner implements
        MidaraBannerListener {

    private MidaraBannerLayout bannerLayout = null;

    private String mPlacement;
    private Activity mContext;
    private CustomEventBannerListener mListener;
    /**
     * False means the next onBannerShown should report a load to MoPub. It is reset by each load
     * and by each failure.
     */
    private boolean bannerInited = false;

    @Override
    protected void loadBanner(final Context context,
            final CustomEventBannerListener customEventBannerListener,
            final Map<String, Object> localExtras,
            final Map<String, String> serverExtras) {
        mListener = customEventBannerListener;

        mPlacement = serverExtras.get("placement");
        // The context must be an Activity, because listener calls are later posted through its
        // runOnUiThread; any other Context throws ClassCastException here.
        mContext = (Activity) context;

        if (mPlacement == null || mPlacement.isEmpty()) {
            mListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // The layout is reused across loads until onInvalidate clears it.
        if (bannerLayout == null) {
            bannerLayout = new MidaraBannerLayout(mContext, BannerType.BANNER_TYPE);
            bannerLayout.setDelegate(this);
        }

        final boolean interfaceSetupSuccess = MidaraMopubInterface
                .setupInterface(context, serverExtras);
        if (!interfaceSetupSuccess) {
            mListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // Loading starts only after the placement and the SDK configuration have both passed their
        // checks.
        bannerLayout.loadAd(mPlacement);
        // Clearing the flag here means a refreshed ad is reported as a new load when it is next
        // shown.
        bannerInited = false;

    }

    @Override
    protected void onInvalidate() {
        if (bannerLayout != null) {
            Views.removeFromParent(bannerLayout);
            // Nulling the field makes the next loadBanner build a fresh layout and register this
            // object as its delegate again.
            bannerLayout = null;
        }
    }

    @Override
    public void adViewDidLoad(View view) {

    }

    @Override
    public void adViewDidFailWithError(View view, int errorCode) {
        // The failure is posted to the activity's UI thread, but the flag is reset immediately.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
            }
        });
        bannerInited = false;
    }

    @Override
    public void onAction() {
        mListener.onBannerClicked();
    }

    @Override
    public void onBannerShown() {
        // Example: after a load, the first show reports onBannerLoaded with the layout and sets
        // the flag, so a second show before the next load reports nothing.
        if (!bannerInited) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onBannerLoaded(bannerLayout);
                }
            });
        }
        bannerInited = true;
    }

    @Override
    public void onClose() {

    }

    static {
        System.loadLibrary("HadsSDK");
    }

    @Override
    public void onError() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoFinished(boolean completed) {

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void adViewStopShowingWithReason(View adView, int reason) {

    }

}
