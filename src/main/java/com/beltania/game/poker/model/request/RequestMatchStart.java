/*
 * Match-start request for a table, with an optional int countdown; the one-argument overload
 * leaves all countdown handling to the shared base.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestMatchStart;

import org.jetbrains.annotations.NotNull;

public class RequestMatchStart extends AbstractRequestMatchStart {
	private RequestMatchStart () {}
	
	public RequestMatchStart (@NotNull String requestTableID, int countDown) {
		super(requestTableID, countDown);
	}
	
	public RequestMatchStart (@NotNull String requestTableID) {
		super(requestTableID);
	}
}
