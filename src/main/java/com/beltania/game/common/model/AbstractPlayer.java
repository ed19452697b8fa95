/*
 * Holds one player's account, currencies, counters, inventory, mail, table binding and client
 * flags, and applies rewards to them. Two constructors set up either a bot, with a bot level and
 * seed and a private profile, or a platform player with a public profile. claimReward first offers
 * each reward to the subclass hook claimRewardImpl. If the hook returns null, it changes chips,
 * gems or EXP through the add methods, which stop at zero, or adds the amount to the inventory
 * map. It then builds the returned reward through newRewardImpl; claimRewards repeats this over a
 * list.
 */
package com.beltania.game.common.model;

import com.beltania.game.common.model.base.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractPlayer<TMail extends AbstractMail, TReward extends AbstractReward> extends Model {
    protected AbstractPlayer() {
        super();
    }

    //Designate a player from default bot
    public static final int HUMAN = 0;
    /**
     * The values 1 to 3 are stored in playerBot through the bot constructor; the platform
     * constructor leaves playerBot at 0, which equals HUMAN.
     */
    public static final int BOT_SIMPLE = 1;
    public static final int BOT_MEDIUM = 2;
    public static final int BOT_ADVANCED = 3;


    //<editor-fold desc="Player Variables">
    //Account Info
    protected String _id = null;
    /**
     * Set by both constructors, while playerReferenceID is only assigned through its setter and
     * stays null until then.
     */
    protected String playerGlobalID = null;
    protected String playerReferenceID = null;

    protected String playerName = null;
    /**
     * Stays 0 unless setPlayerCohort is called; no constructor takes a cohort.
     */
    protected int playerCohort = 0;

    //Associated Item
    protected String playerAvatar = null;

    //Various Currency
    protected long playerChip = 0;
    /**
     * EXP and gems are changed through addEXP and addGem, which stop at zero; ruby and level have
     * getters but no setter or add method in this class.
     */
    protected long playerExp = 0;
    protected long playerGems = 0;
    protected long playerRuby = 0;

    //Info
    protected long playerLevel = 0;
    /**
     * The getter returns this same list, so callers add titles to it directly.
     */
    protected List<String> playerTitles = new ArrayList<String>();

    //Other Settings and information
    protected String playerLastLoginCountry = null;
    protected String playerRegisteredCountry = null;
    protected String playerDefaultLanguage = null;

    /**
     * Plain strings with no format check; both stay null until their setters run.
     */
    protected String playerRegisteredIP = null;
    protected String playerLastLogInIP = null;

    //Map of <Lobby Type, LobbyBet>
    protected Map<Integer, Long> playerBuyInCurrency = new HashMap<Integer, Long>();

    //Play record
    protected long playerGamesPlayed = 0;
    /**
     * Changed only by incrementGamesPlayed and incrementGamesWon, one at a time, with no reset
     * here.
     */
    protected long playerGamesWon = 0;

    //Inventory (Item amount)
    protected Map<Integer, Long> playerInventory = new HashMap<Integer, Long>();

    //Mail
    protected List<TMail> playerMail = new ArrayList<TMail>();

    //Times record
    protected Date playerCreatedDate = new Date();
    /**
     * Both dates, like the created date, default to the moment the object is built, including
     * through the no-argument constructor.
     */
    protected Date playerUpdatedDate = new Date();
    protected Date playerLastLoginDate = new Date();

    //<editor-fold desc="Actual Match">
    protected String playerTableID = null;
    /**
     * Null while the player is not bound to a table or match.
     */
    protected String playerMatchID = null;
    //</editor-fold>

    //Marks
    protected String playerFreeEntryLobbyID = null; //Binds to a free entry lobby

    //<editor-fold desc="Client-Side Player States">
    protected String playerPlatform = null;

    /**
     * Defaults to 0 (HUMAN); only the bot constructor sets another value.
     */
    protected int playerBot = 0;
    /**
     * Only the bot constructor sets the seed, so platform players keep 0.0.
     */
    protected double playerSeed = 0.0;

    protected boolean playerProfileIsPrivate = false;

    protected boolean maintenanceStaff = false;
    //</editor-fold>

    //</editor-fold>

    public AbstractPlayer(
            @NotNull String playerGlobalID,
            @NotNull String playerID,
            @NotNull String playerName,
            @NotNull String playerAvatar,
            int playerBot,
            double playerSeed
    ) {
        // The playerID argument becomes _id; the platform constructor stores it the same way.
        this._id = playerID;
        this.playerGlobalID = playerGlobalID;
        this.playerName = playerName;
        this.playerAvatar = playerAvatar;

        this.playerBot = playerBot;

        this.playerSeed = playerSeed;

        // Bots start with a private profile, while the platform constructor sets false.
        this.playerProfileIsPrivate = true;
    }

    public AbstractPlayer(
            @NotNull String playerGlobalID,
            @NotNull String playerID,
            @NotNull String playerName,
            @NotNull String playerAvatar,
            @NotNull String playerPlatform
    ) {
        // This path leaves playerBot at 0 (HUMAN) and playerSeed at 0.0.
        this._id = playerID;
        this.playerGlobalID = playerGlobalID;
        this.playerName = playerName;
        this.playerAvatar = playerAvatar;

        this.playerPlatform = playerPlatform;

        this.playerProfileIsPrivate = false;
    }

    public String get_id() {
        return _id;
    }

    public String getPlayerGlobalID() {
        return playerGlobalID;
    }

    public String getPlayerReferenceID() {
        return playerReferenceID;
    }

    public void setPlayerReferenceID(String playerReferenceID) {
        this.playerReferenceID = playerReferenceID;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public int getPlayerCohort() {
        return playerCohort;
    }

    public void setPlayerCohort(int playerCohort) {
        this.playerCohort = playerCohort;
    }

    public String getPlayerAvatar() {
        return playerAvatar;
    }

    public void setPlayerAvatar(String playerAvatar) {
        this.playerAvatar = playerAvatar;
    }

    public long getPlayerChip() {
        return playerChip;
    }

    /**
     * Unlike addChip, this stores the value as given, negative included.
     */
    public void setPlayerChip(long playerChip) {
        this.playerChip = playerChip;
    }

    public long getPlayerExp() {
        return playerExp;
    }

    public long getPlayerGems() {
        return playerGems;
    }

    public void setPlayerGems(long playerGems) {
        this.playerGems = playerGems;
    }

    public long getPlayerRuby() {
        return playerRuby;
    }

    public long getPlayerLevel() {
        return playerLevel;
    }

    public List<String> getPlayerTitles() {
        return playerTitles;
    }

    public String getPlayerLastLoginCountry() {
        return playerLastLoginCountry;
    }

    public void setPlayerLastLoginCountry(String playerLastLoginCountry) {
        this.playerLastLoginCountry = playerLastLoginCountry;
    }

    public String getPlayerRegisteredCountry() {
        return playerRegisteredCountry;
    }

    public void setPlayerRegisteredCountry(String playerRegisteredCountry) {
        this.playerRegisteredCountry = playerRegisteredCountry;
    }

    public String getPlayerDefaultLanguage() {
        return playerDefaultLanguage;
    }

    public void setPlayerDefaultLanguage(String playerDefaultLanguage) {
        this.playerDefaultLanguage = playerDefaultLanguage;
    }

    public String getPlayerRegisteredIP() {
        return playerRegisteredIP;
    }

    public void setPlayerRegisteredIP(String playerRegisteredIP) {
        this.playerRegisteredIP = playerRegisteredIP;
    }

    public String getPlayerLastLogInIP() {
        return playerLastLogInIP;
    }

    public void setPlayerLastLogInIP(String playerLastLogInIP) {
        this.playerLastLogInIP = playerLastLogInIP;
    }

    public Map<Integer, Long> getPlayerBuyInCurrency() {
        return playerBuyInCurrency;
    }

    public void setPlayerBuyInCurrency(Map<Integer, Long> playerBuyInCurrency) {
        this.playerBuyInCurrency = playerBuyInCurrency;
    }

    public long getPlayerGamesPlayed() {
        return playerGamesPlayed;
    }

    public long getPlayerGamesWon() {
        return playerGamesWon;
    }

    /**
     * Returns the live map that claimReward writes to, so changes made by callers are seen by
     * later claims.
     */
    public Map<Integer, Long> getPlayerInventory() {
        return playerInventory;
    }

    /**
     * Returns the live mail list; mail is added or removed by changing it in place.
     */
    public List<TMail> getPlayerMail() {
        return playerMail;
    }

    public Date getPlayerCreatedDate() {
        return playerCreatedDate;
    }

    public Date getPlayerUpdatedDate() {
        return playerUpdatedDate;
    }

    public void setPlayerUpdatedDate(Date playerUpdatedDate) {
        this.playerUpdatedDate = playerUpdatedDate;
    }

    public Date getPlayerLastLoginDate() {
        return playerLastLoginDate;
    }

    public void setPlayerLastLoginDate(Date playerLastLoginDate) {
        this.playerLastLoginDate = playerLastLoginDate;
    }

    public String getPlayerTableID() {
        return playerTableID;
    }

    public void setPlayerTableID(String playerTableID) {
        this.playerTableID = playerTableID;
    }

    public String getPlayerMatchID() {
        return playerMatchID;
    }

    public void setPlayerMatchID(String playerMatchID) {
        this.playerMatchID = playerMatchID;
    }

    public String getPlayerFreeEntryLobbyID() {
        return playerFreeEntryLobbyID;
    }

    public void setPlayerFreeEntryLobbyID(String playerFreeEntryLobbyID) {
        this.playerFreeEntryLobbyID = playerFreeEntryLobbyID;
    }

    public String getPlayerPlatform() {
        return playerPlatform;
    }

    public void setPlayerPlatform(String playerPlatform) {
        this.playerPlatform = playerPlatform;
    }

    public int getPlayerBot() {
        return playerBot;
    }

    public double getPlayerSeed() {
        return playerSeed;
    }

    public boolean
        isPlayerProfileIsPrivate() {
        return playerProfileIsPrivate;
    }

    public void setPlayerProfileIsPrivate(boolean playerProfileIsPrivate) {
        this.playerProfileIsPrivate = playerProfileIsPrivate;
    }

    public boolean isMaintenanceStaff() {
        return maintenanceStaff;
    }

    public void setMaintenanceStaff(boolean maintenanceStaff) {
        this.maintenanceStaff = maintenanceStaff;
    }

    public void
        addChip(long value) {
        // The value is signed, so a negative amount deducts; a result below zero is set to 0.
        // Example: 50 chips and addChip(-80) gives -30, stored as 0. A sum beyond Long.MAX_VALUE
        // wraps negative and is likewise set to 0.
        playerChip += value;
        if (playerChip < 0) {
            playerChip = 0;
        }
    }

    public void
        addGem(long value) {
        // Same rule as addChip: signed amount, result held at 0 or above.
        playerGems += value;
        if (playerGems < 0) {
            playerGems = 0;
        }
    }

    public void
        addEXP(long value) {
        // Same rule as addChip for experience points.
        playerExp += value;
        if (playerExp < 0) {
            playerExp = 0;
        }
    }

    public void
        incrementGamesPlayed() {
        // Neither counter is bounded or clamped.
        playerGamesPlayed += 1;
    }

    public void
        incrementGamesWon() {
        playerGamesWon += 1;
    }

    public TReward claimReward(TReward reward) {
        // The subclass hook runs first, so a game can handle any type, even the default ones,
        // before the defaults apply.
        TReward claimedReward = this.claimRewardImpl(reward);

        // Null from the hook means it did not handle this reward.
        if (claimedReward == null) {
            // This is the requested amount, not the resulting balance. Example: with 30 chips, a
            // chips reward of -50 leaves 0 chips, but the returned reward still carries -50.
            long claimedValue = reward.getRewardValue();

            // Only CHIPS_REWARD, GEMS_REWARD and EXP change the balances; every other code, such
            // as GO_COINS_REWARD or TOKEN_1, goes to the inventory.
            switch (reward.getRewardType()) {
                case AbstractReward.CHIPS_REWARD:
                    this.addChip(reward.getRewardValue());
                    break;
                case AbstractReward.GEMS_REWARD:
                    this.addGem(reward.getRewardValue());
                    break;
                case AbstractReward.EXP:
                    this.addEXP(reward.getRewardValue());
                    break;
                default:

                    // An existing non-null count is added to; a missing key or a null value starts
                    // from the reward amount. Example: inventory {TOKEN_1: 2} and a TOKEN_1 reward
                    // of 3 gives 5. Inventory counts are not clamped, so negative amounts can push
                    // them below zero.
                    if (playerInventory.containsKey(reward.getRewardType())) {
                        if (playerInventory.get(reward.getRewardType()) != null) {
                            playerInventory.put(reward.getRewardType(),
                                    playerInventory.get(reward.getRewardType()) + reward.getRewardValue());
                        } else {
                            playerInventory.put(reward.getRewardType(),
                                    reward.getRewardValue());
                        }
                    } else {
                        playerInventory.put(reward.getRewardType(),
                                reward.getRewardValue());
                    }
                    break;
            }

            // The result is a new reward built from the type and the requested amount only; any
            // rewardValueCap on the input is not carried over.
            claimedReward = this.newRewardImpl(reward.getRewardType(), claimedValue);
        }

        return claimedReward;
    }

    /**
     * The result has the same size and order as the input, one claimed reward per entry. A null
     * list throws NullPointerException when the loop starts.
     */
    public List<TReward> claimRewards(List<TReward> rewards) {
        List<TReward> claimedRewards = new ArrayList<TReward>();

        for (TReward reward : rewards) {
            claimedRewards.add(claimReward(reward));
        }

        return claimedRewards;
    }

    //Implement game-specific rewards that is not in the default reward types, return null to fallback to default reward types
    public abstract TReward claimRewardImpl(TReward reward);
    /**
     * Called only after the default handling, to build the returned reward from a type code and an
     * amount.
     */
    public abstract TReward newRewardImpl(int rewardType, long rewardValue);
}
