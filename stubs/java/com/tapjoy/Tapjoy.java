package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Stand-in for the Tapjoy SDK served locally: connecting with an SDK key succeeds, with an empty
 * key fails; the user's balance of the app's currency grows with the offers completed on the
 * offerwall, each told to the earned-currency listener; purchases, completed actions, push
 * settings and the session state are kept. Callbacks come on the main looper.
 */
public class Tapjoy {
	private static final String CURRENCY = "coins";

	private static boolean sConnected = false;
	private static boolean sSessionStarted = false;
	private static int sBalance = 0;
	private static TJEarnedCurrencyListener sEarnedCurrencyListener;
	private static boolean sPushNotificationDisabled = true;
	private static String sGcmSender;
	private static final List<String> sActions = new ArrayList<String>();
	private static final List<String> sPurchases = new ArrayList<String>();

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static boolean connect(Context context, final String sdkKey, Hashtable<String, Object> flags, final TJConnectListener listener) {
		post(new Runnable() {
			public void run() {
				sConnected = sdkKey != null && !sdkKey.isEmpty();
				if (sConnected) {
					listener.onConnectSuccess();
				} else {
					listener.onConnectFailure();
				}
			}
		});
		return true;
	}

	public static boolean isConnected() {
		return sConnected;
	}

	public static void onActivityStart(Activity activity) {
		sSessionStarted = true;
	}

	public static void onActivityStop(Activity activity) {
		sSessionStarted = false;
	}

	public static boolean isSessionStarted() {
		return sSessionStarted;
	}

	public static void actionComplete(String actionId) {
		sActions.add(actionId);
	}

	public static List<String> getCompletedActions() {
		return sActions;
	}

	public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
		post(new Runnable() {
			public void run() {
				if (sConnected) {
					listener.onGetCurrencyBalanceResponse(CURRENCY, sBalance);
				} else {
					listener.onGetCurrencyBalanceResponseFailure("Not connected");
				}
			}
		});
	}

	public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
		sEarnedCurrencyListener = listener;
	}

	/** An offer completed on the offerwall credits the user. */
	static void earn(int amount) {
		sBalance += amount;
		if (sEarnedCurrencyListener != null) {
			sEarnedCurrencyListener.onEarnedCurrency(CURRENCY, amount);
		}
	}

	public static void setPushNotificationDisabled(boolean disabled) {
		sPushNotificationDisabled = disabled;
	}

	public static boolean isPushNotificationDisabled() {
		return sPushNotificationDisabled;
	}

	public static void setGcmSender(String senderId) {
		sGcmSender = senderId;
	}

	public static String getGcmSender() {
		return sGcmSender;
	}

	public static void trackPurchase(String skuDetails, String purchaseSignature) {
		sPurchases.add(skuDetails);
	}

	public static List<String> getTrackedPurchases() {
		return sPurchases;
	}
}
