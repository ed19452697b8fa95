/*
 * Request for a player to leave a table, either with a reason or with a flag to buy into a new
 * lobby. The reason constructors keep requestNewLobby false, and the flag constructor keeps the
 * reason at DEFAULT, so each instance sets only one of the two. Only the reason form can be
 * scheduled with a delay.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestLeaveTable extends Request{
    protected String requestPlayerID = null;
    protected String requestTableID = null;
    protected boolean requestNewLobby = false;
    protected LeaveReason playerKickedReason = LeaveReason.DEFAULT;

    /**
     * Why the player left the table; DEFAULT is used when no reason is given.
     */
    public enum LeaveReason{
        DEFAULT,
        INACTIVITY,
        MAINTENANCE_MODE,
        EVENT_END,
    }

    protected AbstractRequestLeaveTable(){
        super();
    }

    /**
     * A null reason passed here replaces DEFAULT with null.
     */
    public AbstractRequestLeaveTable(@NotNull String playerID, @NotNull String tableID, LeaveReason playerKickedReason){
        super(0L);
        this.requestPlayerID = playerID;
        this.requestTableID = tableID;
        this.playerKickedReason = playerKickedReason;
    }

    public AbstractRequestLeaveTable(@NotNull String playerID, @NotNull String tableID, LeaveReason playerKickedReason, long scheduleInMilliSec){
        super(scheduleInMilliSec);
        this.requestPlayerID = playerID;
        this.requestTableID = tableID;
        this.playerKickedReason = playerKickedReason;
    }

    /**
     * Sent with no delay; the reason stays DEFAULT.
     */
    public AbstractRequestLeaveTable(@NotNull String playerID, @NotNull String tableID, boolean isBuyInNewLobby){
        super(0L);
        this.requestPlayerID = playerID;
        this.requestTableID = tableID;
        this.requestNewLobby = isBuyInNewLobby;
    }

    public String getRequestPlayerID() {
        return requestPlayerID;
    }

    public String getRequestTableID() {
        return requestTableID;
    }

    public boolean isRequestNewLobby() {
        return requestNewLobby;
    }

    public LeaveReason getPlayerKickedReason() {
        return playerKickedReason;
    }
}
