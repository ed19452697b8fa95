package com.valsanex.klpoker.android;

import android.content.Intent;

import com.valsanex.klpoker.KLPoker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    @Test
    public void launcherCreatesTheGameWithTheAndroidDelegate() {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        assertNotNull(KLPoker.getInstance());
        assertTrue(KLPoker.getInstance().getDelegate() instanceof KLPokerAndroidDelegate);
        assertEquals("1.0", KLPoker.getInstance().getVersionLabel());
        controller.stop();
    }
}
