/*
 * Response to a match-resume request carrying a table and an optional match, both starting as
 * null. The payload constructor fixes the status at 1 and stores both as given. Setters let either
 * be replaced later, so a response built by the status-only constructor can still be filled in.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractMatch;
import com.beltania.game.common.model.AbstractTable;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestMatchResume;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponseMatchResume<TTable extends AbstractTable, TMatch extends AbstractMatch> extends Response {
	
	protected TTable responseTable = null;
	public TTable getResponseTable() {
		return responseTable;
	}

	public void setResponseTable(TTable table) {
		this.responseTable = table;
	}
	
	protected TMatch responseMatch = null;
	public TMatch getResponseMatch() {
		return responseMatch;
	}

	public void setResponseMatch(TMatch match) {
		this.responseMatch = match;
	}

	protected AbstractResponseMatchResume() {
		super();
		
	}
	
	public AbstractResponseMatchResume(@NotNull Request request, int status) {
		super(request, status);
	}

	public AbstractResponseMatchResume(@NotNull AbstractRequestMatchResume request, @NotNull TTable table, TMatch match) {
		super(request, 1);

		this.responseTable = table;
		this.responseMatch = match;
	}

}
