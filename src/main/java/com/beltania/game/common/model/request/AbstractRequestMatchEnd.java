/*
 * Request naming a match by ID and sent with no delay. Without arguments the ID and the inherited
 * request fields stay null.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestMatchEnd extends Request{
    protected String requestMatchID = null;

    protected AbstractRequestMatchEnd(){
        super();
    }

    public AbstractRequestMatchEnd(@NotNull String matchID){
        super(0L);
        this.requestMatchID = matchID;
    }

    public String getRequestMatchID() {
        return requestMatchID;
    }
}
