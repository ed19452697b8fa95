/*
 * Holds the settings for combining tokens: a required amount, the next token code and a map of
 * rewards keyed by string. With no setters or constructor arguments, the defaults -1, 0 and null
 * stay until the protected fields are assigned elsewhere.
 */
package com.beltania.game.common.model;

import java.util.Map;

public abstract class AbstractTokenCombinationProperties<TReward extends AbstractReward> {
    //Store list of possible combinations
    protected int combineTokenRequireAmount = -1;
    protected int combineNextToken = 0;
    protected Map<String, TReward> combineItemsChance = null;

    public AbstractTokenCombinationProperties() {
        super();
    }

    public int getCombineTokenRequireAmount() {
        return combineTokenRequireAmount;
    }

    public int getCombineNextToken() {
        return combineNextToken;
    }

    public Map<String, TReward> getCombineItemsChance() {
        return combineItemsChance;
    }

}
