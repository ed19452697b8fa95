/*
 * Poker hall-of-fame entry whose two constructors only pass their arguments on to
 * AbstractPlayerHallOfFame, including the number of seasons won.
 */
package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractPlayerHallOfFame;

import org.jetbrains.annotations.NotNull;

public class PlayerHallOfFame extends AbstractPlayerHallOfFame {

    public PlayerHallOfFame() {
        super();
    }

    public PlayerHallOfFame(@NotNull String playerID, String playerName, String playerAvatar, int playerSeasonWon) {
        super(playerID, playerName, playerAvatar, playerSeasonWon);
    }
}
