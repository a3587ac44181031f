/*
 * Starts full-screen ad activities and closes them on request. init stores the listener in
 * sListener. Each public method checks that listener first, and if it is unset it logs an error
 * and returns. playVideo and showBanner turn the given string into a Uri through getUri, launch
 * the matching activity with startActivityForResult and record its request code in
 * mCurrentActivity. closeActivePlacement later passes that code to finishActivity.
 */
package com.midara.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MidaraAds
{
    public static enum Source { PACKAGE, STORAGE, URL }

    public static MidaraAdsListener sListener = null;

    private static final int BANNER_ACTIVITY = 1;
    private static final int VIDEO_ACTIVITY = 2;

    /**
     * Request code of the most recently launched placement; 0 means none has been launched yet.
     */
    private static int mCurrentActivity = 0;

    public static void init(MidaraAdsListener listener)
    {
        sListener = listener;
    }

    public static void playVideo(Activity activity, String videoUrl, String interstitialUrl, Source source)
    {
        if(sListener == null)
        {
            Logger.E("HuugeAds not initialized! Please call the init() function first!");
            return;
        }

        Uri videoUri = getUri(activity, videoUrl, source);
        // The interstitial is always resolved as a local file path, whatever source the video
        // uses.
        Uri interstitialUri = getUri(activity, interstitialUrl, Source.STORAGE);

        Logger.I("Opening video at: " + videoUri.toString() + ", interstitial: " + interstitialUri.toString());

        final Intent videoIntent = new Intent(activity, MidaraVideoActivity.class);
        videoIntent.putExtra("videoUri", videoUri.toString());
        videoIntent.putExtra("imageUri", interstitialUri.toString());
        // The request code lets closeActivePlacement end this activity later through
        // finishActivity.
        activity.startActivityForResult(videoIntent, VIDEO_ACTIVITY);

        mCurrentActivity = VIDEO_ACTIVITY;
    }

    public static void showBanner(Activity activity, String bannerUrl, Source source)
    {
        if(sListener == null)
        {
            Logger.E("HuugeAds not initialized! Please call the init() function first!");
            return;
        }

        Uri bannerUri = getUri(activity, bannerUrl, source);

        Logger.I("Opening banner at: " + bannerUri.toString());

        // The banner Uri travels as the intent's data rather than as an extra.
        Intent bannerIntent = new Intent(Intent.ACTION_RUN, bannerUri, activity, MidaraBannerActivity.class);
        activity.startActivityForResult(bannerIntent, BANNER_ACTIVITY);

        mCurrentActivity = BANNER_ACTIVITY;
    }

    public static void closeActivePlacement(Activity activity)
    {
        if(sListener == null)
        {
            Logger.E("HuugeAds not initialized! Please call the init() function first!");
            return;
        }

        if(mCurrentActivity == 0)
        {
            Logger.E("HuugeAds error: attempting to close a non-existant activity!");
            return;
        }

        activity.finishActivity(mCurrentActivity); 
    }

    private static Uri getUri(Activity activity, String resourceUrl, Source source)
    {
        switch (source) {
            case PACKAGE:
                return Uri.parse("android.resource://" + activity.getPackageName() + "/" +
                        activity.getResources().getIdentifier(activity.getPackageName() + ":raw/" + resourceUrl, null, null));

            case STORAGE:
                return Uri.parse("file://" + resourceUrl);
            
            default:
                return Uri.parse(resourceUrl);
        }
    }
}
