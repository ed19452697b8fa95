/*
 * Each of the four level methods forwards one message to android.util.Log under SDK.TAG, and
 * checks the flag on every call rather than once.
 */
package com.beltania.common.util;

import android.util.Log;

import com.beltania.sdk.SDK;

/** The SDK's log, written only while SDK.debug is on. */
public class Console {
    public static void d(String message) {
        if (SDK.debug) {
            Log.d(SDK.TAG, message);
        }
    }

    public static void e(String message) {
        if (SDK.debug) {
            Log.e(SDK.TAG, message);
        }
    }

    public static void w(String message) {
        if (SDK.debug) {
            Log.w(SDK.TAG, message);
        }
    }

    public static void v(String message) {
        if (SDK.debug) {
            Log.v(SDK.TAG, message);
        }
    }
}
