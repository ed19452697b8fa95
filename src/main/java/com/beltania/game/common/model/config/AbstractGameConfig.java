/*
 * Game-wide settings: countdowns, starting chip and gem amounts, log switches, and the lobbies
 * keyed by string. updateLobbyGroupIndexMap rebuilds lobbyGroupIndexMap from configLobby, indexing
 * each lobby ID by lobby type, then group index, then lobby index. It rejects duplicates and gaps.
 * It must run after configLobby is filled, and getLobbyGroupIndexMap returns null until then.
 * Jackson records the concrete class in an "_id" property.
 */
package com.beltania.game.common.model.config;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.beltania.game.common.model.AbstractLobby;
import com.beltania.game.common.model.base.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CLASS,
        include = JsonTypeInfo.As.PROPERTY,
        property = "_id")
public abstract class AbstractGameConfig<TLobby extends AbstractLobby<?, TLobbyType, ?>, TLobbyType extends AbstractLobby.ILobbyType>{
    protected int configMatchStartCountDownTime = 3000;
    protected int configGameTotalCountDownTime = 20000;
    protected int configGameCohort = 0;
    protected Map<String, TLobby> configLobby = null;
    protected long configNewPlayerChip = 1000000L;
    protected long configNewPlayerGem = 1000000L;
    protected boolean configAllowLogs = true;
    /**
     * Compare against the LOG_ constants, which rise from 0 for none to 3 for debug.
     */
    protected int configLogLevel = LOG_INFO;
    /**
     * Filled only by updateLobbyGroupIndexMap. The inner TreeMaps keep keys sorted, which the
     * range checks rely on.
     */
    protected Map<TLobbyType, NavigableMap<Integer, NavigableMap<Integer, String>>> lobbyGroupIndexMap = null;
    /**
     * Per lobby type, maps integer keys to a pair of dates.
     */
    protected Map<TLobbyType, Map<Integer, Pair<Date, Date>>> eventTimes = null;

    public static final int LOG_NONE = 0;
    public static final int LOG_ERROR = 1;
    public static final int LOG_INFO = 2;
    public static final int LOG_DEBUG = 3;

    public int getConfigMatchStartCountDownTime() {
        return configMatchStartCountDownTime;
    }

    public int getConfigGameTotalCountDownTime() {
        return configGameTotalCountDownTime;
    }

    public int getConfigGameCohort() {
        return configGameCohort;
    }

    public Map<String, TLobby> getConfigLobby(){
        return this.configLobby;
    }

    public long getConfigNewPlayerChip() {
        return configNewPlayerChip;
    }

    public long getConfigNewPlayerGem() {
        return configNewPlayerGem;
    }

    public boolean isConfigAllowLogs() {
        return configAllowLogs;
    }

    public int getConfigLogLevel() {
        return configLogLevel;
    }

    public Map<TLobbyType, NavigableMap<Integer, NavigableMap<Integer, String>>> getLobbyGroupIndexMap(){
        return lobbyGroupIndexMap;
    }

    public Map<TLobbyType, Map<Integer, Pair<Date, Date>>> getEventTimes() {
        return eventTimes;
    }

    /**
     * Replaces the map with a new one on each call, so stale entries never survive. All problems
     * are collected and thrown together as one IllegalArgumentException rather than stopping at
     * the first. A null configLobby gives a NullPointerException instead.
     */
    public boolean updateLobbyGroupIndexMap() throws IllegalArgumentException{
        this.lobbyGroupIndexMap = new HashMap<>();

        List<String> exceptions = new ArrayList<>();

        //set the values
        for(TLobby iLobby : this.configLobby.values()){

            if(!this.lobbyGroupIndexMap.containsKey(iLobby.getLobbyType())){
                this.lobbyGroupIndexMap.put(iLobby.getLobbyType(), new TreeMap<>());
            }

            if(!lobbyGroupIndexMap.get(iLobby.getLobbyType()).containsKey(iLobby.getLobbyGroup().getLobbyGroupIndex())){
                this.lobbyGroupIndexMap.get(iLobby.getLobbyType()).put(iLobby.getLobbyGroup().getLobbyGroupIndex(), new TreeMap<>());
            }

            // When two lobbies share type, group and index, the first one iterated keeps the slot.
            // The iteration order of configLobby decides which one that is; the others are only
            // reported.
            if(!lobbyGroupIndexMap.get(iLobby.getLobbyType()).get(iLobby.getLobbyGroup().getLobbyGroupIndex()).containsKey(iLobby.getLobbyIndex())){
                this.lobbyGroupIndexMap.get(iLobby.getLobbyType()).get(iLobby.getLobbyGroup().getLobbyGroupIndex()).put(iLobby.getLobbyIndex(), iLobby.getLobbyID());
            }else{
                exceptions.add("Duplicate entry for " + iLobby.getLobbyType() + ":" + iLobby.getLobbyGroup().getLobbyGroupIndex() + ":" + iLobby.getLobbyIndex());
            }
        }

        //check if there are no missing indices
        for(TLobbyType lobbyType : lobbyGroupIndexMap.keySet()){
            NavigableMap<Integer, NavigableMap<Integer, String>> lobbyGroups = this.lobbyGroupIndexMap.get(lobbyType);
            //check if the group numbers are sequential
            if(lobbyGroups.size() != (lobbyGroups.lastEntry().getKey() - lobbyGroups.firstEntry().getKey() + 1)){
                exceptions.add("Lobby group indices not sequential for " + lobbyType + " " + lobbyGroups.keySet());
            }

            //check if the lobby numbers are sequential
            for(int groupIndex : lobbyGroups.keySet()){
                NavigableMap<Integer, String> lobbyIndices = lobbyGroups.get(groupIndex);
                // Same test inside each group. Every group here holds at least one lobby, so the
                // first and last entries are never null.
                if(lobbyIndices.size() != (lobbyIndices.lastEntry().getKey() - lobbyIndices.firstEntry().getKey() + 1)){
                    exceptions.add("Lobby indices not sequential for " + lobbyType + ":" + groupIndex + " " + lobbyIndices.keySet());
                }
            }
        }

        // Success is reported only by returning true; failure is reported only by the exception,
        // never by false.
        if(!exceptions.isEmpty()){
            throw new IllegalArgumentException(exceptions.toString());
        }else{
            return true;
        }
    }
}
