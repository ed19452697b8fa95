package com.valsanex.klpoker;

import com.badlogic.gdx.Gdx;
import com.valsanex.klpoker.desktop.DesktopLauncher;
import com.valsanex.klpoker.screens.LoginScreen;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the real game once per test JVM in a desktop window (under Xvfb), as DesktopLauncher does. */
public class GameHarness {

    private static KLPoker game;

    public static synchronized KLPoker start() throws Exception {
        if (game == null) {
            game = DesktopLauncher.createGame();
            Thread thread = new Thread(() -> DesktopLauncher.run(game), "game");
            thread.setDaemon(true);
            thread.start();
            waitFor(() -> game.getScreen() != null, 30);
            // the automatic first login runs its course before any test drives the game
            waitFor(game::isLoginCheck, 30);
            Thread.sleep(3000);
        }
        return game;
    }

    /** What the login button does, from a fresh login screen. */
    public static void login(String sessionID) throws Exception {
        System.setProperty("klpoker.session", sessionID);
        onRenderThread(() -> {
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
        System.setProperty("klpoker.name", prefix.substring(0, 1).toUpperCase() + session.substring(prefix.length(), prefix.length() + 8));
        login(session);
        waitFor(() -> game.getScreen() instanceof com.valsanex.klpoker.screens.TutorialScreen, 30);
        return session;
    }

    /** Runs the call on the render thread and waits for its result. */
    public static <T> T onRenderThread(Callable<T> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    public static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
