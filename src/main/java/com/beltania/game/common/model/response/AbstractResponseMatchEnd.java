/*
 * Match-end response built without a request object. The two-argument form stores a match and a
 * table and passes status 1 to Response, while the int form passes only the status. Its type
 * parameters run match then table, the reverse of AbstractResponseBuyIn and
 * AbstractResponseMatchResume.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractMatch;
import com.beltania.game.common.model.AbstractTable;
import com.beltania.game.common.model.base.Response;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponseMatchEnd<TMatch extends AbstractMatch, TTable extends AbstractTable> extends Response {
	
	protected TMatch responseMatch;
	protected TTable responseTable;

	public TMatch getResponseMatch() {
		return responseMatch;
	}
	
	public TTable getResponseTable() {
		return responseTable;
	}

	protected AbstractResponseMatchEnd() {
		super();
		
	}

	public AbstractResponseMatchEnd(int status) {
		super(status);
	}

	public AbstractResponseMatchEnd(@NotNull TMatch match, @NotNull TTable table) {
		super(1);
		
		this.responseMatch = match;
		this.responseTable = table;
	}

}
