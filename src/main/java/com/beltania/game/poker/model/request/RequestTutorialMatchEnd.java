/*
 * Poker request naming the tutorial match that has ended; it stores only the match ID and passes 0
 * to the base request constructor.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public class RequestTutorialMatchEnd extends Request {

    private String requestMatchID = null;

    private RequestTutorialMatchEnd() {

    }

    public RequestTutorialMatchEnd(@NotNull String requestMatchID) {
        super(0L);
        this.requestMatchID = requestMatchID;
    }

    public String getRequestMatchID() {
        return requestMatchID;
    }

}
