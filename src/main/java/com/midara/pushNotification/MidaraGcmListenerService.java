package com.midara.pushNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

/**
 * GCM receiver. Only payloads carrying the "hg" key are handled. In the foreground the data is
 * passed silently to NotificationBridge; otherwise a panel notification is built.
 */
public class MidaraGcmListenerService extends GcmListenerService {

    /*
     * define tag for logs
     */
    private static final String TAG = "MidaraGcmListenerService";

    /* application context */
    public static Context mContext = null;

    @Override
    public void onMessageReceived(String from, Bundle data) {

        // default values
        int nId = (int) Calendar.getInstance().getTimeInMillis();

        // check if this notification should be handled by our plugin       
        String hgKey = data.getString("hg");
        if (hgKey == null) {

            Utils.log(TAG, "OnMessageReceived:onMessage - not hg notification");
            return;
        }

        // get message data
        String message = data.getString("hgNotificationMessage");
        // A missing message is only logged. Processing continues and the notification is built
        // with null text.
        if (message == null) {

            Utils.log(TAG, "OnMessageReceived Unable to extract message data.");
        }

        String title = data.getString("hgNotificationTitle");
        // An absent or empty title falls back to the application name.
        if (title == null || title.isEmpty()) {

            title = Utils.getApplicationName(getApplicationContext());
        }

        // get notification id from data payload
        String notificationId = data.getString("hgNotificationId");
        if (notificationId != null) {

            // hgNotificationId must be a decimal int string. Anything else throws
            // NumberFormatException here.
            nId = Integer.parseInt(notificationId);
        }

        // get optional reward token
        String rewardToken = data.getString("hgNotificationTokenReward");

        // get optional tracking id for analytics
        String trackingId = data.getString("hgNotificationTrackingId");

        // get optional custom icon
        String iconUrl = data.getString("hgNotificationCustomIconUrl");

        // log data     
        Utils.log(TAG, "From: " + from);
        Utils.log(TAG, "Message: " + message);
        Utils.log(TAG, "NotificationId: " + Integer.toString(nId));

        // Stored statically before any notification helper runs. sendNotification and the
        // AsyncTask read mContext rather than this service.
        mContext = getApplicationContext();

        // check if app is opened and in foreground
        if (NotificationBridge.sIsActivityInForegorund) {

            // set group id
            NotificationBridge.setNotificationGroupId(data.getString("hgNotificationGroupId"));

            // In the foreground no panel notification is shown. The group id is set first, and
            // then the tracking id, reward token and full bundle are handed over.
            Utils.log(TAG, "Application is running - dont show notification just silent pass data");

            // just send silent data
            NotificationBridge.sendSilentNotification(trackingId, rewardToken, data);

        } else {

            // get sound notification
            String sound = StorageUtils.getSoundPath(mContext);
            // The sound path is read only when a panel notification will actually be shown.
            Utils.log(TAG, "SoundNotification: " + sound);

            // show a notification
            sendNotification(title, message, nId, rewardToken, trackingId, iconUrl, sound, data);
        }
    }

    /**
     * method to create and show notification
     *
     * @param title
     * @param message
     * @param notificationId
     * @param rewardToken
     * @param trackingId
     * @param iconUrl
     * @param sound
     */
    private void sendNotification(String title, String message, int notificationId, String rewardToken, String trackingId, String iconUrl, String sound, Bundle data) {

        Utils.log(TAG, "sendNotification");

        // get package manager
        PackageManager pm = mContext.getPackageManager();

        // get launch intent
        Intent notificationIntent = pm.getLaunchIntentForPackage(mContext.getPackageName());

        // add necessary data
        notificationIntent.putExtra("hgNotificationTitle", title);
        notificationIntent.putExtra("hgNotificationMessage", message);
        notificationIntent.putExtra("hgNotificationTag", "hgGcm");
        // The id goes back as a string, matching the payload form, so
        // NotificationUtils.cancel(String) can parse it.
        notificationIntent.putExtra("hgNotificationId", Integer.toString(notificationId));
        notificationIntent.putExtra("hgNotificationTrackingId", trackingId);
        // The whole original payload bundle travels with the launch intent.
        notificationIntent.putExtra("hgNotificationJsonData", data);
        notificationIntent.putExtra("hg", "true");
        notificationIntent.putExtra("hgNotificationGroupId", data.getString("hgNotificationGroupId"));

        if (rewardToken != null) {

            // has a reward - add reward token
            notificationIntent.putExtra("hgNotificationTokenReward", rewardToken);
        }

        // Only a present icon URL triggers the asynchronous download path. Otherwise the
        // notification is posted synchronously.
        if (iconUrl != null) {

            // create notification with custom
            createNotificationWithDownloadedContent(title, message, notificationIntent, notificationId, iconUrl, sound);

        } else {

            // send data to manager to create a simple notification
            createNotificationWithLocalContent(title, message, notificationIntent, notificationId, sound);
        }
    }

