/*
 * Request pairing a player ID with a transaction token. The public constructor names its first
 * parameter requestLoginID but stores it in requestPlayerID, which getRequestPlayerID returns. It
 * also passes 0L to the Request constructor.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestTopUp extends Request {
	
	protected String requestPlayerID = null;
	protected String requestTransactionToken = null;

	protected AbstractRequestTopUp() {
		super();
		
	}

	public AbstractRequestTopUp(@NotNull String requestLoginID, @NotNull String transactionToken) {
		super(0L);
		
		this.requestPlayerID = requestLoginID;
		this.requestTransactionToken = transactionToken;
	}

	public String getRequestPlayerID() {
		return requestPlayerID;
	}
	
	public String getRequestTransactionToken() {
		return requestTransactionToken;
	}

}
