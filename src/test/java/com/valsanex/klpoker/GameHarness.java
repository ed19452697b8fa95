package com.valsanex.klpoker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.valsanex.klpoker.asset.Assets;
import com.valsanex.klpoker.desktop.DesktopLauncher;
import com.valsanex.klpoker.screens.LoginScreen;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Runs the real game once per test JVM in a desktop window (under Xvfb), as DesktopLauncher does. */
public class GameHarness {

    /**
     * One game per JVM. start() is synchronized, so concurrent callers share the first start.
     */
    private static KLPoker game;

    public static synchronized KLPoker start() throws Exception {
        if (game == null) {
            game = DesktopLauncher.createGame();
            Thread thread = new Thread(() -> DesktopLauncher.run(game), "game");
            // A daemon thread, so the JVM can exit while the game loop still runs.
            thread.setDaemon(true);
            thread.start();
            waitFor(() -> game.getScreen() != null, 30);
            // the automatic first login runs its course before any test drives the game
            waitFor(game::isLoginCheck, 30);
            // A further fixed pause after the login check reports done.
            Thread.sleep(3000);
        }
        return game;
    }

    /** What the login button does, from a fresh login screen. */
    public static void login(String sessionID) throws Exception {
        // The session travels as a system property, set before the login runs.
        System.setProperty("klpoker.session", sessionID);
        // Screens and the messaging channel are only touched on the render thread.
        onRenderThread(() -> {
            // A running channel is stopped before a new one is set, so two never run at once.
            if (game.getMessagingChannel().isRunning()) {
                game.getMessagingChannel().stop();
            }
            game.setMessagingChannel();
            LoginScreen screen = new LoginScreen();
            game.setScreen(screen);
            game.getDelegate().sdkLogin(screen);
            return null;
        });
    }

    /** A new player: logs in with a new session, types a name and reaches the tutorial; returns the session. */
    public static String newPlayer(String prefix) throws Exception {
        String session = prefix + UUID.randomUUID();
        // Name is the prefix's first letter in upper case plus the first 8 characters of the UUID:
        // "bob" gives "B" followed by 8 hex digits. An empty prefix throws.
        System.setProperty("klpoker.name", prefix.substring(0, 1).toUpperCase() + session.substring(prefix.length(), prefix.length() + 8));
        login(session);
        waitFor(() -> game.getScreen() instanceof com.valsanex.klpoker.screens.TutorialScreen, 30);
        return session;
    }

    /** Runs the call on the render thread and waits for its result. */
    public static <T> T onRenderThread(Callable<T> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // Must not be called on the render thread. That thread would block waiting on its own
        // posted work until the 30 s timeout.
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        // Errors from the call come back wrapped in ExecutionException. A stalled render thread
        // gives a TimeoutException.
        return result.get(30, TimeUnit.SECONDS);
    }

    /** A finger's touch at the actor's centre. */
    public static void tap(Actor actor) throws Exception {
        tapAt(actor, 0.5f, 0.5f);
    }

