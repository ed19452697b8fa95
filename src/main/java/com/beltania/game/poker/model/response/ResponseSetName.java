/*
 * Poker version of the set-name response. It binds the base's player type to the poker Player, and
 * passes the request with either a status code or the updated player to the common base.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponseSetName;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.request.RequestSetName;

import org.jetbrains.annotations.NotNull;

public
class ResponseSetName
extends AbstractResponseSetName<Player>
{
	private
	ResponseSetName()
	{
	}

	
	public
	ResponseSetName(
		@NotNull		final RequestSetName	request,
						final int				requestStatus)
	{
		super(request, requestStatus);
	}
	
	
	/**
	 * The argument named playerStatus is a Player, forwarded as the base's player value.
	 */
	public
	ResponseSetName(
		@NotNull		final RequestSetName 	request,
						final Player 			playerStatus)
	{
		super(request, playerStatus);
	}
}
