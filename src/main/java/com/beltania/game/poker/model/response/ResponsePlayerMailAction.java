/*
 * Poker version of the player-mail-action response. It binds the base's player type to the poker
 * Player, and hands the request to the common base together with either a status code or the
 * resulting player.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponsePlayerMailAction;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.request.RequestPlayerMailAction;

import org.jetbrains.annotations.NotNull;

public
class ResponsePlayerMailAction
extends AbstractResponsePlayerMailAction<Player>
{
	/**
	 * Private, so only this class itself can create an instance without a request.
	 */
	private
	ResponsePlayerMailAction()
	{
	}

	
	public
	ResponsePlayerMailAction(
		@NotNull		final RequestPlayerMailAction	request,
						final int						requestStatus)
	{
		super(request, requestStatus);
	}
	
	
	public
	ResponsePlayerMailAction(
		@NotNull		final RequestPlayerMailAction 	request,
		@NotNull		final Player 					player)
	{
		super(request, player);
	}	
}
