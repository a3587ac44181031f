package com.tapjoy;

/**
 * Stand-in for a Tapjoy action request.
 */
public interface TJActionRequest {
	void completed();
}
