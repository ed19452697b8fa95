/*
 * Match-end request carrying only a match ID, forwarded to the shared base class.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestMatchEnd;

import org.jetbrains.annotations.NotNull;

public class RequestMatchEnd extends AbstractRequestMatchEnd {
	private RequestMatchEnd () {}
	
	public RequestMatchEnd (@NotNull String requestMatchID) {
		super(requestMatchID);
	}
}
