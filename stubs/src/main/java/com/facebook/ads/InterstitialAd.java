/* Stand-in for the Facebook SDK (not served here): only the members the project calls. */
package com.facebook.ads;

import android.content.Context;

/** An ad that loads at once (there is no ad network here) and is dismissed as soon as it shows. */
public class InterstitialAd implements Ad {
    public static int shown = 0;
    private final String placementId;
    private AbstractAdListener listener = new AbstractAdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void loadAd() {
        loaded = true;
        // onAdLoaded fires inside loadAd here, unlike the SDK, which calls back after a network
        // load.
        listener.onAdLoaded(this);
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        shown++;
        listener.onInterstitialDismissed(this);
        return true;
    }
}
