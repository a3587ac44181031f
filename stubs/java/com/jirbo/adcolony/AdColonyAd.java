package com.jirbo.adcolony;

/**
 * Stand-in for an AdColony ad: whether it was shown.
 */
public class AdColonyAd {
	boolean mShown = false;

	public boolean shown() {
		return mShown;
	}
}
