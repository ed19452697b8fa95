/*
 * Binds AbstractTokenCombinationProperties to the poker Reward type and adds nothing else.
 */
package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractTokenCombinationProperties;

public class TokenCombinationProperties extends AbstractTokenCombinationProperties<Reward> {
}
