/*
 * Thin static wrappers over the Kontagent library. A session is started with a key and the common
 * activity, events and revenue are sent as string maps, and the session is later stopped. Optional
 * string arguments that are null are left out of the maps.
 */
package com.norlania.kontagent;

import com.Claw.Android.ClawActivityCommon;
import com.kontagent.Kontagent;

import java.util.HashMap;

// Kontagent Integration
public class KontagentAnalytics {
    public final static String TAG = "KontagentAnalytics";
    public static final boolean DEBUG = false;

	public static void sendDeviceInfo(String version, String data) {
        // Debug output is turned off on every call, before the device information is sent.
        Kontagent.disableDebug();

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("v_maj", version);
        if (data != null) params.put("data",data);
        Kontagent.sendDeviceInformation(params);

	}

    public static void startSession(String key, boolean testMode) {
        // testMode selects the "test" or "production" mode string, and applicationAdded is then
        // reported on every session start.
        Kontagent.startSession(key, ClawActivityCommon.mActivity, testMode ? "test" : "production" , false);

        Kontagent.applicationAdded();

	}

    public static void stopSession() {
        Kontagent.stopSession();
	}

    public static void logEvent(String reqtype, String st2, String st3, String eventname, int v, int l, String customdata) {

        // Null string arguments are left out. reqtype goes under "st1" and customdata under "data".
        HashMap<String,String> params = new HashMap<String,String>();
        if (reqtype != null) params.put("st1",reqtype);
        if (st2 != null) params.put("st2",st2);
        if (st3 != null) params.put("st3",st3);
        // v and l are always sent as decimal strings; for example, v = 3 and l = 0 give "3" and
        // "0".
        params.put("l",Integer.toString(l));
        params.put("v",Integer.toString(v));
        if (customdata != null) params.put("data",customdata);

        // Logs a custom event
        Kontagent.customEvent(eventname,params);
	}

    public static void trackRevenue(int value, String tu, String data) {

        HashMap<String,String> params = new HashMap<String,String>();
        if (tu != null) params.put("tu",tu);
        if (data != null) params.put("data",data);

        // Tracks revenue
        Kontagent.revenueTracking(value,params);

	}

}
