/*
 * Describes a lobby's settings: type, group, player limits, buy-in range, starting stack, match
 * limit, bot permission, rewards keyed by string, event window and mode. It offers getters only,
 * so subclasses supply the values. lobbyIsOpen decides whether the lobby can be played now, using
 * a table of event windows keyed first by lobby type and then by group index.
 */
package com.beltania.game.common.model;

import com.beltania.game.common.model.base.Model;
import com.beltania.game.common.model.base.Pair;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractLobby<TReward extends AbstractReward, TLobbyType extends AbstractLobby.ILobbyType, TLobbyGroup extends AbstractLobby.ILobbyGroup> extends Model {

    /**
     * Values for lobbyMode, which starts at MODE_NORMAL.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SIMPLE = 1;

    protected String lobbyID = null;
    protected TLobbyType lobbyType = null;
    protected TLobbyGroup lobbyGroup = null;
    protected int lobbyIndex = -1;
    protected int lobbyMinPlayer = 2;
    protected int lobbyMaxPlayer = 5;
    protected int lobbyBuyInCurrency = 1000;
    protected long lobbyMinBuyIn = 1000;
    protected long lobbyMaxBuyIn = 10000;
    protected long lobbyTableStartingStack = 10000;
    protected int lobbyMaxConsecutiveMatches = 8;
    protected boolean lobbyAllowBots = true;
    protected Map<String, List<TReward>> lobbyRewards = null;
    protected Date lobbyEventStartTime = null;
    protected Date lobbyEventEndTime = null;
    protected int lobbyMode = 0; // 0 - normal, 1 - simple

    public interface ILobbyType {
    }

    public interface ILobbyGroup {
        /**
         * Picks this group's event window out of a lobby type's map in lobbyIsOpen.
         */
        int getLobbyGroupIndex();
    }

    public String getLobbyID() {
        return lobbyID;
    }

    public TLobbyType getLobbyType() {
        return lobbyType;
    }

    public TLobbyGroup getLobbyGroup() {
        return lobbyGroup;
    }

    public int getLobbyIndex() {
        return lobbyIndex;
    }

    public int getLobbyMinPlayer() {
        return lobbyMinPlayer;
    }

    public int getLobbyMaxPlayer() {
        return lobbyMaxPlayer;
    }

    public int getLobbyBuyInCurrency() {
        return lobbyBuyInCurrency;
    }

    public long getLobbyMinBuyIn() {
        return lobbyMinBuyIn;
    }

    public long getLobbyMaxBuyIn() {
        return lobbyMaxBuyIn;
    }

    public long getLobbyTableStartingStack() {
        return lobbyTableStartingStack;
    }

    public int getLobbyMaxConsecutiveMatches() {
        return lobbyMaxConsecutiveMatches;
    }

    public boolean isLobbyAllowBots() {
        return lobbyAllowBots;
    }

    public Map<String, List<TReward>> getLobbyRewards() {
        return lobbyRewards;
    }

    public Date getLobbyEventStartTime() {
        return lobbyEventStartTime;
    }

    public Date getLobbyEventEndTime() {
        return lobbyEventEndTime;
    }

    public int getLobbyMode() {
        return lobbyMode;
    }

    /**
     * Returns true when the table has no window for this lobby's type or group index, so a lobby
     * without a schedule stays open. Otherwise the current time must lie strictly between first
     * (start) and second (end). For a window of 10:00 to 12:00, the result is false at exactly
     * 10:00 and true at 11:00.
     */
    public boolean lobbyIsOpen(Map<TLobbyType, Map<Integer, Pair<Date, Date>>> eventTimes) {
        if (eventTimes.containsKey(lobbyType)) {
            // The cast requires the inner map to be a HashMap; any other Map type throws
            // ClassCastException here.
            HashMap<Integer, Pair<Date, Date>> lobbyData = (HashMap) eventTimes.get(lobbyType); // (Date start, Date end)
            if (lobbyData != null && lobbyData.get(lobbyGroup.getLobbyGroupIndex()) != null) {
                Pair<Date, Date> eventTime = lobbyData.get(lobbyGroup.getLobbyGroupIndex());
                return (new Date().after(eventTime.first) && new Date().before(eventTime.second));
            }
        }
        return true;
    }

}
