/*
 * Holds one player's running score: chips and gems won and per-tournament played and won counts,
 * keyed by a string ID. Static helpers build the collection names for the all-time, monthly,
 * weekly and daily periods in the Type enum. The player ID is used as _id, so each name holds one
 * record per player.
 */
package com.beltania.game.common.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractPlayerScore {
    protected AbstractPlayerScore() {
        super();
    }

    /**
     * The enum constant names appear verbatim in the collection names built below.
     */
    public enum Type {
        ACCUMULATIVE, MONTHLY, WEEKLY, DAILY
    }

    //<editor-fold desc="Player Score Variables">
    protected String _id = null; //An unique ID corresponding to one player account

    protected String playerName = null;
    protected String playerAvatar = null;

    /**
     * playerWonChip can be changed through its setter, which accepts negatives, or through
     * addChip, which stops at zero.
     */
    protected long playerWonChip = 0;
    protected long playerWonGem = 0;

    //<Tournament Project ID, Tournament Won>
    protected Map<String, Integer> playerTournamentsPlayed = new HashMap<String, Integer>();
    /**
     * Shares its key space with playerTournamentsPlayed; playerTournamentWonUpdateTime keeps one
     * date per key.
     */
    protected Map<String, Integer> playerTournamentsWon = new HashMap<String, Integer>();

    protected Map<String, Date> playerTournamentWonUpdateTime = new HashMap<String, Date>();
    //</editor-fold>

    public AbstractPlayerScore(
            @NotNull String playerID,
            String playerName,
            String playerAvatar
    ) {
        // The player ID doubles as the document ID.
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

    public long getPlayerWonChip() {
        return playerWonChip;
    }

    public void setPlayerWonChip(long playerWonChip) {
        this.playerWonChip = playerWonChip;
    }

    public long getPlayerWonGem() {
        return playerWonGem;
    }

    public void setPlayerWonGem(long playerWonGem) {
        this.playerWonGem = playerWonGem;
    }

    /**
     * These getters return the live maps, so counts are updated by changing them in place.
     */
    public Map<String, Integer> getPlayerTournamentsPlayed() {
        return playerTournamentsPlayed;
    }

    public Map<String, Integer> getPlayerTournamentsWon() {
        return playerTournamentsWon;
    }

    public Map<String, Date> getPlayerTournamentWonUpdateTime() {
        return playerTournamentWonUpdateTime;
    }

    @JsonIgnore
    public static String getAccumulativeCollectionName() {
        // Always gives "PlayerScore_ACCUMULATIVE".
        return "PlayerScore_" + Type.ACCUMULATIVE;
    }

    @JsonIgnore
    public static String getMonthlyCollectionName(int year, int month) {
        // month is zero-based and shifted by one, with no padding: year Y and month 0 give
        // "PlayerScore_MONTHLY_Y_1".
        return "PlayerScore_" + Type.MONTHLY + "_" + String.valueOf(year) + "_" + String.valueOf(month + 1);
    }

    @JsonIgnore
    public static String getWeeklyCollectionName(int year, int week) {
        // The week number is used as given, with no shift or padding.
        return "PlayerScore_" + Type.WEEKLY + "_" + String.valueOf(year) + "_" + String.valueOf(week);
    }

    @JsonIgnore
    public static String getDailyCollectionName(int year, int month, int day) {
        // Unlike the monthly name, month+1 and day are padded to two digits, and day is not
        // shifted: year Y, month 0, day 5 give "PlayerScore_DAILY_Y_01_05".
        return
                "PlayerScore_" + Type.DAILY + "_" +
                        String.valueOf(year) + "_" +
                        String.format("%02d", month + 1) + "_" +
                        String.format("%02d", day);
    }

    public void
        addChip(long value) {
        // Signed add; a total below zero is set to 0, and an overflow past Long.MAX_VALUE wraps
        // negative and is also set to 0.
        playerWonChip += value;
        if (playerWonChip < 0) {
            playerWonChip = 0;
        }
    }

}
