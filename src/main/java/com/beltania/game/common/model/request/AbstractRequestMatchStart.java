/*
 * Request to start a match at a table after a delay.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestMatchStart extends Request{
    protected String requestTableID;

    public String getRequestTableID() {
        return requestTableID;
    }

    protected AbstractRequestMatchStart(){
        super();
    }

    /**
     * The int countdown widens to long and becomes the delay in milliseconds. For example, 3000
     * schedules the start three seconds ahead.
     */
    public AbstractRequestMatchStart(@NotNull String tableID, int countDownToStart){
        super(countDownToStart);
        this.requestTableID = tableID;
    }

    /**
     * Without a countdown, the start is scheduled 1000 ms ahead.
     */
    public AbstractRequestMatchStart(@NotNull String tableID){
        super(1000L);
        this.requestTableID = tableID;
    }
}
