/*
 * Holds one table's state as several maps keyed by player ID: seat, bet, ready flag and player
 * detail, plus observers and match bookkeeping. tablePlayers decides who is at the table. Callers
 * add a player there, then call updatePlayerCount, which gives seats to unseated players and
 * recounts. removePlayer drops a player from all four maps and recounts the same way.
 */
package com.beltania.game.common.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.beltania.game.common.model.base.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class AbstractTable<TPlayer extends AbstractPlayer, TLobby extends AbstractLobby>
        extends Model
{
    /**
     * Every instance, including one built by the no-argument constructor, gets a random UUID.
     */
    protected String _id = UUID.randomUUID().toString();

    //<Player ID, Seat>
    protected Map<String, Integer> tablePlayerSeats = new HashMap<String, Integer>();

    //<Player ID, Bet>
    protected Map<String, Long> tablePlayers = new HashMap<String, Long>();

    //<Player ID, IsReady>
    protected Map<String, Boolean> tablePlayerStatus = new HashMap<String, Boolean>();

    protected Map<String, TPlayer> tablePlayerDetail = new HashMap<String, TPlayer>();
    /**
     * Observers are IDs only and are not touched by removePlayer; mask sets this field to null.
     */
    protected List<String> tableObservers = new ArrayList<String>();

    protected TLobby tableLobby = null;

    /**
     * A cached value, refreshed only by updatePlayerCount.
     */
    protected int tablePlayerCount = 0;
    /**
     * Seats are numbered 0 to tableMaxPlayer-1.
     */
    protected int tableMaxPlayer = 0;

    protected boolean tableReadyForPlayersToJoin = true;

    /**
     * Increased only by incrementMatchesPlayed.
     */
    protected int tableCompletedMatches = 0;

    protected String tableMatchID = null;

    protected Date tableLastMatchEndDate = null;

    protected String tablePreviousMatchWinner = null;
    protected Date tableUpdatedDate = new Date();

    protected AbstractTable() {
        super();
    }

    public String get_id() {
        return _id;
    }

    //Used to create new tables
    public AbstractTable(int tableMaxPlayer, TLobby tableLobby) {
        // Starts with empty player maps; players join through the maps and updatePlayerCount.
        this.tableMaxPlayer = tableMaxPlayer;
        this.tableLobby = tableLobby;
    }

    public Map<String, Integer> getTablePlayerSeats() {
        return tablePlayerSeats;
    }

    public Map<String, Long> getTablePlayers() {
        return tablePlayers;
    }

    public Map<String, Boolean> getTablePlayerStatus() {
        return tablePlayerStatus;
    }

    public Map<String, TPlayer> getTablePlayerDetail() {
        return tablePlayerDetail;
    }

    public List<String> getTableObservers() {
        return tableObservers;
    }

    public TLobby getTableLobby() {
        return tableLobby;
    }

    public int getTablePlayerCount() {
        return tablePlayerCount;
    }

    public int getTableMaxPlayer() {
        return tableMaxPlayer;
    }

    public boolean isTableReadyForPlayersToJoin() {
        return tableReadyForPlayersToJoin;
    }

    public void setTableReadyForPlayersToJoin(boolean tableReadyForPlayersToJoin) {
        this.tableReadyForPlayersToJoin = tableReadyForPlayersToJoin;
    }

    public int getTableCompletedMatches() {
        return tableCompletedMatches;
    }

    public String getTableMatchID() {
        return tableMatchID;
    }

    public void setTableMatchID(String tableMatchID) {
        this.tableMatchID = tableMatchID;
    }

    public Date getTableLastMatchEndDate() {
        return tableLastMatchEndDate;
    }

    public void setTableLastMatchEndDate(Date tableLastMatchEndDate) {
        this.tableLastMatchEndDate = tableLastMatchEndDate;
    }

    public String getTablePreviousMatchWinner() {
        return tablePreviousMatchWinner;
    }

    public void setTablePreviousMatchWinner(String tablePreviousMatchWinner) {
        this.tablePreviousMatchWinner = tablePreviousMatchWinner;
    }

    public Date getTableUpdatedDate() {
        return tableUpdatedDate;
    }

    public void setTableUpdatedDate(Date tableUpdatedDate) {
        this.tableUpdatedDate = tableUpdatedDate;
    }

    /**
     * Changes this table in place rather than a copy: after it, getTableObservers returns null and
     * the same instance is returned.
     */
    public AbstractTable mask() {
        tableObservers = null;
        return this;
    }

    /**
     * Each player in tablePlayers without a seat gets the lowest free seat. Example: max 4 with
     * seats {a:0, b:2}; new player c gets 1. If all seats are taken, the player stays unseated but
     * is still counted. HashMap order decides who gets the lower seat when several join at once.
     */
    public void updatePlayerCount() {
        for (String playerID : tablePlayers.keySet()) {
            if (!tablePlayerSeats.containsKey(playerID)) {
                //Giving the first free seat
                for (int i = 0; i < tableMaxPlayer; i++) {
                    // containsValue scans all seats, so each lookup grows with the seat count.
                    if (!tablePlayerSeats.containsValue(i)) {
                        tablePlayerSeats.put(playerID, i);
                        break;
                    }
                }
            }
        }

        // The count follows tablePlayers, not the seats, so unseated players count too.
        tablePlayerCount = tablePlayers.size();
        tableUpdatedDate = new Date();
    }

    @JsonIgnore
    public Map<Integer, String> getTableSeatPlayers() {
        // Inverts the seat map; if two players held the same seat, only one would remain in the
        // result.
        Map<Integer, String> tableSeatPlayers = new HashMap<Integer, String>();
        for (Map.Entry<String, Integer> entry : tablePlayerSeats.entrySet()) {
            tableSeatPlayers.put(entry.getValue(), entry.getKey());
        }
        return tableSeatPlayers;
    }

    public void incrementMatchesPlayed() {
        this.tableCompletedMatches++;
    }

    public void removePlayer(String playerID) {
        // The player is removed from the bet, ready, seat and detail maps; the recount then drops
        // the count, and the freed seat can go to the next unseated player.
        tablePlayers.remove(playerID);
        tablePlayerStatus.remove(playerID);
        tablePlayerSeats.remove(playerID);
        tablePlayerDetail.remove(playerID);
        this.updatePlayerCount();
    }
}
