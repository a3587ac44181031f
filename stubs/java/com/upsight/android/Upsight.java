package com.upsight.android;

import android.content.Context;

/**
 * Stand-in for the Upsight SDK entry point.
 */
public class Upsight {
	public static UpsightContext createContext(Context context) {
		return new UpsightContext();
	}
}
