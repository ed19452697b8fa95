/*
 * Request carrying only a player ID, scheduled with no delay. Built without arguments, the ID and
 * the inherited request ID and time stay null.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestKOPBuyInCalculation extends Request {
    protected String requestPlayerID = null;

    protected AbstractRequestKOPBuyInCalculation(){
        super();
    }

    public AbstractRequestKOPBuyInCalculation(@NotNull String requestPlayerID){
        super(0L);
        this.requestPlayerID = requestPlayerID;
    }

    public String getRequestPlayerID() {
        return requestPlayerID;
    }
}
