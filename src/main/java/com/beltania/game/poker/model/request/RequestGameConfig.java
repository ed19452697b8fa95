/*
 * Game-config request built from a login ID alone and passed unchanged to the shared base class.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestGameConfig;

import org.jetbrains.annotations.NotNull;

public class RequestGameConfig extends AbstractRequestGameConfig {
	private RequestGameConfig () {}
	
	public RequestGameConfig (@NotNull String requestLoginID) {
		super(requestLoginID);
	}
}
