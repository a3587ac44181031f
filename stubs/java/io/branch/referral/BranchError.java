package io.branch.referral;

/**
 * Stand-in for a Branch error.
 */
public class BranchError {
	private final String mMessage;

	public BranchError(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
