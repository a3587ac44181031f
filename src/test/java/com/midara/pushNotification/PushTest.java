/*
 * Feeds push messages into MidaraGcmListenerService and token refreshes into
 * MidaraInstanceIDListenerService, and checks what each one turns into. With the game paused, a
 * message carrying the hg extra becomes a system notification. Its text, layout, sound, vibration
 * and launch intent follow the message and the StorageUtils settings, and its id is the message's
 * hgNotificationId read as an integer. With the game in the foreground the same data goes to the
 * engine instead, and a message without hg does neither. A custom icon URL switches the
 * notification to the remote layout with the downloaded bitmap, falling back to the package icon.
 */
package com.midara.pushNotification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.Claw.engine.EngineRecorder;
import com.Claw.engine.GameTestCase;
import com.midara.casino.slots.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PushTest extends GameTestCase {

	/**
	 * Builds a message intent carrying the hg marker and the notification fields; the title is
	 * empty, yet the notification shows a non-empty one, and the icon URL extra is added only when
	 * given.
	 */
	private static Intent message(String id, String iconUrl) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("from", "sender-1").putExtra("hg", "1").putExtra("hgNotificationId", id)
				.putExtra("hgNotificationTitle", "").putExtra("hgNotificationMessage", "Free spins")
				.putExtra("hgNotificationTrackingId", "track-7").putExtra("hgNotificationTokenReward", "reward-3")
				.putExtra("hgNotificationGroupId", "group-2");
		return iconUrl == null ? intent : intent.putExtra("hgNotificationCustomIconUrl", iconUrl);
	}

	private static void receive(Intent intent) {
		// Creates the service with the intent and runs one start command on the calling thread, so
		// any synchronous handling is done when this returns.
		Robolectric.buildService(MidaraGcmListenerService.class, intent).create().startCommand(0, 1);
	}

	private NotificationManager notifications() {
		return (NotificationManager) boot.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Polls up to 200 times at 10 ms, about two seconds, idling the main looper each round,
	 * because the notification can be posted after receive returns; returns null if nothing with
	 * that id appeared.
	 */
	private Notification awaitNotification(int id) throws InterruptedException {
		for (int i = 0; i < 200 && shadowOf(notifications()).getNotification(id) == null; i++) {
			Thread.sleep(10);
			idle();
		}
		return shadowOf(notifications()).getNotification(id);
	}

	@Test
	public void inTheBackgroundAMessageIsNotifiedWithItsSettingsAndLaunchExtras() {
		// Pausing the game sends messages down the notification path rather than to the engine.
		game.pause();
		StorageUtils.setSoundPath("coins");
		StorageUtils.setVibrationSettings(false);
		receive(message("42", null));

		Notification notification = shadowOf(notifications()).getNotification(42);
		assertEquals("Midara Slots", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Free spins", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.layout.notification_local, notification.contentView.getLayoutId());
		// A sound path set in StorageUtils becomes an android.resource URI under the app's package
		// and clears the default sound and vibrate flags; with vibration disabled the vibrate
		// pattern is just -1.
		assertEquals("android.resource://com.midara.casino.slots/coins", notification.sound.toString());
		assertEquals(0, notification.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
		assertArrayEquals(new long[] { -1 }, notification.vibrate);
		// The tap intent targets the game activity and carries id, reward and group, with the
		// whole message also attached as the hgNotificationJsonData bundle.
		Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(boot.getComponentName(), launch.getComponent());
		assertEquals("42", launch.getStringExtra("hgNotificationId"));
		assertEquals("reward-3", launch.getStringExtra("hgNotificationTokenReward"));
		assertEquals("group-2", launch.getStringExtra("hgNotificationGroupId"));
		assertEquals("Free spins", launch.getBundleExtra("hgNotificationJsonData").getString("hgNotificationMessage"));
		assertTrue(heard().isEmpty());

		// With no sound path and vibration on, the notification falls back to default sound,
		// vibrate and lights, and has no explicit sound URI.
		StorageUtils.setSoundPath(null);
		StorageUtils.setVibrationSettings(true);
		receive(message("43", null));
		notification = shadowOf(notifications()).getNotification(43);
		// Checks that posting 43 did not overwrite the launch extras of notification 42.
		assertEquals("42", shadowOf(shadowOf(notifications()).getNotification(42).contentIntent).getSavedIntent().getStringExtra("hgNotificationId"));
		assertNull(notification.sound);
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, notification.defaults);

		// cancel accepts the id either as an int or as the string from the message; cancelAll
		// clears every posted notification.
		NotificationUtils.cancel(42);
		assertNull(shadowOf(notifications()).getNotification(42));
		NotificationUtils.cancel("43");
		assertNull(shadowOf(notifications()).getNotification(43));
		receive(message("44", null));
		receive(message("45", null));
		NotificationUtils.cancelAll();
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void aCustomIconIsDownloadedForTheRemoteViewAndAFailedOneFallsBackToThePackageIcon() throws Exception {
		game.pause();
		// Writes a 7 by 7 PNG to a temp file so its file URI can serve as the custom icon.
		File icon = File.createTempFile("icon", ".png");
		try (FileOutputStream out = new FileOutputStream(icon)) {
			android.graphics.Bitmap.createBitmap(7, 7, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		receive(message("50", icon.toURI().toString()));
		Notification downloaded = awaitNotification(50);
		assertEquals(R.layout.notification_remote, downloaded.contentView.getLayoutId());
		// The large icon's width of 7 shows that the downloaded bitmap was used.
		assertEquals(7, downloaded.getLargeIcon().loadDrawable(boot).getIntrinsicWidth());

		// A file that does not exist makes the download fail; the notification still uses the
		// remote layout, but with the package icon's width.
		receive(message("51", new File(icon.getParent(), "missing.png").toURI().toString()));
		Notification fallback = awaitNotification(51);
		assertEquals(R.layout.notification_remote, fallback.contentView.getLayoutId());
		assertEquals(Utils.getPackageIcon(boot).getWidth(), fallback.getLargeIcon().loadDrawable(boot).getIntrinsicWidth());
	}

	@Test
	public void inTheForegroundTheEngineGetsTheDataAndAMessageWithoutHgDoesNothing() {
		// Without game.pause the game counts as foreground: nothing is posted and the engine gets
		// one silent-notification call with tracking id, reward, the message as JSON and group.
		receive(message("60", null));
		assertNull(shadowOf(notifications()).getNotification(60));
		List<String> heard = heard();
		assertEquals(1, heard.size());
		assertTrue(heard.get(0), heard.get(0).startsWith("NotificationBridge.nativeSendSilentNotification(track-7, reward-3, {"));
		assertTrue(heard.get(0).contains("\"hgNotificationMessage\":\"Free spins\""));
		assertTrue(heard.get(0).endsWith("}, group-2)"));

		EngineRecorder.clear();
		Intent other = message("61", null);
		// Without the hg extra the message is ignored: no notification and no engine call.
		other.removeExtra("hg");
		receive(other);
		assertEquals(0, shadowOf(notifications()).size());
		assertTrue(heard().isEmpty());
	}

	@Test
	public void aRefreshedTokenReachesTheEngineIsMarkedSentAndAnnounced() throws Exception {
		final List<Intent> announced = new ArrayList<Intent>();
		// Collects every registrationComplete broadcast sent through the local broadcast manager.
		LocalBroadcastManager.getInstance(boot).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				announced.add(intent);
			}
		}, new IntentFilter("registrationComplete"));

		// The token work completes asynchronously, so the loop waits up to about two seconds for
		// the broadcast.
		Robolectric.buildService(MidaraInstanceIDListenerService.class).create().startCommand(0, 1);
		for (int i = 0; i < 200 && announced.isEmpty(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(1, announced.size());
		String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
		assertEquals(java.util.Arrays.asList("NotificationBridge.nativeSendRegistrationToServer(" + token + ")"), heard());
		// The sentTokenToServer preference records that the token was passed on to the engine.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(boot).getBoolean("sentTokenToServer", false));

		EngineRecorder.clear();
		// Once the game activity is destroyed, a refresh sends nothing to the engine and no new
		// broadcast; the fixed 100 ms sleep only gives asynchronous work a chance to show up.
		game.pause().stop().destroy();
		MidaraInstanceIDListenerService.handleTokenRefresh();
		Thread.sleep(100);
		assertTrue(heard().isEmpty());
		assertEquals(1, announced.size());
	}
}
