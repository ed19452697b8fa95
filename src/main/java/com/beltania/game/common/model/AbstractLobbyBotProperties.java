/*
 * Read-only bot settings for a lobby. They give the share of simple, medium and advanced bots
 * (defaults 30, 40 and 30, which add up to 100), the lowest and highest think duration, and the
 * lowest and highest interval between bots joining a room. There are no setters, so subclasses
 * supply any other values.
 */
package com.beltania.game.common.model;

public abstract class AbstractLobbyBotProperties {

    protected int simpleBotPortion = 30;
    protected int mediumBotPortion = 40;
    protected int advancedBotPortion = 30;
    protected int minThinkDuration = 1500;
    protected int maxThinkDuration = 3000;
    protected int botJoinRoomIntervalMin = 1500;
    protected int botJoinRoomIntervalMax = 10000;

    public int getSimpleBotPortion() {
        return simpleBotPortion;
    }

    public int getMediumBotPortion() {
        return mediumBotPortion;
    }

    public int getAdvancedBotPortion() {
        return advancedBotPortion;
    }

    public int getMinThinkDuration() {
        return minThinkDuration;
    }

    public int getMaxThinkDuration() {
        return maxThinkDuration;
    }

    public int getBotJoinRoomIntervalMin() {
        return botJoinRoomIntervalMin;
    }

    public int getBotJoinRoomIntervalMax() {
        return botJoinRoomIntervalMax;
    }

}
