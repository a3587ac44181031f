/*
 * Covers the Tapjoy and IronSource offerwall bridges. A show before initialize is ignored, and a
 * shown wall reports opening, earned points or credits and closing to the engine. IronSource also
 * passes the current user, placement and wall id as custom parameters at each show. For Tapjoy the
 * test further checks revenue in micros and the push, session and action calls.
 */
package com.norlania.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Claw.engine.EngineRecorder;
import com.Claw.engine.GameTestCase;
import com.midara.ironsource.IronSource;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OfferwallsTest extends GameTestCase {

	@Test
	public void tapjoyOfferwallEarnsPointsAndReportsTheBalanceOnClose() throws Exception {
		// Before initialize, showOffers makes no engine call.
		TapjoyBridge.showOffers();
		assertTrue(heard().isEmpty());

		TapjoyBridge.initialize("tapjoy-key", "gcm-sender");
		idle();
		TapjoyBridge.showOffers();
		idle();
		// Completing a 25-point offer and then closing reports the earned points and, after the
		// close, the balance in coins.
		TJPlacement.completeOffer(25);
		TJPlacement.closeContent();
		assertEquals(Arrays.asList("TapjoyBridge.nativeOnPlacementOpen()", "TapjoyBridge.nativeOnPointsEarned(25)",
				"TapjoyBridge.nativeOnPlacementClose()", "TapjoyBridge.nativeOnPointsUpdate(coins, 25)"), heard());

		// Revenue 199 becomes the price string $1.99 and 1990000 micros, that is 199 times 10000.
		TapjoyBridge.trackRevenue(199, "gold_pack");
		JSONObject purchase = new JSONObject(Tapjoy.getTrackedPurchases().get(0));
		assertEquals("gold_pack", purchase.getString("productId"));
		assertEquals("$1.99", purchase.getString("price"));
		assertEquals(1990000L, purchase.getLong("price_amount_micros"));

		// Enabling push passes on the sender id given to initialize.
		TapjoyBridge.enablePushNotifications();
		assertEquals("gcm-sender", Tapjoy.getGcmSender());
		assertFalse(Tapjoy.isPushNotificationDisabled());
		TapjoyBridge.onSessionStart();
		assertTrue(Tapjoy.isSessionStarted());
		TapjoyBridge.onSessionStop();
		assertFalse(Tapjoy.isSessionStarted());
		TapjoyBridge.reportActionComplete("tutorial-done");
		assertEquals(Collections.singletonList("tutorial-done"), Tapjoy.getCompletedActions());
	}

	@Test
	public void ironSourceOfferwallSendsTheLatestSettingsAtEachShowAndReportsCredits() {
		IronSource.showOfferWall("lobby");
		IronSource.onPause();
		assertTrue(heard().isEmpty());

		IronSource.initialize("ironsource-key", "player-1");
		idle();
		IronSource.setUserId("player-9");
		IronSource.setAdPlacement("lobby");
		IronSource.setOfferwallId("wall-3");
		// The setters alone leave the config untouched; the custom parameters are written only
		// when the wall is shown.
		assertTrue(SupersonicConfig.getConfigObj().getOfferwallCustomParams().isEmpty());
		IronSource.showOfferWall("lobby");
		idle();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "player-9");
		params.put("adPlacement", "lobby");
		params.put("offerwallId", "wall-3");
		assertEquals(params, SupersonicConfig.getConfigObj().getOfferwallCustomParams());

		SupersonicFactory.LocalOfferwall offerwall = (SupersonicFactory.LocalOfferwall) SupersonicFactory.getInstance();
		// Credits add up across offers: 40 and then 10 report totals of 40 and 50.
		offerwall.completeOffer(40);
		offerwall.completeOffer(10);
		offerwall.close();
		assertEquals(Arrays.asList("IronSource.offerWallOpened()", "IronSource.offerWallRewardReceived(40, 40, false)",
				"IronSource.offerWallRewardReceived(10, 50, false)", "IronSource.offerWallClosed()"), heard());

		// A null placement drops the adPlacement key at the next show, while user and wall id
		// stay.
		IronSource.setAdPlacement(null);
		IronSource.showOfferWall("shop");
		idle();
		params.remove("adPlacement");
		assertEquals(params, SupersonicConfig.getConfigObj().getOfferwallCustomParams());

		IronSource.onPause();
		assertTrue(offerwall.isPaused());
		IronSource.onResume();
		assertFalse(offerwall.isPaused());

		EngineRecorder.clear();
		// With an empty key, showing fails at once with a show-fail callback.
		IronSource.initialize("", "player-1");
		idle();
		IronSource.showOfferWall("lobby");
		assertEquals(Arrays.asList("IronSource.offerWallShowFail()"), heard());
	}
}
