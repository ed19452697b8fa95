/*
 * Poker reward that adds the GoCoin and honor-point type codes handled by Player.claimRewardImpl;
 * both constructors only call AbstractReward.
 */
package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractReward;

public class Reward extends AbstractReward {

    /**
     * Addition rewards.
     */
    public static final int GO_COINS_REWARD = 1002;
    public static final int HONOR_POINTS_REWARD = 2000;

    public Reward() {
        super();
    }

    public Reward(int rewardType, long rewardValue) {
        super(rewardType, rewardValue);
    }
}
