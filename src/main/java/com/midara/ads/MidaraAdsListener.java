package com.midara.ads;

/**
 * Receives the events of the in-house video and banner placements.
 */
public interface MidaraAdsListener
{
    void onVideoStarted();
    void onVideoFinished(boolean isCompletedCorrectly);
    void onVideoError();
    void onBannerShown();
    void onAction();
    void onClose();
}
