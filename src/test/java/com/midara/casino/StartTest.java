/*
 * Checks that launching BootActivity publishes it and its folders through ClawActivityCommon, and
 * that a Tapjoy push payload in the launch intent is kept for the engine.
 */
package com.midara.casino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.Claw.Android.ClawActivityCommon;
import com.norlania.tapjoy.TapjoyBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void bootActivityStartsTheGameAndKeepsTheTapjoyPushOfItsLaunch() {
		String payload = "{\"campaign\":\"spin\"}";
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("com.tapjoy.PUSH_PAYLOAD", payload);

		BootActivity boot = Robolectric.buildActivity(BootActivity.class, launch).setup().get();
		System.out.println("BootActivity up: " + boot.getComponentName().flattenToShortString());

		assertSame(boot, ClawActivityCommon.mActivity);
		assertEquals(boot.getFilesDir(), ClawActivityCommon.mFilesDir);
		assertNotNull(ClawActivityCommon.mExternalDir);
		// The launch's payload is the only one listed.
		assertArrayEquals(new String[] { payload }, TapjoyBridge.listPushes());

		// Removing a payload that is not kept changes nothing; removing the kept one leaves an
		// empty array, not null.
		TapjoyBridge.removePayload("{\"campaign\":\"other\"}");
		assertArrayEquals(new String[] { payload }, TapjoyBridge.listPushes());
		TapjoyBridge.removePayload(payload);
		assertEquals(0, TapjoyBridge.listPushes().length);
	}
}
