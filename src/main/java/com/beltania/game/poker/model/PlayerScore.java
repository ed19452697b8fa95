/*
 * Poker score record that adds three String-keyed match counters to AbstractPlayerScore:
 * tournament matches played, SitNGo matches played and SitNGo matches won. The getters return the
 * maps themselves, so callers update counts in place.
 */
package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractPlayerScore;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PlayerScore extends AbstractPlayerScore {

    /**
     * Each map starts empty, so a missing key stands for a count that has never been recorded.
     */
    protected Map<String, Integer> playerTournamentMatchesPlayed = new HashMap<>();

    protected Map<String, Integer> playerSitNGoMatchesPlayed = new HashMap<>();

    protected Map<String, Integer> playerSitNGoMatchesWon = new HashMap<>();

    public PlayerScore() {
        super();
    }

    public PlayerScore(@NotNull String playerID, String playerName, String playerAvatar) {
        super(playerID, playerName, playerAvatar);
    }

    public Map<String, Integer> getPlayerTournamentMatchesPlayed() {
        return playerTournamentMatchesPlayed;
    }

    public Map<String, Integer> getPlayerSitNGoMatchesPlayed() {
        return playerSitNGoMatchesPlayed;
    }

    public Map<String, Integer> getPlayerSitNGoMatchesWon() {
        return playerSitNGoMatchesWon;
    }

}
