package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponseBuyIn;
import com.beltania.game.poker.model.Match;
import com.beltania.game.poker.model.Table;
import com.beltania.game.poker.model.request.RequestBuyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Buy-in reply, with a status-only failure form and success forms carrying the table and
 * optionally the match.
 */
public class ResponseBuyIn extends AbstractResponseBuyIn<Table, Match> {

    private ResponseBuyIn() {
    }

    /**
     * @param request clientside request, contains many infos
     * @param requestStatus status
     */
    public ResponseBuyIn(@NotNull RequestBuyIn request, int requestStatus) {
        super(request, requestStatus);
    }

    /**
     * @param request clientside request, contains many infos
     */
    public ResponseBuyIn(@NotNull RequestBuyIn request, @NotNull Table responseTable) {
        // Seated without a match yet, so the match is passed as null.
        super(request, responseTable, null);
    }

    /**
     * @param request clientside request, contains many infos
     * @param responseTable gameTable
     * @param responseMatch match
     */
    public ResponseBuyIn(@NotNull RequestBuyIn request, @NotNull Table responseTable, Match responseMatch) {
        super(request, responseTable, responseMatch);
    }

}
