/*
 * Leave-table request for a player and table, forwarded to the shared base with a LeaveReason and
 * optional delay, or with a buy-in-new-lobby flag. The poker-specific action field is set only by
 * the overload that takes an Action.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestLeaveTable;
import com.beltania.game.poker.model.Action;

import org.jetbrains.annotations.NotNull;

public class RequestLeaveTable extends AbstractRequestLeaveTable {
	private String requestMatchID = null;
	private Action requestAction = null;

	private RequestLeaveTable () {}
	
	public RequestLeaveTable (@NotNull String playerID, @NotNull String tableID, LeaveReason playerKickedReason) {
		super(playerID, tableID, playerKickedReason);
	}
	
	public RequestLeaveTable (@NotNull String playerID, @NotNull String tableID, LeaveReason playerKickedReason, long delay) {
		super(playerID, tableID, playerKickedReason, delay);
	}
	
	/**
	 * Uses LeaveReason.DEFAULT and keeps the Action; with every other overload getRequestAction
	 * returns null.
	 */
	public RequestLeaveTable (@NotNull String playerID, @NotNull String tableID, @NotNull Action action, long delay) {
		super(playerID, tableID, LeaveReason.DEFAULT, delay);
		requestAction = action;
	}

	public RequestLeaveTable (@NotNull String playerID, @NotNull String tableID, boolean isBuyInNewLobby) {
		super(playerID, tableID, isBuyInNewLobby);
	}

	public String getRequestMatchID() {
		return requestMatchID;
	}

	public Action getRequestAction() {
		return requestAction;
	}
}
