/*
 * Response to a KOP buy-in calculation request carrying a map from String keys to Long amounts.
 * The payload constructor fixes the status at 1.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestKOPBuyInCalculation;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponseKOPBuyInCalculation extends Response {
	
	/**
	 * Starts empty, so the status-only constructor yields an empty map rather than null. The
	 * payload constructor swaps in the caller's map by reference and does not check it for null.
	 */
	protected Map<String, Long> responseKOPLobbyBuyInAmount = new HashMap<>();

	protected AbstractResponseKOPBuyInCalculation() {
		super();
		
	}
	
	public AbstractResponseKOPBuyInCalculation(@NotNull Request request, int status) {
		super(request, status);
	}

	public AbstractResponseKOPBuyInCalculation(@NotNull AbstractRequestKOPBuyInCalculation request, Map<String, Long> buyInAmount) {
		super(request, 1);
		
		this.responseKOPLobbyBuyInAmount = buyInAmount;
	}

	public Map<String, Long> getResponseKOPLobbyBuyInAmount() {
		return responseKOPLobbyBuyInAmount;
	}

}
