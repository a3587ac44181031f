package com.vungle.publisher;

/**
 * Stand-in for Vungle's ad configuration.
 */
public class AdConfig {
	private boolean mIncentivized = false;
	private String mIncentivizedUserId;

	public void setIncentivized(boolean incentivized) {
		mIncentivized = incentivized;
	}

	public boolean isIncentivized() {
		return mIncentivized;
	}

	public void setIncentivizedUserId(String userId) {
		mIncentivizedUserId = userId;
	}

	public String getIncentivizedUserId() {
		return mIncentivizedUserId;
	}
}
