package com.midara.pushNotification;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands push data to the engine. The boot activity keeps sIsActivityInForegorund up to date.
 */
public class NotificationBridge
{
    private static final String TAG = "NotificationBridge";

    public static boolean sIsActivityInForegorund = false;
    public static String sSenderID = null;

    private static String sNotificationGroupId = null;

    public static void setNotificationGroupId(String groupId)
    {
        sNotificationGroupId = groupId;
    }

    /**
     * Passes a message that arrived while the game runs: tracking id, reward token, the payload as
     * JSON text and the group id.
     */
    public static void sendSilentNotification(String trackingId, String rewardToken, Bundle data)
    {
        JSONObject payload = new JSONObject();
        for (String key : data.keySet())
        {
            try
            {
                payload.put(key, JSONObject.wrap(data.get(key)));
            }
            catch (JSONException e)
            {
                Utils.log(TAG, "Skipping payload key " + key);
            }
        }
        nativeSendSilentNotification(trackingId, rewardToken, payload.toString(), sNotificationGroupId);
    }

    public static void sendRegistrationToServer(String token)
    {
        nativeSendRegistrationToServer(token);
    }

    private static native void nativeSendSilentNotification(String trackingId, String rewardToken, String payload, String groupId);
    private static native void nativeSendRegistrationToServer(String token);
}
