package com.Claw.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.midara.casino.BootActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A job the engine starts: the game is up (BootActivity created and resumed) and the engine
 * stand-in has heard nothing yet.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
	protected ActivityController<BootActivity> game;
	protected BootActivity boot;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(BootActivity.class).setup();
		boot = game.get();
		EngineRecorder.clear();
	}

	/** Runs what is due on the main looper: the SDK stand-ins' answers. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static List<String> heard() {
		idle();
		return EngineRecorder.heard();
	}
}
