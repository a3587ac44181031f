package com.google.firebase.iid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase instance ids: one token for this install, issued on first use, and one per
 * sender and scope.
 */
public class FirebaseInstanceId {
	private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

	private String mToken;
	private final Map<String, String> mSenderTokens = new HashMap<String, String>();

	public static FirebaseInstanceId getInstance() {
		return sInstance;
	}

	public synchronized String getToken() {
		if (mToken == null) {
			mToken = UUID.randomUUID().toString();
		}
		return mToken;
	}

	public synchronized String getToken(String senderId, String scope) {
		String key = senderId + "/" + scope;
		if (!mSenderTokens.containsKey(key)) {
			mSenderTokens.put(key, senderId + ":" + UUID.randomUUID());
		}
		return mSenderTokens.get(key);
	}
}
