/*
 * KOP buy-in calculation request carrying only the player ID, forwarded to the shared base; the
 * private no-arg constructor blocks empty instances.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestKOPBuyInCalculation;

import org.jetbrains.annotations.NotNull;

public class RequestKOPBuyInCalculation extends AbstractRequestKOPBuyInCalculation {
	private RequestKOPBuyInCalculation () {}
	
	public RequestKOPBuyInCalculation (@NotNull String requestPlayerID) {
		super(requestPlayerID);
	}
}
