/*
 * Poker response to a hall-of-fame request typed to PlayerHallOfFame entries. Failure passes only
 * a status. Success passes the list to the shared base without checks, so a null or empty list
 * goes through as given.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponsePlayerHallOfFame;
import com.beltania.game.poker.model.PlayerHallOfFame;
import com.beltania.game.poker.model.request.RequestPlayerHallOfFame;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ResponsePlayerHallOfFame extends AbstractResponsePlayerHallOfFame<PlayerHallOfFame> {

    private ResponsePlayerHallOfFame() {
    }

    public ResponsePlayerHallOfFame(@NotNull RequestPlayerHallOfFame request, int requestStatus) {
        super(request, requestStatus);
    }

    public ResponsePlayerHallOfFame(
            @NotNull RequestPlayerHallOfFame request,
            List<PlayerHallOfFame> playerHallOfFameList
    ) {
        super(request, playerHallOfFameList);
    }

}
