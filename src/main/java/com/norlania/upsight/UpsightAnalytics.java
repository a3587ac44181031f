/*
 * Sends analytics to Upsight. init creates the context kept in mUpsight, which the other methods
 * use, and getSid dereferences it directly, so init must run first. logEvent and trackRevenue
 * build an event, copy each entry of an optional JSON object into its properties as strings, and
 * record it even when parsing fails.
 */
package com.norlania.upsight;

import android.util.Log;

import com.Claw.Android.ClawActivityCommon;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.upsight.android.Upsight;
import com.upsight.android.UpsightContext;
import com.upsight.android.analytics.event.UpsightCustomEvent;
import com.upsight.android.analytics.event.monetization.UpsightMonetizationEvent;
import com.upsight.android.logger.UpsightLogger;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class UpsightAnalytics {
  public final static String TAG = "Upsight";
  public final static boolean DEBUG = true;

  private static UpsightContext mUpsight;

  public static void init() {
    mUpsight = Upsight.createContext(ClawActivityCommon.mActivity);

    Log.i(TAG, "init()");

    // Turns on every log level for this tag.
    mUpsight.getLogger().setLogLevel(TAG, EnumSet.allOf(UpsightLogger.Level.class));
  }

  public static void logEvent(String contentId, String json) {
    Log.i(TAG, "logEvent(): " + contentId + " json: " + json);

    JsonParser parser = new JsonParser();
    JsonElement jsonTree;
    try {
      // If parsing fails, or the json is not an object, the event is still recorded, just with no
      // properties.
      jsonTree = parser.parse(json);
    } catch (Exception e) {
      jsonTree = null;
      e.printStackTrace();
    }

    UpsightCustomEvent.Builder builder = UpsightCustomEvent.createBuilder(contentId);

    if (jsonTree != null && jsonTree.isJsonObject()) {
      JsonObject jsonObject = (JsonObject)jsonTree;
      Set<Map.Entry<String, JsonElement>> ens = jsonObject.entrySet();
      if (ens != null) {
        for (Map.Entry<String,JsonElement> en : ens) {
          // Each value is sent as a string; a nested object, array or null as its JSON text.
          builder.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString());
        }
      }
    }

    builder.record(mUpsight);
  }

  public static void trackRevenue(/*uint*/ int cents, String product, String json) {
    Log.i(TAG, "trackRevenue():  cents: " + cents + " product: " + product + " json: " + json);

    // Cents are converted to dollars, so 250 becomes 2.5.
    UpsightMonetizationEvent.Builder builder =
        UpsightMonetizationEvent.createBuilder(cents / 100.0, "USD");

    if (product != null) {
      builder.setProduct(product);
    }

    // With null json the event is recorded with only the amount and the optional product.
    if (json != null) {
      try {
        JsonParser parser = new JsonParser();
        JsonElement jsonTree = parser.parse(json);

        if (jsonTree != null) {
          // A JSON value that is not an object makes this cast throw; the catch below handles it,
          // and the event is still recorded without properties.
          JsonObject jsonObject = (JsonObject)jsonTree;
          Set<Map.Entry<String, JsonElement>> ens = jsonObject.entrySet();
          if (ens != null) {
            for (Map.Entry<String,JsonElement> en : ens) {
              builder.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString());
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Runs whether or not parsing succeeded.
    builder.record(mUpsight);
 }

  public static String getSid() {
    return mUpsight.getSid();
  }
}
