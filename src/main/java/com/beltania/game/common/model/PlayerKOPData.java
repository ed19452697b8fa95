/*
 * Per-player counters for keys, medals, best standing and room entries, all plain ints starting at
 * zero except the last-participation value. Rewards enter through claimKOPReward, which routes a
 * reward type code to the matching key or medal counter, while incrementKOPEntries bumps one of
 * three room counters by index. Medal totals have no setters, so they change only through the add
 * methods or a claim.
 */
package com.beltania.game.common.model;

public class PlayerKOPData {
	private int playerGoldKeys = 0;
	private int playerSilverKeys = 0;
	
	private int playerBestKOPStanding = 0;

	private int playerBestKOPSeason = 0;
	
	private int playerBestKOPStandingGoldMedals = 0;
	
	private int playerBestKOPStandingSilverMedals = 0;
	
	private int playerBestKOPStandingBronzeMedals = 0;
	
	/**
	 * Starts at -1 rather than 0, unlike every other field here.
	 */
	private int playerLastKOPParticipation = -1;
	
	private int playerGoldMedals = 0;
	
	private int playerSilverMedals = 0;
	
	private int playerBronzeMedals = 0;//This also get updated when awarding.
	
	private int playerKOPGoldRoomEntries = 0;
	private int playerKOPSilverRoomEntries = 0;
	private int playerKOPBronzeRoomEntries = 0;



	public int getPlayerGoldKeys() {
		return playerGoldKeys;
	}

	public void setPlayerGoldKeys(int playerGoldKeys) {
		this.playerGoldKeys = playerGoldKeys;
	}

	public int getPlayerSilverKeys() {
		return playerSilverKeys;
	}

	public void setPlayerSilverKeys(int playerSilverKeys) {
		this.playerSilverKeys = playerSilverKeys;
	}

	public int getPlayerBestKOPStanding() {
		return playerBestKOPStanding;
	}

	/**
	 * The parameter name differs from the field, but the value is stored as the best standing.
	 */
	public void setPlayerBestKOPStanding(int playerBestKOPMedals) {
		this.playerBestKOPStanding = playerBestKOPMedals;
	}

	public int getPlayerBestKOPSeason() {
		return playerBestKOPSeason;
	}

	public void setPlayerBestKOPSeason(int playerBestKOPSeason) {
		this.playerBestKOPSeason = playerBestKOPSeason;
	}

	public int getPlayerBestKOPStandingGoldMedals() {
		return playerBestKOPStandingGoldMedals;
	}

	public void setPlayerBestKOPStandingGoldMedals(
			int playerBestKOPStandingGoldMedals) {
		this.playerBestKOPStandingGoldMedals = playerBestKOPStandingGoldMedals;
	}

	public int getPlayerBestKOPStandingSilverMedals() {
		return playerBestKOPStandingSilverMedals;
	}

	public void setPlayerBestKOPStandingSilverMedals(
			int playerBestKOPStandingSilverMedals) {
		this.playerBestKOPStandingSilverMedals = playerBestKOPStandingSilverMedals;
	}

	public int getPlayerBestKOPStandingBronzeMedals() {
		return playerBestKOPStandingBronzeMedals;
	}

	public void setPlayerBestKOPStandingBronzeMedals(
			int playerBestKOPStandingBronzeMedals) {
		this.playerBestKOPStandingBronzeMedals = playerBestKOPStandingBronzeMedals;
	}

	public int getPlayerLastKOPParticipation() {
		return playerLastKOPParticipation;
	}

	public void setPlayerLastKOPParticipation(int playerLastKOPParticipation) {
		this.playerLastKOPParticipation = playerLastKOPParticipation;
	}

	public int getPlayerGoldMedals() {
		return playerGoldMedals;
	}

	public int getPlayerSilverMedals() {
		return playerSilverMedals;
	}

	public int getPlayerBronzeMedals() {
		return playerBronzeMedals;
	}

	public int getPlayerKOPGoldRoomEntries() {
		return playerKOPGoldRoomEntries;
	}

	public void setPlayerKOPGoldRoomEntries(int playerKOPGoldRoomEntries) {
		this.playerKOPGoldRoomEntries = playerKOPGoldRoomEntries;
	}

	public int getPlayerKOPSilverRoomEntries() {
		return playerKOPSilverRoomEntries;
	}

	public void setPlayerKOPSilverRoomEntries(int playerKOPSilverRoomEntries) {
		this.playerKOPSilverRoomEntries = playerKOPSilverRoomEntries;
	}

	public int getPlayerKOPBronzeRoomEntries() {
		return playerKOPBronzeRoomEntries;
	}

	public void setPlayerKOPBronzeRoomEntries(int playerKOPBronzeRoomEntries) {
		this.playerKOPBronzeRoomEntries = playerKOPBronzeRoomEntries;
	}

	public PlayerKOPData() {}

	/**
	 * Each add method takes a long but adds into an int field; the compound assignment narrows the
	 * sum back to int, so a total past Integer.MAX_VALUE wraps around instead of failing.
	 */
	public void addSilverKeys(long value) {
		this.playerSilverKeys += value;
	}

	public void addGoldKeys(long value) {
		this.playerGoldKeys += value;
	}
	
	public void addGoldMedals(long value) {
		this.playerGoldMedals += value;
	}
	
	public void addSilverMedals(long value) {
		this.playerSilverMedals += value;
	}
	
	public void addBronzeMedals(long value) {
		this.playerBronzeMedals += value;
	}

	/**
	 * Index 0 counts a bronze entry, 1 silver and 2 gold; any other index, including negatives,
	 * changes nothing.
	 */
	public void incrementKOPEntries(int lobbyIndex) {
		switch (lobbyIndex) {
		case 0:
			this.playerKOPBronzeRoomEntries++;
			break;
		case 1:
			this.playerKOPSilverRoomEntries++;
			break;
		case 2:
			this.playerKOPGoldRoomEntries++;
			break;
		default:
			//do nothing
		}
	}
	
	/**
	 * Returns true when the type matched one of the five handled codes and its value was added,
	 * false for any other code with no counter touched; keys are added directly while medals go
	 * through the add methods, with the same int narrowing.
	 */
	public boolean claimKOPReward(AbstractReward reward)
	{
		// Matching is on the exact type code, e.g. a 4002 reward of value 3 raises gold keys from
		// 1 to 4.
		switch (reward.getRewardType()) {
		
		// silver key
		case 4001:
			this.playerSilverKeys += reward.getRewardValue();		
			break;
		// gold key
		case 4002:
			this.playerGoldKeys += reward.getRewardValue();
			break;
		// gold medal
		case 6003:
			addGoldMedals(reward.getRewardValue());
			break;
		// silver medal
		case 6002:
			addSilverMedals(reward.getRewardValue());
			break;
		// bronze medal
		case 6001:
			addBronzeMedals(reward.getRewardValue());
			break;
		default:
			return false;
		}
		return true;
	}
	

	
}
