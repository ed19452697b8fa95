/*
 * Leaderboard request for a player within a lobby group, with an AbstractPlayerScore.Type and a
 * length; only the two IDs are marked non-null, and all four go unchanged to the shared base.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.AbstractPlayerScore;
import com.beltania.game.common.model.request.AbstractRequestLeaderboard;

import org.jetbrains.annotations.NotNull;

public class RequestLeaderboard extends AbstractRequestLeaderboard {
	private RequestLeaderboard () {}
	public RequestLeaderboard (@NotNull String requestPlayerID, @NotNull String requestLobbyGroup, AbstractPlayerScore.Type scoreType, int requestLeaderboardLength) {
		super(requestPlayerID, requestLobbyGroup, scoreType, requestLeaderboardLength);
	}
}
