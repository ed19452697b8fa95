/*
 * Concrete game-config request that passes a login ID to AbstractRequestGameConfig unchanged.
 */
package com.beltania.game.common.model.request;

import org.jetbrains.annotations.NotNull;

public class DefaultRequestGameConfig extends AbstractRequestGameConfig {
	
	private DefaultRequestGameConfig() {
		
	}

	public DefaultRequestGameConfig(@NotNull String requestLoginID) {
		super(requestLoginID);
	}

}
