/*
 * Response to a player-info request carrying one player object typed by the subclass. The payload
 * constructor stores the player and fixes the status at 1. The status-only constructor accepts any
 * Request and sets no player.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractPlayer;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestPlayerInfo;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponsePlayerInfo<TPlayer extends AbstractPlayer> extends Response {

	protected TPlayer responsePlayer;
	public TPlayer getResponsePlayer() {
		return responsePlayer;
	}
	
	protected AbstractResponsePlayerInfo() {
		super();
		
	}
	
	public AbstractResponsePlayerInfo(@NotNull Request request, int status) {
		super(request, status);
	}

	public AbstractResponsePlayerInfo(@NotNull AbstractRequestPlayerInfo request, @NotNull TPlayer player) {
		super(request, 1);

		this.responsePlayer = player;
	}
	
}
