/*
 * Request pairing a player with a table, both required, and sent with no delay. The no-argument
 * constructor leaves both null, along with the inherited request ID and time.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestMatchResume extends Request{
    protected String requestPlayerID = null;
    protected String requestTableID = null;

    protected AbstractRequestMatchResume(){
        super();
    }

    public AbstractRequestMatchResume(@NotNull String playerID, @NotNull String tableID){
        super(0L);
        this.requestPlayerID = playerID;
        this.requestTableID = tableID;
    }

    public String getRequestPlayerID() {
        return requestPlayerID;
    }

    public String getRequestTableID() {
        return requestTableID;
    }
}
