/*
 * Game-wide settings layered on the shared generic config, bound to Lobby and its LobbyType. Every
 * value is read through a getter, and the class has no setters, so each field keeps its default
 * unless it is replaced from outside normal calls.
 */
package com.beltania.game.poker.model.config;

import com.beltania.game.common.model.config.AbstractGameConfig;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.TokenCombinationProperties;

import java.util.Map;

public class GameConfig extends AbstractGameConfig<Lobby, Lobby.LobbyType> {
	/**
	 * The hourly give-away amounts and the give-away time default to 1000000 each; no unit or
	 * conversion is applied here.
	 */
	private long configHourlyGiveAwayChip = 1000000;
	private long configHourlyGiveAwayGem = 1000000;
	private long configChipGiveAwayTime = 1000000;
	/**
	 * The tutorial reward defaults are 300, 0 and 3001 for the three reward kinds, returned
	 * unchanged.
	 */
	private long configRewardCompletingTutorialGem = 300;
	private long configRewardCompletingTutorialGoCoin = 0;
	private long configRewardCompletingTutorialToken = 3001;
	/**
	 * Null by default, so callers of getConfigTokenCombination must handle a missing map; the two
	 * KOP text fields below also stay null until set.
	 */
	private Map<String, TokenCombinationProperties> configTokenCombination = null;
    private String howToPlayKOP = null;
    private String KOPRulesAndRegulations = null;

	public long getConfigHourlyGiveAwayChip() {
		return configHourlyGiveAwayChip;
	}

	public long getConfigHourlyGiveAwayGem() {
		return configHourlyGiveAwayGem;
	}

	public long getConfigChipGiveAwayTime() {
		return configChipGiveAwayTime;
	}

	public long getConfigRewardCompletingTutorialGem() {
		return configRewardCompletingTutorialGem;
	}

	public long getConfigRewardCompletingTutorialGoCoin() {
		return configRewardCompletingTutorialGoCoin;
	}

	public long getConfigRewardCompletingTutorialToken() {
		return configRewardCompletingTutorialToken;
	}

	public Map<String, TokenCombinationProperties> getConfigTokenCombination() {
		return configTokenCombination;
	}

    public String getHowToPlayKOP() {
        return howToPlayKOP;
    }

    public String getKOPRulesAndRegulations() {
        return KOPRulesAndRegulations;
    }
}
