/*
 * Poker player record built on AbstractPlayer, adding GoCoin, honor points, betting statistics,
 * tokens, keys, medals and KOP standings and room entries. Rewards are applied by claimRewardImpl,
 * which switches on the reward type and credits the matching field, mostly through the add*
 * helpers. The add helpers for GoCoin, honor points and experience clamp at zero, while the key
 * and medal helpers do not. mask builds a JSON copy for display to others, always clearing account
 * fields and also clearing play statistics when the profile is private or the player is a bot.
 * Equality is by _id.
 */
package com.beltania.game.poker.model;

import com.beltania.common.io.Encoder;
import com.beltania.game.common.model.AbstractPlayer;
import com.beltania.game.poker.model.config.GameConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

import org.jetbrains.annotations.NotNull;

public class Player extends AbstractPlayer<Mail, Reward> {

   
    /**
     * Values stored in playerType; HUMAN through BOT_ADVANCED run 0 to 3.
     */
    public static final int HUMAN = 0;

    public static final int BOT_SIMPLE = 1;

    public static final int BOT_MEDIUM = 2;

    public static final int BOT_ADVANCED = 3;

    /**
     * Raised and lowered together with playerChip by addChip, but setPlayerGoCoin changes it
     * alone, so the two values can differ.
     */
    private long playerGoCoin = 0;

    private long playerHonorPoints = 0;

    /**
     * Counts raises made, next to playerAllowedToRaiseFrequency, which counts the times a raise
     * was allowed; both are zeroed on masked copies of private or bot players.
     */
    private long playerRaiseFrequency = 0;

    private long playerAllowedToRaiseFrequency = 0;

    /**
     * Fold counts keyed by round index, filled by incrementPlayerFoldFrequency.
     */
    private Map<Integer, Long> playerFoldFrequency = new HashMap<>();

    private List<Card> playerBestHand = new ArrayList<>();

    /**
     * Lobby IDs the player has qualified for; getPlayerHighestLobbyGroupByType searches it, and
     * mask always sets it to null on the copy.
     */
    private ArrayList<String> playerQualifiedTournaments = new ArrayList<>();

    /**
     * Current token balances keyed by reward type 3001 to 3007; claimRewardImpl credits the same
     * amount to playerAccumulatedTokens.
     */
    private Map<Integer, Long> playerTokens = new HashMap<>();

    private Map<Integer, Long> playerAccumulatedTokens = new HashMap<>();

    private int playerGoldKeys = 0;

    private int playerSilverKeys = 0;

    private Map<Integer, Long> playerTokenCombineAttempts = new HashMap<>();

    private int playerBestKOPStanding = 0;

    private int playerBestKOPSeason = 0;

    private int playerBestKOPStandingGoldMedals = 0;

    private int playerBestKOPStandingSilverMedals = 0;

    private int playerBestKOPStandingBronzeMedals = 0;

    private int playerLastKOPParticipation = -1;

    private int playerGoldMedals = 0;

    private int playerSilverMedals = 0;

    private int playerBronzeMedals = 0;

    /**
     * Incremented by incrementKOPEntries, which maps lobby index 2 to this gold counter, 1 to
     * silver and 0 to bronze.
     */
    private int playerKOPGoldRoomEntries = 0;

    private int playerKOPSilverRoomEntries = 0;

    private int playerKOPBronzeRoomEntries = 0;

    private boolean playerProfileIsPrivate = false;

    private boolean playerhasCompletedTutorial = false;

    /**
     * Null until set; mask always clears it on the copy.
     */
    private Date playerNextChipsRedemptionTime = null;

    /**
     * Starts at 1, which is the value of BOT_SIMPLE; neither argument constructor sets it.
     */
    private int playerType = 1;

    public Player() { }

