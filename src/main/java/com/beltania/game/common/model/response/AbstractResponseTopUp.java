/*
 * Response to a top-up request that carries the updated player in responsePlayer. The status-only
 * constructor reports any given code and leaves the player null. The player constructor always
 * reports status 1.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractPlayer;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestTopUp;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponseTopUp<TPlayer extends AbstractPlayer> extends Response {
    protected TPlayer responsePlayer;

    public TPlayer getResponsePlayer() {
        return responsePlayer;
    }

    protected AbstractResponseTopUp() {
    }

    public AbstractResponseTopUp(@NotNull Request request, int status) {
        super(request, status);
    }

    public AbstractResponseTopUp(@NotNull AbstractRequestTopUp request, @NotNull TPlayer player) {
        // The literal 1 is the same value as AbstractGameStatus.SUCCESS, so this path is only for
        // successful top-ups.
        super(request, 1);
        this.responsePlayer = player;
    }
}
