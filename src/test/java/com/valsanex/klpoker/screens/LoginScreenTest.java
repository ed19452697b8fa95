package com.valsanex.klpoker.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.valsanex.klpoker.GameHarness;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;
import org.junit.Test;

import static org.junit.Assert.*;

public class LoginScreenTest {

    @Test
    public void gameOpensOnTheLoginScreen() throws Exception {
        KLPoker game = GameHarness.start();
        assertTrue(game.getScreen() instanceof LoginScreen);
        LoginScreen screen = (LoginScreen) game.getScreen();
        int[] counts = GameHarness.onRenderThread(() -> {
            int images = 0, buttons = 0;
            for (Actor actor : screen.stage.getActors()) {
                images += actor instanceof Image ? 1 : 0;
                buttons += actor instanceof Button ? 1 : 0;
            }
            return new int[]{images, buttons};
        });
        // background, ribbon, loading image and version label; the login button
        assertTrue(counts[0] >= 4);
        assertEquals(1, counts[1]);
        assertEquals(1080, screen.worldHeight, 0);
        assertEquals(1920, screen.worldWidth, 0);
    }

    @Test
    public void textDrawableHasTheRenderedSize() throws Exception {
        GameHarness.start();
        float[] sizes = GameHarness.onRenderThread(() -> {
            Drawable shortText = Assets.getTextDrawable("v1", 30, -1, true);
            Drawable longText = Assets.getTextDrawable("v1 and more", 30, -1, true);
            Drawable bigger = Assets.getTextDrawable("v1", 60, -1, true);
            Drawable wrapped = Assets.getMultiTextDrawable("one two three four five six", 30, -1, false, 0f, 200f, false);
            return new float[]{shortText.getMinWidth(), longText.getMinWidth(), shortText.getMinHeight(),
                    bigger.getMinHeight(), wrapped.getMinWidth(), wrapped.getMinHeight()};
        });
        assertTrue(sizes[1] > sizes[0] * 2);
        assertTrue(sizes[3] > sizes[2] * 1.5f);
        assertEquals(200, sizes[4], 0);
        assertTrue(sizes[5] > sizes[2] * 2); // wrapped onto several lines
    }
}
