/* Stand-in for Google Play services (not served here): only the members the project calls. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Records every hit sent, with the screen name current at the time (key "&cd"). */
public class Tracker {
    public static final List<Map<String, String>> hits = new ArrayList<>();
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Hits only go into hits here; the real Tracker dispatches them to Google Analytics.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> recorded = new HashMap<>(hit);
        recorded.put("&tid", trackingId);
        if (screenName != null) {
            recorded.put("&cd", screenName);
        }
        synchronized (hits) {
            hits.add(recorded);
        }
    }
}
