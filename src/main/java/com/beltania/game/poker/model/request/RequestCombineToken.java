/*
 * Token-combining request for a player and an int token type, forwarded unchanged to the shared
 * base; one overload also forwards a schedule time.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestCombineToken;

import org.jetbrains.annotations.NotNull;

public class RequestCombineToken extends AbstractRequestCombineToken {
	/**
	 * Private, so outside code must supply a player ID.
	 */
	private RequestCombineToken () {}
	
	public RequestCombineToken (@NotNull String requestPlayerID, int combiningTokenType) {
		super(requestPlayerID, combiningTokenType);
	}
	
	public RequestCombineToken (@NotNull String requestPlayerID, int combiningTokenType, long scheduleTime) {
		super(requestPlayerID, combiningTokenType, scheduleTime);
	}
}
