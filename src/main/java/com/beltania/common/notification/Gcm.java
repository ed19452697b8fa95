/*
 * Returns the cached push registration id, and when that id is null, empty or was stored under a
 * different app version, starts a new thread that registers with the game id and caches the new id
 * and version.
 */
package com.beltania.common.notification;

import android.content.Context;

import com.beltania.common.app.StaticHolder;
import com.beltania.common.util.CacheVariable;
import com.beltania.common.util.Console;
import com.beltania.sdk.util.Properties;

/** The device's push registration id, registered once per app version, off the UI thread. */
public class Gcm {
    public static String getGCMRecipientID(final Context context) {
        String id = CacheVariable.getGCMRecipientID();
        if (id == null || id.isEmpty() || CacheVariable.getGCMRecipientVersion() != Properties.getAppVersion()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String registered = StaticHolder.getGCM(context).register(Properties.getGameID());
                        CacheVariable.setGCMRecipientID(registered);
                        CacheVariable.setGCMRecipientVersion(Properties.getAppVersion());
                    } catch (Exception e) {
                        // A failure is only logged and the cache stays as it was, so the next call
                        // tries to register again.
                        Console.w("GCM registration failed " + e);
                    }
                }
            }).start();
        }
        // Returns without waiting for the thread, so a first call gets null or empty, and a call
        // after a version change gets the old id.
        return id;
    }
}
