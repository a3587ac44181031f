/*
 * Adapts the HadsAndroidInterface full-screen placements into a MoPub custom interstitial. No
 * separate fetch happens. loadInterstitial reports a load only if the SDK can display right now,
 * after checking the placement and running MidaraMopubInterface setup. showInterstitial checks
 * availability again, registers this object as the SDK listener and shows the placement. Playback
 * callbacks then map to MoPub shown, clicked, dismissed and failed events.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.midara.hads.MidaraAdsListener;
import com.midara.hads_controller.HadsAndroidInterface;

import java.util.Map;

public class MidaraAdsInterstitial extends CustomEventInterstitial implements
        MidaraAdsListener {

    private Activity mContext;
    private CustomEventInterstitialListener mListener;

    private String mPlacement;

    @Override
    public void loadInterstitial(final Context context,
            final CustomEventInterstitialListener customEventInterstitialListener,
            final Map<String, Object> localExtras,
            final Map<String, String> serverExtras) {
        mListener = customEventInterstitialListener;
        mPlacement = serverExtras.get("placement");
        // The context must be an Activity, because onError posts through its runOnUiThread.
        mContext = (Activity) context;

        if (mPlacement == null || mPlacement.isEmpty()) {
            mListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        boolean interfaceSetupSuccess = MidaraMopubInterface
                .setupInterface(context, serverExtras);
        if (!interfaceSetupSuccess) {
            mListener
                    .onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // Availability at load time is the only load signal, so the placement is not reserved for
        // the later show call.
        if (HadsAndroidInterface.canDisplay()) {
            mListener.onInterstitialLoaded();
        } else {
            mListener.onInterstitialFailed(MoPubErrorCode.VIDEO_NOT_AVAILABLE);
        }

    }

    @Override
    public void onInvalidate() {

    }

    @Override
    public void showInterstitial() {
        // Availability is checked again because it can change between load and show.
        if (HadsAndroidInterface.canDisplay()) {
            // The listener is registered only when showing, so this instance receives the playback
            // callbacks of the placement it starts.
            HadsAndroidInterface.setListener(this);
            HadsAndroidInterface.showPlacement(mPlacement);
        } else {
            mListener
                    .onInterstitialFailed(MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
        }
    }

    /**
     * MoPub is told the interstitial is shown when the video starts, not when the view appears.
     */
    @Override
    public void onVideoStarted() {
        mListener.onInterstitialShown();
    }

    @Override
    public void onVideoFinished(boolean completed) {
    }

    @Override
    public void onVideoError() {
        mListener.onInterstitialFailed(MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
    }

    @Override
    public void onError() {
        // This is the only callback here that goes through the UI thread; onVideoError reports the
        // same code directly.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListener
                        .onInterstitialFailed(MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
            }
        });
    }

    @Override
    public void onAction() {
        mListener.onInterstitialClicked();
    }

    @Override
    public void onClose() {
        mListener.onInterstitialDismissed();
    }

    static {
        System.loadLibrary("HadsSDK");
    }

    @Override
    public void onBannerShown() {
    }
}
