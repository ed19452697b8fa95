/*
 * Game server stand-in: the in-memory game state and the answer to each request, computed with
 * the project's own model classes and rules. GameServer carries the messages.
 */
package com.valsanex.klpoker.server;

import com.beltania.common.io.Encoder;
import com.beltania.game.common.model.LoginInfo;
import com.beltania.game.common.model.AbstractMail;
import com.beltania.game.common.model.AbstractPlayer;
import com.beltania.game.common.model.AbstractPlayerScore;
import com.beltania.game.common.model.base.Pair;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.request.AbstractRequestPlayerMailAction;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.status.AbstractGameStatus;
import com.beltania.game.poker.model.*;
import com.beltania.game.poker.model.config.GameConfig;
import com.beltania.game.poker.model.config.GameServerValueConfig;
import com.beltania.game.poker.model.request.*;
import com.beltania.game.poker.model.response.*;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class PokerService {

    final GameServer server;
    public final GameConfig gameConfig;
    final GameServerValueConfig serverValues = new GameServerValueConfig();
    final Tables tables = new Tables(this);
    public final Map<String, Player> players = new ConcurrentHashMap<>();   // by player id
    final Map<String, Player> playersByLogin = new ConcurrentHashMap<>();   // by login id
    /** Chips won per leaderboard (lobby group and period, e.g. "Genting PlayerScore_DAILY_2026_12_12"). */
    final Map<String, Map<String, PlayerScore>> scores = new HashMap<>();
    /** Gems bought per top-up transaction that billing reported paid; nothing but a test fills it. */
    public final Map<String, Long> paidTransactions = new ConcurrentHashMap<>();
    private final Set<String> creditedTransactions = new HashSet<>();
    /** Training matches played per player, up to the two that open Super Cruise. */
    private final Map<String, Integer> trainingMatches = new HashMap<>();
    /** The day whose daily leaderboards have not yet given their keys. */
    private String prizeDay = dailyPeriod();
    private final Random random = new Random();

    PokerService(GameServer server) {
        this.server = server;
        try (InputStream in = PokerService.class.getResourceAsStream("/gameconfig.json")) {
            gameConfig = Encoder.jsonDecode(new String(in.readAllBytes(), StandardCharsets.UTF_8), GameConfig.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        gameConfig.updateLobbyGroupIndexMap();
        // the King of Poker season runs from the server's start for klpoker.server.kopSeason ms
        Date start = new Date();
        gameConfig.getEventTimes().get(Lobby.LobbyType.KOP).put(Lobby.LobbyGroup.KingOfPoker.getLobbyGroupIndex(),
                new Pair<>(start, new Date(start.getTime() + Long.getLong("klpoker.server.kopSeason", 7L * 24 * 3600 * 1000))));
    }

    void stop() {
        tables.stop();
    }

    String loginIdOf(String playerID) {
        Player player = playerID == null ? null : players.get(playerID);
        return player == null ? null : player.getPlayerGlobalID();
    }

    synchronized Response handle(Request request) {
        awardDailyKeys();
        if (request instanceof RequestPlayerInfo) {
            return playerInfo((RequestPlayerInfo) request);
        } else if (request instanceof RequestGameConfig) {
            return new ResponseGameConfig((RequestGameConfig) request, gameConfig);
        } else if (request instanceof RequestSetName) {
            return setName((RequestSetName) request);
        } else if (request instanceof RequestFreeChips) {
            return freeChips((RequestFreeChips) request);
        } else if (request instanceof RequestMatchResume) {
            return matchResume((RequestMatchResume) request);
        } else if (request instanceof RequestBuyIn) {
            return tables.buyIn((RequestBuyIn) request);
        } else if (request instanceof RequestLeaveTable) {
            return tables.leaveTable((RequestLeaveTable) request);
        } else if (request instanceof RequestDCRF) {
            return tables.dcrf((RequestDCRF) request);
        } else if (request instanceof RequestDCRFMod) {
            return tables.dcrfMod((RequestDCRFMod) request);
        } else if (request instanceof RequestFold) {
            return tables.fold((RequestFold) request);
        } else if (request instanceof RequestSelectCard) {
            return tables.selectCard((RequestSelectCard) request);
        } else if (request instanceof RequestLeaderboard) {
            return leaderboard((RequestLeaderboard) request);
        } else if (request instanceof RequestKOPBuyInCalculation) {
            return kopBuyIn((RequestKOPBuyInCalculation) request);
        } else if (request instanceof RequestKOPLeaderboard) {
            return kopLeaderboard((RequestKOPLeaderboard) request);
        } else if (request instanceof RequestPlayerHallOfFame) {
            return hallOfFame((RequestPlayerHallOfFame) request);
        } else if (request instanceof RequestCombineToken) {
            return combineToken((RequestCombineToken) request);
        } else if (request instanceof RequestPlayerMailAction) {
            return mailAction((RequestPlayerMailAction) request);
        } else if (request instanceof RequestTopUp) {
            return topUp((RequestTopUp) request);
        }
        GameServer.log("no answer for " + request.getClass().getSimpleName());
        return null;
    }

    /** A first login creates the player, with no name and equal created and updated dates. */
    private Response playerInfo(RequestPlayerInfo request) {
        String loginID = request.getRequestLoginID();
        Player player = playersByLogin.get(loginID);
        if (player == null) {
            LoginInfo login = server.sessions.get(server.currentSession.get(loginID)).login;
            String id = UUID.randomUUID().toString();
            player = new Player(loginID, id, null, server.avatarUrl(id), String.valueOf(login.getLoginPlatform()));
            player.setPlayerReferenceID(String.format("KL%08d", players.size() + 1));
            gainExperience(player, 0);
            player.setPlayerUpdatedDate(player.getPlayerCreatedDate());
            player.setPlayerLastLoginDate(player.getPlayerCreatedDate());
            player.setPlayerChip(gameConfig.getConfigNewPlayerChip());
            player.setPlayerGoCoin(gameConfig.getConfigNewPlayerChip());
            player.setPlayerGems(gameConfig.getConfigNewPlayerGem());
            players.put(id, player);
            playersByLogin.put(loginID, player);
            welcomeMail(player);
        } else {
            player.setPlayerLastLoginDate(new Date());
        }
        return new ResponsePlayerInfo(request, player);
    }

    /** A name must be 3 to 12 printable ASCII characters and not another player's. */
    private Response setName(RequestSetName request) {
        Player player = players.get(request.getRequestPlayerID());
        if (player == null) {
            return new ResponseSetName(request, AbstractGameStatus.ERR_PLAYER_NOT_FOUND);
        }
        String name = request.getRequestNewName();
        if (name != null) {
            boolean taken = players.values().stream().anyMatch(p -> p != player && name.equalsIgnoreCase(p.getPlayerName()));
            if (taken || !name.matches("[\\x21-\\x7e]{3,12}")) {
                return new ResponseSetName(request, AbstractGameStatus.ERR_INVALID_USERNAME);
            }
            player.setPlayerName(name);
        }
        player.setPlayerRegisteredCountry(request.getRequestCountryName());
        player.setPlayerLastLoginCountry(request.getRequestCountryName());
        player.setPlayerDefaultLanguage(request.getRequestLanguage());
        player.setPlayerUpdatedDate(new Date());
        return new ResponseSetName(request, player);
    }

    /** Free chips once every configChipGiveAwayTime. */
    private Response freeChips(RequestFreeChips request) {
        Player player = players.get(request.getRequestPlayerID());
        if (player == null) {
            return new ResponseFreeChips(request, AbstractGameStatus.ERR_UNAUTHORIZED_REQUEST);
        }
        Date now = new Date();
        if (player.getPlayerNextChipsRedemptionTime() != null && now.before(player.getPlayerNextChipsRedemptionTime())) {
            return new ResponseFreeChips(request, AbstractGameStatus.ERR_NO_REWARD_FOUND);
        }
        player.addChip(gameConfig.getConfigHourlyGiveAwayChip());
        player.addGem(gameConfig.getConfigHourlyGiveAwayGem());
        player.setPlayerNextChipsRedemptionTime(new Date(now.getTime() + gameConfig.getConfigChipGiveAwayTime()));
        return new ResponseFreeChips(request, player.getPlayerGoCoin(), player.getPlayerGems(), player.getPlayerNextChipsRedemptionTime());
    }

    private Response matchResume(RequestMatchResume request) {
        Player player = players.get(request.getRequestPlayerID());
        if (player == null) {
            return new ResponseMatchResume(request, AbstractGameStatus.ERR_PLAYER_NOT_FOUND);
        }
        return tables.matchResume(request, player);
    }

    /**
     * A tournament place: its rewards, credited once, and the lobby to go on to: the next stage
     * for the winner (who qualifies for it), the same lobby to retry for the others.
     */
    ResponsePlayerReward tournamentReward(Table table, String playerID) {
        Player player = players.get(playerID);
        Lobby lobby = table.getTableLobby();
        int rank = table.getTableMaxPlayer() - table.getTableTournamentRewards().indexOf(playerID);
        List<Reward> rewards = lobby.getLobbyRewards() == null ? null : lobby.getLobbyRewards().get(String.valueOf(rank));
        rewards = player.claimRewards(rewards == null ? new ArrayList<>() : rewards);
        qualify(player);
        recordTournament(lobby.getLobbyGroup().toString(), player, rank == 1);
        String next = lobby.getLobbyID();
        if (rank == 1) {
            for (Lobby stage : gameConfig.getConfigLobby().values()) {
                if (stage.getLobbyGroup() == lobby.getLobbyGroup() && stage.getLobbyType() == lobby.getLobbyType()
                        && stage.getLobbyIndex() == lobby.getLobbyIndex() + 1) {
                    next = stage.getLobbyID();
                    player.getPlayerQualifiedTournaments().add(next);
                }
            }
        }
        // the result details name the lobby played, as the results panels read them
        return new ResponsePlayerReward(player, rank, lobby.getLobbyID(), rewards, next, lobby.getLobbyMinBuyIn());
    }

    /** The tutorial practice's end: completes the tutorial and mails the config's reward, once. */
    void tutorialCompleted(Player player) {
        if (player.isPlayerhasCompletedTutorial()) {
            return;
        }
        player.setPlayerhasCompletedTutorial(true);
        Date week = inAWeek();
        long[][] rewards = {{gameConfig.getConfigRewardCompletingTutorialToken(), 1}, {Reward.GO_COINS_REWARD, gameConfig.getConfigRewardCompletingTutorialGoCoin()},
                {Reward.GEMS_REWARD, gameConfig.getConfigRewardCompletingTutorialGem()}};
        for (long[] reward : rewards) {
            if (reward[0] != 0 && reward[1] != 0) {
                player.getPlayerMail().add(new Mail(player.get_id(), AbstractMail.Type.REWARD, "Tutorial completed",
                        "Your reward for completing the tutorial.", null, week, new Reward((int) reward[0], reward[1])));
            }
        }
    }

    /** When a mail expires. */
    private static Date inAWeek() {
        return new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
    }

    private void welcomeMail(Player player) {
        Date week = inAWeek();
        player.getPlayerMail().add(new Mail(player.get_id(), AbstractMail.Type.REWARD, "Welcome gift",
                "Chips to start you off at the tables.", null, week, new Reward(Reward.GO_COINS_REWARD, 20000)));
        player.getPlayerMail().add(new Mail(player.get_id(), AbstractMail.Type.REWARD, "Tournament token",
                "A token for your first tournament.", null, week, new Reward(3001, 1)));
        player.getPlayerMail().add(new Mail(player.get_id(), AbstractMail.Type.EVENT, "King of Poker",
                "The King of Poker rooms are open all week.", null, week, null));
        player.getPlayerMail().add(new Mail(player.get_id(), AbstractMail.Type.NOTICE, "Table manners",
                "Players who sit out two matches in a row leave the table.", null, week, null));
        player.getPlayerMail().add(new Mail(player.get_id(), AbstractMail.Type.MESSAGE, "Hello",
                "Good luck at the tables!", null, week, null));
    }

    /** Adds experience: a level for every 100 points. */
    void gainExperience(Player player, long exp) {
        player.addEXP(exp);
        try {
            java.lang.reflect.Field level = AbstractPlayer.class.getDeclaredField("playerLevel"); // the model has no setter
            level.setAccessible(true);
            level.setLong(player, 1 + player.getPlayerExp() / 100);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Counts a tournament played, and won at first place, on every period's leaderboard of the lobby group. */
    public void recordTournament(String lobbyGroup, Player player, boolean won) {
        Calendar now = Calendar.getInstance();
        for (String period : new String[]{AbstractPlayerScore.getAccumulativeCollectionName(),
                AbstractPlayerScore.getMonthlyCollectionName(now.get(Calendar.YEAR), now.get(Calendar.MONTH)),
                AbstractPlayerScore.getWeeklyCollectionName(now.get(Calendar.YEAR), now.get(Calendar.WEEK_OF_YEAR)), dailyPeriod()}) {
            PlayerScore score = scores.computeIfAbsent(lobbyGroup + " " + period, k -> new HashMap<>())
                    .computeIfAbsent(player.get_id(), id -> new PlayerScore(id, player.getPlayerName(), player.getPlayerAvatar()));
            score.getPlayerTournamentsPlayed().merge(lobbyGroup, 1, Integer::sum);
            score.getPlayerTournamentsWon().merge(lobbyGroup, won ? 1 : 0, Integer::sum);
        }
    }

    private Response leaderboard(RequestLeaderboard request) {
        Calendar now = Calendar.getInstance();
        String period;
        switch (request.getScoreType()) {
            case DAILY:
                period = dailyPeriod();
                break;
            case WEEKLY:
                period = AbstractPlayerScore.getWeeklyCollectionName(now.get(Calendar.YEAR), now.get(Calendar.WEEK_OF_YEAR));
                break;
            case MONTHLY:
                period = AbstractPlayerScore.getMonthlyCollectionName(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
                break;
            default:
                period = AbstractPlayerScore.getAccumulativeCollectionName();
        }
        List<PlayerScore> ranking = new ArrayList<>(scores.getOrDefault(request.getRequestLobbyGroup() + " " + period, Collections.emptyMap()).values());
        ranking.sort(byTournamentsWon(request.getRequestLobbyGroup()));
        int rank = 0;
        long won = 0;
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).get_id().equals(request.getRequestPlayerID())) {
                rank = i + 1;
                won = ranking.get(i).getPlayerTournamentsWon().get(request.getRequestLobbyGroup());
            }
        }
        return new ResponseLeaderboard(request, request.getScoreType(),
                new ArrayList<>(ranking.subList(0, Math.min(ranking.size(), request.getRequestLeaderboardLength()))), rank, won);
    }

    private Response kopBuyIn(RequestKOPBuyInCalculation request) {
        if (!players.containsKey(request.getRequestPlayerID())) {
            return new ResponseKOPBuyInCalculation(request, AbstractGameStatus.ERR_PLAYER_NOT_FOUND);
        }
        Map<String, Long> amounts = new HashMap<>();
        for (Lobby lobby : gameConfig.getConfigLobby().values()) {
            if (lobby.getLobbyType() == Lobby.LobbyType.KOP) {
                amounts.put(lobby.getLobbyID(), lobby.getLobbyMinBuyIn());
            }
        }
        return new ResponseKOPBuyInCalculation(request, amounts);
    }

    /** King of Poker standings: gold, then silver, then bronze medals. */
    private Response kopLeaderboard(RequestKOPLeaderboard request) {
        List<KOPLeaderboard> ranking = new ArrayList<>();
        KOPLeaderboard mine = null;
        for (Player player : players.values()) {
            KOPLeaderboard entry = new KOPLeaderboard(player.get_id(), player.getPlayerName(), player.getPlayerAvatar());
            entry.addPlayerGoldMedals(player.getPlayerGoldMedals());
            entry.addPlayerSilverMedals(player.getPlayerSilverMedals());
            entry.addPlayerBronzeMedals(player.getPlayerBronzeMedals());
            if (player.get_id().equals(request.getRequestPlayerID())) {
                mine = entry;
            }
            if (entry.getPlayerGoldMedals() + entry.getPlayerSilverMedals() + entry.getPlayerBronzeMedals() > 0) {
                ranking.add(entry);
            }
        }
        if (mine == null) {
            return new ResponseKOPLeaderboard(request, AbstractGameStatus.ERR_PLAYER_NOT_FOUND);
        }
        ranking.sort(Comparator.comparingInt(KOPLeaderboard::getPlayerGoldMedals)
                .thenComparingInt(KOPLeaderboard::getPlayerSilverMedals)
                .thenComparingInt(KOPLeaderboard::getPlayerBronzeMedals).reversed());
        return new ResponseKOPLeaderboard(request, new ArrayList<>(ranking.subList(0, Math.min(ranking.size(), request.getRequestLeaderboardLength()))),
                ranking.indexOf(mine) + 1, mine);
    }

    /** The hall of fame: every player who has won a King of Poker room, most wins first. */
    private Response hallOfFame(RequestPlayerHallOfFame request) {
        if (!players.containsKey(request.getRequestPlayerID())) {
            return new ResponsePlayerHallOfFame(request, AbstractGameStatus.ERR_PLAYER_NOT_FOUND);
        }
        List<PlayerHallOfFame> fame = new ArrayList<>();
        for (Player player : players.values()) {
            if (player.getPlayerGoldMedals() > 0) {
                fame.add(new PlayerHallOfFame(player.get_id(), player.getPlayerName(), player.getPlayerAvatar(), player.getPlayerGoldMedals()));
            }
        }
        fame.sort(Comparator.comparingInt(PlayerHallOfFame::getPlayerSeasonWon).reversed());
        return new ResponsePlayerHallOfFame(request, fame);
    }

    /**
     * Consumes the tokens a combination needs and draws its reward by the cumulative chances; a
     * tournament token qualifies for that tournament's first stage.
     */
    private Response combineToken(RequestCombineToken request) {
        Player player = players.get(request.getRequestPlayerID());
        TokenCombinationProperties combination = gameConfig.getConfigTokenCombination().get(String.valueOf(request.getCombiningTokenType()));
        if (player == null) {
            return new ResponseCombineToken(request, AbstractGameStatus.ERR_PLAYER_NOT_FOUND);
        } else if (combination == null || combination.getCombineItemsChance() == null) {
            return new ResponseCombineToken(request, AbstractGameStatus.ERR_INVALID_COMBINATION);
        }
        long held = player.getPlayerTokens().getOrDefault(request.getCombiningTokenType(), 0L);
        if (held < combination.getCombineTokenRequireAmount()) {
            return new ResponseCombineToken(request, AbstractGameStatus.ERR_INSUFFICIENT_TOKEN);
        }
        player.getPlayerTokens().put(request.getCombiningTokenType(), held - combination.getCombineTokenRequireAmount());
        int roll = random.nextInt(100);
        Reward reward = null;
        for (String chance : new TreeMap<>(combination.getCombineItemsChance()).navigableKeySet()) {
            if (reward == null && roll < Integer.parseInt(chance)) {
                reward = combination.getCombineItemsChance().get(chance);
            }
        }
        if (reward == null) {
            return new ResponseCombineToken(request, AbstractGameStatus.ERR_NO_REWARD_FOUND);
        }
        player.claimReward(reward);
        qualify(player);
        return new ResponseCombineToken(request, player.getPlayerTokens(), reward, player.getPlayerQualifiedTournaments());
    }

    private Response mailAction(RequestPlayerMailAction request) {
        Player player = players.get(request.getRequestPlayerID());
        if (player == null) {
            return new ResponsePlayerMailAction(request, AbstractGameStatus.ERR_PLAYER_NOT_FOUND);
        }
        AbstractRequestPlayerMailAction.MailAction action = request.getRequestMailAction();
        Mail mail = null;
        for (Mail each : player.getPlayerMail()) {
            if (each.get_id().equals(request.getRequestMailID())) {
                mail = each;
            }
        }
        if (mail == null && action != AbstractRequestPlayerMailAction.MailAction.GET_MAIL
                && action != AbstractRequestPlayerMailAction.MailAction.CLAIM_ALL) {
            return new ResponsePlayerMailAction(request, AbstractGameStatus.ERR_MAIL_NOT_FOUND);
        }
        switch (action) {
            case READ:
                mail.setMailHasBeenRead(true);
                break;
            case DELETE:
                player.getPlayerMail().remove(mail);
                break;
            case CLAIM:
                if (mail.getMailCategory() != AbstractMail.Type.REWARD || mail.getMailReward() == null) {
                    return new ResponsePlayerMailAction(request, AbstractGameStatus.ERR_UNABLE_TO_PERFORM_ACTION_TO_MAIL);
                }
                claim(player, mail);
                break;
            case CLAIM_ALL:
                boolean claimed = false;
                for (Mail each : player.getPlayerMail()) {
                    if (each.getMailCategory() == AbstractMail.Type.REWARD && each.getMailReward() != null) {
                        claim(player, each);
                        claimed = true;
                    }
                }
                if (!claimed) {
                    return new ResponsePlayerMailAction(request, AbstractGameStatus.ERR_NO_REWARD_FOUND);
                }
                break;
            default:
                break;
        }
        return new ResponsePlayerMailAction(request, player);
    }

    private void claim(Player player, Mail mail) {
        player.claimReward(mail.getMailReward());
        mail.setMailCategory(AbstractMail.Type.CLAIMED_REWARDS);
        mail.setMailHasBeenRead(true);
        qualify(player);
    }

    /**
     * "Collect <token> to unlock <group> lobby.": a group's first Sit&Go and tournament open to a
     * player who has held its token; the first King of Poker room to a player who holds keys.
     */
    void qualify(Player player) {
        for (Lobby lobby : gameConfig.getConfigLobby().values()) {
            if (lobby.getLobbyRequirementToken() != 0 && lobby.getLobbyIndex() <= 0
                    && player.getPlayerAccumulatedTokens().getOrDefault(lobby.getLobbyRequirementToken(), 0L) > 0
                    || lobby.getLobbyType() == Lobby.LobbyType.KOP && lobby.getLobbyIndex() == 0
                    && player.getPlayerSilverKeys() + player.getPlayerGoldKeys() > 0) {
                qualify(player, lobby);
            }
        }
    }

    private static void qualify(Player player, Lobby lobby) {
        if (!player.getPlayerQualifiedTournaments().contains(lobby.getLobbyID())) {
            player.getPlayerQualifiedTournaments().add(lobby.getLobbyID());
        }
    }

    /** "Play Training Room Twice to unlock.": the second Training match opens Super Cruise's first Sit&Go and tournament. */
    void trainingMatchPlayed(Player player) {
        if (trainingMatches.merge(player.get_id(), 1, Integer::sum) == 2) {
            for (Lobby lobby : gameConfig.getConfigLobby().values()) {
                if (lobby.getLobbyGroup() == Lobby.LobbyGroup.SuperCruise && lobby.getLobbyIndex() <= 0) {
                    qualify(player, lobby);
                }
            }
        }
    }

    /** A lobby group's leaderboard order: most tournaments won first. */
    private static Comparator<PlayerScore> byTournamentsWon(String group) {
        return Comparator.comparingInt((PlayerScore score) -> score.getPlayerTournamentsWon().get(group)).reversed();
    }

    private static String dailyPeriod() {
        Calendar now = Calendar.getInstance();
        return AbstractPlayerScore.getDailyCollectionName(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    /** When a day ends, each lobby group's daily leaderboard gives the silver keys of its lobbyKeysReward by rank, by mail. */
    private void awardDailyKeys() {
        String today = dailyPeriod();
        if (today.equals(prizeDay)) {
            return;
        }
        Map<String, NavigableMap<String, Integer>> prizes = new HashMap<>();
        for (Lobby lobby : gameConfig.getConfigLobby().values()) {
            if (lobby.getLobbyKeysReward() != null) {
                prizes.put(lobby.getLobbyGroup().toString(), lobby.getLobbyKeysReward());
            }
        }
        Date week = inAWeek();
        prizes.forEach((group, prize) -> {
            List<PlayerScore> ranking = new ArrayList<>(scores.getOrDefault(group + " " + prizeDay, Collections.emptyMap()).values());
            ranking.sort(byTournamentsWon(group));
            for (int rank = 1; rank <= ranking.size(); rank++) {
                // a key "3" covers ranks 2 to 3, "0" every rank after the last
                Integer keys = prize.get("0");
                int nearest = Integer.MAX_VALUE;
                for (Map.Entry<String, Integer> tier : prize.entrySet()) {
                    int last = Integer.parseInt(tier.getKey());
                    if (last >= rank && last < nearest) {
                        nearest = last;
                        keys = tier.getValue();
                    }
                }
                Player player = players.get(ranking.get(rank - 1).get_id());
                if (keys != null && player != null) {
                    player.getPlayerMail().add(new Mail(player.get_id(), AbstractMail.Type.REWARD, "Daily leaderboard",
                            "Rank " + rank + " on yesterday's " + group + " leaderboard.", null, week, new Reward(4001, keys)));
                }
            }
        });
        prizeDay = today;
    }

    /** Credits the gems of a transaction billing reported paid, once. */
    private Response topUp(RequestTopUp request) {
        Player player = players.get(request.getRequestPlayerID());
        String token = request.getRequestTransactionToken();
        if (player == null) {
            return new ResponseTopUp(request, AbstractGameStatus.ERR_PLAYER_NOT_FOUND);
        } else if (creditedTransactions.contains(token)) {
            return new ResponseTopUp(request, AbstractGameStatus.ERR_TRANSACTION_COMPLETED);
        } else if (!paidTransactions.containsKey(token)) {
            return new ResponseTopUp(request, AbstractGameStatus.ERR_TRANSACTION_PROCESS_FAIL);
        }
        creditedTransactions.add(token);
        player.addGem(paidTransactions.get(token));
        return new ResponseTopUp(request, player);
    }
}
