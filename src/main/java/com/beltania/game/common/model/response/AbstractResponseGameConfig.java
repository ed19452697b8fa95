/*
 * Response to a game-config request carrying one config object typed by the subclass. The
 * constructor taking an AbstractRequestGameConfig stores the config and fixes the status at 1. The
 * constructor taking any Request and a status leaves the config unset.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.config.AbstractGameConfig;
import com.beltania.game.common.model.request.AbstractRequestGameConfig;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponseGameConfig<TGameConfig extends AbstractGameConfig> extends Response {

	protected TGameConfig responseGameConfig;
	public TGameConfig getResponseGameConfig() {
		return responseGameConfig;
	}
	
	protected AbstractResponseGameConfig() {
		super();
		
	}
	
	public AbstractResponseGameConfig(@NotNull Request request, int status) {
		super(request, status);
	}

	public AbstractResponseGameConfig(@NotNull AbstractRequestGameConfig request, @NotNull TGameConfig gameConfig) {
		super(request, 1);

		this.responseGameConfig = gameConfig;
	}

}
