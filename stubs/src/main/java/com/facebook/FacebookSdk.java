/* Stand-in for the Facebook SDK (not served here): only the members the project calls. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * This does nothing here, unlike the SDK, which sets itself up.
     */
    public static void sdkInitialize(Context context) {
    }

    public static void setApplicationId(String id) {
    }
}
