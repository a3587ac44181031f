/*
 * Bridges native code to MidaraAds. The static methods take integer source codes, turn them into
 * paths or URLs, and launch placements on ClawActivityCommon.mActivity. init registers a single
 * instance as the listener, and each listener callback forwards to its matching native method.
 */
package com.midara.ads_interface;

import com.Claw.Android.ClawActivityCommon;
import com.midara.ads.MidaraAds;
import com.midara.ads.MidaraAdsListener;

public class MidaraAdsInterface implements MidaraAdsListener
{
    /**
     * Holds the registered listener instance in a static field.
     */
    private static MidaraAdsInterface sInstance;

    /**
     * Must run before playVideo, showBanner or closeActivePlacement. Otherwise MidaraAds logs an
     * error and does nothing.
     */
    public static void init()
    {
        sInstance = new MidaraAdsInterface();
        MidaraAds.init(sInstance);
    }

    public static void playVideo(String videoUrl, String interstitialUrl, int videoSource, int interstitialSource)
    {
        // Source 1 prefixes the internal files directory and 2 the external directory, with no
        // separator added, so a name such as "/ad.png" must bring its own slash.
        switch(interstitialSource)
        {
        case 1:
            interstitialUrl = ClawActivityCommon.mFilesDir.getAbsolutePath() + interstitialUrl;
            break;
        case 2:
            interstitialUrl = ClawActivityCommon.mExternalDir + interstitialUrl;
            break;
        // The unchanged string is still resolved later as a file path, since MidaraAds treats the
        // interstitial as STORAGE.
        default:
            break;
        }

        switch(videoSource)
        {
        case 1:
            MidaraAds.playVideo(ClawActivityCommon.mActivity, ClawActivityCommon.mFilesDir.getAbsolutePath() + videoUrl, interstitialUrl, MidaraAds.Source.STORAGE);
            break;
        case 2:
            MidaraAds.playVideo(ClawActivityCommon.mActivity, ClawActivityCommon.mExternalDir + videoUrl, interstitialUrl, MidaraAds.Source.STORAGE);
            break;
        default:
            // Any code other than 1 or 2 treats the video as a URL parsed as given.
            MidaraAds.playVideo(ClawActivityCommon.mActivity, videoUrl, interstitialUrl, MidaraAds.Source.URL);
            break;
        }
    }

    public static void showBanner(String bannerUrl, int source)
    {
        // Uses the same codes as playVideo: 1 for internal files, 2 for the external directory,
        // anything else for a URL.
        switch(source)
        {
        case 1:
            MidaraAds.showBanner(ClawActivityCommon.mActivity, ClawActivityCommon.mFilesDir.getAbsolutePath() + bannerUrl, MidaraAds.Source.STORAGE);
            break;
        case 2:
            MidaraAds.showBanner(ClawActivityCommon.mActivity, ClawActivityCommon.mExternalDir + bannerUrl, MidaraAds.Source.STORAGE);
            break;
        default:
            MidaraAds.showBanner(ClawActivityCommon.mActivity, bannerUrl, MidaraAds.Source.URL);
            break;
        }
    }

    public static void closeActivePlacement()
    {
        // Only the most recently launched placement is closed.
        MidaraAds.closeActivePlacement(ClawActivityCommon.mActivity);
    }

    @Override
    public void onVideoStarted()
    {
        nativeVideoStarted();
    }

    @Override
    public void onVideoFinished(boolean isCompletedCorrectly)
    {
        nativeVideoFinished(isCompletedCorrectly);
    }

    @Override
    public void onVideoError()
    {
        nativeVideoError();
    }

    @Override
    public void onBannerShown()
    {
        nativeBannerShown();
    }

    @Override
    public void onAction()
    {
        nativeOnAction();
    }

    @Override
    public void onClose()
    {
        nativeOnClose();
    }

    private native void nativeVideoStarted();
    private native void nativeVideoFinished(boolean isCompletedCorrectly);
    private native void nativeVideoError();
    private native void nativeBannerShown();
    private native void nativeOnAction();
    private native void nativeOnClose();
}
