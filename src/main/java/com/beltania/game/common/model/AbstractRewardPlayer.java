/*
 * Records the rewards owed to a player at a given rank and whether they have been handed out.
 * rewardGiven starts false and changes only through its setter.
 */
package com.beltania.game.common.model;

import com.beltania.game.common.model.base.Model;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRewardPlayer<TReward extends AbstractReward> extends Model {
    protected AbstractRewardPlayer() {
        super();
    }

    //Player Variables
    protected String _id = null;
    /**
     * No constructor or setter here assigns it, so it stays null unless the protected field is set
     * directly.
     */
    protected String rewardPlayerGlobalID = null;
    protected int rewardPlayerRank = -1;
    protected List<TReward> rewardPlayerRewards = new ArrayList<TReward>();

    protected boolean rewardGiven = false;

    public AbstractRewardPlayer(
            String _id,
            int rewardPlayerRank,
            List<TReward> rewardPlayerRewards
    ) {
        this._id = _id;
        this.rewardPlayerRank = rewardPlayerRank;
        // The list reference is stored as given, so the caller and this object share it.
        this.rewardPlayerRewards = rewardPlayerRewards;

        this.rewardGiven = false;
    }



    public String get_id() {
        return _id;
    }

    public String getRewardPlayerGlobalID() {
        return rewardPlayerGlobalID;
    }

    public int getRewardPlayerRank() {
        return rewardPlayerRank;
    }

    public List<TReward> getRewardPlayerRewards() {
        return rewardPlayerRewards;
    }

    public boolean isRewardGiven() {
        return rewardGiven;
    }

    public void setRewardGiven(boolean rewardGiven) {
        this.rewardGiven = rewardGiven;
    }
}
