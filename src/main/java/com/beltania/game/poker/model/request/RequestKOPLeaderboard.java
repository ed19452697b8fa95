/*
 * KOP leaderboard request for a player and an int leaderboard length, both passed straight to the
 * shared base; no range check happens here.
 */
package com.beltania.game.poker.model.request;

import com.beltania.game.common.model.request.AbstractRequestKOPLeaderboard;

import org.jetbrains.annotations.NotNull;

public class RequestKOPLeaderboard extends AbstractRequestKOPLeaderboard {
	private RequestKOPLeaderboard () {}
	
	public RequestKOPLeaderboard (@NotNull String requestPlayerID, int requestLeaderboardLength) {
		super(requestPlayerID, requestLeaderboardLength);
	}
}
