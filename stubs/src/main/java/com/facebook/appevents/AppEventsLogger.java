/* Stand-in for the Facebook SDK (not served here): only the members the project calls. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Records the app events it is given, in order, as "name[ value][ parameters]". */
public class AppEventsLogger {
    public static final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context, String applicationId) {
        events.add("activateApp " + applicationId);
    }

    public void logEvent(String eventName) {
        events.add(eventName);
    }

    public void logEvent(String eventName, double value) {
        events.add(eventName + " " + value);
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(eventName + " " + parameters);
    }

    public void logEvent(String eventName, double value, Bundle parameters) {
        events.add(eventName + " " + value + " " + parameters);
    }
}
