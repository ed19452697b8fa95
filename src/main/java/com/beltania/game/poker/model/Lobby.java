/*
 * Poker lobby settings layered on AbstractLobby with this package's Reward, LobbyType and
 * LobbyGroup. LobbyType constants switch on three behaviour flags by overriding methods that
 * default to false. LobbyGroup maps each group to an index. The remaining fields hold per-lobby
 * defaults read through getters, and calculateLobbyBlind derives the current blind from the base
 * blind and the count of completed matches.
 */
package com.beltania.game.poker.model;

import com.beltania.game.common.model.AbstractLobby;

import java.util.NavigableMap;

public class Lobby extends AbstractLobby<Reward, Lobby.LobbyType, Lobby.LobbyGroup> {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SIMPLE = 1;
    
    /**
     * LEISURE keeps all flags false, and TUTORIAL and TRAINING use a starting stack only.
     * TOURNAMENT and KOP set all three flags, while SITNGO sets only analytics.
     */
    public enum LobbyType implements ILobbyType {
        LEISURE,
        TUTORIAL {
            @Override
            public boolean isUseStartingStack() {
                return true;
            }
        },
        TRAINING {
            @Override
            public boolean isUseStartingStack() {
                return true;
            }
        },
        TOURNAMENT {
            @Override
            public boolean isTournamentFormat() {
                return true;
            }
            
            @Override
            public boolean isRequireAnalytics() {
                return true;
            }
            
            @Override
            public boolean isUseStartingStack() {
                return true;
            }
        },
        KOP {
            @Override
            public boolean isTournamentFormat() {
                return true;
            }
            
            @Override
            public boolean isRequireAnalytics() {
                return true;
            }
            
            @Override
            public boolean isUseStartingStack() {
                return true;
            }
        },
        SITNGO {
            @Override
            public boolean isRequireAnalytics() {
                return true;
            }
        };
        
        public boolean isTournamentFormat() {
            return false;
        }
        
        public boolean isRequireAnalytics() {
            return false;
        }
        
        public boolean isUseStartingStack() {
            return false;
        }
    }
    
    public enum LobbyGroup implements ILobbyGroup {
        Training(0),
        Tutorial(0),
        KingOfPoker(0),
        SuperCruise(0),
        Genting(1),
        Marina(2),
        Macau(3),
        BarrierReef(4);
        
        private int lobbyGroupindex = -1;
        
        /**
         * Training, Tutorial, KingOfPoker and SuperCruise all map to 0, so an index does not
         * single out one group. The -1 initializer is always replaced here.
         */
        LobbyGroup(int lobbyGroupIndex) {
            this.lobbyGroupindex = lobbyGroupIndex;
        }
        
        public int getLobbyGroupIndex() {
            return lobbyGroupindex;
        }
    }

    // Custom Field for Lobby
    private NavigableMap<String, Integer> lobbyKeysReward = null;
    /**
     * At the default of 0, calculateLobbyBlind never raises the blind.
     */
    private int lobbyIncrementBlindRounds = 0;
    private int lobbyBuyInCurrency = 1002;
    private long lobbyBlind = 100;
    private long lobbyMinRaise = 100;
    /**
     * Both countdowns default to 15000.
     */
    private long lobbyCRFCountDownTime = 15 * 1000;
    private long lobbyDCRFCountDownTime = 15 * 1000;
    private long totalTolerantInactiveMatches = 2;
    private boolean lobbyRequirementNeeded = false;
    private int lobbyRequirementToken = 0;
    private long lobbyMaxChipAmount = 0;
    private int lobbyTaxPercentage = 10;

    /**
     * This may return null: the field starts null and nothing in this class assigns it.
     */
    public NavigableMap<String, Integer> getLobbyKeysReward() {
        return lobbyKeysReward;
    }

    public int getLobbyIncrementBlindRounds() {
        return lobbyIncrementBlindRounds;
    }

    public int getLobbyBuyInCurrency() {
        return lobbyBuyInCurrency;
    }

    public long getLobbyBlind() {
        return lobbyBlind;
    }

    public long getLobbyMinRaise() {
        return lobbyMinRaise;
    }

    public long getLobbyCRFCountDownTime() {
        return lobbyCRFCountDownTime;
    }

    public long getLobbyDCRFCountDownTime() {
        return lobbyDCRFCountDownTime;
    }

    public long getTotalTolerantInactiveMatches() {
        return totalTolerantInactiveMatches;
    }

    public boolean isLobbyRequirementNeeded() {
        return lobbyRequirementNeeded;
    }

    public int getLobbyRequirementToken() {
        return lobbyRequirementToken;
    }

    public long getLobbyMaxChipAmount() {
        return lobbyMaxChipAmount;
    }

    public int getLobbyTaxPercentage() {
        return lobbyTaxPercentage;
    }

    /**
     * The blind doubles once per full block of lobbyIncrementBlindRounds completed matches. With a
     * negative lobbyIndex, no increment or no matches, the base lobbyBlind is returned, and the
     * increment check also keeps the division below from dividing by zero.
     */
    public long calculateLobbyBlind(int matchesCompleted) {
        long result;
        if (this.lobbyIndex >= 0 && this.lobbyIncrementBlindRounds > 0 && matchesCompleted > 0) {
            // matchesCompleted / lobbyIncrementBlindRounds is int division, so blind 100,
            // increment 3 and 7 matches give stage 2 and a blind of 400.
            int blindStageAmount = (int) Math.floor(matchesCompleted / this.lobbyIncrementBlindRounds);
            // For very large stages the double exceeds the long range and the cast clamps to
            // Long.MAX_VALUE.
            result = (long) ((double) this.lobbyBlind * Math.pow(2, (double) blindStageAmount));
        } else {
            result = this.lobbyBlind;
        }
        
        return result;
    }
}
