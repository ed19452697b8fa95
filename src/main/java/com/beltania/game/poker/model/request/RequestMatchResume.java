/*
 * Match-resume request that sends player and table to the shared base and keeps the match ID here;
 * the match ID is not marked non-null.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestMatchResume;

import org.jetbrains.annotations.NotNull;

public class RequestMatchResume extends AbstractRequestMatchResume {
	/**
	 * Protected, so subclasses can read or set it directly.
	 */
	protected String requestMatchID = null;

	private RequestMatchResume () {}
	
	public RequestMatchResume (@NotNull String requestPlayerID, @NotNull String requestTableID, String requestMatchID) {
		super(requestPlayerID, requestTableID);
		this.requestMatchID = requestMatchID;
	}

	public String getRequestMatchID() {
		return requestMatchID;
	}
}