    /**
     * Constructor used with a bot level and seed; it makes the profile private, so mask also
     * strips statistics. Platform is left unset.
     */
    public Player(@NotNull String playerGlobalID, @NotNull String playerID, @NotNull String playerName, @NotNull String playerAvatar, int playerBot, double playerSeed) {
        _id = playerID;
        this.playerGlobalID = playerGlobalID;
        this.playerName = playerName;
        this.playerAvatar = playerAvatar;
        this.playerBot = playerBot;
        this.playerSeed = playerSeed;
        this.playerProfileIsPrivate = true;
    }

    /**
     * Constructor taking a login platform; the profile starts public, so mask keeps statistics
     * unless the player later sets it private.
     */
    public Player(@NotNull String playerGlobalID, @NotNull String playerID, @NotNull String playerName, @NotNull String playerAvatar, @NotNull String playerPlatform) {
        _id = playerID;
        this.playerGlobalID = playerGlobalID;
        this.playerName = playerName;
        this.playerAvatar = playerAvatar;
        this.playerPlatform = playerPlatform;
        this.playerProfileIsPrivate = false;
    }

    public long getPlayerGoCoin() {
        return this.playerGoCoin;
    }

    public void setPlayerGoCoin(long playerGoCoin) {
        this.playerGoCoin = playerGoCoin;
    }

    public long getPlayerHonorPoints() {
        return this.playerHonorPoints;
    }

    public long getPlayerRaiseFrequency() {
        return playerRaiseFrequency;
    }

    public long getPlayerAllowedToRaiseFrequency() {
        return playerAllowedToRaiseFrequency;
    }

    public Map<Integer, Long> getPlayerFoldFrequency() {
        return playerFoldFrequency;
    }

    public List<Card> getPlayerBestHand() {
        return playerBestHand;
    }

    /**
     * Returns the list itself, so changes a caller makes to it change this player.
     */
    public ArrayList<String> getPlayerQualifiedTournaments() {
        return playerQualifiedTournaments;
    }

    public void setPlayerQualifiedTournaments(ArrayList<String> playerQualifiedTournaments) {
        this.playerQualifiedTournaments = playerQualifiedTournaments;
    }

    public Map<Integer, Long> getPlayerTokens() {
        return playerTokens;
    }

    public void setPlayerTokens(Map<Integer, Long> playerTokens) {
        this.playerTokens = playerTokens;
    }

    public Map<Integer, Long> getPlayerAccumulatedTokens() {
        return playerAccumulatedTokens;
    }

    public void setPlayerAccumulatedTokens(Map<Integer, Long> playerAccumulatedTokens) {
        this.playerAccumulatedTokens = playerAccumulatedTokens;
    }

    public int getPlayerGoldKeys() {
        return playerGoldKeys;
    }

    public void setPlayerGoldKeys(int playerGoldKeys) {
        this.playerGoldKeys = playerGoldKeys;
    }

    public int getPlayerSilverKeys() {
        return playerSilverKeys;
    }

    public void setPlayerSilverKeys(int playerSilverKeys) {
        this.playerSilverKeys = playerSilverKeys;
    }

    public Map<Integer, Long> getPlayerTokenCombineAttempts() {
        return playerTokenCombineAttempts;
    }

    public void setPlayerTokenCombineAttempts(Map<Integer, Long> playerTokenCombineAttempts) {
        this.playerTokenCombineAttempts = playerTokenCombineAttempts;
    }

    public int getPlayerBestKOPStanding() {
        return playerBestKOPStanding;
    }

    public void setPlayerBestKOPStanding(int playerBestKOPStanding) {
        this.playerBestKOPStanding = playerBestKOPStanding;
    }

    public int getPlayerBestKOPSeason() {
        return playerBestKOPSeason;
    }

    public void setPlayerBestKOPSeason(int playerBestKOPSeason) {
        this.playerBestKOPSeason = playerBestKOPSeason;
    }

    public int getPlayerBestKOPStandingGoldMedals() {
        return playerBestKOPStandingGoldMedals;
    }

