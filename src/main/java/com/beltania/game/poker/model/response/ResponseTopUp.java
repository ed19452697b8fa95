/*
 * Poker version of the top-up response. It binds the base's player type to the poker Player, and
 * hands the request plus either a status code or the player to the common base.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponseTopUp;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.request.RequestTopUp;

import org.jetbrains.annotations.NotNull;

public
class ResponseTopUp
extends AbstractResponseTopUp<Player>
{
	private
	ResponseTopUp()
	{
	}

	
	public
	ResponseTopUp(
		@NotNull		final RequestTopUp	request,
						final int			requestStatus)
	{
		super(request, requestStatus);
	}
	
	
	public
	ResponseTopUp(
		@NotNull		final RequestTopUp 	request,
		@NotNull		final Player 		player)
	{
		super(request, player);
	}	
}
