/*
 * Poker version of the player-reward response. It binds the base's player and reward types to the
 * poker Player and Reward. It either reports a status for a request or carries a finished
 * tournament's outcome to the common base.
 */
package com.beltania.game.poker.model.response;

import com.beltania.game.common.model.response.AbstractResponsePlayerReward;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.request.RequestPlayerReward;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public
class ResponsePlayerReward
extends AbstractResponsePlayerReward<Player, Reward>
{
	private
	ResponsePlayerReward()
	{
	}

	
	public
	ResponsePlayerReward(
		@NotNull		final RequestPlayerReward	request,
						final int					requestStatus)
	{
		super(request, requestStatus);
	}
	
	
	/**
	 * Unlike the status constructor, this one takes no request. All six tournament-result values
	 * go to the base unchanged, in the same order as they are received here.
	 */
	public
	ResponsePlayerReward(
		@NotNull		final Player 		player,
						final int			tournamentResultRank,
		@NotNull		final String 		tournamentResultDetails,
		@NotNull		final List<Reward> 	tournamentRewardList,
		@NotNull		final String 		nextLobbyID,
						final long		 	tournamentRetryBuyInAmount)
	{
		super(player, tournamentResultRank, tournamentResultDetails, tournamentRewardList, nextLobbyID, tournamentRetryBuyInAmount);
	}	
}
