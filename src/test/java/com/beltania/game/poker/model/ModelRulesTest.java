/*
 * Checks the poker model rules on small hand-built cases: blinds and pot at match start, how
 * updateMatch applies check-reveal, raise and fold, when betting stays open, side-pot splitting,
 * lobby blind growth, lobby indexing and event windows, reward crediting, and table seating.
 * Helpers build lobbies from JSON, matches with players p0, p1, p2 seated in order, and DCRF
 * responses wrapping a request and prompt.
 */
package com.beltania.game.poker.model;

import com.beltania.common.io.Encoder;
import com.beltania.game.common.model.base.Pair;
import com.beltania.game.poker.model.config.GameConfig;
import com.beltania.game.poker.model.request.RequestDCRF;
import com.beltania.game.poker.model.response.ResponseDCRF;
import com.beltania.game.poker.model.response.ResponseDCRFPrompt;
import org.junit.Test;

import java.util.*;

import static org.junit.Assert.*;

public class ModelRulesTest {

    /**
     * Every lobby built here gets blind 100 and a blind step of 3 rounds.
     */
    static Lobby lobby(String id, String type, String group, int index) {
        return Encoder.jsonDecode("{\"lobbyID\":\"" + id + "\",\"lobbyType\":\"" + type + "\",\"lobbyGroup\":\"" + group
                + "\",\"lobbyIndex\":" + index + ",\"lobbyBlind\":100,\"lobbyIncrementBlindRounds\":3}", Lobby.class);
    }