    public void setPlayerBestKOPStandingGoldMedals(int playerBestKOPStandingGoldMedals) {
        this.playerBestKOPStandingGoldMedals = playerBestKOPStandingGoldMedals;
    }

    public int getPlayerBestKOPStandingSilverMedals() {
        return playerBestKOPStandingSilverMedals;
    }

    public void setPlayerBestKOPStandingSilverMedals(int playerBestKOPStandingSilverMedals) {
        this.playerBestKOPStandingSilverMedals = playerBestKOPStandingSilverMedals;
    }

    public int getPlayerBestKOPStandingBronzeMedals() {
        return playerBestKOPStandingBronzeMedals;
    }

    public void setPlayerBestKOPStandingBronzeMedals(int playerBestKOPStandingBronzeMedals) {
        this.playerBestKOPStandingBronzeMedals = playerBestKOPStandingBronzeMedals;
    }

    public int getPlayerLastKOPParticipation() {
        return playerLastKOPParticipation;
    }

    public void setPlayerLastKOPParticipation(int playerLastKOPParticipation) {
        this.playerLastKOPParticipation = playerLastKOPParticipation;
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

    public int getPlayerKOPGoldRoomEntries() {
        return playerKOPGoldRoomEntries;
    }

    public void setPlayerKOPGoldRoomEntries(int playerKOPGoldRoomEntries) {
        this.playerKOPGoldRoomEntries = playerKOPGoldRoomEntries;
    }

    public int getPlayerKOPSilverRoomEntries() {
        return playerKOPSilverRoomEntries;
    }

    public void setPlayerKOPSilverRoomEntries(int playerKOPSilverRoomEntries) {
        this.playerKOPSilverRoomEntries = playerKOPSilverRoomEntries;
    }

    public int getPlayerKOPBronzeRoomEntries() {
        return playerKOPBronzeRoomEntries;
    }

    public void setPlayerKOPBronzeRoomEntries(int playerKOPBronzeRoomEntries) {
        this.playerKOPBronzeRoomEntries = playerKOPBronzeRoomEntries;
    }

    @Override
    public boolean isPlayerProfileIsPrivate() {
        return this.playerProfileIsPrivate;
    }

    @Override
    public void setPlayerProfileIsPrivate(boolean playerProfileIsPrivate) {
        this.playerProfileIsPrivate = playerProfileIsPrivate;
    }

    public boolean isPlayerhasCompletedTutorial() {
        return playerhasCompletedTutorial;
    }

    public void setPlayerhasCompletedTutorial(boolean playerhasCompletedTutorial) {
        this.playerhasCompletedTutorial = playerhasCompletedTutorial;
    }

    public Date getPlayerNextChipsRedemptionTime() {
        return playerNextChipsRedemptionTime;
    }

    public void setPlayerNextChipsRedemptionTime(Date playerNextChipsRedemptionTime) {
        this.playerNextChipsRedemptionTime = playerNextChipsRedemptionTime;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /**
     * Adds the same amount to both playerChip and playerGoCoin and clamps each at zero on its own.
     * Example: chip 50, GoCoin 80, value -70 gives chip 0 and GoCoin 10.
     */
    @Override
    public void addChip(long value) {
        this.playerChip += value;

        if (this.playerChip < 0) {
            this.playerChip = 0;
        }

        this.playerGoCoin += value;
        if (this.playerGoCoin < 0) {
            this.playerGoCoin = 0;
        }
    }

    /**
     * Unlike addChip there is no lower bound, so a negative value can take the count below zero;
     * the same holds for the gold key and medal helpers below.
     */
    public void addSilverKeys(long value) {
        this.playerSilverKeys += value;
    }

    public void addGoldKeys(long value) {
        this.playerGoldKeys += value;
    }

    public void addGoldMedals(long value) {
        this.playerGoldMedals += value;
    }

    public void addSilverMedals(long value) {
        this.playerSilverMedals += value;
    }

    public void addBronzeMedals(long value) {
        this.playerBronzeMedals += value;
    }

    /**
     * Clamped at zero, so a large deduction leaves 0 rather than a negative balance.
     */
    public void addHonorPoint(long value) {
        this.playerHonorPoints += value;

        if (this.playerHonorPoints < 0) {
            this.playerHonorPoints = 0;
        }
    }

    @Override
    public void addEXP(long value) {
        this.playerExp += value;

        if (this.playerExp < 0) {
            this.playerExp = 0;
        }
    }

    public void incrementRaiseFrequency() {
        this.playerRaiseFrequency++;
    }

    public void incrementPlayerAllowedToRaiseFrequency() {
        this.playerAllowedToRaiseFrequency++;
    }

    /**
     * The first fold in a round stores 1 and later folds add 1. Example: two folds at round 2
     * leave {2: 2}.
     */
    public void incrementPlayerFoldFrequency(int roundIndex) {
        if (this.playerFoldFrequency.get(roundIndex) != null) {
            playerFoldFrequency.put(roundIndex, playerFoldFrequency.get(roundIndex) + 1);
        } else {
            playerFoldFrequency.put(roundIndex, 1L);
        }
    }

    /**
     * Index 0 counts bronze entries, 1 silver and 2 gold; any other index changes nothing.
     */
    public void incrementKOPEntries(int lobbyIndex) {
        switch (lobbyIndex) {
            case 0:
                playerKOPBronzeRoomEntries++;
                break;
            case 1:
                playerKOPSilverRoomEntries++;
                break;
            case 2:
                playerKOPGoldRoomEntries++;
                break;
            default:
                break;
        }
    }

    /**
     * Applies one game-specific reward to this player; returns null for the default types.
     */
    @Override
    public Reward claimRewardImpl(Reward reward) {
        Long currRewardPoint;

        switch (reward.getRewardType()) {
            // Goes through addChip, so a GoCoin reward also raises playerChip.
            case Reward.GO_COINS_REWARD:
                addChip(reward.getRewardValue());
                break;

            case Reward.HONOR_POINTS_REWARD:
                addHonorPoint(reward.getRewardValue());
                break;

            // token rewards
            case 3001:
            case 3002:
            case 3003:
            case 3004:
            case 3005:
            case 3006:
            case 3007:
                // The first reward of a token type stores its value and later ones add to it.
                // Example: a balance of 5 for type 3003 plus a reward of 2 gives 7.
                if (playerTokens.containsKey(reward.getRewardType()) && playerTokens.get(reward.getRewardType()) != null) {
                    currRewardPoint = playerTokens.get(reward.getRewardType());
                    playerTokens.put(reward.getRewardType(), currRewardPoint += reward.getRewardValue());
                } else {
                    playerTokens.put(reward.getRewardType(), reward.getRewardValue());
                }

                // Receives the same credit as the balance above.
                if (playerAccumulatedTokens.containsKey(reward.getRewardType()) && playerAccumulatedTokens.get(reward.getRewardType()) != null) {
                    currRewardPoint = playerAccumulatedTokens.get(reward.getRewardType());
                    playerAccumulatedTokens.put(reward.getRewardType(), currRewardPoint += reward.getRewardValue());
                } else {
                    playerAccumulatedTokens.put(reward.getRewardType(), reward.getRewardValue());
                }
                break;

            // Keys are added directly, with no clamp at zero.
            case 4001:
                playerSilverKeys += reward.getRewardValue();
                break;

            case 4002:
                playerGoldKeys += reward.getRewardValue();
                break;

            case 6001:
                addBronzeMedals(reward.getRewardValue());
                break;

            case 6002:
                addSilverMedals(reward.getRewardValue());
                break;

            case 6003:
                addGoldMedals(reward.getRewardValue());
                break;

            // Other reward types fall back to AbstractPlayer's default crediting.
            default:
                return null;
        }

        // Returns a new Reward with the same type and value, not the object passed in.
        return newRewardImpl(reward.getRewardType(), reward.getRewardValue());
    }

    @Override
    public Reward newRewardImpl(int rewardType, long rewardValue) {
        return new Reward(rewardType, rewardValue);
    }

    /**
     * For each lobby group of the given type, takes the lobby ID with the lowest key in that
     * group's map and checks whether the player qualified for it. Returns the name of the
     * qualified group with the highest group index, or "Training" if none qualify. Example:
     * qualified for groups with index 1 and 3 gives group 3's name. Because the test is a strict
     * greater-than, the first group found wins a tie.
     */
    public String getPlayerHighestLobbyGroupByType(GameConfig gameConfig, Lobby.LobbyType lobbyType) {
        int highestLobbyIndex = -1;
        String highestLobbyGroup = "Training";

        for (NavigableMap<Integer, String> lobby : gameConfig.getLobbyGroupIndexMap().get(lobbyType).values()) {
            String lobbyID = lobby.firstEntry().getValue();
            if (playerQualifiedTournaments.contains(lobbyID)) {
                // lobby.firstEntry().getValue() on the next two lines is the same lobbyID read
                // above.
                if (gameConfig.getConfigLobby().get(lobbyID).getLobbyGroup().getLobbyGroupIndex() > highestLobbyIndex) {
                    highestLobbyIndex = gameConfig.getConfigLobby().get(lobby.firstEntry().getValue()).getLobbyGroup().getLobbyGroupIndex();
                    highestLobbyGroup = gameConfig.getConfigLobby().get(lobby.firstEntry().getValue()).getLobbyGroup().toString();
                }
            }
        }

        return highestLobbyGroup;
    }

    /**
     * Encodes this player to JSON and decodes a new Player, so the fields cleared below are set on
     * the decoded object and not on this one.
     */
    public Player mask() {
        String json = Encoder.jsonEncode(this);
        Player maskPlayer = Encoder.jsonDecode(json, Player.class);

        //Always remove sensitive fields
        maskPlayer.playerGlobalID = null;
        maskPlayer.playerCreatedDate = null;
        maskPlayer.playerUpdatedDate = null;
        maskPlayer.playerLastLoginDate = null;
        maskPlayer.playerPlatform = null;
        maskPlayer.playerMail = null;
        maskPlayer.playerBot = 0;
        maskPlayer.playerSeed = 0.0;
        maskPlayer.playerNextChipsRedemptionTime = null;
        maskPlayer.maintenanceStaff = false;

        maskPlayer.playerInventory = null;
        maskPlayer.playerGems = 0;
        maskPlayer.playerRuby = 0;

        //Always remove qualified tournaments
        maskPlayer.playerQualifiedTournaments = null;

        // Reads the flags from this player, not from the copy, because playerBot has already been
        // zeroed on the copy.
        if (this.playerProfileIsPrivate || this.playerBot != 0) {
            maskPlayer.playerExp = 0;
            maskPlayer.playerLevel = 0;
            maskPlayer.playerHonorPoints = 0;
            maskPlayer.playerGamesPlayed = 0;
            maskPlayer.playerGamesWon = 0;
            maskPlayer.playerRaiseFrequency = 0;
            maskPlayer.playerAllowedToRaiseFrequency = 0;
            maskPlayer.playerFoldFrequency = null;
            maskPlayer.playerBestHand = null;
            maskPlayer.playerTokens = null;
        }

        return maskPlayer;
    }

    /**
     * Compares only _id. If the other player's _id is null the result is false, even when obj is
     * this same object.
     */
    @Override
    public boolean equals(Object obj) {
        if ((obj != null) && (obj instanceof Player)) {
            Player player = (Player) obj;
            if (player.get_id() != null) {
                return player.get_id().equals(this.get_id());
            }
        }
        return false;
    }

}
