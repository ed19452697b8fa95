/*
 * A reward is a type code, an amount and an optional cap. The type codes are grouped in thousands:
 * currencies, points, tokens, keys, EXP and medals. AbstractPlayer.claimReward credits
 * CHIPS_REWARD, GEMS_REWARD and EXP to balances and counts every other code as an inventory item.
 */
package com.beltania.game.common.model;

import com.beltania.game.common.model.base.Model;

public abstract class AbstractReward extends Model {
    protected AbstractReward() {
        super();
    }

    //<editor-fold desc="Default Reward Type Indexes">
    public static final int CHIPS_REWARD = 1000;
    public static final int GEMS_REWARD = 1001;
    public static final int GO_COINS_REWARD = 1002;

    public static final int HONOR_POINTS_REWARD = 2000;
    public static final int VICTORY_POINTS_REWARD = 2001;

    /**
     * TOKEN is the base code, and TOKEN_1 to TOKEN_7 follow it one by one (3001 to 3007).
     */
    public static final int TOKEN = 3000;
    public static final int TOKEN_1 = 3001;
    public static final int TOKEN_2 = 3002;
    public static final int TOKEN_3 = 3003;
    public static final int TOKEN_4 = 3004;
    public static final int TOKEN_5 = 3005;
    public static final int TOKEN_6 = 3006;
    public static final int TOKEN_7 = 3007;

    /**
     * Handled directly by claimReward, like the chip and gem codes; 4000 and 6000 codes go to the
     * inventory.
     */
    public static final int EXP = 5000;

    public static final int KOP_KEY = 4000;
    public static final int KOP_SILVER_KEY = 4001;
    public static final int KOP_GOLD_KEY = 4002;
    public static final int KOP_MEDAL = 6000;
    public static final int KOP_BRONZE_MEDAL = 6001;
    public static final int KOP_SILVER_MEDAL = 6002;
    public static final int KOP_GOLD_MEDAL = 6003;
    //</editor-fold>

    protected int rewardType = -1;
    /**
     * -1 marks a value that was not given; the two-argument constructor leaves rewardValueCap at
     * -1.
     */
    protected long rewardValue = -1;
    protected long rewardValueCap = -1;

    public AbstractReward(
            int rewardType,
            long rewardValue
    ) {
        this.rewardType = rewardType;
        this.rewardValue = rewardValue;
    }

    public AbstractReward(
            int rewardType,
            long rewardValue,
            long rewardValueCap
    ) {
        this.rewardType = rewardType;
        this.rewardValue = rewardValue;
        this.rewardValueCap = rewardValueCap;
    }

    public int getRewardType() {
        return rewardType;
    }

    public long getRewardValue() {
        return rewardValue;
    }

    public long getRewardValueCap() {
        return rewardValueCap;
    }

}
