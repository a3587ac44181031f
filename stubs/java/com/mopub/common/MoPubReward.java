package com.mopub.common;

/**
 * Stand-in for a MoPub reward: a label and an amount.
 */
public class MoPubReward {
	private final String mLabel;
	private final int mAmount;

	public MoPubReward(String label, int amount) {
		mLabel = label;
		mAmount = amount;
	}
}
