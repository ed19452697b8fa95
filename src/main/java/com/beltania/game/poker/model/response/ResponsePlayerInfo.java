/*
 * Poker version of the player-info response. It fixes the common base's player type to the poker
 * Player, and passes the request to that base together with either a status code or a player.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponsePlayerInfo;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.request.RequestPlayerInfo;

import org.jetbrains.annotations.NotNull;

public
class ResponsePlayerInfo
extends AbstractResponsePlayerInfo<Player>
{
	/**
	 * Private, so code outside this class must build one through a public constructor.
	 */
	private
	ResponsePlayerInfo()
	{
	}

	
	public
	ResponsePlayerInfo(
		@NotNull		final RequestPlayerInfo	request,
						final int				requestStatus)
	{
		super(request, requestStatus);
	}
	
	
	public
	ResponsePlayerInfo(
		@NotNull		final RequestPlayerInfo	request,
		@NotNull		final Player			player)
	{
		super(request, player);
	}	
}
