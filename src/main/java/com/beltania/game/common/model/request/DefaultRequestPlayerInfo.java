/*
 * Concrete player-info request that passes a login ID to AbstractRequestPlayerInfo unchanged.
 */
package com.beltania.game.common.model.request;

import org.jetbrains.annotations.NotNull;

public class DefaultRequestPlayerInfo extends AbstractRequestPlayerInfo {

	private DefaultRequestPlayerInfo() {
		
	}

	public DefaultRequestPlayerInfo(@NotNull String requestLoginID) {
		super(requestLoginID);
	}

}
