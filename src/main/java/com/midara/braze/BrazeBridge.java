package com.midara.braze;

/**
 * Braze settings the engine sets: the sender whose token is registered with Braze.
 */
public class BrazeBridge {
	public static String sBrazeSenderID = null;
}
