package com.midara.deeplink;

import android.app.Activity;
import android.content.Intent;

import com.Claw.Android.ClawActivityCommon;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.List;

/**
 * Deep link handling on Branch: a session per link, and the link intents kept for the engine,
 * which hears them as broadcasts within the app package.
 */
public class DeepLink {

    private static final List<Intent> sIntents = new ArrayList<Intent>();

    /**
     * Starts a Branch session for the activity's link; the listener gets its data.
     */
    public static void create(Branch.BranchReferralInitListener listener, Activity activity) {
        Branch.getInstance(activity.getApplicationContext()).initSession(listener, activity.getIntent().getData(), activity);
    }

    public static void queueIntent(Intent intent) {
        sIntents.add(intent);
    }

    /**
     * Broadcasts the extras of each kept intent within the app package, then forgets them. While
     * the game is not running they are kept: BootActivity sends them once it is up.
     */
    public static void sendBroadcasts(Activity activity) {
        if (ClawActivityCommon.mActivity == null) {
            return;
        }
        String pkg = activity.getApplicationContext().getPackageName();
        for (Intent intent : sIntents) {
            Intent broadcast = new Intent(pkg + ".DEEP_LINK");
            broadcast.setPackage(pkg);
            broadcast.putExtras(intent);
            activity.sendBroadcast(broadcast);
        }
        sIntents.clear();
    }

    public static void closeSession() {
        Branch.getInstance().closeSession();
    }
}
