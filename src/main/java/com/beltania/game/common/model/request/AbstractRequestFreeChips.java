/*
 * Request made for one player ID and sent with no delay. The no-argument constructor leaves the ID
 * null.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestFreeChips extends Request{
    protected String requestPlayerID;

    public String getRequestPlayerID() {
        return requestPlayerID;
    }

    protected AbstractRequestFreeChips(){
        super();
    }

    public AbstractRequestFreeChips(@NotNull String requestPlayerID){
        super(0L);
        this.requestPlayerID = requestPlayerID;
    }
}
