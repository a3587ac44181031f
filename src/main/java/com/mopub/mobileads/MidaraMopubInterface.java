/*
 * Performs the one-time SDK setup shared by the banner, interstitial and rewarded adapters. It
 * needs the "project", "sku" and "backend" server extras to be non-empty. Setup runs in two stages
 * that each latch once they succeed, and the method is synchronized so that concurrent loads do
 * not run either stage twice.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.midara.device.HA;
import com.midara.hads_controller.HadsAndroidInterface;
import com.midara.hads_interface.MidaraAdsInterface;

import java.util.Map;

public class MidaraMopubInterface {
    private static boolean inited = false;
    private static boolean hadsActivated = false;

    static synchronized boolean setupInterface(final Context context, final Map<String, String> extras) {
        final String project = extras.get("project");
        final String sku = extras.get("sku");
        final String backend = extras.get("backend");
        Activity activity = (Activity)context;

        if (project==null || project.isEmpty() || sku==null || sku.isEmpty() || backend==null || backend.isEmpty())
            return false;

        // The activity and native context are bound only on the first valid call; later calls with
        // another activity do not rebind them.
        if (!hadsActivated) {
            HA.SetActivity(activity);
            MidaraAdsInterface.nativeHadsSetContext(context);
            hadsActivated = true;
        }

        if (!inited) {
            // If setConfig fails, inited stays false and the next call retries only this step.
            // Once it succeeds, extras with different values are no longer applied.
            if (!HadsAndroidInterface.setConfig(project, sku, backend))
                return false;
            inited = true;
        }

        return true;
    }
}
