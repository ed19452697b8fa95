/*
 * Poker binding of AbstractRewardPlayer to Reward; both constructors only pass the ID, rank and
 * reward list on to the parent.
 */
package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractRewardPlayer;

import java.util.List;

public class RewardPlayer extends AbstractRewardPlayer<Reward> {

    public RewardPlayer() {
        super();
    }

    public RewardPlayer(String _id, int rewardPlayerRank, List<Reward> rewardPlayerRewards) {
        super(_id, rewardPlayerRank, rewardPlayerRewards);
    }
}
