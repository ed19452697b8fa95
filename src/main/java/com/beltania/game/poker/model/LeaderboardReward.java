/*
 * Poker-side leaderboard reward with no members of its own; its constructor passes the collection
 * name straight to the parent.
 */
package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractLeaderboardReward;

import org.jetbrains.annotations.NotNull;

public class LeaderboardReward extends AbstractLeaderboardReward {
    public LeaderboardReward() {}
    
    public LeaderboardReward(@NotNull String collectionName) {
        super(collectionName);
    }
}
