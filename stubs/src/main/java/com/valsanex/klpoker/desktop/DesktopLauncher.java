/*
 * Device stand-in: starts the real KLPoker game in a desktop window (libGDX's LWJGL3 backend)
 * with the DesktopDelegate in place of the phone. Settings (system properties): klpoker.session
 * (the signed-in session id), klpoker.version (the version label), klpoker.name (what the
 * on-screen keyboard types into a text prompt; without it the prompt is cancelled).
 */
package com.valsanex.klpoker.desktop;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.valsanex.klpoker.KLPoker;

public class DesktopLauncher {

    public static KLPoker createGame() {
        System.setProperty("java.awt.headless", "true");
        KLPoker game = new KLPoker(DesktopDelegate.create());
        game.setVersionLabel(System.getProperty("klpoker.version", "1.0"));
        return game;
    }

    /** Runs the game's loop on the calling thread until the window closes. */
    public static void run(KLPoker game) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("KLPoker");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(game, config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public void getTextInput(Input.TextInputListener listener, String title, String text, String hint,
                                             Input.OnscreenKeyboardType type) {
                        String typed = System.getProperty("klpoker.name");
                        if (typed == null) {
                            listener.canceled();
                        } else {
                            listener.input(typed);
                        }
                    }
                };
            }
        };
    }

    public static void main(String[] args) {
        run(createGame());
    }
}
