/*
 * Response to a player mail-action request carrying one player, which starts as null. The payload
 * constructor stores the player and fixes the status at 1. The status-only constructor accepts any
 * Request and leaves the player null.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractPlayer;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestPlayerMailAction;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponsePlayerMailAction<TPlayer extends AbstractPlayer> extends Response {
	
	protected TPlayer responsePlayer = null;

	protected AbstractResponsePlayerMailAction() {
		super();
		
	}

	public AbstractResponsePlayerMailAction(@NotNull Request request, int status) {
		super(request, status);
		
	}
	
	public AbstractResponsePlayerMailAction(@NotNull AbstractRequestPlayerMailAction playerMailAction, @NotNull TPlayer player) {
		super(playerMailAction, 1);
		
		this.responsePlayer = player;
	}

	public TPlayer getResponsePlayer() {
		return responsePlayer;
	}

}
