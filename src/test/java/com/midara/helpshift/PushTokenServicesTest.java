package com.midara.helpshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.Claw.engine.GameTestCase;
import com.appboy.Appboy;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.helpshift.Core;
import com.helpshift.campaigns.Campaigns;
import com.helpshift.campaigns.models.InboxMessage;
import com.midara.braze.BrazeBridge;
import com.midara.braze.BrazeInstanceIdService;
import com.norlania.appsflyer.AppsflyerInstanceIdService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class PushTokenServicesTest extends GameTestCase {

	@Test
	public void brazeRegistersTheTokenOfItsSender() throws Exception {
		// Set before the service starts, since the token is fetched for this sender.
		BrazeBridge.sBrazeSenderID = "braze-sender";
		Robolectric.buildService(BrazeInstanceIdService.class).create().startCommand(0, 1);
		Appboy appboy = Appboy.getInstance(boot);
		// The registration id may appear later, so this polls up to 200 times 10 ms, about two
		// seconds.
		for (int i = 0; i < 200 && appboy.getAppboyPushMessageRegistrationId() == null; i++) {
			Thread.sleep(10);
		}
		// Braze's token is the one issued for its sender under the "FCM" scope.
		assertEquals(FirebaseInstanceId.getInstance().getToken("braze-sender", "FCM"), appboy.getAppboyPushMessageRegistrationId());
	}

	@Test
	public void appsFlyerSavesAndSendsTheToken() {
		Robolectric.buildService(AppsflyerInstanceIdService.class).create().startCommand(0, 1);
		String token = FirebaseInstanceId.getInstance().getToken();
		// The same preferences file and key that AppsFlyer.saveToken writes.
		assertEquals(token, boot.getSharedPreferences("appsflyer_prefs", Context.MODE_PRIVATE).getString("push_token", null));
		assertEquals(token, AppsFlyerLib.getInstance().getUninstallToken());
	}

	@Test
	public void helpshiftInboxReachesTheEngineAClickedPushOpensTheAppAndTheTokenIsRegistered() {
		// init takes its context from the boot activity that GameTestCase started.
		HelpshiftBridge.init();
		Campaigns.getInstance().receiveMessage(new InboxMessage());
		assertEquals(Arrays.asList("HelpshiftBridge.onInboxMessageAdded()"), heard());

		// A clicked campaign push reopens the boot activity with Helpshift's tag and campaign data
		// as extras.
		Campaigns.getInstance().clickPushNotification("msg-1");
		idle();
		Intent opened = shadowOf(boot).getNextStartedActivity();
		assertEquals(boot.getComponentName(), opened.getComponent());
		assertEquals("hsSupportTag", opened.getStringExtra("hsSupportTag"));
		Bundle campaign = opened.getBundleExtra("hsNotificationJsonData");
		assertTrue(campaign.getBoolean("campaign"));
		assertEquals("msg-1", campaign.getString("messageIdentifier"));

		Robolectric.buildService(HelpshiftInstanceIDListenerService.class).create().startCommand(0, 1);
		// Helpshift ends up holding the default Firebase token.
		assertEquals(FirebaseInstanceId.getInstance().getToken(), Core.getDeviceToken());
	}
}
