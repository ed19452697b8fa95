/*
 * Carries a player's reward request: the player ID, the rank reached in a tournament result, a
 * details string and a list of reward objects typed by the subclass. The public constructor fills
 * all four fields and passes 0L to the Request constructor. The protected no-argument constructor
 * leaves all four at their initial null or 0 values.
 */
package com.beltania.game.common.model.request;

import com.beltania.game.common.model.AbstractReward;
import com.beltania.game.common.model.base.Request;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRequestPlayerReward<TReward extends AbstractReward> extends Request {

	protected String requestPlayerID = null;
	protected int tournamentResultRank = 0;
	protected String playerRewardDetails = null;
	protected List<TReward> playerRewardList = null;

	protected AbstractRequestPlayerReward() {
		super();
		
	}

	public AbstractRequestPlayerReward(@NotNull String requestPlayerID, int tournamentResultRank, @NotNull String playerRewardDetails, List<TReward> tournamentRewardList) {
		super(0L);
		
		this.requestPlayerID = requestPlayerID;
		this.tournamentResultRank = tournamentResultRank;
		this.playerRewardDetails = playerRewardDetails;
		this.playerRewardList = tournamentRewardList;
	}

	public String getRequestPlayerID() {
		return requestPlayerID;
	}

	public int getTournamentResultRank() {
		return tournamentResultRank;
	}
	
	public String getPlayerRewardDetails() {
		return playerRewardDetails;
	}

	public List<TReward> getPlayerRewardList() {
		return playerRewardList;
	}

}
