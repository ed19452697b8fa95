/*
 * Holds the state of one match at a table: a seat number for each player ID, a match-player object
 * for each seat, chip counts, scheduled requests keyed by string, totals and timestamps. The
 * constructor copies the mode and lobby ID from the lobby, builds one player object per seat
 * through the subclass's newMatchPlayerImpl, and copies the chip counts. getMatchPlayer and
 * getMatchSeatPlayers both read through matchPlayerSeats, so that map and matchPlayers must be
 * kept in step.
 */
package com.beltania.game.common.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.beltania.game.common.model.base.Model;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractMatch<TMatchPlayer extends AbstractMatchPlayer, TMatchTotal extends AbstractMatchTotal, TLobby extends AbstractLobby> extends Model {

    protected String _id = UUID.randomUUID().toString();

    protected String matchTableID = null;
    protected Map<String, Integer> matchPlayerSeats = new HashMap<>();
    protected Map<Integer, TMatchPlayer> matchPlayers = new HashMap<>();
    protected Map<String, String> matchScheduledRequest = new HashMap<>();
    protected Map<String, Long> matchPlayerChips = new HashMap<>();
    protected TMatchTotal matchTotal = null;
    protected Date matchDateCreated = new Date();
    protected Date matchDateUpdated = new Date();
    protected int matchMode = 0; // 0 - normal, 1 - simple

    protected String matchLobbyID = null;
    protected int matchSequence = 0;

    public String get_id() {
        return _id;
    }

    protected AbstractMatch() {
    }

    public AbstractMatch(@NotNull TLobby lobby, @NotNull Map<String, Long> players, @NotNull Map<String, Integer> seats, @NotNull String tableID, int matchSequence) {
        this.matchTableID = tableID;
        this.matchMode = lobby.getLobbyMode();

        // The seats map is kept by reference, not copied, so later changes the caller makes to it
        // show up here.
        this.matchPlayerSeats = seats;
        for (Map.Entry<String, Integer> entry : seats.entrySet()) {
            // This runs inside the base constructor, before the subclass's own field initialisers,
            // so an implementation must not rely on subclass fields.
            TMatchPlayer matchPlayer = newMatchPlayerImpl(entry.getKey());

            // Keyed by seat, so if two players are given the same seat, only one of them stays in
            // matchPlayers.
            this.matchPlayers.put(entry.getValue(), matchPlayer);
        }

        // Unlike seats, chip counts are copied into this object's own map, and a player without a
        // seat still gets a chip entry.
        for (Map.Entry<String, Long> player : players.entrySet()) {
            this.matchPlayerChips.put(player.getKey(), player.getValue());
        }

        this.matchLobbyID = lobby.getLobbyID();
        this.matchSequence = matchSequence;
    }

    protected abstract TMatchPlayer newMatchPlayerImpl(String gamePlayerID);

    public String getMatchTableID() {
        return matchTableID;
    }

    public Map<String, Integer> getMatchPlayerSeats() {
        return matchPlayerSeats;
    }

    public Map<Integer, TMatchPlayer> getMatchPlayers() {
        return matchPlayers;
    }

    public Map<String, String> getMatchScheduledRequest() {
        return matchScheduledRequest;
    }

    public Map<String, Long> getMatchPlayerChips() {
        return matchPlayerChips;
    }

    public TMatchTotal getMatchTotal() {
        return matchTotal;
    }

    public void setMatchTotal(TMatchTotal matchTotal) {
        this.matchTotal = matchTotal;
    }

    public Date getMatchDateCreated() {
        return matchDateCreated;
    }

    public Date getMatchDateUpdated() {
        return matchDateUpdated;
    }

    public void setMatchDateUpdated(Date matchDateUpdated) {
        this.matchDateUpdated = matchDateUpdated;
    }

    public int getMatchMode() {
        return matchMode;
    }

    public String getMatchLobbyID() {
        return matchLobbyID;
    }

    public int getMatchSequence() {
        return matchSequence;
    }

    /**
     * Looks up the seat for the player ID, then the player at that seat. An unknown ID gives a
     * null seat, and HashMap.get(null) then returns null, so the result is null.
     */
    public TMatchPlayer getMatchPlayer(String playerID) {
        return matchPlayers.get(matchPlayerSeats.get(playerID));
    }

    /**
     * Builds a new map from seat to player ID on each call. JsonIgnore keeps this derived view out
     * of JSON output. If two players share a seat, only one appears.
     */
    @JsonIgnore
    public Map<Integer, String> getMatchSeatPlayers() {
        Map<Integer, String> matchSeatPlayers = new HashMap<>();

        for (Map.Entry<String, Integer> entry : matchPlayerSeats.entrySet()) {
            matchSeatPlayers.put(entry.getValue(), entry.getKey());
        }

        return matchSeatPlayers;
    }

}
