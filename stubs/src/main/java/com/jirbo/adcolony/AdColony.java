/* Stand-in for the AdColony SDK (not served here): only the members the project calls. */
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
    public static String appId;

    /**
     * This stub only records appId, unlike the real SDK, which sets up its ad zones.
     */
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        AdColony.appId = appId;
    }
}
