package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractBot;

public class Bot extends AbstractBot {

    /**
     * Chances look like percentages; the defaults are a 50 follow chance and no raising.
     */
    private int followChance = 50;  // AI Follow Player Bet
    private int raiseChance = 0;    // AI Raise Player Bet
    private int maxRaisePercent = 0; // AI Max Raise Percentage

    public int getFollowChance() {
        return followChance;
    }

    public int getRaiseChance() {
        return raiseChance;
    }

    public int getMaxRaisePercent() {
        return maxRaisePercent;
    }
}
