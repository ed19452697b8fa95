/*
 * Reward request binding the shared generic reward request to Reward, carrying the player ID, an
 * int rank, a details string and a reward list; the list is the only reference argument not marked
 * non-null.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestPlayerReward;
import com.beltania.game.poker.model.Reward;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RequestPlayerReward extends AbstractRequestPlayerReward <Reward> {
	private RequestPlayerReward () {}
	
	public RequestPlayerReward (@NotNull String requestPlayerID, int tournamentResultRank, @NotNull String playerRewardDetails, List <Reward> tournamentRewardList) {
		super(requestPlayerID, tournamentResultRank, playerRewardDetails, tournamentRewardList);
	}
}
