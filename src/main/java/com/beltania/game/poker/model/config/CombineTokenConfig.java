/*
 * Holds a token-combination settings map keyed by string; _id is fixed to this class's fully
 * qualified name, and the map stays null until filled.
 */
package com.beltania.game.poker.model.config;

import com.beltania.game.poker.model.TokenCombinationProperties;

import java.util.Map;

public class CombineTokenConfig {
	private String _id = CombineTokenConfig.class.getName();
	private Map<String, TokenCombinationProperties> configTokenCombination = null;

	public Map<String, TokenCombinationProperties> getConfigTokenCombination() {
		return configTokenCombination;
	}
}
