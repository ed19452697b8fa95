/*
 * Poker-side bot properties with no members beyond its parent's.
 */
package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractLobbyBotProperties;

public class LobbyBotProperties extends AbstractLobbyBotProperties {
    public LobbyBotProperties () {

    }
}
