/*
 * Request naming a player, a lobby group given as a string, a score type and a leaderboard length,
 * sent with no delay. Only the player and group are marked @NotNull, so scoreType may arrive null.
 * The no-argument constructor leaves the strings and type null and the length at 0.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.AbstractPlayerScore;
import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestLeaderboard extends Request {
    protected String requestPlayerID;
    protected String requestLobbyGroup;
    protected AbstractPlayerScore.Type scoreType;
    protected int requestLeaderboardLength;

    public String getRequestPlayerID() {
        return requestPlayerID;
    }

    public AbstractPlayerScore.Type getScoreType() {
        return scoreType;
    }

    public int getRequestLeaderboardLength() {
        return requestLeaderboardLength;
    }

    public String getRequestLobbyGroup() {
        return requestLobbyGroup;
    }

    protected AbstractRequestLeaderboard() {
        super();
    }

    public AbstractRequestLeaderboard(@NotNull String requestPlayerID, @NotNull String requestLobbyGroup, AbstractPlayerScore.Type scoreType, int requestLbLength) {
        super(0L);
        this.requestPlayerID = requestPlayerID;
        this.requestLobbyGroup = requestLobbyGroup;
        this.scoreType = scoreType;
        this.requestLeaderboardLength = requestLbLength;
    }
}
