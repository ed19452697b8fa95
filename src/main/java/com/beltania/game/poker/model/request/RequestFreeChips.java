/*
 * Free-chips request holding only a player ID, which is handed to the shared base class.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestFreeChips;

import org.jetbrains.annotations.NotNull;

public class RequestFreeChips extends AbstractRequestFreeChips {
	private RequestFreeChips () {}
	
	public RequestFreeChips (@NotNull String requestPlayerID) {
		super(requestPlayerID);
	}
}
