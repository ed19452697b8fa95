/*
 * Request carrying a buy-in: lobby, player, a table ID not marked @NotNull, and a chip amount. The
 * public constructors set the same fields. One sends immediately with a delay of 0; the other
 * schedules the request a given number of milliseconds ahead through Request.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestBuyIn extends Request{
    protected String requestLobbyID = null;
    protected String requestTableID = null;
    protected String requestPlayerID = null;
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    protected long requestBuyInChip = 0L;

    protected AbstractRequestBuyIn(){
        super();
    }

    /**
     * Equivalent to the scheduled form with a delay of 0, so the scheduled time is the creation
     * time.
     */
    public AbstractRequestBuyIn(@NotNull String lobbyID, @NotNull String playerID, String tableID, long buyInAmount){
        super(0L);
        this.requestLobbyID = lobbyID;
        this.requestPlayerID = playerID;
        this.requestBuyInChip = buyInAmount;
        this.requestTableID = tableID;
    }

    public AbstractRequestBuyIn(@NotNull String lobbyID, @NotNull String playerID, String tableID, long buyInAmount, long scheduleInMilliSec){
        super(scheduleInMilliSec);
        this.requestLobbyID = lobbyID;
        this.requestPlayerID = playerID;
        this.requestBuyInChip = buyInAmount;
        this.requestTableID = tableID;
    }

    public String getRequestLobbyID() {
        return requestLobbyID;
    }

    public String getRequestTableID() {
        return requestTableID;
    }

    public String getRequestPlayerID() {
        return requestPlayerID;
    }

    public long getRequestBuyInChip() {
        return requestBuyInChip;
    }
}
