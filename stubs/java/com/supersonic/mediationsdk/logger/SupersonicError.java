package com.supersonic.mediationsdk.logger;

/**
 * Stand-in for a Supersonic error.
 */
public class SupersonicError {
}
