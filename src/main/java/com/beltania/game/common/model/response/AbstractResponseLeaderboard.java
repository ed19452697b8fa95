/*
 * Response to a leaderboard request carrying a score type from AbstractPlayerScore.Type, a list of
 * player scores, the user's ranking and the user's won amount. The payload constructor stores each
 * value as given and fixes the status at 1. Of the four, only the list is marked @NotNull.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractPlayerScore;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestLeaderboard;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponseLeaderboard<TPlayerScore extends AbstractPlayerScore> extends Response {

	protected AbstractPlayerScore.Type responseScoreType;
	protected List<TPlayerScore> responseLeaderboard;
	/**
	 * Stored with no range check, and not tied to any position in responseLeaderboard. The
	 * status-only constructor sets none of the four fields.
	 */
	protected int responseUserRanking;
	protected long responseUserWonAmount;
	
	public AbstractPlayerScore.Type getResponseScoreType() {
		return responseScoreType;
	}

	public List<TPlayerScore> getResponseLeaderboard() {
		return responseLeaderboard;
	}
	
	public int getResponseUserRanking() {
		return responseUserRanking;
	}

	public long getResponseUserWonAmount() {
		return responseUserWonAmount;
	}
	
	protected AbstractResponseLeaderboard() {
		super();
		
	}
	
	public AbstractResponseLeaderboard(@NotNull Request request, int status) {
		super(request, status);
	}

	public AbstractResponseLeaderboard(@NotNull AbstractRequestLeaderboard request, AbstractPlayerScore.Type scoreType, @NotNull List<TPlayerScore> leaderboard, int userRanking, long userWonAmount) {
		super(request, 1);

		this.responseScoreType = scoreType;
		this.responseLeaderboard = leaderboard;
		this.responseUserRanking = userRanking;
		this.responseUserWonAmount = userWonAmount;
	}

}
