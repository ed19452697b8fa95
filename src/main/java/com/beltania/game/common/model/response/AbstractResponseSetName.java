/*
 * Response to a set-name request that holds the affected player of type TPlayer. The
 * request-and-status constructor leaves player null. The request-and-player constructor stores the
 * player and fixes the status at 1.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractPlayer;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestSetName;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponseSetName<TPlayer extends AbstractPlayer>  extends Response {
    protected TPlayer player;

    public TPlayer getPlayer() {
        return player;
    }

    protected AbstractResponseSetName() {
    }

    public AbstractResponseSetName(@NotNull Request request, int status) {
        super(request, status);
    }

    public AbstractResponseSetName(@NotNull AbstractRequestSetName request, TPlayer player) {
        // The literal 1 is the same value as AbstractGameStatus.SUCCESS.
        super(request, 1);
        this.player = player;
    }
}
