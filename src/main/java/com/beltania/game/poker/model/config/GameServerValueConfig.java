/*
 * Tunable server-side values layered on the shared server config, each returned as-is by a getter
 * with no validation or clamping. Most settings come as a pair, a normal value and a Poorman one,
 * so each check has two independently set limits.
 */
package com.beltania.game.poker.model.config;

import com.beltania.game.common.model.config.AbstractGameServerValueConfig;

public class GameServerValueConfig extends AbstractGameServerValueConfig {
	/**
	 * Defaults to 12000 and is a long, unlike the int limits below.
	 */
	private long configGoodCardGivenGemThreshold = 12000;
	
	/**
	 * Enabled by default.
	 */
	private boolean configAutomateDailyLeaderboardRewards = true;
	
	/**
	 * Has no Poorman counterpart; defaults to 7.
	 */
	private int configGoodCardsCheckLimit = 7;
	
	private int configPairCheckLimit = 1;
	private int configPoormanPairCheckLimit = 1;
	
	/**
	 * By default the pairs differ only in straight limits (3 vs 6), blessing chance (80 vs 0) and
	 * initial cards (4 vs 3); the pair and flush limits match.
	 */
	private int configStraightCheckLimit = 3;
	private int configPoormanStraightCheckLimit = 6;
	
	private int configFlushCheckLimit = 3;
	private int configPoormanFlushCheckLimit = 3;
	
	private int configBlessingChance = 80;
	private int configPoormanPresentBlessingChance = 0;
	
	private int configPoormanInitialCards = 3;
	private int configInitialCards = 4;

	public long getConfigGoodCardGivenGemThreshold() {
		return configGoodCardGivenGemThreshold;
	}

	public boolean isConfigAutomateDailyLeaderboardRewards() {
		return configAutomateDailyLeaderboardRewards;
	}

	public int getConfigGoodCardsCheckLimit() {
		return configGoodCardsCheckLimit;
	}

	public int getConfigPairCheckLimit() {
		return configPairCheckLimit;
	}

	public int getConfigPoormanPairCheckLimit() {
		return configPoormanPairCheckLimit;
	}

	public int getConfigStraightCheckLimit() {
		return configStraightCheckLimit;
	}

	public int getConfigPoormanStraightCheckLimit() {
		return configPoormanStraightCheckLimit;
	}

	public int getConfigFlushCheckLimit() {
		return configFlushCheckLimit;
	}

	public int getConfigPoormanFlushCheckLimit() {
		return configPoormanFlushCheckLimit;
	}

	public int getConfigBlessingChance() {
		return configBlessingChance;
	}

	public int getConfigPoormanPresentBlessingChance() {
		return configPoormanPresentBlessingChance;
	}

	public int getConfigPoormanInitialCards() {
		return configPoormanInitialCards;
	}

	public int getConfigInitialCards() {
		return configInitialCards;
	}
}
