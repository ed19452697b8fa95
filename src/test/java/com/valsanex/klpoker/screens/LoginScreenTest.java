/*
 * Starts the game through GameHarness and checks that it opens on LoginScreen with the expected
 * actors on its stage.
 */
package com.valsanex.klpoker.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.valsanex.klpoker.GameHarness;
import com.valsanex.klpoker.KLPoker;
import org.junit.Test;

import static org.junit.Assert.*;

public class LoginScreenTest {

    @Test
    public void gameOpensOnTheLoginScreen() throws Exception {
        KLPoker game = GameHarness.start();
        assertTrue(game.getScreen() instanceof LoginScreen);
        LoginScreen screen = (LoginScreen) game.getScreen();
        // The stage is read on the render thread, and the counts come back as a pair: images
        // first, then buttons.
        int[] counts = GameHarness.onRenderThread(() -> {
            int images = 0, buttons = 0;
            // getActors holds only the stage root's direct children, so actors nested inside
            // groups are not counted.
            for (Actor actor : screen.stage.getActors()) {
                images += actor instanceof Image ? 1 : 0;
                buttons += actor instanceof Button ? 1 : 0;
            }
            return new int[]{images, buttons};
        });
        // background, ribbon, loading image and version label; the login button
        assertEquals(4, counts[0]);
        assertEquals(1, counts[1]);
    }
}
