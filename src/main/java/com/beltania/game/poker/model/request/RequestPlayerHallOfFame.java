/*
 * Hall-of-fame request for one player ID, forwarded unchanged to the shared base and holding no
 * other state.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestPlayerHallOfFame;

import org.jetbrains.annotations.NotNull;

public class RequestPlayerHallOfFame extends AbstractRequestPlayerHallOfFame {
	private RequestPlayerHallOfFame () {}
	
	public RequestPlayerHallOfFame (@NotNull String requestPlayerID) {
		super(requestPlayerID);
	}
}