    /**
     * A finger's touch at a point of the actor (fractions of its size), through the stage, once
     * the actor takes touches there (up to 5 s, for its show animation): fails when the point is
     * off the screen or another actor takes the touch.
     */
    public static void tapAt(Actor actor, float fx, float fy) throws Exception {
        // Retries every 100 ms for up to 5 s. The last reason for the miss is what fails the test.
        long end = System.currentTimeMillis() + 5000;
        String missed;
        do {
            missed = onRenderThread(() -> {
                Stage stage = actor.getStage();
                if (stage == null) {
                    return actor + " is not on the stage";
                }
                // Fractions of the actor's own size, taken from its bottom-left corner. 0.5, 0.5
                // is the centre.
                Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() * fx, actor.getHeight() * fy));
                // Only touchable actors count, so a covering touchable actor counts as a miss.
                Actor hit = stage.hit(point.x, point.y, true);
                // Copied because stageToScreenCoordinates changes the vector it is given.
                Vector2 screen = stage.stageToScreenCoordinates(point.cpy());
                if (hit == null || !hit.isDescendantOf(actor)) {
                    return actor + " is covered by " + describe(hit);
                } else if (screen.x < 0 || screen.y < 0 || screen.x >= Gdx.graphics.getWidth() || screen.y >= Gdx.graphics.getHeight()) {
                    return actor + " is off the screen at " + screen;
                }
                // Pointer 0, button 0. Down then up at the same point makes one tap.
                stage.touchDown((int) screen.x, (int) screen.y, 0, 0);
                stage.touchUp((int) screen.x, (int) screen.y, 0, 0);
                return null;
            });
            if (missed != null) {
                Thread.sleep(100);
            }
        } while (missed != null && System.currentTimeMillis() < end);
        if (missed != null) {
            throw new AssertionError(missed);
        }
        Thread.sleep(100);
    }

    /** Waits for the button or image drawn with the texture to show on the current screen, then touches it. */
    public static void tap(String texture) throws Exception {
        waitFor(() -> shownNow(texture) != null, 20);
        // Looked up again after the wait, so this may be a newer actor than the one first seen.
        tap(shownNow(texture));
    }

    /** Waits for the current screen's message prompt to show, then touches its OK. */
    public static void tapPromptOk() throws Exception {
        waitFor(() -> findNow(actor -> actor instanceof com.valsanex.klpoker.groups.MessagePromptGroup) != null, 30);
        // The prompt's OK is the button drawn with Common/TabUp.png inside it.
        tap(shown(findNow(actor -> actor instanceof com.valsanex.klpoker.groups.MessagePromptGroup), "Common/TabUp.png"));
    }

    /** The button or image drawn with the texture on the current screen, or null. */
    public static Actor shownNow(String texture) {
        try {
            return shown(stage().getRoot(), texture);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The current screen's stage. */
    public static Stage stage() throws ReflectiveOperationException {
        // Reads the private "stage" field of Screen. Callers reach it from the render thread.
        java.lang.reflect.Field stage = com.valsanex.klpoker.screens.Screen.class.getDeclaredField("stage");
        stage.setAccessible(true);
        return (Stage) stage.get(game.getScreen());
    }

    /** The first visible actor under the root that matches, or null. */
    public static Actor find(Actor root, Predicate<Actor> match) {
        // An invisible actor hides its whole subtree, matches included.
        if (!root.isVisible()) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        if (root instanceof Group) {
            // Walks a copy of the children, so changes made during the walk do not disturb it.
            for (Actor child : ((Group) root).getChildren().toArray()) {
                Actor found = find(child, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String describe(Actor hit) {
        Object drawable = hit instanceof Image ? ((Image) hit).getDrawable() : null;
        // A texture file path for images, otherwise the actor's own text. A null hit reads "null
        // in null".
        String what = drawable instanceof TextureRegionDrawable && ((TextureRegionDrawable) drawable).getRegion().getTexture().getTextureData() instanceof com.badlogic.gdx.graphics.glutils.FileTextureData
                ? ((com.badlogic.gdx.graphics.glutils.FileTextureData) ((TextureRegionDrawable) drawable).getRegion().getTexture().getTextureData()).getFileHandle().path() : String.valueOf(hit);
        return what + " in " + (hit == null ? null : hit.getParent());
    }

    /** Every visible actor under the root that matches. */
    public static java.util.List<Actor> findAll(Actor root, Predicate<Actor> match) {
        java.util.List<Actor> found = new java.util.ArrayList<>();
        if (root.isVisible()) {
            if (match.test(root)) {
                found.add(root);
            }
            if (root instanceof Group) {
                for (Actor child : ((Group) root).getChildren().toArray()) {
                    found.addAll(findAll(child, match));
                }
            }
        }
        return found;
    }

    /** The first visible actor on the current screen that matches, or null. */
    public static Actor findNow(Predicate<Actor> match) {
        try {
            return onRenderThread(() -> find(stage().getRoot(), match));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the actor is a button or image drawn with the texture. */
    public static boolean drawnWith(Actor actor, Texture texture) {
        Object drawable = actor instanceof Button ? ((Button) actor).getStyle().up : actor instanceof Image ? ((Image) actor).getDrawable() : null;
        // Textures are compared by identity, so the match is against the instance the asset
        // manager holds.
        return drawable instanceof TextureRegionDrawable && ((TextureRegionDrawable) drawable).getRegion().getTexture() == texture;
    }

    /** Every visible button or image on the current screen drawn with the texture, in drawing order. */
    public static java.util.List<Actor> shownAll(String texture) throws Exception {
        return onRenderThread(() -> {
            Texture wanted = Assets.getTexture(texture);
            return findAll(stage().getRoot(), actor -> drawnWith(actor, wanted));
        });
    }

    /** The visible button or image drawn with the texture, or null. */
    public static Actor shown(Actor root, String texture) throws Exception {
        return onRenderThread(() -> {
            // An unloaded texture gives null rather than an error, so waitFor keeps polling.
            if (!Assets.getManager().isLoaded(Assets.getTexturePath(texture))) {
                return null;
            }
            Texture wanted = Assets.getTexture(texture);
            return find(root, actor -> drawnWith(actor, wanted));
        });
    }

    public static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // The condition runs at least once and on the caller's thread. The long multiply keeps
        // large timeouts from overflowing.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
