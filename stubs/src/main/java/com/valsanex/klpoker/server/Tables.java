/*
 * Game server stand-in: tables and matches. Players buy in and sit with simple bots; matches run
 * with the project's own rules (Match, Table, Lobby), four rounds of drawing a card and showing
 * one, with betting; the stand-in deals, evaluates the hands, splits the pots and ranks
 * tournament tables. Every change goes through PokerService's lock.
 */
package com.valsanex.klpoker.server;

import com.beltania.common.io.Encoder;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.common.model.request.AbstractRequestLeaveTable;
import com.beltania.game.common.model.status.AbstractGameStatus;
import com.beltania.game.poker.model.*;
import com.beltania.game.poker.model.request.*;
import com.beltania.game.poker.model.response.*;
import com.beltania.game.poker.model.status.GameStatus;

import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class Tables {

    final long botDelay = Long.getLong("klpoker.server.botDelay", 1200);
    /** A player's time to act, in place of the lobby's DCRF countdown when set. */
    final long turnTime = Long.getLong("klpoker.server.turnTime", 0);
    static final int ROUNDS = 4;

    private final PokerService service;
    final Map<String, Table> tables = new HashMap<>();
    final Map<String, Match> matches = new HashMap<>();              // by table id
    private final Map<String, Set<String>> drawn = new HashMap<>();   // by match id: who drew this round
    private final Map<String, Map<String, Boolean>> moved = new HashMap<>(); // by match id: human -> made a move of their own
    private final Map<String, Integer> inactive = new HashMap<>();    // by player id: matches in a row with timeouts only
    private final Map<String, ScheduledFuture<?>> pending = new HashMap<>(); // by table id
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final Random random = new Random();
    private int botCount = 0;

    Tables(PokerService service) {
        this.service = service;
    }

    void stop() {
        timer.shutdownNow();
    }

    private void later(String tableID, long delay, Runnable task) {
        ScheduledFuture<?> old = pending.put(tableID, timer.schedule(() -> {
            synchronized (service) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, delay, TimeUnit.MILLISECONDS));
        if (old != null) {
            old.cancel(false);
        }
    }

    private boolean isBot(String playerID) {
        Player player = service.players.get(playerID);
        return player == null || player.getPlayerBot() != Player.HUMAN;
    }

    /** Sends a response to every human at the table, each with their own view (none where it is null). */
    private void broadcast(Table table, java.util.function.Function<String, Response> view) {
        for (String playerID : new ArrayList<>(table.getTablePlayers().keySet())) {
            Response response = isBot(playerID) ? null : view.apply(playerID);
            if (response != null) {
                service.server.send(service.loginIdOf(playerID), response);
            }
        }
    }

    static Table masked(Table table) {
        return (Table) Encoder.cloneObject(table, Table.class).mask();
    }

    static Match masked(Match match, String viewer) {
        return Encoder.cloneObject(match, Match.class).mask(viewer);
    }

    private static ResponseDCRFPrompt masked(ResponseDCRFPrompt prompt, String viewer) {
        if (prompt == null || prompt.getResponsePlayerID().equals(viewer)) {
            return prompt;
        }
        return Encoder.cloneObject(prompt, ResponseDCRFPrompt.class).mask();
    }

    // ---------------------------------------------------------------- buy-in, leave, top-up

    Response buyIn(RequestBuyIn request) {
        Player player = service.players.get(request.getRequestPlayerID());
        if (player == null) {
            return new ResponseBuyIn(request, AbstractGameStatus.ERR_PLAYER_NOT_FOUND);
        }
        Lobby lobby = service.gameConfig.getConfigLobby().get(request.getRequestLobbyID());
        if (lobby == null) {
            return new ResponseBuyIn(request, AbstractGameStatus.ERR_LOBBY_NOT_FOUND);
        }
        if (request.getRequestTableID() != null) {
            return topUp(request, player);
        }
        Table seated = player.getPlayerTableID() == null ? null : tables.get(player.getPlayerTableID());
        if (seated != null) {
            return new ResponseBuyIn(request, AbstractGameStatus.ERR_NOT_ALLOW_TO_JOIN_NEW_TABLE);
        }
        if (!lobby.lobbyIsOpen(service.gameConfig.getEventTimes())) {
            return new ResponseBuyIn(request, AbstractGameStatus.ERR_EVENT_END);
        }
        if (lobby.isLobbyRequirementNeeded() && !player.getPlayerQualifiedTournaments().contains(lobby.getLobbyID())) {
            return new ResponseBuyIn(request, AbstractGameStatus.ERR_NOT_ALLOW_TO_JOIN_LOBBY);
        }
        long cost;
        long stack;
        switch (lobby.getLobbyType()) {
            case TUTORIAL:
                cost = 0;
                stack = lobby.getLobbyTableStartingStack();
                break;
            case SITNGO:
                cost = request.getRequestBuyInChip();
                if (cost < lobby.getLobbyMinBuyIn() || cost > lobby.getLobbyMaxBuyIn()) {
                    return new ResponseBuyIn(request, AbstractGameStatus.ERR_NOT_ALLOW_TO_BUY_IN);
                }
                stack = cost;
                break;
            case TOURNAMENT:
            case KOP:
                cost = lobby.getLobbyMinBuyIn();
                stack = lobby.getLobbyTableStartingStack();
                break;
            default:
                cost = lobby.getLobbyMinBuyIn();
                stack = lobby.getLobbyTableStartingStack();
        }
        if (!pay(player, lobby.getLobbyBuyInCurrency(), cost)) {
            return new ResponseBuyIn(request, lobby.getLobbyBuyInCurrency() == 1002
                    ? AbstractGameStatus.ERR_NOT_ENOUGH_CHIP : AbstractGameStatus.ERR_NOT_ENOUGH_GEM);
        }

        Table table = new Table(lobby.getLobbyMaxPlayer(), lobby);
        seat(table, player, stack);
        int bots = lobby.getLobbyType().isTournamentFormat() ? lobby.getLobbyMaxPlayer() - 1 : 2;
        for (int i = 0; i < bots; i++) {
            seat(table, newBot(), stack);
        }
        tables.put(table.get_id(), table);
        later(table.get_id(), new RequestMatchStart(table.get_id()).getRequestScheduledTime().getTime() - System.currentTimeMillis(),
                () -> startMatch(table));
        return new ResponseBuyIn(request, masked(table));
    }

    /** Takes a buy-in from the player's gems (1001), keys (4001: silver ones first, then gold) or chips (1002). */
    private static boolean pay(Player player, int currency, long amount) {
        if (currency == 4001) {
            if (player.getPlayerSilverKeys() + player.getPlayerGoldKeys() < amount) {
                return false;
            }
            long silver = Math.min(amount, player.getPlayerSilverKeys());
            player.addSilverKeys(-silver);
            player.addGoldKeys(silver - amount);
        } else if (currency == 1001) {
            if (player.getPlayerGems() < amount) {
                return false;
            }
            player.addGem(-amount);
        } else {
            if (player.getPlayerGoCoin() < amount) {
                return false;
            }
            player.addChip(-amount);
        }
        return true;
    }

    private void seat(Table table, Player player, long stack) {
        table.getTablePlayers().put(player.get_id(), stack);
        table.getTablePlayerDetail().put(player.get_id(), player.mask());
        table.getTablePlayerStatus().put(player.get_id(), true);
        table.updatePlayerCount();
        player.setPlayerTableID(table.get_id());
    }

    private Player newBot() {
        String id = "bot-" + UUID.randomUUID();
        Player bot = new Player("bot", id, "Bot " + (++botCount), service.server.avatarUrl(id), Player.BOT_SIMPLE, random.nextDouble());
        bot.setPlayerChip(1_000_000_000L);
        service.players.put(id, bot);
        return bot;
    }

    /** Raises the player's stack at the table to the requested amount, from their chips. */
    private Response topUp(RequestBuyIn request, Player player) {
        Table table = tables.get(request.getRequestTableID());
        if (table == null || !table.getTablePlayers().containsKey(player.get_id())) {
            return new ResponseBuyIn(request, AbstractGameStatus.ERR_TABLE_NOT_FOUND);
        }
        long stack = table.getTablePlayers().get(player.get_id());
        long amount = Math.min(request.getRequestBuyInChip(), table.getTableLobby().getLobbyMaxBuyIn()) - stack;
        if (table.getTableLobby().getLobbyType() != Lobby.LobbyType.SITNGO || amount <= 0) {
            return new ResponseBuyIn(request, AbstractGameStatus.ERR_NOT_ALLOW_TO_BUY_IN);
        }
        if (!pay(player, table.getTableLobby().getLobbyBuyInCurrency(), amount)) {
            return new ResponseBuyIn(request, AbstractGameStatus.ERR_NOT_ENOUGH_CHIP);
        }
        table.getTablePlayers().put(player.get_id(), stack + amount);
        Match match = matches.get(table.get_id());
        broadcast(table, viewer -> viewer.equals(player.get_id()) ? null
                : new ResponseBuyIn(request, masked(table), match == null ? null : masked(match, viewer)));
        if (match == null) {
            later(table.get_id(), 1000, () -> startMatch(table));
        }
        return new ResponseBuyIn(request, masked(table), match == null ? null : masked(match, player.get_id()));
    }

    Response leaveTable(RequestLeaveTable request) {
        Player player = service.players.get(request.getRequestPlayerID());
        if (player == null) {
            return new ResponseLeaveTable(request, AbstractGameStatus.ERR_PLAYER_NOT_FOUND);
        }
        Table table = tables.get(request.getRequestTableID());
        if (table == null || !table.getTablePlayers().containsKey(player.get_id())) {
            return new ResponseLeaveTable(request, AbstractGameStatus.ERR_TABLE_NOT_FOUND);
        }
        return leave(request, player, table, AbstractRequestLeaveTable.LeaveReason.DEFAULT);
    }

    /** The player leaves the table, by their own request or for the given reason. */
    private ResponseLeaveTable leave(RequestLeaveTable request, Player player, Table table, AbstractRequestLeaveTable.LeaveReason reason) {
        inactive.remove(player.get_id());
        long stack = table.getTablePlayers().get(player.get_id());
        Match match = matches.get(table.get_id());
        if (match != null && match.getMatchPlayerChips().containsKey(player.get_id()) && match.getMatchTotal() == null) {
            stack = match.getMatchPlayerChips().get(player.get_id()); // what is in the pot stays there
        }
        if (!table.getTableLobby().getLobbyType().isUseStartingStack()) {
            player.addChip(stack); // chips bought in come back; a starting stack does not
        }
        player.setPlayerTableID(null);
        player.setPlayerMatchID(null);
        ResponseLeaveTable response = new ResponseLeaveTable(request, player, table.get_id(), reason, request.isRequestNewLobby());
        Player seen = player.mask();
        broadcast(table, viewer -> viewer.equals(player.get_id()) ? null
                : new ResponseLeaveTable(request, seen, table.get_id(), reason, false));
        if (match != null) {
            match.updateMatch(response);
            ResponseDCRFPrompt prompt = match.getMatchLastPrompt();
            if (match.getMatchTotal() == null && prompt != null && prompt.getResponsePlayerID().equals(player.get_id())) {
                act(match, new RequestDCRF(match.get_id(), prompt, player.get_id(), Action.FOLD, 0, null), null, null);
            } else if (match.getMatchTotal() == null && active(match).size() < 2) {
                endMatch(match);
            }
        }
        table.removePlayer(player.get_id());
        if (table.getTablePlayers().keySet().stream().allMatch(this::isBot)) {
            close(table);
        }
        return response;
    }

    private void close(Table table) {
        tables.remove(table.get_id());
        Match match = matches.remove(table.get_id());
        if (match != null) {
            drawn.remove(match.get_id());
            moved.remove(match.get_id());
        }
        ScheduledFuture<?> task = pending.remove(table.get_id());
        if (task != null) {
            task.cancel(false);
        }
    }

    Response matchResume(RequestMatchResume request, Player player) {
        Table table = tables.get(request.getRequestTableID());
        if (table == null || !table.getTablePlayers().containsKey(player.get_id())) {
            player.setPlayerTableID(null);
            player.setPlayerMatchID(null);
            return new ResponseMatchResume(request, AbstractGameStatus.ERR_TABLE_NOT_FOUND);
        }
        Match match = matches.get(table.get_id());
        return new ResponseMatchResume(request, masked(table), match == null ? null : masked(match, player.get_id()));
    }

    // ---------------------------------------------------------------- the match

    private List<String> active(Match match) {
        List<String> ids = new ArrayList<>();
        for (MatchPlayer player : match.getMatchPlayers().values()) {
            if (player.getMatchPlayerStatus() != MatchPlayer.Status.FOLD && player.getMatchPlayerStatus() != MatchPlayer.Status.LEAVE) {
                ids.add(player.getMatchPlayerID());
            }
        }
        return ids;
    }

    private void startMatch(Table table) {
        if (!tables.containsKey(table.get_id()) || matches.containsKey(table.get_id())) {
            return;
        }
        Map<String, Long> players = new LinkedHashMap<>();
        Map<String, Integer> seats = new LinkedHashMap<>();
        table.getTableSeatPlayers().forEach((seat, id) -> {
            if (table.getTablePlayers().get(id) > 0) {
                players.put(id, table.getTablePlayers().get(id));
                seats.put(id, seat);
            }
        });
        if (players.size() < 2) {
            return;
        }
        Match match = new Match(table.getTableLobby(), players, seats, table.get_id(), table.getTableCompletedMatches());
        List<String> order = new ArrayList<>(players.keySet());
        match.setMatchLastRaisePlayerID(order.get(table.getTableCompletedMatches() % order.size()));
        match.updateMatchPlayersBlind();
        for (int id = 1; id <= 52; id++) {
            match.getMatchCardDeck().add(new Card(id, (id - 1) / 4 + 1, (id - 1) % 4));
        }
        Collections.shuffle(match.getMatchCardDeck(), random);
        for (MatchPlayer player : match.getMatchPlayers().values()) {
            for (int i = 0; i < service.serverValues.getConfigInitialCards(); i++) {
                player.getMatchPlayerCardOnHand().add(match.getMatchCardDeck().remove(0));
            }
            Player owner = service.players.get(player.getMatchPlayerID());
            owner.setPlayerMatchID(match.get_id());
        }
        matches.put(table.get_id(), match);
        drawn.put(match.get_id(), new HashSet<>());
        moved.put(match.get_id(), new HashMap<>());
        table.setTableMatchID(match.get_id());

        // round 0 is a round of betting on the blinds (the game's bet buttons answer it), then draws
        String first = match.getPlayerSequence().get(0);
        ResponseDCRFPrompt prompt = prompt(match, first, Prompt.BEFORE_DRAW, null, 0);
        match.setMatchLastPrompt(prompt);
        broadcast(table, viewer -> new ResponseMatchStart(masked(match, viewer), masked(prompt, viewer)));
        await(table, match, prompt);
    }

    private ResponseDCRFPrompt prompt(Match match, String playerID, Prompt type, Card card, int round) {
        long chips = match.getMatchPlayerChips().get(playerID);
        long owed = match.getCheckAmountRequired(playerID);
        MatchPlayer player = match.getMatchPlayer(playerID);
        match.updateMatchRoundAllowToBet();
        return new ResponseDCRFPrompt(playerID, owed > 0, true, match.isMatchRoundAllowToBet() && chips > owed,
                turnTime > 0 ? turnTime : tables.get(match.getMatchTableID()).getTableLobby().getLobbyDCRFCountDownTime(), round, owed, card,
                match.getMatchRoundChip() + match.getMatchMinRaise(), player.getMatchPlayerCheckAmount() + chips,
                type, match.get_id());
    }

    /** A bot acts after a moment; a human who does not act in time times out. */
    private void await(Table table, Match match, ResponseDCRFPrompt prompt) {
        String playerID = prompt.getResponsePlayerID();
        if (isBot(playerID)) {
            later(table.get_id(), botDelay, () -> {
                if (match.getMatchLastPrompt() == prompt) {
                    act(match, botMove(match, prompt), null, null);
                }
            });
        } else {
            later(table.get_id(), prompt.getResponseCountDownTime() + 2000, () -> {
                if (match.getMatchLastPrompt() == prompt) {
                    act(match, new RequestDCRF(match.get_id(), playerID, prompt, 0), null, null);
                }
            });
        }
    }

    private RequestDCRF botMove(Match match, ResponseDCRFPrompt prompt) {
        String id = prompt.getResponsePlayerID();
        List<Card> hand = match.getMatchPlayer(id).getMatchPlayerCardOnHand();
        boolean draw = prompt.getResponsePrompt() == Prompt.AFTER_DRAW;
        Card reveal = draw ? hand.get(random.nextInt(hand.size())) : null;
        int roll = random.nextInt(100);
        if (prompt.isResponseFoldAllow() && roll < 15) {
            return new RequestDCRF(match.get_id(), prompt, id, Action.FOLD, 0, null);
        }
        if (prompt.isResponseRaiseAllow() && roll >= 85 && prompt.getResponseMinRaise() <= prompt.getResponseMaxRaise()) {
            return new RequestDCRF(match.get_id(), prompt, id, draw ? Action.RAISEREVEAL : Action.RAISE, prompt.getResponseMinRaise(), reveal);
        }
        return new RequestDCRF(match.get_id(), prompt, id, draw ? Action.CHECKREVEAL : Action.CHECK, prompt.getResponseCheckRequired(), reveal);
    }

    Response dcrf(RequestDCRF request) {
        Match match = matchByID(request.getRequestMatchID());
        if (match == null) {
            return new ResponseDCRF(request, AbstractGameStatus.ERR_MATCH_NOT_FOUND);
        } else if (!allowed(match, request.getRequestAction())) {
            return new ResponseDCRF(request, GameStatus.ERR_UNKNOWN_PROMPT_TYPE);
        }
        int status = act(match, request, null, null);
        return status == AbstractGameStatus.SUCCESS ? null : new ResponseDCRF(request, status);
    }

    /** Simple mode: the same move, told to the table as ResponseDCRFMod. */
    Response dcrfMod(RequestDCRFMod request) {
        Match match = matchByID(request.getRequestMatchID());
        if (match == null) {
            return new ResponseDCRFMod(request, AbstractGameStatus.ERR_MATCH_NOT_FOUND);
        } else if (!allowed(match, request.getRequestAction())) {
            return new ResponseDCRFMod(request, GameStatus.ERR_UNKNOWN_PROMPT_TYPE);
        }
        RequestDCRF move = Encoder.jsonDecode(Encoder.jsonEncode(request).replace(RequestDCRFMod.class.getName(), RequestDCRF.class.getName()), RequestDCRF.class);
        int status = act(match, move, request, null);
        return status == AbstractGameStatus.SUCCESS ? null : new ResponseDCRFMod(request, status);
    }

    /** A fold through the DCRF requests only where the prompt allows it; RequestFold folds otherwise. */
    private static boolean allowed(Match match, Action action) {
        return action != Action.FOLD || match.getMatchLastPrompt() == null || match.getMatchLastPrompt().isResponseFoldAllow();
    }

    Response fold(RequestFold request) {
        Match match = matchByID(request.getRequestMatchID());
        if (match == null || match.getMatchLastPrompt() == null) {
            return new ResponseFold(request, AbstractGameStatus.ERR_MATCH_NOT_FOUND);
        }
        ResponseDCRFPrompt prompt = match.getMatchLastPrompt();
        if (!prompt.getResponsePlayerID().equals(request.getRequestPlayerID())) {
            return new ResponseFold(request, AbstractGameStatus.ERR_INVALID_GAME_SEQUENCE);
        }
        // the folder's one answer; the others hear of the fold with the next prompt
        ResponseFold response = new ResponseFold(request, request.getRequestPlayerID(), match.getMatchTableID(), match.get_id());
        act(match, new RequestDCRF(match.get_id(), prompt, request.getRequestPlayerID(), Action.FOLD, 0, null), null, response);
        return null;
    }

    Response selectCard(RequestSelectCard request) {
        Match match = matchByID(request.getRequestMatchID());
        if (match == null || match.getMatchPlayer(request.getRequestPlayerID()) == null) {
            return new ResponseSelectCard(request, AbstractGameStatus.ERR_MATCH_NOT_FOUND);
        }
        MatchPlayer player = match.getMatchPlayer(request.getRequestPlayerID());
        if (!player.getMatchPlayerCardOnHand().contains(request.getRequestRevealCard())) {
            return new ResponseSelectCard(request, GameStatus.ERR_CARD_NOT_ON_HAND);
        }
        player.setMatchPlayerNextCardToReveal(request.getRequestRevealCard());
        return new ResponseSelectCard(request, request.getRequestRevealCard());
    }

    private Match matchByID(String matchID) {
        for (Match match : matches.values()) {
            if (match.get_id().equals(matchID)) {
                return match;
            }
        }
        return null;
    }

    /**
     * Checks a move against the match's last prompt, applies it with Match.updateMatch as the
     * clients do, tells the table (the actor hears the answer instead, where one is given), and
     * prompts the next player or ends the match.
     */
    private int act(Match match, RequestDCRF request, RequestDCRFMod modRequest, Response answer) {
        ResponseDCRFPrompt prompt = match.getMatchLastPrompt();
        if (prompt == null || match.getMatchTotal() != null) {
            return AbstractGameStatus.ERR_MATCH_LAST_PROMPT_IS_NULL;
        }
        String playerID = request.getRequestPlayerID();
        if (!prompt.getResponseID().equals(request.getResponseID()) || !prompt.getResponsePlayerID().equals(playerID)) {
            return AbstractGameStatus.ERR_INVALID_GAME_SEQUENCE;
        }
        MatchPlayer player = match.getMatchPlayer(playerID);
        boolean draw = prompt.getResponsePrompt() == Prompt.AFTER_DRAW;
        Action action = request.getRequestAction();
        Card reveal = request.getRequestRevealCard();
        long raise = 0;
        if (action == Action.TIMEOUT) {
            reveal = !draw ? null : player.getMatchPlayerNextCardToReveal() != null
                    ? player.getMatchPlayerNextCardToReveal() : player.getMatchPlayerCardOnHand().get(0);
            action = prompt.getResponseCheckRequired() > 0 ? Action.FOLD : draw ? Action.CHECKREVEAL : Action.CHECK;
        }
        switch (action) {
            case FOLD:
                reveal = null;
                break;
            case RAISE:
            case RAISEREVEAL:
                raise = Math.min(request.getRequestRaiseAmount(), prompt.getResponseMaxRaise());
                if (!prompt.isResponseRaiseAllow() || raise < prompt.getResponseMinRaise() && raise < prompt.getResponseMaxRaise()) {
                    return GameStatus.ERR_RAISE_TOO_LOW;
                }
                // fall through: a raise shows a card as a check does
            case CHECK:
            case CHECKREVEAL:
                if ((action == Action.CHECKREVEAL || action == Action.RAISEREVEAL) != draw) {
                    return GameStatus.ERR_UNKNOWN_PROMPT_TYPE;
                }
                if (draw && (reveal == null || !player.getMatchPlayerCardOnHand().contains(reveal))) {
                    return GameStatus.ERR_CARD_NOT_ON_HAND;
                }
                break;
            default:
                return GameStatus.ERR_UNKNOWN_PROMPT_TYPE;
        }
        if (reveal != null) {
            reveal = player.getMatchPlayerCardOnHand().get(player.getMatchPlayerCardOnHand().indexOf(reveal));
        }
        Player owner = service.players.get(playerID);
        if (!isBot(playerID)) {
            moved.get(match.get_id()).merge(playerID, request.getRequestAction() != Action.TIMEOUT, Boolean::logicalOr);
            if (prompt.isResponseRaiseAllow()) {
                owner.incrementPlayerAllowedToRaiseFrequency();
            }
            if (action == Action.RAISE || action == Action.RAISEREVEAL) {
                owner.incrementRaiseFrequency();
            } else if (action == Action.FOLD) {
                owner.incrementPlayerFoldFrequency(match.getMatchRoundIndex());
            }
        }

        // the state after this move, on a copy, decides who acts next
        Set<String> drawnThisRound = drawn.get(match.get_id());
        if (draw || match.getMatchRoundIndex() == 0) {
            drawnThisRound.add(playerID); // round 0 is the blinds' betting: a move there counts as the turn's
        }
        boolean simple = match.getMatchMode() == Lobby.MODE_SIMPLE;
        if (simple && modRequest == null) {
            modRequest = new RequestDCRFMod(match.get_id(), prompt, playerID, request.getRequestAction(), request.getRequestRaiseAmount(), reveal);
        }
        Match after = Encoder.cloneObject(match, Match.class);
        if (simple) {
            after.updateMatch(new ResponseDCRFMod(modRequest, null, null, playerID, action, raise, reveal, match.getMatchRoundIndex()));
        } else {
            after.updateMatch(new ResponseDCRF(request, null, null, playerID, action, raise, reveal, match.getMatchRoundIndex()));
        }
        int round = match.getMatchRoundIndex();
        ResponseDCRFPrompt next = null;
        List<String> active = active(after);
        if (active.size() > 1) {
            String nextID = nextToAct(after, playerID, drawnThisRound);
            if (nextID == null && round + 1 < ROUNDS) {
                round++;
                drawnThisRound.clear();
                after.setMatchRoundChip(0);
                after.getMatchPlayers().values().forEach(p -> p.setMatchPlayerCheckAmount(0));
                nextID = after.getPlayerSequence().get(0);
            }
            if (nextID != null) {
                // cards are drawn and shown in rounds 1 to 3, where the game's hand takes a card
                boolean nextDraws = round > 0 && !drawnThisRound.contains(nextID);
                boolean allDrawn = active.stream().allMatch(drawnThisRound::contains);
                next = prompt(after, nextID, nextDraws ? Prompt.AFTER_DRAW : allDrawn && round > 0 ? Prompt.AFTER_ALL_HAS_DRAWN : Prompt.BEFORE_DRAW,
                        nextDraws ? match.getMatchCardDeck().remove(0) : null, round);
            }
        }
        Response told;
        if (simple) {
            ResponseDCRFMod response = new ResponseDCRFMod(modRequest, next, null, playerID, action, raise, reveal, round);
            match.updateMatch(response);
            told = response;
        } else {
            ResponseDCRF response = new ResponseDCRF(request, next, null, playerID, action, raise, reveal, round);
            match.updateMatch(response);
            told = response;
        }
        Table table = tables.get(match.getMatchTableID());
        String drawer = next != null && next.getResponseCard() != null ? next.getResponsePlayerID() : null;
        broadcast(table, viewer -> {
            if (answer != null && viewer.equals(playerID)) {
                return answer;
            }
            Response seen = Encoder.cloneObject(told, Response.class);
            if (drawer != null && !drawer.equals(viewer)) {
                (seen instanceof ResponseDCRF ? ((ResponseDCRF) seen).getResponseDCRFPrompt() : ((ResponseDCRFMod) seen).getResponseDCRFPrompt()).mask();
            }
            return seen;
        });
        if (next == null) {
            endMatch(match);
        } else {
            await(table, match, next);
        }
        return AbstractGameStatus.SUCCESS;
    }

    /** The next player after the actor, in acting order, who still has to draw or to call. */
    private static String nextToAct(Match after, String actor, Set<String> drawnThisRound) {
        List<String> order = after.getPlayerSequence();
        int from = order.indexOf(actor);
        for (int i = 1; i <= order.size(); i++) {
            String id = order.get(((from < 0 ? 0 : from) + i) % order.size());
            MatchPlayer player = after.getMatchPlayer(id);
            boolean allIn = after.getMatchPlayerChips().get(id) == 0;
            if (!drawnThisRound.contains(id)
                    || player.getMatchPlayerStatus() == MatchPlayer.Status.ACTIVE && !allIn
                    && player.getMatchPlayerCheckAmount() < after.getMatchRoundChip()) {
                return id;
            }
        }
        return null;
    }

    /** Showdown: pots split among the best hands still in, stacks updated, tournaments ranked. */
    private void endMatch(Match match) {
        Table table = tables.get(match.getMatchTableID());
        match.getMatchPots().add(match.getMatchCurrentPot());
        match.setMatchCurrentPot(new Pot());
        match.finalizePot();
        List<String> active = active(match);
        MatchTotal total = new MatchTotal();
        for (MatchPlayer player : match.getMatchPlayers().values()) {
            List<Card> cards = new ArrayList<>(player.getMatchPlayerCardOnHand());
            cards.addAll(player.getMatchPlayerCardReveal());
            HandEvaluator.Result best = HandEvaluator.best(cards);
            total.getTotalPlayerHand().put(player.getMatchPlayerID(), best.hand);
            total.getTotalPlayerCards().put(player.getMatchPlayerID(), best.cards);
            List<Card> remaining = new ArrayList<>(player.getMatchPlayerCardOnHand());
            remaining.removeAll(best.cards);
            total.getTotalPlayerRemainingCards().put(player.getMatchPlayerID(), remaining);
        }
        for (Pot pot : match.getMatchPots()) {
            List<String> winners = new ArrayList<>();
            long bestWeight = Long.MIN_VALUE;
            for (String id : pot.getPotPlayers().keySet()) {
                if (!active.contains(id)) {
                    continue;
                }
                long weight = total.getTotalPlayerHand().get(id).getHandWeight();
                if (weight > bestWeight) {
                    winners.clear();
                    bestWeight = weight;
                }
                if (weight == bestWeight) {
                    winners.add(id);
                }
            }
            if (winners.isEmpty()) {
                winners.addAll(active);
            }
            long share = pot.getPotValue() / winners.size();
            for (int i = 0; i < winners.size(); i++) {
                long won = share + (i == 0 ? pot.getPotValue() % winners.size() : 0);
                total.getTotalPlayerWinChip().merge(winners.get(i), won, Long::sum);
            }
        }
        match.setMatchTotal(total);
        for (String id : match.getMatchPlayerChips().keySet()) {
            if (table.getTablePlayers().containsKey(id)) {
                table.getTablePlayers().put(id, match.getMatchPlayerChips().get(id) + total.getTotalPlayerWinChip().getOrDefault(id, 0L));
            }
            Player player = service.players.get(id);
            player.setPlayerMatchID(null);
            service.gainExperience(player, total.getTotalPlayerWinChip().getOrDefault(id, 0L) > 0 ? 30 : 10);
            player.incrementGamesPlayed();
            if (table.getTableLobby().getLobbyType() == Lobby.LobbyType.TRAINING && !isBot(id)) {
                service.trainingMatchPlayed(player);
            } else if (table.getTableLobby().getLobbyType() == Lobby.LobbyType.TUTORIAL && !isBot(id)) {
                service.tutorialCompleted(player);
            }
            if (total.getTotalPlayerWinChip().getOrDefault(id, 0L) > 0) {
                player.incrementGamesWon();
            }
        }
        table.incrementMatchesPlayed();
        table.setTableMatchID(null);
        table.setTableLastMatchEndDate(new Date());

        List<String> ranked = new ArrayList<>();
        if (table.getTableLobby().getLobbyType().isTournamentFormat()) {
            for (String id : match.getMatchPlayerChips().keySet()) {
                if (table.getTablePlayers().getOrDefault(id, 0L) == 0 && !table.getTableTournamentRewards().contains(id)) {
                    table.assignTournamentRanking(id);
                    ranked.add(id);
                }
            }
            List<String> left = new ArrayList<>();
            table.getTablePlayers().forEach((id, stack) -> {
                if (stack > 0) {
                    left.add(id);
                }
            });
            if (left.size() == 1 && table.getTableTournamentRewards().size() == table.getTableMaxPlayer() - 1) {
                table.assignTournamentRanking(left.get(0));
                ranked.add(left.get(0));
            }
        } else {
            table.getTablePlayers().forEach((id, stack) -> {
                if (stack == 0 && isBot(id)) {
                    ranked.add(id);
                }
            });
            ranked.forEach(table::removePlayer);
            ranked.clear();
            while (table.getTablePlayers().size() < 3 && tables.containsKey(table.get_id())) {
                seat(table, newBot(), table.getTableLobby().getLobbyTableStartingStack());
            }
        }
        broadcast(table, viewer -> new ResponseMatchEnd(masked(match, viewer), masked(table)));
        for (String id : ranked) {
            if (!isBot(id)) {
                service.server.send(service.loginIdOf(id), service.tournamentReward(table, id));
            }
        }
        matches.remove(table.get_id());
        drawn.remove(match.get_id());
        if (table.getTableTournamentRewards().size() < table.getTableMaxPlayer() || !table.getTableLobby().getLobbyType().isTournamentFormat()) {
            // the pause before the next match: by default the game total's countdown and a second
            later(table.get_id(), Long.getLong("klpoker.server.nextMatchDelay", service.gameConfig.getConfigGameTotalCountDownTime() + 1000),
                    () -> startMatch(table));
        }
        // a player who only timed out in totalTolerantInactiveMatches matches in a row is taken off the table
        moved.remove(match.get_id()).forEach((id, own) -> {
            int idle = own ? 0 : inactive.getOrDefault(id, 0) + 1;
            inactive.put(id, idle);
            if (idle >= table.getTableLobby().getTotalTolerantInactiveMatches() && table.getTablePlayers().containsKey(id)) {
                service.server.send(service.loginIdOf(id), leave(new RequestLeaveTable(id, table.get_id(), false),
                        service.players.get(id), table, AbstractRequestLeaveTable.LeaveReason.INACTIVITY));
            }
        });
    }
}
