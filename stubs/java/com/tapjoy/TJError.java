package com.tapjoy;

/**
 * Stand-in for a Tapjoy error.
 */
public class TJError {
}
