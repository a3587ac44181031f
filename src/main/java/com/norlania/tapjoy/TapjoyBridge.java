/*
 * Bridges a native game layer to the Tapjoy SDK. Static entry points handle connection, session
 * start and stop, the offerwall, balance queries and purchase tracking, while one lazily created
 * instance receives every SDK callback and forwards results to native methods. Push payloads from
 * the launching intent are kept as a string set in private shared preferences, which checkForPush
 * adds to, listPushes reads and removePayload prunes. The offerwall flow runs request, content
 * ready, show and dismiss, and the dismiss step triggers a balance query whose answer reaches
 * nativeOnPointsUpdate.
 */
package com.norlania.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.Claw.Android.ClawActivityCommon;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class TapjoyBridge implements TJConnectListener, TJEarnedCurrencyListener,
    TJGetCurrencyBalanceListener, TJPlacementListener {

  public final static String TAG = "TapjoyBridge";

  private final static String PREFS_FILE = "tapjoy_prefs";
  private final static String TOKENS_KEY = "push_tokens";

  /**
   * Holds the sender ID recorded by initialize; enablePushNotifications passes whatever is stored
   * here to the SDK, so its result depends on initialize having run first.
   */
  private static String GCMSenderID = "";

  private static TapjoyBridge s_instance = null;

  private static TJPlacement offerwallPlacement;

  /**
   * Creates the listener instance on first use, so connect, placement and balance callbacks all
   * land on the same object.
   */
  public static TapjoyBridge getInstance() {
    if (s_instance == null) {
      s_instance = new TapjoyBridge();
    }
    return s_instance;
  }

  /**
   * Does nothing unless the activity was started with a push payload extra; otherwise the payload
   * is added to the stored set.
   */
  public static void checkForPush(Activity activity) {
    String payload = activity.getIntent().getStringExtra("com.tapjoy.PUSH_PAYLOAD");
    if (payload != null) {
      SharedPreferences prefs =
          activity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
      Set<String> tokens = prefs.getStringSet(TOKENS_KEY, null);
      // The set returned by getStringSet must not be changed in place, so it is copied into a new
      // set; being a set, it stores a repeated payload only once.
      Set<String> newTokens = new TreeSet<String>();
      if (tokens != null) { // Avoid crash when SharePreference has no key "TOKENS_KEY".
        newTokens.addAll(tokens);
      }
      newTokens.add(payload);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putStringSet(TOKENS_KEY, newTokens);
      // commit writes synchronously, so a listPushes call made right after sees the new payload.
      editor.commit();
    }
  }

  public static void initialize(String appID, String gcmSenderID) {
    Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();

    // true if enable log, false if disable log
    String enableLog = "false";
    // The logging option is passed as the string "false", not as a boolean.
    connectFlags.put("TJC_OPTION_ENABLE_LOGGING", enableLog);

    GCMSenderID = gcmSenderID;
    // Connecting is asynchronous; the outcome arrives later in onConnectSuccess or
    // onConnectFailure on the singleton.
    Tapjoy.connect(ClawActivityCommon.mActivity, appID, connectFlags, getInstance());
  }

  public static void showFullScreenAd() {
  }

  public static void appPause() {
    // The SDK lifecycle call is posted to the UI thread rather than run on the caller's thread.
    ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
      public void run() {
        Tapjoy.onActivityStop(ClawActivityCommon.mActivity);
      }
    });
  }

  public static void appResume() {
    ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
      public void run() {
        Tapjoy.onActivityStart(ClawActivityCommon.mActivity);
      }
    });
  }

  public static void reportActionComplete(String action) {
    Tapjoy.actionComplete(action);
  }

  // offers may not be available
  public static void showOffers() {
    // When not connected, nothing is requested and no callback follows. Each call replaces the
    // stored placement with a new one.
    if (Tapjoy.isConnected()) {
    	offerwallPlacement = new TJPlacement(ClawActivityCommon.mActivity, "offerwall", getInstance());
    	offerwallPlacement.requestContent();
    }
  }

  public static void checkPoints() {
    // The answer arrives asynchronously in onGetCurrencyBalanceResponse or its failure callback.
    Tapjoy.getCurrencyBalance(getInstance());
  }

  public static void onSessionStart() {
    appResume();
  }

  public static void onSessionStop() {
    appPause();
  }

  public static void disablePushNotifications() {
  }

  public static void enablePushNotifications() {
    Tapjoy.setPushNotificationDisabled(false);
    Tapjoy.setGcmSender(GCMSenderID);
  }

  public static void removePayload(final String payload) {
    SharedPreferences prefs =
        ClawActivityCommon.mActivity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    Set<String> tokensSet = prefs.getStringSet(TOKENS_KEY, null);
    // Nothing is written when no set is stored or the payload is not in it.
    if (tokensSet != null && tokensSet.contains(payload)) {
      Set<String> newTokens = new TreeSet<String>(tokensSet);
      newTokens.remove(payload);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putStringSet(TOKENS_KEY, newTokens);
      editor.commit();
    }
  }

  public static String[] listPushes() {
    SharedPreferences prefs =
        ClawActivityCommon.mActivity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    Set<String> tokensSet = prefs.getStringSet(TOKENS_KEY, null);

    if (tokensSet != null) {
      String[] ret = new String[tokensSet.size()];
      return tokensSet.toArray(ret);
    }
    // Callers get an empty array, never null, when nothing has been stored.
    return new String[0];
  }

  public static void trackRevenue(/*uint*/ int cents, String pack) {
    try {
      JSONObject recordData = new JSONObject();
      recordData.put("productId", pack);
      recordData.put("type", "inapp");
      // Dividing by 100.0 gives a double, so 199 cents becomes "$1.99" and 100 cents becomes
      // "$1.0".
      recordData.put("price", "$" + cents / 100.0);
      // A price in micros is the amount times a million, so cents times ten thousand: 199 cents gives
      // 1990000. The L suffix makes the multiplication long, so large cent values cannot overflow int.
      recordData.put("price_amount_micros", cents * 10000L);
      recordData.put("price_currency_code", "USD");
      recordData.put("title", pack);
      recordData.put("description", pack);
      Tapjoy.trackPurchase(recordData.toString(), null);
    } catch (JSONException e) {
      // purchase tracking failure is ignored
    }
  }

  // Called by Tapjoy if connect succeeded and we can start requesting content
  @Override
  public void onConnectSuccess() {
    // Earned-currency events reach onEarnedCurrency only after this registration, which happens
    // only on a successful connect.
    Tapjoy.setEarnedCurrencyListener(getInstance());
  }

  // Called by Tapjoy if connect failed
  @Override
  public void onConnectFailure() {
  }

  @Override
  public void onEarnedCurrency(String currencyName, int amount) {
    // Only the amount is forwarded; the currency name is dropped.
    nativeOnPointsEarned(amount);
  }

  @Override
  public void onGetCurrencyBalanceResponse(String currencyName, int pointsTotal) {
    nativeOnPointsUpdate(currencyName, pointsTotal);
  }

  @Override
  public void onGetCurrencyBalanceResponseFailure(String error) {
  }

  @Override
  public void onRequestSuccess(TJPlacement placement) {
  }

  @Override
  public void onRequestFailure(TJPlacement placement, TJError error) {
  }

  @Override
  public void onContentReady(TJPlacement placement) {
    // Content is shown as soon as it is ready, so a showOffers request goes straight to display.
    placement.showContent();
  }

  @Override
  public void onContentShow(TJPlacement placement) {
    nativeOnPlacementOpen();
  }

  @Override
  public void onContentDismiss(TJPlacement placement) {
    nativeOnPlacementClose();
    // The balance is re-queried after the offerwall closes so the native side sees points gained
    // while it was open.
    checkPoints();
  }

  @Override
  public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
  }

  @Override
  public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId,
                              int quantity) {
    // Reward requests are acknowledged at once; nothing is granted in this method.
    request.completed();
  }

  private static native void nativeOnFullScreenAdResponse();

  private static native void nativeOnFullScreenAdResponseFailed(int error);

  private static native void nativeOnPlacementOpen();

  private static native void nativeOnPlacementClose();

  private static native void nativeOnPointsEarned(/*uint*/ int amount);

  private static native void nativeOnPointsUpdate(String currencyName, /*uint*/ int amount);
}
