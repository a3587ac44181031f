package com.midara.pushNotification;

import android.app.NotificationManager;
import android.content.Context;

import com.Claw.Android.ClawActivityCommon;

/**
 * class contains methods manage notifications on the panel
 *
 */
public class NotificationUtils
{

    /* define tag for logs */
    private static final String TAG = "NotificationUtils";

    /**
     * method that removes all notification from android panel
     */
    public static void cancelAll()
    {

        Utils.log(TAG, "cancel all notifications");

        // Uses ClawActivityCommon.mActivity to reach the notification service, so the main
        // activity must exist.
        NotificationManager nm = ((NotificationManager) ClawActivityCommon.mActivity.getSystemService(Context.NOTIFICATION_SERVICE));

        // remove all notifications
        nm.cancelAll();

    }

    /**
     * method that removes specific notification from panel identify by id
     *
     * @param id - notification id
     */
    public static void cancel(int id)
    {

        // Ids match those passed to notify by the GCM listener service. Cancelling an id that is
        // not shown has no effect.
        NotificationManager nm = ((NotificationManager) ClawActivityCommon.mActivity.getSystemService(Context.NOTIFICATION_SERVICE));

        Utils.log(TAG, "cancel notification id " + Integer.toString(id));

        // remove notification from panel
        nm.cancel(id);

    }

    /**
     * method that removes specific notification from panel identify by id
     *
     * @param id - notification id
     */
    public static void cancel(String id)
    {               

        // Parses the decimal string form stored in hgNotificationId. A non-numeric string throws
        // NumberFormatException.
        cancel(Integer.parseInt(id));
    }
}
