/*
 * Poker-side leaderboard entry that adds nothing to its parent; the three-argument constructor
 * forwards player ID, name and avatar unchanged.
 */
package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractKOPLeaderboard;

import org.jetbrains.annotations.NotNull;

public class KOPLeaderboard extends AbstractKOPLeaderboard {
    public KOPLeaderboard() {}
    
    public KOPLeaderboard(@NotNull String playerID, String playerName, String playerAvatar) {
        super(playerID, playerName, playerAvatar);
    }
}
