/* Stand-in for Google Play services (not served here): only the members the project calls. */
package com.google.android.gms.ads;

import android.os.Bundle;

/** There is no ad network here to hand a network's extras to. */
public class AdRequest {

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
