/*
 * Drives the Mopub bridge through interstitials, rewarded ads and banners, and uses the engine
 * calls returned by heard() to check what reaches the engine and in what order. Calls made before
 * Mopub.initialize are expected to do nothing: tryInterstitial returns false, nothing is heard and
 * no banner view is added. After initialization the test covers an interstitial's load, show,
 * click, close and reload. It then covers rewarded ads, including tries from a second thread and
 * custom data, and finally the banner's placement, size, visibility and refresh.
 * EngineRecorder.clear between stages keeps each expected list local to its stage.
 */
package com.midara.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Claw.engine.EngineRecorder;
import com.Claw.engine.GameTestCase;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class MopubTest extends GameTestCase {

	/** The banner views the game shows over its content. */
	private MoPubView shownBanner() {
		// Looks only at the direct children of the activity's content view: a RelativeLayout
		// holding at least one child counts as a banner host, and its first child is cast to
		// MoPubView.
		ViewGroup content = boot.findViewById(android.R.id.content);
		MoPubView shown = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child instanceof RelativeLayout && ((RelativeLayout) child).getChildCount() > 0) {
				// Fails the test if a second non-empty host turns up, so at most one banner is
				// expected on screen.
				assertNull("one banner at a time", shown);
				shown = (MoPubView) ((RelativeLayout) child).getChildAt(0);
			}
		}
		return shown;
	}

	@Test
	public void interstitialsRewardedAdsAndBannersReachTheEngineOnceTheSdkIsUp() throws Exception {
		Mopub.setupInterstitial("inter-1");
		Mopub.setupRewardedAd("reward-1");
		Mopub.setupBanner("banner-1", 5);
		assertFalse(Mopub.tryInterstitial("inter-1"));
		assertTrue(heard().isEmpty());
		assertNull(shownBanner());

		Mopub.initialize(true, "init-unit");
		idle();
		// A second initialize and a repeated setup of inter-1 add no callbacks: the expected list
		// holds one init completion and one load of inter-1, and the empty unit id yields a
		// NO_FILL failure.
		Mopub.initialize(false, "init-unit");
		Mopub.setupInterstitial("inter-1");
		Mopub.setupInterstitial("");
		assertEquals(Arrays.asList("Mopub.onSdkInitComplete()", "Mopub.onAdLoaded(inter-1)", "Mopub.onAdFailedToLoad(, NO_FILL)"), heard());
		assertTrue(Mopub.isInterstitialLoaded("inter-1"));
		assertTrue(Mopub.tryInterstitial("inter-1"));
		// Runs a single queued main-thread task so the interstitial is shown before tapShownAd
		// clicks it.
		shadowOf(Looper.getMainLooper()).runOneTask();
		MoPubInterstitial.tapShownAd();
		assertFalse(Mopub.tryInterstitial("inter-1"));
		// A unit id that was never set up also returns false.
		assertFalse(Mopub.tryInterstitial("unknown"));
		// The sub-list starts at index 3, after the three callbacks already checked, and covers
		// start, click, close and the reload of inter-1.
		assertEquals(Arrays.asList("Mopub.onAdStarted(inter-1)", "Mopub.onAdClicked(inter-1)", "Mopub.onAdClosed(inter-1)",
				"Mopub.onAdLoaded(inter-1)"), heard().subList(3, 7));

		EngineRecorder.clear();
		Mopub.setupRewardedAd("reward-1");
		Mopub.setupRewardedAd("reward-2");
		idle();
		assertTrue(Mopub.tryRewardedAd("reward-1"));
		idle();
		// No custom data has reached the SDK before setCustomData is called.
		assertNull(MoPubRewardedVideos.getCustomData());
		assertFalse(Mopub.tryRewardedAd("reward-1"));
		idle();
		// setCustomData is called before the threaded tries, and the value checked afterwards is
		// player-7.
		Mopub.setCustomData("player-7");
		// The engine tries twice from its own thread before the UI thread shows the first.
		final boolean[] shown = new boolean[2];
		Thread engine = new Thread(() -> {
			shown[0] = Mopub.tryRewardedAd("reward-1");
			shown[1] = Mopub.tryRewardedAd("reward-1");
		});
		engine.start();
		engine.join();
		// Both tries report true, yet the expected callbacks hold only one more started, completed
		// and closed cycle, followed by a VIDEO_NOT_AVAILABLE error for reward-1.
		assertTrue(shown[0] && shown[1]);
		assertEquals(Arrays.asList("Mopub.onAdLoaded(reward-1)", "Mopub.onAdLoaded(reward-2)", "Mopub.onAdStarted(reward-1)",
				"Mopub.onAdCompleted(reward-1)", "Mopub.onAdClosed(reward-1)", "Mopub.onAdLoaded(reward-1)", "Mopub.onAdStarted(reward-1)",
				"Mopub.onAdCompleted(reward-1)", "Mopub.onAdClosed(reward-1)", "Mopub.onAdVideoError(reward-1, VIDEO_NOT_AVAILABLE)"), heard());
		assertEquals("player-7", MoPubRewardedVideos.getCustomData());

		EngineRecorder.clear();
		Mopub.setupBanner("banner-1", 5);
		assertFalse(Mopub.isBannerVisible());
		MoPubView banner = shownBanner();
		assertEquals(Arrays.asList("Mopub.onAdLoaded(banner-1)"), heard());
		// Position 5 places the host bottom-centre; position 0 further down gives left and top.
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((RelativeLayout) banner.getParent()).getGravity());
		float density = boot.getResources().getDisplayMetrics().density;
		// The size is 320 by 50 density-independent pixels, multiplied by the screen density and
		// truncated; at density 2.0 that is 640 by 100 pixels.
		assertEquals((int) (320 * density), banner.getLayoutParams().width);
		assertEquals((int) (50 * density), banner.getLayoutParams().height);
		assertTrue(Mopub.isBannerVisible());
		Mopub.setBannerVisible(false);
		assertFalse(Mopub.isBannerVisible());
		// Advancing the main looper by a simulated minute produces a second onAdLoaded for
		// banner-1 while the banner stays hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(Arrays.asList("Mopub.onAdLoaded(banner-1)", "Mopub.onAdLoaded(banner-1)"), heard());
		assertFalse(Mopub.isBannerVisible());
		Mopub.enableBannerAutoRefresh(false);
		assertFalse(banner.getAutorefreshEnabled());

		// An empty unit id still gets a host view, and the third recorded callback is a NO_FILL
		// failure.
		Mopub.setupBanner("", 0);
		idle();
		assertEquals(Gravity.LEFT | Gravity.TOP, ((RelativeLayout) shownBanner().getParent()).getGravity());
		assertEquals("Mopub.onAdFailedToLoad(, NO_FILL)", heard().get(2));
	}
}
