/*
 * Gives each game screen a Stage whose world is 1080 units high and as wide as the window's aspect
 * allows, and routes input so Back and Escape reach the subclass before the stage. Each frame
 * clears the screen, runs the FPSRate hook and the subclass's update, then acts and draws the
 * stage. Constructing a screen also makes it currentScreen.
 */
package com.valsanex.klpoker.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Base of the game's screens: owns the stage, laid out at a fixed height of 1080 and a width that
 * follows the window's aspect (the layout is designed at 1920x1080), and the Back key.
 */
public abstract class Screen implements com.badlogic.gdx.Screen {

    /**
     * Prompts a screen is asked to show when it opens.
     */
    public enum PromptType {
        DailyTopUpPrompt, TopUpPrompt, MergeTokenPrompt, KickedFromTableDueToInactivePrompt,
        MaintenancePrompt, KOPEventEndsPrompt, TournamentResultPrompt
    }

    protected static Screen currentScreen;

    protected float worldWidth, worldHeight;
    protected Stage stage;
    protected long start, diff, delay;
    protected float fps;

    public Screen() {
        currentScreen = this;
        worldHeight = 1080;
        // Multiplying first keeps the division in float: a 1280x720 window gives 1080 * 1280 / 720
        // = 1920 units, a 2400x1080 one gives 2400.
        worldWidth = worldHeight * Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        stage = new Stage(new StretchViewport(worldWidth, worldHeight));
        // Catching Back stops Android from handling it itself, so processBackKey decides what it
        // does.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    public void addActor(Actor actor) {
        stage.addActor(actor);
    }

    protected void FPSRate() {
    }

    protected abstract void update(float delta);

    protected abstract boolean processBackKey();

    @Override
    public void show() {
        Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // A false return from processBackKey lets the key fall through to the stage.
                return (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && processBackKey();
            }
        }, stage));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        FPSRate();
        update(delta);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // True recentres the camera on the world after the viewport is resized.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Only clears input while it is still a multiplexer holding this stage, so a processor
        // another screen has already installed is left alone.
        if (Gdx.input.getInputProcessor() instanceof InputMultiplexer
                && ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().contains(stage, true)) {
            Gdx.input.setInputProcessor(null);
        }
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
