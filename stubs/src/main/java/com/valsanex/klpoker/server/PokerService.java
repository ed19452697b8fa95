/*
 * Game server stand-in: the in-memory game state and the answer to each request, computed with
 * the project's own model classes and rules. GameServer carries the messages.
 */
package com.valsanex.klpoker.server;

import com.beltania.common.io.Encoder;
import com.beltania.game.common.model.LoginInfo;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.status.AbstractGameStatus;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.Reward;
import com.beltania.game.poker.model.Table;
import com.beltania.game.poker.model.config.GameConfig;
import com.beltania.game.poker.model.config.GameServerValueConfig;
import com.beltania.game.poker.model.request.*;
import com.beltania.game.poker.model.response.*;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PokerService {

    final GameServer server;
    public final GameConfig gameConfig;
    final GameServerValueConfig serverValues = new GameServerValueConfig();
    final Tables tables = new Tables(this);
    public final Map<String, Player> players = new ConcurrentHashMap<>();   // by player id
    final Map<String, Player> playersByLogin = new ConcurrentHashMap<>();   // by login id

    PokerService(GameServer server) {
        this.server = server;
        try (InputStream in = PokerService.class.getResourceAsStream("/gameconfig.json")) {
            gameConfig = Encoder.jsonDecode(new String(in.readAllBytes(), StandardCharsets.UTF_8), GameConfig.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        gameConfig.updateLobbyGroupIndexMap();
    }

    void stop() {
        tables.stop();
    }

    String loginIdOf(String playerID) {
        Player player = playerID == null ? null : players.get(playerID);
        return player == null ? null : player.getPlayerGlobalID();
    }

    synchronized Response handle(Request request) {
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
            player.setPlayerUpdatedDate(player.getPlayerCreatedDate());
            player.setPlayerLastLoginDate(player.getPlayerCreatedDate());
            player.setPlayerChip(gameConfig.getConfigNewPlayerChip());
            player.setPlayerGoCoin(gameConfig.getConfigNewPlayerChip());
            player.setPlayerGems(gameConfig.getConfigNewPlayerGem());
            players.put(id, player);
            playersByLogin.put(loginID, player);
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
}
