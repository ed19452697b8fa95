/*
 * Poker table that keeps, for each seated player ID, a count of inactive matches, plus a list of
 * player IDs in the order their tournament rankings were assigned. removePlayer also drops the
 * player's inactive count.
 */
package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Table extends AbstractTable<Player, Lobby> {

    private Map<String, Integer> tablePlayerInactiveCount = new HashMap<>();

    private List<String> tableTournamentRewards = new ArrayList<>();

    private Table() {
        super();
    }

    public Table(int tableMaxPlayer, Lobby tableLobby) {
        super(tableMaxPlayer, tableLobby);
    }

    public Map<String, Integer> getTablePlayerInactiveCount() {
        return tablePlayerInactiveCount;
    }

    public List<String> getTableTournamentRewards() {
        return tableTournamentRewards;
    }

    /**
     * Drops the inactive count as well, so a player who is seated again starts with no count.
     */
    @Override
    public void removePlayer(String playerID) {
        super.removePlayer(playerID);
        tablePlayerInactiveCount.remove(playerID);
    }

    /**
     * Does nothing for a player who is not in tablePlayers. For a seated player, addCount true
     * raises the count by 1 (starting at 1) and false resets it to 0.
     */
    public void addTotalInactiveMatches(boolean addCount, String playerID) {
        if (tablePlayers.containsKey(playerID)) {
            if (addCount) {
                tablePlayerInactiveCount.put(playerID, tablePlayerInactiveCount.containsKey(playerID) ? (tablePlayerInactiveCount.get(playerID) + 1) : 1);
            } else {
                tablePlayerInactiveCount.put(playerID, 0);
            }
        }
    }

    /**
     * Assign player tournament/SitNGo ranking sequentially.
     *
     * @param playerID ID of player to be assigned ranking.
     */
    public void assignTournamentRanking(String playerID) {
        // Rankings follow the order of this list, so calls must be made in the order players are
        // placed.
        tableTournamentRewards.add(playerID);
    }
}
