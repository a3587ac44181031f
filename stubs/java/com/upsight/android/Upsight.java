package com.upsight.android;

import android.content.Context;

/**
 * Stand-in for the Upsight SDK entry point: the app's one Upsight context.
 */
public class Upsight {
	private static UpsightContext sContext;

	public static synchronized UpsightContext createContext(Context context) {
		if (sContext == null) {
			sContext = new UpsightContext();
		}
		return sContext;
	}
}
