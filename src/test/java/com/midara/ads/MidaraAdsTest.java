package com.midara.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.Claw.Android.ClawActivityCommon;
import com.Claw.engine.EngineRecorder;
import com.Claw.engine.GameTestCase;
import com.midara.ads_interface.MidaraAdsInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

/**
 * Each test relies on the running boot activity from GameTestCase and calls init first, since
 * nothing opens before init.
 */
public class MidaraAdsTest extends GameTestCase {

	/**
	 * Robolectric only records a start, so the intent is taken from boot's started-for-result
	 * queue; videos use request code 2 and banners use 1.
	 */
	private Intent started(int requestCode) {
		ShadowActivity.IntentForResult started = shadowOf(boot).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	/**
	 * Registers media info of 30500 ms with no preparation delay for the source "video", so
	 * prepare succeeds and the player reports that duration.
	 */
	private static MediaPlayer preparedPlayer() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), new ShadowMediaPlayer.MediaInfo(30500, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource("video");
		player.prepare();
		return player;
	}

	@Test
	public void videoFromTheFilesFolderPlaysCountsDownAndItsInterstitialTapIsTheAction() throws Exception {
		MidaraAdsInterface.init();
		MidaraAdsInterface.playVideo("/ad.mp4", "/ad.png", 1, 2);
		Intent intent = started(2);
		// Here the video path resolves under the files folder and the image path under the
		// external folder, both as file URIs.
		assertEquals("file://" + ClawActivityCommon.mFilesDir.getAbsolutePath() + "/ad.mp4", intent.getStringExtra("videoUri"));
		assertEquals("file://" + ClawActivityCommon.mExternalDir + "/ad.png", intent.getStringExtra("imageUri"));

		ActivityController<MidaraVideoActivity> controller = Robolectric.buildActivity(MidaraVideoActivity.class, intent).setup();
		MidaraVideoActivity video = controller.get();
		VideoView videoView = video.findViewById(R.id.midara_video_view);
		assertEquals(intent.getStringExtra("videoUri"), shadowOf(videoView).getVideoURIString());
		MediaPlayer player = preparedPlayer();
		shadowOf(videoView).getOnPreparedListener().onPrepared(player);

		TextView counter = video.findViewById(R.id.video_counter_text);
		assertEquals(View.VISIBLE, video.findViewById(R.id.video_counter).getVisibility());
		// The counter shows the remaining whole seconds: 30500 ms gives 30.
		assertEquals("30", counter.getText().toString());
		shadowOf(videoView).setDuration(30500);
		videoView.seekTo(12000);
		// After a seek to 12000 ms, one second of looper time lets the counter refresh: (30500 -
		// 12000) / 1000 = 18.5 shows as 18.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("18", counter.getText().toString());

		shadowOf(videoView).getOnCompletionListener().onCompletion(player);
		View interstitial = video.findViewById(R.id.interstitial);
		assertEquals(View.VISIBLE, interstitial.getVisibility());
		// Touching the interstitial is the action and finishes the activity.
		interstitial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(video.isFinishing());
		// onAction and onClose are reported only once the activity is destroyed.
		controller.pause().stop().destroy();

		assertEquals(Arrays.asList("MidaraAdsInterface.nativeVideoStarted()", "MidaraAdsInterface.nativeVideoFinished(true)",
				"MidaraAdsInterface.nativeOnAction()", "MidaraAdsInterface.nativeOnClose()"), heard());
	}

	@Test
	public void closingAPlayingVideoShowsTheInterstitialReportingTheFinishOnceAndAMediaErrorEndsIt() throws Exception {
		MidaraAdsInterface.init();
		MidaraAdsInterface.playVideo("http://127.0.0.1/ad.mp4", "/sdcard/ad.png", 3, 3);
		Intent intent = started(2);
		// An http URL passes through unchanged, while an absolute image path only gains the file
		// scheme.
		assertEquals("http://127.0.0.1/ad.mp4", intent.getStringExtra("videoUri"));
		assertEquals("file:///sdcard/ad.png", intent.getStringExtra("imageUri"));

		ActivityController<MidaraVideoActivity> controller = Robolectric.buildActivity(MidaraVideoActivity.class, intent).setup();
		MidaraVideoActivity video = controller.get();
		VideoView videoView = video.findViewById(R.id.midara_video_view);
		shadowOf(videoView).getOnPreparedListener().onPrepared(preparedPlayer());
		// A close tap during playback shows the interstitial and reports the finish as incomplete,
		// false.
		video.onButtonCloseTap(null);
		View interstitial = video.findViewById(R.id.interstitial);
		assertEquals(View.VISIBLE, interstitial.getVisibility());
		interstitial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("MidaraAdsInterface.nativeVideoStarted()", "MidaraAdsInterface.nativeVideoFinished(false)",
				"MidaraAdsInterface.nativeOnAction()", "MidaraAdsInterface.nativeOnClose()"), heard());

		// heard() accumulates, so the record is cleared before the second run.
		EngineRecorder.clear();
		controller = Robolectric.buildActivity(MidaraVideoActivity.class, intent).setup();
		videoView = controller.get().findViewById(R.id.midara_video_view);
		// No onPrepared call here, so no start is reported; the error alone finishes the activity
		// and reports the error and an incomplete finish.
		shadowOf(videoView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("MidaraAdsInterface.nativeVideoError()", "MidaraAdsInterface.nativeVideoFinished(false)",
				"MidaraAdsInterface.nativeOnClose()"), heard());
	}

	@Test
	public void bannerShowsItsImageAndReportsTheTapBeforeTheClose() {
		MidaraAdsInterface.init();
		MidaraAdsInterface.showBanner("/banner.png", 1);
		Intent intent = started(1);
		assertEquals(Intent.ACTION_RUN, intent.getAction());
		// The banner image travels as the intent's data, here resolved under the files folder.
		assertEquals("file://" + ClawActivityCommon.mFilesDir.getAbsolutePath() + "/banner.png", intent.getDataString());

		ActivityController<MidaraBannerActivity> controller = Robolectric.buildActivity(MidaraBannerActivity.class, intent).setup();
		// The onResume inside setup reports the banner as shown before any tap.
		assertEquals(Arrays.asList("MidaraAdsInterface.nativeBannerShown()"), heard());
		controller.get().findViewById(R.id.banner).performClick();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("MidaraAdsInterface.nativeBannerShown()", "MidaraAdsInterface.nativeOnAction()",
				"MidaraAdsInterface.nativeOnClose()"), heard());

		EngineRecorder.clear();
		controller = Robolectric.buildActivity(MidaraBannerActivity.class, intent).setup();
		// Back closes without an action, so only the shown and close events appear.
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("MidaraAdsInterface.nativeBannerShown()", "MidaraAdsInterface.nativeOnClose()"), heard());
	}
}
