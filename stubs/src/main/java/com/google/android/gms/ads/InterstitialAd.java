/* Stand-in for Google Play services (not served here): only the members the project calls. */
package com.google.android.gms.ads;

import android.content.Context;

/** An ad that loads at once (there is no ad network here); showing it opens and closes it. */
public class InterstitialAd {
    public static int shown = 0;
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        // A missing unit id reports a load failure here, while Google's class throws
        // IllegalStateException.
        loaded = adUnitId != null;
        if (!loaded) {
            listener.onAdFailedToLoad(1);
        }
    }

    public void show() {
        if (loaded) {
            loaded = false;
            shown++;
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
