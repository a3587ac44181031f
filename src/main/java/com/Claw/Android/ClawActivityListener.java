package com.Claw.Android;

import android.content.Intent;

/**
 * Receives the activity results of the game's activity, handed on by ClawActivityCommon.
 */
public interface ClawActivityListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
