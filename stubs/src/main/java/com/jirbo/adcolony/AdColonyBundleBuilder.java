/* Stand-in for the AdColony SDK (not served here): only the members the project calls. */
package com.jirbo.adcolony;

import android.os.Bundle;

public class AdColonyBundleBuilder {
    public static Bundle build() {
        return new Bundle();
    }
}
