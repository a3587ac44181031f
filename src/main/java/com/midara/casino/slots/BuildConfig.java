package com.midara.casino.slots;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
