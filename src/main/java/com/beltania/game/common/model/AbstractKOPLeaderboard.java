/*
 * Holds one player's leaderboard entry: display name and avatar, medal totals and lobby-win counts
 * for the gold, silver and bronze tiers, and a last-update time. Medal totals grow through add
 * methods that take a long amount, and lobby wins grow by one through the increment methods.
 * Nothing here lowers either kind of counter. The last-update time is only ever set from outside,
 * so a caller that changes counters must also call setPlayerLastUpdateTime if the time should stay
 * current.
 */
package com.beltania.game.common.model;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractKOPLeaderboard {

    protected String _id = null;

    protected String playerName = null;
    protected String playerAvatar = null;

    protected int playerGoldMedals = 0;
    protected int playerSilverMedals = 0;
    protected int playerBronzeMedals = 0;

    protected int playerGoldLobbiesWon = 0;
    protected int playerSilverLobbiesWon = 0;
    protected int playerBronzeLobbiesWon = 0;

    protected Date playerLastUpdateTime = null;

    /**
     * Leaves the id, name, avatar and time null and every count at zero.
     */
    protected AbstractKOPLeaderboard() {
    }

    /**
     * The player ID is stored as _id, which has no setter, so it is fixed once the entry is built.
     */
    public AbstractKOPLeaderboard(@NotNull String playerID, String playerName, String playerAvatar) {
        this._id = playerID;
        this.playerName = playerName;
        this.playerAvatar = playerAvatar;
    }

    public String get_id() {
        return _id;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerAvatar() {
        return playerAvatar;
    }

    public void setPlayerAvatar(String playerAvatar) {
        this.playerAvatar = playerAvatar;
    }

    public int getPlayerGoldMedals() {
        return playerGoldMedals;
    }

    public int getPlayerSilverMedals() {
        return playerSilverMedals;
    }

    public int getPlayerBronzeMedals() {
        return playerBronzeMedals;
    }

    public int getPlayerGoldLobbiesWon() {
        return playerGoldLobbiesWon;
    }

    public int getPlayerSilverLobbiesWon() {
        return playerSilverLobbiesWon;
    }

    public int getPlayerBronzeLobbiesWon() {
        return playerBronzeLobbiesWon;
    }

    public Date getPlayerLastUpdateTime() {
        return playerLastUpdateTime;
    }

    public void setPlayerLastUpdateTime(Date playerLastUpdateTime) {
        this.playerLastUpdateTime = playerLastUpdateTime;
    }

    /**
     * val is a long but the field is an int, so the compound assignment narrows the sum without an
     * error: adding 3 to 2147483647 wraps to a negative total.
     */
    public void addPlayerGoldMedals(long val) {
        playerGoldMedals += val;
    }

    public void addPlayerSilverMedals(long val) {
        playerSilverMedals += val;
    }

    public void addPlayerBronzeMedals(long val) {
        playerBronzeMedals += val;
    }

    public void incrementPlayerGoldLobbiesWon() {
        playerGoldLobbiesWon++;
    }

    public void incrementPlayerSilverLobbiesWon() {
        playerSilverLobbiesWon++;
    }

    public void incrementPlayerBronzeLobbiesWon() {
        playerBronzeLobbiesWon++;
    }
}
