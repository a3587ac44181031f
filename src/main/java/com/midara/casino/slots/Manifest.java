/*
 * Holds the custom C2D_MESSAGE permission name as a constant.
 */
package com.midara.casino.slots;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "com.midara.casino.slots.permission.C2D_MESSAGE";
	}

}
