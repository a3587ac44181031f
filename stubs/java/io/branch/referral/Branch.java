package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Branch deep link SDK: a session's referring params are the query parameters
 * of the link that opened the activity, given to the listener on the main looper; a session
 * without a link ends in an error.
 */
public class Branch {
	private static Branch sInstance;

	private boolean mSessionOpen = false;

	public interface BranchReferralInitListener {
		void onInitFinished(JSONObject referringParams, BranchError error);
	}

	public static synchronized Branch getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new Branch();
		}
		return sInstance;
	}

	public static synchronized Branch getInstance() {
		return sInstance;
	}

	public boolean initSession(final BranchReferralInitListener callback, final Uri data, Activity activity) {
		mSessionOpen = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				JSONObject params = new JSONObject();
				BranchError error = null;
				if (data == null) {
					error = new BranchError();
				} else {
					try {
						for (String name : data.getQueryParameterNames()) {
							params.put(name, data.getQueryParameter(name));
						}
					} catch (JSONException e) {
						error = new BranchError();
					}
				}
				callback.onInitFinished(params, error);
			}
		});
		return true;
	}

	public void closeSession() {
		mSessionOpen = false;
	}

	public boolean isSessionOpen() {
		return mSessionOpen;
	}
}
