/*
 * Buy-in request that passes the lobby, player, table ID and chip amount straight to the shared
 * base; the table ID is not marked non-null.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestBuyIn;

import org.jetbrains.annotations.NotNull;

public class RequestBuyIn extends AbstractRequestBuyIn {
	/**
	 * Private, so outside code cannot build an empty instance.
	 */
	private RequestBuyIn () {}
	
	public RequestBuyIn (@NotNull String requestLobbyID, @NotNull String requestPlayerID, String requestTableID, long requestBuyInChip) {
		super(requestLobbyID, requestPlayerID, requestTableID, requestBuyInChip);
	}
	
	/**
	 * Same as the overload above but also forwards scheduleTime to the base.
	 */
	public RequestBuyIn (@NotNull String requestLobbyID, @NotNull String requestPlayerID, String requestTableID, long requestBuyInChip, long scheduleTime) {
		super(requestLobbyID, requestPlayerID, requestTableID, requestBuyInChip, scheduleTime);
	}
}
