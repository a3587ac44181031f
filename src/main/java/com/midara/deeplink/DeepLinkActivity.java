package com.midara.deeplink;

import android.app.Activity;
import android.content.Intent;

import com.Claw.Android.ClawActivityCommon;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

/**
 * Short-lived entry point for deep links. Every branch of the callback ends in finish(), so the
 * activity never stays on screen.
 */
public class DeepLinkActivity extends Activity {

    @Override
    public void onStart() {
        super.onStart();

        /* create instance of deep link handler and pass
         * activity context to get data mapped to the URL
         */
        DeepLink.create(new Branch.BranchReferralInitListener(){
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    // Only links carrying campaign_key are queued for the engine. Other successful
                    // links just start the app and send broadcasts.
                    if (referringParams.has("campaign_key")) {
                        /* get the intent and attached bundle */
                        Intent intent = DeepLinkActivity.this.getIntent();

                        /* pass the url parameters and data to the intent */
                        intent.putExtra(DeepLinkActivity.this.getApplicationContext().getPackageName()+".branch_data", referringParams.toString());

                        /* keep the intent and re-send it when engine is ready */
                        DeepLink.queueIntent(intent);
                    }

                    /* start the app if necessary */
                    if(ClawActivityCommon.mActivity == null) {
                        // A null mActivity means the main game activity is not running, so it is
                        // launched in a fresh task.
                        Intent mainIntent = DeepLinkActivity.this.getPackageManager().getLaunchIntentForPackage(DeepLinkActivity.this.getApplicationContext().getPackageName());
                        // start in a new task, clearing any existing one
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        DeepLinkActivity.this.startActivity(mainIntent);
                    }

                    // Broadcasts go out only on success. On error the app is merely started.
                    DeepLink.sendBroadcasts(DeepLinkActivity.this);
                } else {
                    // On error the link data is dropped, but the app is still started if it is not
                    // running.
                    if(ClawActivityCommon.mActivity == null) {
                        Intent mainIntent = DeepLinkActivity.this.getPackageManager().getLaunchIntentForPackage(DeepLinkActivity.this.getApplicationContext().getPackageName());
                        // start in a new task, clearing any existing one
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        DeepLinkActivity.this.startActivity(mainIntent);
                    }
                }
                // clear the intent
                DeepLink.closeSession();
                // when done close the link activity
                DeepLinkActivity.this.finish();
            }

        }, this);

     }

    /**
     * Android activity lifecycle handler. Stores the new intent as the current one
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the stored intent makes getIntent() in the Branch callback return the newest
        // link, not the one that first created the activity.
        this.setIntent(intent);
    }
}
