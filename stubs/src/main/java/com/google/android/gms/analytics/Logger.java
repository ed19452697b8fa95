/* Stand-in for Google Play services (not served here): only the members the project calls. */
package com.google.android.gms.analytics;

public interface Logger {
    void setLogLevel(int level);
}
