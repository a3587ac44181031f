package com.midara.ads;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.Claw.engine.GameTestCase;
import com.midara.ads_interface.MidaraAdsInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The game has just started (each test class runs in a JVM of its own): the engine has neither
 * set up the in-house ads nor opened one.
 */
public class MidaraAdsBeforeInitTest extends GameTestCase {

	@Test
	public void nothingOpensBeforeInitAndClosingWithNothingOpenIsAnError() {
		MidaraAdsInterface.playVideo("/ad.mp4", "/ad.png", 1, 1);
		MidaraAdsInterface.showBanner("/banner.png", 1);
		assertNull(shadowOf(boot).getNextStartedActivity());

		MidaraAdsInterface.init();
		MidaraAdsInterface.closeActivePlacement();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MidaraAds");
		assertTrue(logs.get(logs.size() - 1).msg.contains("non-existant activity"));
	}
}
