package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

/**
 * Sent once a tournament match is complete; carries only the match id.
 */
public class RequestTournamentMatchEnd extends Request {

    private String requestMatchID = null;

    private RequestTournamentMatchEnd() {

    }

    /**
     * When tournament match is complete
     *
     * @param requestMatchID match id
     */
    public RequestTournamentMatchEnd(@NotNull String requestMatchID) {
        // The base request is built with 0L, as in the other match-end requests here.
        super(0L);

        this.requestMatchID = requestMatchID;

    }

    /**
     * Get match ID
     *
     * @return Match ID
     */
    public String getRequestMatchID() {
        return requestMatchID;
    }

}
