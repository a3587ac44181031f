package com.kontagent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Kontagent analytics SDK: the session and the events sent are kept in order,
 * each as its kind and its data ("customEvent level_up {l=3, v=1}").
 */
public class Kontagent {
	private static final List<String> sEvents = new ArrayList<String>();

	public static void disableDebug() {
		// The stand-in prints no debug output.
	}

	public static void startSession(String apiKey, Context context, String mode, boolean enableTestDevice) {
		sEvents.add("startSession " + apiKey + " " + mode);
	}

	public static void stopSession() {
		sEvents.add("stopSession");
	}

	public static void applicationAdded() {
		sEvents.add("applicationAdded");
	}

	public static void sendDeviceInformation(Map<String, String> params) {
		sEvents.add("deviceInformation " + new TreeMap<String, String>(params));
	}

	public static void customEvent(String name, Map<String, String> params) {
		sEvents.add("customEvent " + name + " " + new TreeMap<String, String>(params));
	}

	public static void revenueTracking(int value, Map<String, String> params) {
		sEvents.add("revenueTracking " + value + " " + new TreeMap<String, String>(params));
	}

	public static List<String> getEvents() {
		return sEvents;
	}
}
