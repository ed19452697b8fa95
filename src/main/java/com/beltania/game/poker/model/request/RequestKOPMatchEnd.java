/*
 * KOP match-end request holding just the match ID; it extends the common Request directly and
 * always passes 0 as the scheduled time.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.base.Request;

import org.jetbrains.annotations.NotNull;

public class RequestKOPMatchEnd extends Request {
	private String requestMatchID = null;

	private RequestKOPMatchEnd () {}

	public RequestKOPMatchEnd (@NotNull String requestMatchID) {
		super(0);
		this.requestMatchID = requestMatchID;
	}

	public String getRequestMatchID() {
		return requestMatchID;
	}
}
