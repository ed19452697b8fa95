/*
 * Poker response to a free-chips request that adds no state of its own. On failure it passes a
 * status to the shared base. On success it passes the player's chip and gem balances and the
 * non-null next chip redemption time.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponseFreeChips;
import com.beltania.game.poker.model.request.RequestFreeChips;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class ResponseFreeChips extends AbstractResponseFreeChips {

    private ResponseFreeChips() {
    }

    public ResponseFreeChips(@NotNull RequestFreeChips request, int requestStatus) {
        super(request, requestStatus);
    }

    public ResponseFreeChips(
            @NotNull RequestFreeChips request,
            long playerChip,
            long playerGem,
            @NotNull Date playerNextChipsRedemptionTime
    ) {
        super(request, playerChip, playerGem, playerNextChipsRedemptionTime);
    }

}