    /**
     * method create notification with downloaded content
     *
     * @param title
     * @param message
     * @param notificationIntent
     * @param notificationId
     * @param iconUrl
     * @param sound
     */
    private void createNotificationWithDownloadedContent(final String title, final String message, final Intent notificationIntent, final int notificationId, String iconUrl, final String sound) {

        // The icon is downloaded off the main thread, and the notification is built and posted in
        // onPostExecute on the main thread. Argument order matters: doInBackground reads the icon
        // URL as data[2], after the title and the message.
        new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(String... data) {

                Bitmap largeIcon = null;

                // Any failure leaves largeIcon null, and createNotificationBase then falls back to
                // the package icon.
                try {
                    // create streams
                    URL url = new URL(data[2]);
                    InputStream in = url.openStream();

                    // create large icon from url                  
                    largeIcon = BitmapFactory.decodeStream(in);
                    in.close();

                } catch (MalformedURLException e) {

                    e.printStackTrace();

                } catch (Exception e) {

                    e.printStackTrace();
                }

                return largeIcon;
            }

            @Override
            protected void onPostExecute(Bitmap bigIcon) {

                // get base notification data
                Notification notification = createNotificationBase(title, message, notificationIntent, bigIcon, sound);

                // create remote view
                RemoteViews remoteView = Utils.createRemoteView(mContext, "remote", title, message, bigIcon);

                // The custom RemoteViews layout replaces the builder's content view after build.
                // The download path uses the "remote" variant and the local path uses "local".
                notification.contentView = remoteView;

                // handle vibration settings
                boolean vibration = StorageUtils.getVibrationSettings(mContext);
                if (!vibration) {

                    // When vibration is disabled, the built notification's vibrate field is
                    // overwritten after build.
                    long[] pattern = {-1};
                    notification.vibrate = pattern;

                }

                // get notification manager
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                // notify
                notificationManager.notify(notificationId, notification);
            }

        }.execute(title, message, iconUrl, sound);
    }

    /**
     * method create notification with local content
     *
     * @param title
     * @param message
     * @param notificationIntent
     * @param notificationId
     * @param sound
     */
    private void createNotificationWithLocalContent(final String title, final String message, final Intent notificationIntent, final int notificationId, String sound) {

        Notification notification = createNotificationBase(title, message, notificationIntent, null, sound);

        // create remote view
        RemoteViews remoteView = Utils.createRemoteView(mContext, "local", title, message, null);

        notification.contentView = remoteView;

        // handle vibration settings
        boolean vibration = StorageUtils.getVibrationSettings(mContext);
        if (!vibration) {

            long[] pattern = {-1};
            notification.vibrate = pattern;

        }

        // get notification manager
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // notify
        notificationManager.notify(notificationId, notification);
    }

    /**
     * method create notification base, its same settings for android notification with downloading or getting local content
     *
     * @param title
     * @param message
     * @param nIntent
     * @param bigIcon
     * @param sound
     * @return
     */
    private Notification createNotificationBase(String title, String message, Intent nIntent, Bitmap bigIcon, String sound) {

        // The small icon is looked up by the drawable name "icon". getIdentifier returns 0 if no
        // such drawable exists.
        int resId = mContext.getResources().getIdentifier("icon", "drawable", mContext.getPackageName());

        // create large icon if not set
        if (bigIcon == null) {

            bigIcon = Utils.getPackageIcon(mContext);
        }

        // The notification id is the request code, so each notification has a PendingIntent of its
        // own; FLAG_UPDATE_CURRENT replaces the extras of one shown again under the same id.
        // FLAG_ONE_SHOT lets it fire only once.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(resId)
                .setLargeIcon(bigIcon)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(PendingIntent.getActivity(mContext, Integer.parseInt(nIntent.getStringExtra("hgNotificationId")), nIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .setTicker(title)
                .setWhen(System.currentTimeMillis());

        // Lights are always default. Vibration is added only when enabled, and the default sound
        // only when no custom sound is given.
        int builderFlags = Notification.DEFAULT_LIGHTS;

        // handle vibration settings
        boolean vibration = StorageUtils.getVibrationSettings(mContext);
        if (vibration) {

            builderFlags |= Notification.DEFAULT_VIBRATE;
        }

        // handle sound
        if (sound == null) {                                

            builderFlags |= Notification.DEFAULT_SOUND;

        } else {

            // get sound path
            Uri soundUri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + sound);

            mBuilder.setSound(soundUri);

        }

        // setDefaults runs after setSound. DEFAULT_SOUND is absent whenever a custom sound was
        // set, so the custom sound is kept.
        mBuilder.setDefaults(builderFlags);

        return mBuilder.build();
    }
}
