/*
 * Request naming a player and an integer token type to combine. It can be sent at once or after a
 * millisecond delay.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestCombineToken extends Request {
    protected String requestPlayerID = null;
    /**
     * -1 remains only when the no-argument constructor is used; both public constructors overwrite
     * it.
     */
    protected int combiningTokenType = -1;

    protected AbstractRequestCombineToken(){
        super();
    }

    public AbstractRequestCombineToken(@NotNull String requestPlayerID, int combiningTokenType){
        super(0L);
        this.requestPlayerID = requestPlayerID;
        this.combiningTokenType = combiningTokenType;
    }

    public AbstractRequestCombineToken(@NotNull String requestPlayerID, int combiningTokenType, long scheduleInMilliSec){
        super(scheduleInMilliSec);
        this.requestPlayerID = requestPlayerID;
        this.combiningTokenType = combiningTokenType;
    }

    public String getRequestPlayerID() {
        return requestPlayerID;
    }

    public int getCombiningTokenType() {
        return combiningTokenType;
    }
}
