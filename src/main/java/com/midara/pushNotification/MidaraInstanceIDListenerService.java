/*
 * Fetches the Firebase Cloud Messaging registration token off the main thread and hands it to
 * NotificationBridge.sendRegistrationToServer, recording the outcome as the "sentTokenToServer"
 * flag in default shared preferences. The Firebase callback onTokenRefresh only delegates to the
 * static handleTokenRefresh, which other code can also call directly. Nothing happens while
 * ClawActivityCommon.mActivity is null. The activity's runOnUiThread is used so the AsyncTask is
 * created and executed from the UI thread. A local "registrationComplete" broadcast always follows
 * the attempt.
 */
package com.midara.pushNotification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.Claw.Android.ClawActivityCommon;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MidaraInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "MidaraInstanceIDListenerService";

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
       handleTokenRefresh();
    }

    public static void handleTokenRefresh() {
        if( null==ClawActivityCommon.mActivity ) {
            return;
        }
        
        ClawActivityCommon.mActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        // The activity is checked again because it can become null between posting
                        // the Runnable and the background work running.
                        if( null==ClawActivityCommon.mActivity ) {
                            return "";
                        }
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ClawActivityCommon.mActivity.getApplicationContext());
                        try {
                            String token = FirebaseInstanceId.getInstance().getToken();
                            // If no token is cached yet, this asks for one explicitly using
                            // NotificationBridge.sSenderID and the "FCM" scope.
                            if( token==null ) {
                                token = FirebaseInstanceId.getInstance().getToken(NotificationBridge.sSenderID, "FCM");
                            }
                            // An empty token counts as a failure, the same as null.
                            if (token == null || token.isEmpty()) {
                                Utils.log(TAG, "FCM Failed to complete token refresh");
                                sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
                            } else {
                                Utils.log(TAG, "FCM Registration Token Complete: " + token);
                                NotificationBridge.sendRegistrationToServer(token);
                                sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
                            }
                        } catch (Exception e) {
                            Utils.log(TAG, "FCM Failed to complete token refresh");
                            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
                            e.printStackTrace();
                        }

                        // The broadcast is sent on success and on failure alike, so receivers must
                        // read "sentTokenToServer" to learn the outcome.
                        Intent registrationComplete = new Intent("registrationComplete");
                        LocalBroadcastManager.getInstance(ClawActivityCommon.mActivity).sendBroadcast(registrationComplete);

                        return "";
                    }

                    @Override
                    protected void onPostExecute(String result) {

                    }
                }.execute(null, null, null);
            }
        });

    }
}
