/*
 * Player-info request built from a login ID alone and forwarded unchanged to the shared base.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestPlayerInfo;

import org.jetbrains.annotations.NotNull;

public class RequestPlayerInfo extends AbstractRequestPlayerInfo {
	private RequestPlayerInfo () {}
	
	public RequestPlayerInfo (@NotNull String requestLoginID) {
		super(requestLoginID);
	}
}