    static Match match(long... stacks) {
        Map<String, Long> players = new LinkedHashMap<>();
        Map<String, Integer> seats = new LinkedHashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            players.put("p" + i, stacks[i]);
            seats.put("p" + i, i);
        }
        Match match = new Match(lobby("SITNGO-1", "SITNGO", "SuperCruise", 0), players, seats, "table", 0);
        match.setMatchLastRaisePlayerID("p0");
        match.updateMatchPlayersBlind();
        return match;
    }

    static ResponseDCRF action(Match match, String player, Action action, long raise, Card reveal, int round) {
        // Only player, action, raise, reveal card and round vary; the other prompt fields are
        // fixed.
        ResponseDCRFPrompt prompt = new ResponseDCRFPrompt(player, true, true, true, 15000, round, 0, null, 0, 0, null, "m");
        return new ResponseDCRF(new RequestDCRF("m", prompt, player, action, raise, reveal), null, null, player, action, raise, reveal, round);
    }

    @Test
    public void blindsAreCappedAtTheStackAndSetCheckAmounts() {
        Match match = match(1000, 60, 1000);
        // Stacks 1000, 60, 1000 end at 900, 10, 950: p0 puts in 100, p1 and p2 50 each, so the pot
        // is 200.
        assertEquals(Long.valueOf(900), match.getMatchPlayerChips().get("p0"));
        assertEquals(Long.valueOf(10), match.getMatchPlayerChips().get("p1"));
        assertEquals(Long.valueOf(950), match.getMatchPlayerChips().get("p2"));
        assertEquals(200, match.getMatchCurrentPot().getPotValue());
        // p2 must add 50 to match p0's 100; an unknown player gets -1.
        assertEquals(50, match.getCheckAmountRequired("p2"));
        assertEquals(-1, match.getCheckAmountRequired("nobody"));
        assertEquals(Arrays.asList("p0", "p1", "p2"), match.getPlayerSequence());
    }

    @Test
    public void updateMatchAppliesCheckRaiseFoldRevealAndNewRound() {
        Match match = match(1000, 1000, 1000);
        Card ace = new Card(13, 13, 1);
        match.getMatchPlayer("p1").getMatchPlayerCardOnHand().add(ace);

        // Checking matches p0's 100 and moves the revealed ace from hand to reveal.
        match.updateMatch(action(match, "p1", Action.CHECKREVEAL, 0, ace, 0));
        assertEquals(MatchPlayer.Status.CHECK, match.getMatchPlayer("p1").getMatchPlayerStatus());
        assertEquals(100, match.getMatchPlayer("p1").getMatchPlayerCheckAmount());
        assertTrue(match.getMatchPlayer("p1").getMatchPlayerCardReveal().contains(ace));
        assertFalse(match.getMatchPlayer("p1").getMatchPlayerCardOnHand().contains(ace));

        match.updateMatch(action(match, "p2", Action.RAISE, 300, null, 0));
        // Raising to 300 costs p2 another 250 over its 50 blind: 950 - 250 = 700.
        assertEquals(Long.valueOf(700), match.getMatchPlayerChips().get("p2"));
        assertEquals(300, match.getMatchRoundChip());
        assertEquals("p2", match.getMatchLastRaisePlayerID());
        assertEquals(MatchPlayer.Status.ACTIVE, match.getMatchPlayer("p1").getMatchPlayerStatus());
        // The raise reopens p1, who needs 300 - 100 = 200 more.
        assertEquals(200, match.getCheckAmountRequired("p1"));

        // A fold carrying round 1 starts a new round: the round chip and check amounts reset and
        // the sequence keeps only p2 and p1, starting from the raiser.
        match.updateMatch(action(match, "p0", Action.FOLD, 0, null, 1));
        assertEquals(MatchPlayer.Status.FOLD, match.getMatchPlayer("p0").getMatchPlayerStatus());
        assertEquals(0, match.getMatchRoundChip());
        assertEquals(0, match.getMatchPlayer("p2").getMatchPlayerCheckAmount());
        assertEquals(Arrays.asList("p2", "p1"), match.getPlayerSequence());
        // Pot 500 = p0's 100 + p1's 100 + p2's 300.
        assertEquals(500, match.getMatchCurrentPot().getPotValue());
    }

    @Test
    public void aFoldedStackDoesNotKeepBettingOpen() {
        Match match = match(5000, 200, 1000);
        // p1's blind left it 150, so raising to 200 uses it all.
        match.updateMatch(action(match, "p1", Action.RAISE, 200, null, 0)); // all-in
        match.updateMatch(action(match, "p0", Action.FOLD, 0, null, 0));
        match.updateMatchRoundAllowToBet();
        assertFalse(match.isMatchRoundAllowToBet()); // p2 alone can still bet
    }

    @Test
    public void finalizePotSplitsUnevenPots() {
        Match match = match(1000, 60, 1000);
        // The current pot is appended so finalizePot has it in the list to split.
        match.getMatchPots().add(match.getMatchCurrentPot());
        match.finalizePot();
        assertEquals(2, match.getMatchPots().size());
        // Only p0 put in more than 50, so its extra 50 forms a pot of its own, and the 50 each
        // from three players makes 150.
        assertEquals(Collections.singletonMap("p0", 50L), match.getMatchPots().get(0).getPotPlayers());
        assertEquals(150, match.getMatchPots().get(1).getPotValue());
    }

    @Test
    public void lobbyBlindDoublesEachStage() {
        Lobby lobby = lobby("SITNGO-1", "SITNGO", "SuperCruise", 0);
        // With a step of 3 the blind doubles once per completed step: round 2 keeps 100, 3 gives
        // 200, 7 gives 400.
        assertEquals(100, lobby.calculateLobbyBlind(2));
        assertEquals(200, lobby.calculateLobbyBlind(3));
        assertEquals(400, lobby.calculateLobbyBlind(7));
        // A TRAINING lobby keeps 100 at round 7 too.
        assertEquals(100, lobby("T", "TRAINING", "Training", -1).calculateLobbyBlind(7));
    }

    @Test
    public void gameConfigIndexesLobbiesAndEventTimesCloseThem() {
        String config = "{\"_id\":\"com.beltania.game.poker.model.config.GameConfig\",\"configLobby\":{"
                + "\"KOP-1\":{\"lobbyID\":\"KOP-1\",\"lobbyType\":\"KOP\",\"lobbyGroup\":\"KingOfPoker\",\"lobbyIndex\":0},"
                + "\"KOP-2\":{\"lobbyID\":\"KOP-2\",\"lobbyType\":\"KOP\",\"lobbyGroup\":\"KingOfPoker\",\"lobbyIndex\":1}},"
                + "\"eventTimes\":{\"KOP\":{\"0\":{\"first\":{\"$date\":\"2000-01-01T00:00:00.000+0000\"},"
                + "\"second\":{\"$date\":\"2000-01-02T00:00:00.000+0000\"}}}}}";
        GameConfig gameConfig = Encoder.jsonDecode(config, GameConfig.class);
        assertTrue(gameConfig.updateLobbyGroupIndexMap());
        // The map goes by type, then 0, then lobby index, so KOP-2 at index 1 is found under KOP,
        // 0, 1.
        assertEquals("KOP-2", gameConfig.getLobbyGroupIndexMap().get(Lobby.LobbyType.KOP).get(0).get(1));
        // the event window is over, so the lobby is closed; a lobby of another type stays open
        assertFalse(gameConfig.getConfigLobby().get("KOP-1").lobbyIsOpen(gameConfig.getEventTimes()));
        assertTrue(lobby("T", "TRAINING", "Training", -1).lobbyIsOpen(gameConfig.getEventTimes()));

        // KOP-3 takes index 1, already KOP-2's, so rebuilding the map must throw.
        gameConfig.getConfigLobby().put("KOP-3", lobby("KOP-3", "KOP", "KingOfPoker", 1));
        try {
            gameConfig.updateLobbyGroupIndexMap();
            fail("duplicate lobby index accepted");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("Duplicate entry for KOP:0:1"));
        }
    }

    @Test
    public void claimRewardCreditsEachRewardOnce() {
        Player player = new Player();
        player.claimRewards(Arrays.asList(new Reward(Reward.GO_COINS_REWARD, 500), new Reward(3001, 2),
                new Reward(4001, 1), new Reward(6001, 3), new Reward(1000, 7), new Reward(9999, 4)));
        // The go-coin 500 and the reward with id 1000 and amount 7 both credit chips: 500 + 7 =
        // 507.
        assertEquals(507, player.getPlayerChip());
        assertEquals(507, player.getPlayerGoCoin()); // Player.addChip moves both
        // Ids 3001, 4001 and 6001 land in tokens, silver keys and bronze medals, and 9999 goes to
        // the inventory.
        assertEquals(Long.valueOf(2), player.getPlayerTokens().get(3001));
        assertEquals(1, player.getPlayerSilverKeys());
        assertEquals(3, player.getPlayerBronzeMedals());
        assertEquals(Collections.singletonMap(9999, 4L), player.getPlayerInventory());
    }

    @Test
    public void tableSeatsPlayersInFreeSeatsAndRemovesThem() {
        Table table = new Table(3, lobby("SITNGO-1", "SITNGO", "SuperCruise", 0));
        for (String id : new String[]{"a", "b", "c", "d"}) {
            table.getTablePlayers().put(id, 1000L);
        }
        // Three seats for four players: updatePlayerCount seats three on 0, 1 and 2 and counts all
        // four.
        table.updatePlayerCount();
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), new HashSet<>(table.getTablePlayerSeats().values()));
        assertEquals(4, table.getTablePlayerCount());
        String seated = table.getTableSeatPlayers().get(1);
        table.addTotalInactiveMatches(true, seated);
        // Removing the player also drops its inactive count, and the next update gives seat 1 to
        // the fourth player, who had no seat.
        table.removePlayer(seated);
        table.updatePlayerCount();
        assertEquals(3, table.getTablePlayerSeats().size());
        assertFalse(table.getTablePlayerInactiveCount().containsKey(seated));
        assertEquals(Integer.valueOf(1), table.getTablePlayerSeats().get(table.getTableSeatPlayers().get(1)));
    }
}
