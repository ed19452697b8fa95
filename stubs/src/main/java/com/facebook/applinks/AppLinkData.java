/* Stand-in for the Facebook SDK (not served here): only the members the project calls. */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

/** No install referrer service here: there is never deferred link data. */
public class AppLinkData {
    private Uri targetUri;

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        new Thread(() -> handler.onDeferredAppLinkDataFetched(null)).start();
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
