/*
 * Per-player tournament state: qualified lobby names plus three maps keyed by token reward type.
 * claimTournamentReward adds a token reward to both current and accumulated totals and records a
 * qualification. Getters hand back the live collections, so callers' changes show up here.
 */
package com.beltania.game.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayerTournamentData {
	private ArrayList<String> playerQualifiedTournaments;
	private Map<Integer,Long> playerTokens;
	private Map<Integer,Long> playerAccumulatedTokens;
	private Map<Integer,Long> playerTokenCombineAttempts;

	public ArrayList<String> getPlayerQualifiedTournaments() {
		return playerQualifiedTournaments;
	}


	public Map<Integer,Long> getPlayerTokens() {
		return playerTokens;
	}

	public void setPlayerTokens(Map<Integer,Long> playerTokens) {
		this.playerTokens = playerTokens;
	}

	public Map<Integer,Long> getPlayerAccumulatedTokens() {
		return playerAccumulatedTokens;
	}

	public void setPlayerAccumulatedTokens(Map<Integer,Long> playerAccumulatedTokens) {
		this.playerAccumulatedTokens = playerAccumulatedTokens;
	}


	public Map<Integer,Long> getPlayerTokenCombineAttempts() {
		return playerTokenCombineAttempts;
	}

	public void setPlayerTokenCombineAttempts(Map<Integer,Long> playerTokenCombineAttempts) {
		this.playerTokenCombineAttempts = playerTokenCombineAttempts;
	}

	
	/**
	 * Starts every collection empty; claimTournamentReward needs all three collections it touches
	 * to be non-null, so setters must not pass null.
	 */
	public PlayerTournamentData() {
		this.playerQualifiedTournaments = new ArrayList<>();
		this.playerTokens = new HashMap<>();
		this.playerAccumulatedTokens = new HashMap<>();
		this.playerTokenCombineAttempts = new HashMap<>();

	}


	public boolean claimTournamentReward(AbstractReward reward)
	{
		boolean claimed=false;
		switch (reward.getRewardType()) {

		// tournament tokens 1 to 7
		case 3001:
			
			
		case 3002:
		case 3003:
		case 3004:
		case 3005:	
		case 3006:
		case 3007:
			// A missing key and a stored null both start the total at the reward value instead of
			// adding to it.
			if (playerTokens.containsKey(reward.getRewardType()) && playerTokens.get(reward.getRewardType()) != null) {
				playerTokens.put(reward.getRewardType(), (playerTokens.get(reward.getRewardType()) + reward.getRewardValue()));
			}
			else
			{
				playerTokens.put(reward.getRewardType(),reward.getRewardValue());
			}
			if (playerAccumulatedTokens.containsKey(reward.getRewardType()) && playerAccumulatedTokens.get(reward.getRewardType()) != null)
			{
				playerAccumulatedTokens.put(reward.getRewardType(), (playerAccumulatedTokens.get(reward.getRewardType())+ reward.getRewardValue()));

			}

			else
			{
				playerAccumulatedTokens.put(reward.getRewardType(), reward.getRewardValue());
			}

			// The lobby name comes from the type minus 3000, e.g. 3004 gives TOURNAMENT4-1, and it
			// is added only once however many claims arrive.
			String lobbyToQualifyIn = "TOURNAMENT"+Integer.toString(reward.getRewardType()-3000)+"-1";
			if(!playerQualifiedTournaments.contains(lobbyToQualifyIn))
			{
				playerQualifiedTournaments.add(lobbyToQualifyIn);
			}
			claimed=true;
		}
		return claimed;
	}
}
