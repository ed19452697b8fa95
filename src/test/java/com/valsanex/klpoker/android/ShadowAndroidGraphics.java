package com.valsanex.klpoker.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test helper: Robolectric has no GL driver, so libGDX's check for OpenGL ES 2.0 answers as a
 * device with it would; the surface view is Robolectric's, and nothing is ever drawn.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        // Always reports GL20 support, so the libGDX backend starts without a real driver.
        return true;
    }
}
