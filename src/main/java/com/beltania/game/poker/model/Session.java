/*
 * Poker subclass of the common Session whose constructors only pass the ID, info, login ID and
 * login platform on to the parent.
 */
package com.beltania.game.poker.model;

import org.jetbrains.annotations.NotNull;

public class Session extends com.beltania.game.common.model.Session {

    public Session() {
        super();
    }

    public Session(@NotNull String sessionID, @NotNull String sessionInfo, @NotNull String sessionLoginID, @NotNull com.beltania.game.common.model.Session.Platform sessionLoginPlatform) {
        super(sessionID, sessionInfo, sessionLoginID, sessionLoginPlatform);
    }
}
