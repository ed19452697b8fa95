/*
 * Records one season won by a player, with a snapshot of their name and avatar. The record's ID is
 * built from the season number.
 */
package com.beltania.game.common.model;

import java.util.Date;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractPlayerHallOfFame {
    protected AbstractPlayerHallOfFame() {
        super();
    }

    //<editor-fold desc="HallOfFame Variables">
    protected String _id = UUID.randomUUID().toString(); //Holds player season won (e.g. Season_1, Season_2...)

    protected String playerID = null;
    protected String playerName = null;
    protected String playerAvatar = null;

    /**
     * The season number; the constructor also uses it to build _id.
     */
    protected int playerSeasonWon = 0;

    /**
     * Null until the setter runs; no constructor sets it.
     */
    protected Date playerLastSeasonUpdateTime = null;
    //</editor-fold>

    public AbstractPlayerHallOfFame(
            @NotNull String playerID,
            String playerName,
            String playerAvatar,
            int playerSeasonWon
    ) {
        // Replaces the random UUID from the field initializer, so only the no-argument constructor
        // keeps a UUID. Example: season 3 gives "Season_3". Two players' records for the same
        // season get equal IDs.
        this._id = "Season_" + playerSeasonWon;

        this.playerID = playerID;
        this.playerName = playerName;
        this.playerAvatar = playerAvatar;

        this.playerSeasonWon = playerSeasonWon;
    }

    public String getPlayerID() {
        return playerID;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerAvatar() {
        return playerAvatar;
    }

    public void setPlayerAvatar(String playerAvatar) {
        this.playerAvatar = playerAvatar;
    }

    public int getPlayerSeasonWon() {
        return playerSeasonWon;
    }

    public Date getPlayerLastSeasonUpdateTime() {
        return playerLastSeasonUpdateTime;
    }

    public void setPlayerLastSeasonUpdateTime(Date playerLastSeasonUpdateTime) {
        this.playerLastSeasonUpdateTime = playerLastSeasonUpdateTime;
    }

}
