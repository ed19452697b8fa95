/*
 * Request keyed by a login ID rather than a player ID, sent with no delay. Without arguments the
 * ID stays null.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestGameConfig extends Request{
    protected String requestLoginID;

    public String getRequestLoginID() {
        return requestLoginID;
    }

    protected AbstractRequestGameConfig(){
        super();
    }

    public AbstractRequestGameConfig(@NotNull String requestLoginID){
        super(0L);
        this.requestLoginID = requestLoginID;
    }
}
