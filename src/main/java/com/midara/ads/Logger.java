/*
 * Writes the in-house ads' info, error and debug messages to the Android log, all under the tag
 * "MidaraAds".
 */
package com.midara.ads;

import android.util.Log;

public class Logger
{
    private static final String TAG = "MidaraAds";

    public static void I(String message)
    {
        Log.i(TAG, message);
    }

    public static void E(String message)
    {
        Log.e(TAG, message);
    }

    public static void D(String message)
    {
        Log.d(TAG, message);
    }
}
