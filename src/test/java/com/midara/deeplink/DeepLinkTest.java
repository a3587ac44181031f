/*
 * Follows links through DeepLinkActivity under Robolectric. With the game stopped, a link starts
 * BootActivity in a fresh task, and its data is broadcast only once the game is up; with the game
 * running, a campaign link is broadcast at once. Each link leaves the activity finishing and the
 * Branch session closed.
 */
package com.midara.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.midara.casino.BootActivity;

import io.branch.referral.Branch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static Intent link(String link) {
		return new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
	}

	/** Android starts DeepLinkActivity with a link; a newer intent may arrive before it starts. */
	private DeepLinkActivity open(Intent intent, Intent newIntent) {
		// A newer intent is delivered before start, so the activity must act on it rather than on
		// the launch intent.
		ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class, intent).create();
		if (newIntent != null) {
			controller.newIntent(newIntent);
		}
		controller.start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
		assertFalse(Branch.getInstance().isSessionOpen());
		return controller.get();
	}

	private static void assertStartsTheGame(Intent started) {
		assertEquals(BootActivity.class.getName(), started.getComponent().getClassName());
		// Only the new-task and clear-task bits are compared; other flags may be set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}

	/** The game stops as Android stops it. */
	private static void stopTheGame() {
		// Destroying the newest BootActivity clears ClawActivityCommon.mActivity, which DeepLink
		// treats as the game not running.
		Robolectric.buildActivity(BootActivity.class).setup().pause().stop().destroy();
	}

	@Test
	public void aCampaignLinkOnAColdStartIsBroadcastWithItsDataOnceTheGameIsUp() throws Exception {
		stopTheGame();
		// The newer spring link, with bonus 5 and an extra, replaces the winter one.
		Intent newer = link("midaraslots://open?campaign_key=spring&bonus=5").putExtra("source", "newer");
		DeepLinkActivity activity = open(link("midaraslots://open?campaign_key=winter"), newer);
		Intent start = shadowOf(activity).getNextStartedActivity();
		assertStartsTheGame(start);
		// Nothing is broadcast while the game is down; the link waits in DeepLink's queue.
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

		Robolectric.buildActivity(BootActivity.class, start).setup();
		// Creating BootActivity from the start intent sends the queued link once, bound to the
		// package, with the Branch data as JSON in the branch_data extra.
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals(1, broadcasts.size());
		Intent broadcast = broadcasts.get(0);
		assertEquals(app.getPackageName(), broadcast.getPackage());
		assertEquals("newer", broadcast.getStringExtra("source"));
		JSONObject data = new JSONObject(broadcast.getStringExtra("com.midara.casino.slots.branch_data"));
		assertEquals("spring", data.getString("campaign_key"));
		assertEquals("5", data.getString("bonus"));

		open(link("midaraslots://open?campaign_key=summer"), null);
		assertEquals(2, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void otherLinksBroadcastNothingAndNoLinkOnlyStartsTheGame() {
		Robolectric.buildActivity(BootActivity.class).setup();
		// While the game runs, a link without campaign_key is neither broadcast nor starts
		// anything.
		DeepLinkActivity activity = open(link("midaraslots://open?bonus=5"), null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

		stopTheGame();
		// With no link at all and the game stopped, the game is started and nothing is broadcast.
		activity = open(link(null), null);
		assertStartsTheGame(shadowOf(activity).getNextStartedActivity());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}
}
