/*
 * Adapts HadsAndroidInterface placements into a MoPub rewarded video. Every result is reported
 * through the static MoPubRewardedVideoManager, keyed by this class and getAdNetworkId. Loading
 * checks the placement, runs MidaraMopubInterface setup, and then reports success only if the SDK
 * can display right now. Showing registers this object as the SDK listener, so playback callbacks
 * map to started, completed, clicked, closed and playback-error events.
 */
package com.mopub.mobileads;

import android.app.Activity;

import com.midara.hads.MidaraAdsListener;
import com.midara.hads_controller.HadsAndroidInterface;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;

import java.util.Map;

public class MidaraAdsRewardedVideo extends CustomEventRewardedVideo
        implements MidaraAdsListener {

    private String mPlacement;

    @Override
    public void loadWithSdkInitialized(final Activity activity,
            final Map<String, Object> localExtras,
            final Map<String, String> serverExtras) {
        // The placement is kept for showVideo, which passes it to showPlacement.
        mPlacement = serverExtras.get("placement");
        if (mPlacement == null || mPlacement.isEmpty()) {
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(getClass(),
                    getAdNetworkId(),
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        final boolean interfaceSetupSuccess = MidaraMopubInterface
                .setupInterface(activity, serverExtras);
        if (!interfaceSetupSuccess) {
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(getClass(),
                    getAdNetworkId(),
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        // Load success is simply the SDK's current display availability; nothing is fetched here.
        if (HadsAndroidInterface.canDisplay()) {
            MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(getClass(),
                    getAdNetworkId());
        } else {
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(getClass(),
                    getAdNetworkId(), MoPubErrorCode.VIDEO_NOT_AVAILABLE);
        }
    }

    @Override
    public boolean hasVideoAvailable() {
        // This is queried live each time, so it can turn false after a successful load.
        return HadsAndroidInterface.canDisplay();
    }

    @Override
    public void showVideo() {
        // A failed recheck is reported as a playback error rather than a load failure.
        if (hasVideoAvailable()) {
            HadsAndroidInterface.setListener(this);
            HadsAndroidInterface.showPlacement(mPlacement);
        } else {
            MoPubRewardedVideoManager.onRewardedVideoPlaybackError(getClass(),
                    getAdNetworkId(), MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
        }
    }

    @Override
    public void onVideoStarted() {
        MoPubRewardedVideoManager.onRewardedVideoStarted(getClass(),
                getAdNetworkId());
    }

    @Override
    public void onVideoFinished(boolean completed) {
        // The reward is reported only for completed playback. It is a success reward with amount
        // 0, and a skipped video reports nothing.
        if (completed) {
            MoPubRewardedVideoManager.onRewardedVideoCompleted(getClass(),
                    getAdNetworkId(), MoPubReward.success("", 0));
        }
    }

    @Override
    public void onVideoError() {
        MoPubRewardedVideoManager.onRewardedVideoPlaybackError(getClass(),
                getAdNetworkId(), MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
    }

    @Override
    public void onError() {
        // A general SDK error is reported the same way as a video playback error.
        MoPubRewardedVideoManager.onRewardedVideoPlaybackError(getClass(),
                getAdNetworkId(), MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
    }

    @Override
    public void onAction() {
        MoPubRewardedVideoManager
                .onRewardedVideoClicked(getClass(), getAdNetworkId());
    }

    @Override
    public void onClose() {
        MoPubRewardedVideoManager
                .onRewardedVideoClosed(getClass(), getAdNetworkId());
    }

    @Override
    public void onBannerShown() {

    }

    @Override
    public void onInvalidate() {

    }

    static {
        System.loadLibrary("HadsSDK");
    }

    @Override
    public boolean checkAndInitializeSdk(Activity launcherActivity,
            Map<String, Object> localExtras,
            Map<String, String> serverExtras) {
        // This always returns true, because SDK setup is done per load by MidaraMopubInterface
        // instead.
        return true;
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        // No lifecycle listener is supplied, so activity lifecycle events are not forwarded to the
        // SDK.
        return null;
    }

    @Override
    public String getAdNetworkId() {
        return "";
    }
}
