/*
 * Request naming one player by ID. The public constructor stores the ID and passes 0L to the
 * Request constructor, while the no-argument one leaves the ID null.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestSetDisconnected extends Request {

	protected String requestPlayerID = null;
	
	protected AbstractRequestSetDisconnected() {
		super();
		
	}

	public AbstractRequestSetDisconnected(@NotNull String requestPlayerID) {
		super(0L);
		
		this.requestPlayerID = requestPlayerID;
	}

	public String getRequestPlayerID() {
		return requestPlayerID;
	}

}
