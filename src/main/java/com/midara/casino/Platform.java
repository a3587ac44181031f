/*
 * Forwards the boot activity's creation to the Tapjoy bridge's push check.
 */
package com.midara.casino;

import com.norlania.tapjoy.TapjoyBridge;

public class Platform {

	public static void onCreate(BootActivity bootActivity) {
        TapjoyBridge.checkForPush(bootActivity);
	}
}
