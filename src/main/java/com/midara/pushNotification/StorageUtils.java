/*
 * Keeps the push sound and vibration choices in the private preferences file
 * "push_notification_settings". The setters write through the running game activity, while the
 * getters take any context of the app, which opens the same file.
 */
package com.midara.pushNotification;

import android.content.Context;
import android.content.SharedPreferences;

import com.Claw.Android.ClawActivityCommon;

/**
 * Notification settings the engine stores: the sound resource to play (none: the default sound)
 * and whether notifications vibrate (yes unless switched off).
 */
public class StorageUtils
{
    private static final String PREFS_FILE = "push_notification_settings";
    private static final String SOUND_KEY = "sound";
    private static final String VIBRATION_KEY = "vibration";

    private static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public static String getSoundPath(Context context)
    {
        return getPreferences(context).getString(SOUND_KEY, null);
    }

    public static boolean getVibrationSettings(Context context)
    {
        return getPreferences(context).getBoolean(VIBRATION_KEY, true);
    }

    /**
     * Both setters need a running game, since ClawActivityCommon.mActivity is null before
     * BootActivity.onCreate and after its onDestroy; commit writes before it returns.
     */
    public static void setSoundPath(String sound)
    {
        getPreferences(ClawActivityCommon.mActivity).edit().putString(SOUND_KEY, sound).commit();
    }

    public static void setVibrationSettings(boolean enabled)
    {
        getPreferences(ClawActivityCommon.mActivity).edit().putBoolean(VIBRATION_KEY, enabled).commit();
    }
}
