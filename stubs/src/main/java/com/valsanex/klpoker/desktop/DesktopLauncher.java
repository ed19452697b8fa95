/*
 * Device stand-in: starts the real KLPoker game in a desktop window (libGDX's LWJGL3 backend)
 * with the DesktopDelegate in place of the phone. Settings (system properties): klpoker.session
 * (the signed-in session id), klpoker.version (the version label).
 */
package com.valsanex.klpoker.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.valsanex.klpoker.KLPoker;

public class DesktopLauncher {

    public static KLPoker createGame() {
        System.setProperty("java.awt.headless", "true");
        KLPoker game = new KLPoker(DesktopDelegate.create());
        game.setVersionLabel(System.getProperty("klpoker.version", "1.0"));
        return game;
    }

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("KLPoker");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(createGame(), config);
    }
}
