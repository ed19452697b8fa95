/*
 * Records, under an id given as a collection name, whether the rewards have been handed out; the
 * flag starts false and only setRewardsGiven changes it.
 */
package com.beltania.game.common.model;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractLeaderboardReward {

    protected String _id = null;
    protected boolean rewardsGiven = false;

    protected AbstractLeaderboardReward() {
    }

    public AbstractLeaderboardReward(@NotNull String collectionName) {
        this._id = collectionName;
    }

    public String get_id() {
        return _id;
    }

    public boolean isRewardsGiven() {
        return rewardsGiven;
    }

    public void setRewardsGiven(boolean rewardsGiven) {
        this.rewardsGiven = rewardsGiven;
    }
}
