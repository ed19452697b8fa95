/*
 * Response to a KOP leaderboard request carrying a list of entries, the requesting user's ranking
 * and that user's own entry, which has the same type as the list's elements. The payload
 * constructor stores all three as given and fixes the status at 1.
 */
package com.beltania.game.common.model.response;

import com.beltania.game.common.model.AbstractKOPLeaderboard;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestKOPLeaderboard;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractResponseKOPLeaderboard<TKOPLeaderboard extends AbstractKOPLeaderboard> extends Response {

	protected List<TKOPLeaderboard> responseKOPLeaderboardList;

	protected int responseUserRanking;
	
	/**
	 * This entry is not tied to the list: the constructor checks neither that it appears in
	 * responseKOPLeaderboardList nor that the ranking matches its position there.
	 */
	protected TKOPLeaderboard responseMyKOPLeaderboardStats;
	
	public List<TKOPLeaderboard> getResponseKOPLeaderboardList() {
		return responseKOPLeaderboardList;
	}

	public int getResponseUserRanking() {
		return responseUserRanking;
	}

	public TKOPLeaderboard getResponseMyKOPLeaderboardStats() {
		return responseMyKOPLeaderboardStats;
	}

	protected AbstractResponseKOPLeaderboard() {
		super();
		
	}
	
	public AbstractResponseKOPLeaderboard(@NotNull Request request, int status) {
		super(request, status);
	}

	public AbstractResponseKOPLeaderboard(@NotNull AbstractRequestKOPLeaderboard request, List<TKOPLeaderboard> leaderboardList, int ranking, TKOPLeaderboard myStats) {
		super(request, 1);

		this.responseKOPLeaderboardList = leaderboardList;
		this.responseUserRanking = ranking;
		this.responseMyKOPLeaderboardStats = myStats;
	}

}
