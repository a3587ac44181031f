package com.mopub.common;

/**
 * Stand-in for a MoPub reward; the project reads nothing of it.
 */
public class MoPubReward {
}
