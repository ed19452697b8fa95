/*
 * Response to a buy-in request carrying a table and an optional match. The constructor taking an
 * AbstractRequestBuyIn stores both and fixes the status at 1. The constructor taking any Request
 * and a status sets neither field.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractMatch;
import com.beltania.game.common.model.AbstractTable;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestBuyIn;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponseBuyIn<TTable extends AbstractTable, TMatch extends AbstractMatch> extends Response {

	protected TMatch responseMatch = null;
	
	protected TTable responseTable;
	public TTable getResponseTable() {
		return responseTable;
	}
	
	protected AbstractResponseBuyIn() {
		super();
		
	}
	
	public AbstractResponseBuyIn(@NotNull Request request, int status) {
		super(request, status);
	}

	public AbstractResponseBuyIn(@NotNull AbstractRequestBuyIn request, @NotNull TTable table, TMatch match) {
		super(request, 1);
		
		this.responseTable = table;
		this.responseMatch = match;
	}

	public TMatch getResponseMatch() {
		return responseMatch;
	}
	
	/**
	 * Lets the match be set or replaced after construction, for example when the payload
	 * constructor was given null.
	 */
	public void setResponseMatch(TMatch match) {
		responseMatch = match;
	}

}
