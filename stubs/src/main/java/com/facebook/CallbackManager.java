/* Stand-in for the Facebook SDK (not served here): only the members the project calls. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        /** No Facebook activity ever answers here, so no result is the manager's. */
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
