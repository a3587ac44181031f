/*
 * Exercises the AdColony, AppLovin, Unity Ads and Vungle bridges against the SDK classes they
 * call, checking both the engine calls each bridge makes and the state it leaves in the SDK.
 * heardOnce returns the recorded engine calls and clears them, so each assertion covers only what
 * happened since the previous one. Each test initializes a network, shows ads and walks through
 * display, reward, close and failure cases, plus user ids and pause and resume. For AppLovin it
 * also checks event and purchase tracking.
 */
package com.norlania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.Claw.engine.EngineRecorder;
import com.Claw.engine.GameTestCase;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.norlania.adcolony.AdColony;
import com.norlania.applovin.AppLovin;
import com.norlania.unity.Unity;
import com.norlania.vungle.Vungle;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.VunglePub;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.Arrays;
import java.util.List;

public class AdNetworksTest extends GameTestCase {

	/**
	 * Reads and then clears the recorder, so a leftover entry cannot leak into the next expected
	 * list.
	 */
	private static List<String> heardOnce() {
		List<String> heard = heard();
		EngineRecorder.clear();
		return heard;
	}

	@Test
	public void adColonyPlaysRewardedVideosWithAndWithoutPopupsAndCountsViewsTowardTheReward() {
		AdColony.initialize("app-1", "player-1", "version:1.0", new String[] { "zone-1" });
		// Initializing reports availability for each zone passed in.
		assertEquals(Arrays.asList("AdColony.nativeOnAdColonyAdAvailabilityChange(true, zone-1)"), heardOnce());
		assertTrue(AdColony.isRewardAvailable("zone-1"));
		assertEquals(0, AdColony.getVideosCreditBalance("zone-1"));

		// A play without popups counts one view toward the zone's credit balance, taking it from 0
		// to 1.
		assertTrue(AdColony.playVideo("zone-1", false, false));
		assertEquals(Arrays.asList("AdColony.nativeOnAdColonyAdStarted()", "AdColony.nativeOnAdColonyAdAttemptFinished(true)"), heardOnce());
		assertEquals(1, AdColony.getVideosCreditBalance("zone-1"));

		// With both popup flags on, a dialog appears; after its positive button is clicked, the
		// engine has heard start, finish and a reward of 10 coins, and the balance is back to 0.
		assertTrue(AdColony.playVideo("zone-1", true, true));
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Arrays.asList("AdColony.nativeOnAdColonyAdStarted()", "AdColony.nativeOnAdColonyAdAttemptFinished(true)",
				"AdColony.nativeOnAdColonyV4VCReward(true, coins, 10)"), heardOnce());
		assertEquals(0, AdColony.getVideosCreditBalance("zone-1"));
		// A zone not passed to initialize cannot be played and has no reward.
		assertFalse(AdColony.playVideo("zone-2", false, false));
		assertFalse(AdColony.isRewardAvailable("zone-2"));
	}

	@Test
	public void appLovinShowsAdsAndRewardedVideosTracksEventsAndPurchasesAfterTheirResult() throws Exception {
		AppLovin.initialize(true, true);
		assertEquals(Arrays.asList("AppLovin.notifyAdReceived()", "AppLovin.notifyVideoReceived()"), heardOnce());
		// The display happens on the main looper, hence the idle before the tap; closing yields
		// hidden and then a freshly received ad.
		AppLovin.showAd();
		idle();
		AppLovinInterstitialAd.tapShownAd();
		idle();
		AppLovin.closeAd();
		assertEquals(Arrays.asList("AppLovin.notifyAdDisplayed()", "AppLovin.notifyAdClicked()", "AppLovin.notifyAdHidden()",
				"AppLovin.notifyAdReceived()"), heardOnce());

		// Two shows in a row: the first pays 10 coins, the second reports the limit reached
		// instead; each is followed by hidden and a reload.
		AppLovin.showVideo();
		idle();
		AppLovin.showVideo();
		assertEquals(Arrays.asList("AppLovin.notifyVideoDisplayed()", "AppLovin.notifyVideoReward(10, coins)", "AppLovin.notifyVideoHidden()",
				"AppLovin.notifyVideoReceived()", "AppLovin.notifyVideoDisplayed()", "AppLovin.notifyVideoLimitReached()",
				"AppLovin.notifyVideoHidden()", "AppLovin.notifyVideoReceived()"), heardOnce());

		AppLovin.showVideo();
		// Running one main task displays the video, and closeVideo then hides it with no reward
		// and a reload.
		shadowOf(Looper.getMainLooper()).runOneTask();
		AppLovin.closeVideo();
		assertEquals(Arrays.asList("AppLovin.notifyVideoDisplayed()", "AppLovin.notifyVideoHidden()", "AppLovin.notifyVideoReceived()"), heardOnce());

		// The reload after a shown video fails while the device is offline; back online, the next
		// showVideo loads a new video and shows it.
		ConnectivityManager connectivityManager = (ConnectivityManager) boot.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager connectivity = shadowOf(connectivityManager);
		// The current NetworkInfo is kept so it can be put back after the offline step.
		NetworkInfo online = connectivityManager.getActiveNetworkInfo();
		AppLovin.showVideo();
		connectivity.setActiveNetworkInfo(null);
		idle();
		connectivity.setActiveNetworkInfo(online);
		AppLovin.showVideo();
		assertEquals(Arrays.asList("AppLovin.notifyVideoDisplayed()", "AppLovin.notifyVideoLimitReached()", "AppLovin.notifyVideoHidden()",
				"AppLovin.notifyVideoFailedToReceive()", "AppLovin.notifyVideoReceived()", "AppLovin.notifyVideoDisplayed()",
				"AppLovin.notifyVideoLimitReached()", "AppLovin.notifyVideoHidden()", "AppLovin.notifyVideoReceived()"), heardOnce());

		AppLovin.showVideo();
		// Waits up to about ten seconds, polling every 10 ms, for the first engine call, which
		// arrives without any idling.
		for (int i = 0; i < 1000 && EngineRecorder.heard().isEmpty(); i++) {
			Thread.sleep(10); // the main looper stands still: the video is never displayed
		}
		assertEquals(Arrays.asList("AppLovin.notifyVideoError()"), heardOnce());

		// Re-initializing with an explicit key makes the SDK instance for key-2 the one that holds
		// the user id and the tracked events.
		AppLovin.initialize("key-2", false, false);
		AppLovin.setUserId("player-3");
		assertEquals("player-3", AppLovinSdk.getInstance("key-2", null, boot).getUserIdentifier());
		// The checkout event gets USD as its currency next to the given amount and sku.
		AppLovin.trackBeganCheckoutEvent("gold_pack", "1.99");
		AppLovin.trackCompletedLevelEvent(12);
		AppLovin.trackTutorialEvent();
		AppLovin.trackInAppPurchase("1.99");
		// Of the four purchase calls only one iap event, for 4.99, is recorded: neither 1.99 call
		// appears, and of the two 4.99 calls after the OK result with request code 10001 only one
		// is logged.
		shadowOf(boot).callOnActivityResult(10001, Activity.RESULT_CANCELED, new Intent());
		AppLovin.trackInAppPurchase("1.99");
		shadowOf(boot).callOnActivityResult(10001, Activity.RESULT_OK, new Intent());
		AppLovin.trackInAppPurchase("4.99");
		AppLovin.trackInAppPurchase("4.99");
		assertEquals(Arrays.asList("checkout_start {amount=1.99, currency=USD, sku=gold_pack}", "level {level_id=12}", "tutorial {}",
				"iap {amount=4.99, currency=USD}"), AppLovinSdk.getInstance("key-2", null, boot).getEventService().getTrackedEvents());
	}

	@Test
	public void unityAdsShowsWithTheUser() {
		Unity.initialize("game-1", false);
		// Initialization reports a load; the user id set afterwards reaches the SDK as the sid
		// show option.
		assertEquals(Arrays.asList("Unity.onAdLoaded()"), heardOnce());
		assertTrue(Unity.isAdAvailable());
		Unity.setUserId("player-5");
		Unity.showAd();
		assertEquals("player-5", UnityAds.getShowOptions().get("sid"));
		// A show is heard as displayed twice, then viewed and closed.
		assertEquals(Arrays.asList("Unity.onAdDisplayed()", "Unity.onAdDisplayed()", "Unity.onAdViewed(true)", "Unity.onAdClosed()"), heardOnce());

		// After the SDK's activity is cleared, both onPause and onResume hand the game activity
		// back to it.
		UnityAds.changeActivity(null);
		Unity.onPause();
		assertSame(boot, UnityAds.getActivity());
		UnityAds.changeActivity(null);
		Unity.onResume();
		assertSame(boot, UnityAds.getActivity());
		// An empty game id fails to load and leaves no ad available.
		Unity.initialize("", false);
		assertEquals(Arrays.asList("Unity.onAdFailedToLoad()"), heardOnce());
		assertFalse(Unity.isAdAvailable());
	}

	@Test
	public void vungleShowsIncentivizedAdsForTheUserAndTellsWhenNoneIsPlayable() {
		// No ad is available before initialize.
		assertFalse(Vungle.isAdAvailable());
		Vungle.initialize("app-1", true);
		assertEquals(Arrays.asList("Vungle.onAdLoaded()"), heardOnce());
		VunglePub vungle = VunglePub.getInstance();
		// Initializing with true makes the global ad config incentivized.
		assertTrue(vungle.getGlobalAdConfig().isIncentivized());
		assertTrue(Vungle.isAdAvailable());
		Vungle.setUserId("player-8");
		// The user id reaches the ad config only after the main looper runs.
		idle();
		assertEquals("player-8", vungle.getGlobalAdConfig().getIncentivizedUserId());
		Vungle.showAd();
		assertEquals(Arrays.asList("Vungle.onAdDisplayed()", "Vungle.onAdViewed(true)", "Vungle.onAdClosed()"), heardOnce());
		Vungle.onPause();
		assertTrue(vungle.isPaused());
		Vungle.onResume();
		assertFalse(vungle.isPaused());

		// After an empty app id, showAd reports that no ad is cached instead of displaying one.
		Vungle.initialize("", false);
		idle();
		Vungle.showAd();
		assertEquals(Arrays.asList("Vungle.onAdFailedToLoad()", "Vungle.onAdError(No ad cached)"), heardOnce());
	}
}
