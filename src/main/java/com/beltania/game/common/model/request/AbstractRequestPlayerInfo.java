/*
 * Request identified by a login ID and sent with no delay. The no-argument constructor leaves the
 * ID null.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestPlayerInfo extends Request{
    protected String requestLoginID;

    public String getRequestLoginID() {
        return requestLoginID;
    }

    protected AbstractRequestPlayerInfo(){
        super();
    }

    public AbstractRequestPlayerInfo(@NotNull String requestLoginID){
        super(0L);
        this.requestLoginID = requestLoginID;
    }
}
