package com.beltania.sdk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
