/*
 * Request for a leaderboard of a given length for one player, sent with no delay.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestKOPLeaderboard extends Request {
    protected String requestPlayerID;
    /**
     * 0 when built without arguments; this class places no bound on the value.
     */
    protected int requestLeaderboardLength;

    public String getRequestPlayerID() {
        return requestPlayerID;
    }

    public int getRequestLeaderboardLength() {
        return requestLeaderboardLength;
    }

    protected AbstractRequestKOPLeaderboard() {
        super();
    }

    public AbstractRequestKOPLeaderboard(@NotNull String requestPlayerID, int requestLbLength) {
        super(0L);
        this.requestPlayerID = requestPlayerID;
        this.requestLeaderboardLength = requestLbLength;
    }
}
