/*
 * Poker match-start message built without a request: it passes the match to the shared base and
 * keeps a DCRF prompt alongside it.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponseMatchStart;
import com.beltania.game.poker.model.Match;

import org.jetbrains.annotations.NotNull;

public class ResponseMatchStart extends AbstractResponseMatchStart<Match> {

    /**
     * Null when the message is built from a status alone; only the match constructor sets it.
     */
    private ResponseDCRFPrompt responseDCRFPrompt;

    public ResponseDCRFPrompt getResponseDCRFPrompt() {
        return responseDCRFPrompt;
    }

    private ResponseMatchStart() {
    }

    public ResponseMatchStart(int requestStatus) {
        super(requestStatus);
    }

    public ResponseMatchStart(@NotNull Match match, @NotNull ResponseDCRFPrompt prompt) {
        super(match);
        this.responseDCRFPrompt = prompt;
    }
}
