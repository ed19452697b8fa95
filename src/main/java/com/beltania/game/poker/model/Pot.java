/*
 * A pot that records how much each player ID has put in, identified by a random UUID, with equals
 * and hashCode using only that ID.
 */
package com.beltania.game.poker.model;

import com.beltania.game.poker.model.base.Model;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Pot extends Model {

    private String potID = UUID.randomUUID().toString();

    private Map<String, Long> potPlayers = new HashMap<>();

    public String getPotID() {
        return potID;
    }

    public Map<String, Long> getPotPlayers() {
        return potPlayers;
    }

    /**
     * Returns the largest single contribution, or 0 when the pot is empty.
     */
    public long getPotMaxValue() {
        long value = 0;
        for (Long v : potPlayers.values()) {
            value = Math.max(v, value);
        }
        return value;
    }

    /**
     * Skips entries that are zero or negative and returns the smallest positive contribution, or 0
     * if there is none. Example: {a:100, b:0, c:40} gives 40.
     */
    public long getPotMinValue() {
        long value = 0;
        for (Long v : potPlayers.values()) {
            if (v > 0) {
                if (value == 0) {
                    value = v;
                    continue;
                }
                value = Math.min(v, value);
            }
        }
        return value;
    }

    public long getPotValue() {
        long value = 0;
        for (Long v : potPlayers.values()) {
            value += v;
        }
        return value;
    }

    /**
     * Adds to the player's existing contribution, or starts a new entry with this value.
     */
    public void addToPot(String playerID, long value) {
        if (potPlayers.containsKey(playerID)) {
            potPlayers.put(playerID, potPlayers.get(playerID) + value);
        } else {
            potPlayers.put(playerID, value);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Pot) {
            return potID.equals(((Pot) obj).getPotID());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return potID.hashCode();
    }

}
