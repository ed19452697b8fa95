/*
 * Wraps a player ID and a transaction token into a poker top-up request, handing both unchanged to
 * the shared top-up base class.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestTopUp;

import org.jetbrains.annotations.NotNull;

public class RequestTopUp extends AbstractRequestTopUp {

    private RequestTopUp() {
    }

    public RequestTopUp(
            @NotNull String requestPlayerID,
            @NotNull String requestTransactionToken
    ) {
        super(requestPlayerID, requestTransactionToken);
    }

}
