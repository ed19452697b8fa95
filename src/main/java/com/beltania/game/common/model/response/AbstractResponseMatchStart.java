/*
 * Match-start response built without a request object. The match form stores the match and passes
 * status 1 to Response, while the int form passes only the status and sets no match.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractMatch;
import com.beltania.game.common.model.base.Response;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponseMatchStart<TMatch extends AbstractMatch> extends Response {
	
	protected TMatch responseMatch;

	public TMatch getResponseMatch() {
		return responseMatch;
	}
	
	protected AbstractResponseMatchStart() {
		super();
		
	}

	public AbstractResponseMatchStart(int status) {
		super(status);
	}

	public AbstractResponseMatchStart(@NotNull TMatch match) {
		super(1);
		
		this.responseMatch = match;
	}

}
