/*
 * Request made for one player ID and sent with no delay. Built without arguments, the ID and the
 * inherited request fields stay null.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestPlayerHallOfFame extends Request{
    protected String requestPlayerID;

    public String getRequestPlayerID() {
        return requestPlayerID;
    }

    protected AbstractRequestPlayerHallOfFame(){
        super();
    }

    public AbstractRequestPlayerHallOfFame(@NotNull String requestPlayerID){
        super(0L);
        this.requestPlayerID = requestPlayerID;
    }
}
