/*
 * Reward response carrying a player, a tournament result rank, a details string, a list of
 * rewards, a next lobby ID and a tournament retry buy-in amount. Unlike the request-based
 * responses, its payload constructor takes no request and passes only status 1 to Response. The
 * other constructor takes a request and a status and leaves every field at its initial null or 0.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractPlayer;
import com.beltania.game.common.model.AbstractReward;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponsePlayerReward<TPlayer extends AbstractPlayer, TReward extends AbstractReward> extends Response {
	
	protected TPlayer player = null;
	protected int tournamentResultRank = 0;
	protected String playerRewardDetails = null;
	protected List<TReward> playerRewardList = null;
	protected String nextLobbyID = null;
	protected long tournamentRetryBuyInAmount =0;

	protected AbstractResponsePlayerReward() {
		super();
		
	}

	/**
	 * The tournamentResultDetails parameter is stored in playerRewardDetails, which
	 * getPlayerRewardDetails returns, and the reward list is kept by reference.
	 */
	public AbstractResponsePlayerReward(@NotNull TPlayer player, int tournamentResultRank, @NotNull String tournamentResultDetails, @NotNull List<TReward> tournamentRewardList,@NotNull String nextLobbyID, long tournamentRetryBuyInAmount) {
		super(1);

		this.player = player;
		this.tournamentResultRank = tournamentResultRank;
		this.playerRewardDetails = tournamentResultDetails;
		this.playerRewardList = tournamentRewardList;
		this.tournamentRetryBuyInAmount = tournamentRetryBuyInAmount;
		this.nextLobbyID=nextLobbyID;
	}

	public AbstractResponsePlayerReward(@NotNull Request request, int status) {
		super(request, status);
	}

	
	public TPlayer getPlayer() {
		return player;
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
	
	public String getNextLobbyID() {
		return nextLobbyID;
	}

	public long getTournamentRetryBuyInAmount() {
		return tournamentRetryBuyInAmount;
	}

}
