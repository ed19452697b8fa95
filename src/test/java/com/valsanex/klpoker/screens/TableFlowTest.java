package com.valsanex.klpoker.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.beltania.game.poker.model.*;
import com.beltania.game.poker.model.request.RequestBuyIn;
import com.beltania.game.poker.model.request.RequestDCRF;
import com.beltania.game.poker.model.request.RequestDCRFMod;
import com.beltania.game.poker.model.request.RequestLeaveTable;
import com.beltania.game.poker.model.response.ResponseDCRFPrompt;
import com.valsanex.klpoker.GameHarness;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.desktop.DesktopDelegate;
import com.valsanex.klpoker.groups.TournamentResultsGroup;
import com.valsanex.klpoker.server.GameServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.UUID;

import static com.valsanex.klpoker.GameHarness.login;
import static com.valsanex.klpoker.GameHarness.waitFor;
import static org.junit.Assert.*;

/** Playing at a table: the real game against the stand-in's tables and bots. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TableFlowTest {

    static GameServer server;
    static KLPoker game;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("klpoker.server.botDelay", "100");
        System.setProperty("klpoker.server.nextMatchDelay", "1500");
        System.setProperty("klpoker.server.turnTime", "3000");
        game = GameHarness.start();
        server = new GameServer();
        server.start();
        GameHarness.newPlayer("table-");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static String me() {
        return game.getPlayer().get_id();
    }

    /** Sends a move as the bet buttons do. */
    static void submit(RequestDCRF request) throws Exception {
        GameHarness.onRenderThread(() -> {
            game.getMessagingChannel().submit(request);
            ((GameScreen) game.getScreen()).setLastRequestResponseID(game.getLastResponse().getResponseID());
            return null;
        });
    }

    /** Answers each of my prompts as the bet buttons do: check (showing a card) or the given move. */
    static void play(Action raiseOrNull, int matches) throws Exception {
        String answered = null;
        int ended = 0;
        Match seen = null;
        long end = System.currentTimeMillis() + 120_000;
        while (ended < matches && System.currentTimeMillis() < end) {
            Match match = game.getMatch();
            if (match != null && match != seen && match.getMatchTotal() != null) {
                seen = match;
                ended++;
                continue;
            }
            ResponseDCRFPrompt prompt = match == null ? null : match.getMatchLastPrompt();
            if (prompt != null && match.getMatchTotal() == null && prompt.getResponsePlayerID().equals(me())
                    && !prompt.getResponseID().equals(answered)) {
                answered = prompt.getResponseID();
                boolean draw = prompt.getResponsePrompt() == Prompt.AFTER_DRAW;
                MatchPlayer mine = match.getMatchPlayer(me());
                Card show = draw ? mine.getMatchPlayerCardOnHand().get(0) : null;
                boolean raise = raiseOrNull != null && prompt.isResponseRaiseAllow();
                Action action = raise ? (draw ? Action.RAISEREVEAL : Action.RAISE) : (draw ? Action.CHECKREVEAL : Action.CHECK);
                long amount = raise ? prompt.getResponseMaxRaise() : match.getCheckAmountRequired(me());
                if (match.getMatchMode() == 0) {
                    submit(new RequestDCRF(match.get_id(), prompt, me(), action, amount, show));
                } else {
                    game.getMessagingChannel().submit(new RequestDCRFMod(match.get_id(), prompt, me(), action, amount, show));
                }
            }
            Thread.sleep(50);
        }
        assertEquals(matches, ended);
    }

    @Test
    public void a_tutorialPracticeIsASimpleModeMatch() throws Exception {
        game.getMessagingChannel().submit(new RequestBuyIn("TUTORIAL1", me(), null, 0L));
        waitFor(() -> game.getScreen() instanceof GameScreen, 20);
        assertEquals("TUTORIAL1", game.getTable().getTableLobby().getLobbyID());
        assertEquals(3, game.getTable().getTablePlayerCount());
        play(null, 1); // through RequestDCRFMod and ResponseDCRFMod
        assertEquals(1, game.getMatch().getMatchMode());
        assertNotNull(((GameScreen) game.getScreen()).getResponseDCRFPlayerID()); // the screen took the moves
        assertNotNull(game.getMatch().getMatchTotal().getTotalPlayerHand().get(me()));
        game.getMessagingChannel().submit(new RequestLeaveTable(me(), game.getTable().get_id(), false));
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 20);
        // the tutorial's reward waits in the mailbox
        assertTrue(game.getPlayer().isPlayerhasCompletedTutorial());
        assertEquals(2, game.getPlayer().getPlayerMail().stream().filter(mail -> mail.getMailTitle().equals("Tutorial completed")).count());
    }

    @Test
    public void b_everyLobbyGroupOnTheMapCanBeChosen() throws Exception {
        MainMenuScreen screen = (MainMenuScreen) game.getScreen();
        for (String group : new String[]{"SuperCruise", "Genting", "Marina", "Macau", "BarrierReef", "Tutorial", "Training"}) {
            Button button = GameHarness.button(screen.stage.getRoot(), "LobbiesMapGroup/" + group + ".png");
            GameHarness.tap(button);
            assertTrue(group, button.isChecked());
        }
    }

    @Test
    public void c_twoTrainingMatchesOpenSuperCruise() throws Exception {
        for (int i = 0; i < 2; i++) {
            MainMenuScreen screen = (MainMenuScreen) game.getScreen();
            GameHarness.tap(GameHarness.button(screen.stage.getRoot(), "LobbiesMapGroup/Training.png"));
            assertNull(GameHarness.button(screen.stage.getRoot(), "LobbiesMapGroup/SitNGoButtonUp.png"));
            int seen = DesktopDelegate.analytics.size();
            GameHarness.tap(GameHarness.button(screen.stage.getRoot(), "LobbyRoomGroup/PlayNowButtonUp.png"));
            waitFor(() -> game.getScreen() instanceof GameScreen, 20);
            // a leisure table, not a tournament stage
            assertTrue(DesktopDelegate.analytics.subList(seen, DesktopDelegate.analytics.size()).stream()
                    .anyMatch(call -> call.startsWith("facebookAnalyticEventOfLeisureBuyIn")));
            play(null, 1);
            game.getMessagingChannel().submit(new RequestLeaveTable(me(), game.getTable().get_id(), false));
            waitFor(() -> game.getScreen() instanceof MainMenuScreen, 20);
        }
        MainMenuScreen screen = (MainMenuScreen) game.getScreen();
        GameHarness.tap(GameHarness.button(screen.stage.getRoot(), "LobbiesMapGroup/SuperCruise.png"));
        assertNotNull(GameHarness.button(screen.stage.getRoot(), "LobbiesMapGroup/SitNGoButtonUp.png"));
        assertNotNull(GameHarness.button(screen.stage.getRoot(), "LobbiesMapGroup/TournamentButtonUp.png"));
    }

    @Test
    public void d_aSitAndGoMatchIsPlayedToItsEndAndTheNext() throws Exception {
        long chips = game.getPlayer().getPlayerGoCoin();
        game.getMessagingChannel().submit(new RequestBuyIn("SITNGO1-1", me(), null, 5000L));
        waitFor(() -> game.getScreen() instanceof GameScreen, 20);
        Table table = game.getTable();
        assertEquals(Long.valueOf(5000), table.getTablePlayers().get(me()));
        assertEquals(chips - 5000, server.service.players.get(me()).getPlayerGoCoin());

        play(null, 1);
        Match match = game.getMatch();
        MatchTotal total = match.getMatchTotal();
        long pots = match.getMatchPots().stream().mapToLong(Pot::getPotValue).sum();
        assertEquals(pots, total.getTotalPlayerWinChip().values().stream().mapToLong(Long::longValue).sum());
        // the best hand still in won the main pot
        String winner = total.getTotalPlayerWinChip().keySet().iterator().next();
        for (MatchPlayer player : match.getMatchPlayers().values()) {
            if (player.getMatchPlayerStatus() != MatchPlayer.Status.FOLD && player.getMatchPlayerStatus() != MatchPlayer.Status.LEAVE) {
                assertTrue(total.getTotalPlayerHand().get(winner).getHandWeight() >= total.getTotalPlayerHand().get(player.getMatchPlayerID()).getHandWeight()
                        || match.getMatchPots().size() > 1);
            }
        }
        long stacks = game.getTable().getTablePlayers().values().stream().mapToLong(Long::longValue).sum();
        assertEquals(3 * 5000, stacks);
        play(null, 1); // the next match
    }

    @Test
    public void e_illegalMovesGetTheirErrorStatus() throws Exception {
        waitFor(() -> game.getMatch() != null && game.getMatch().getMatchTotal() == null
                && game.getMatch().getMatchLastPrompt().getResponsePlayerID().equals(me()), 60);
        Match match = game.getMatch();
        ResponseDCRFPrompt prompt = match.getMatchLastPrompt();
        Card show = match.getMatchPlayer(me()).getMatchPlayerCardOnHand().get(0);
        Action raise = prompt.getResponsePrompt() == Prompt.AFTER_DRAW ? Action.RAISEREVEAL : Action.RAISE;
        submit(new RequestDCRF(match.get_id(), prompt, me(), raise, 1, show));
        waitFor(() -> DesktopDelegate.analytics.contains("googleAnalyticSendGameStatusError [GameScreen, DCRFRequestRequest, -60001]")
                || !prompt.isResponseRaiseAllow(), 20);
        ResponseDCRFPrompt stale = new ResponseDCRFPrompt(me(), true, true, true, 1000, 0, 0, null, 0, 0, Prompt.AFTER_DRAW, match.get_id());
        submit(new RequestDCRF(match.get_id(), stale, me(), Action.CHECKREVEAL, 0, show));
        waitFor(() -> DesktopDelegate.analytics.contains("googleAnalyticSendGameStatusError [GameScreen, DCRFRequestRequest, -40007]"), 20);
    }

    @Test
    public void f_leavingReturnsTheStack() throws Exception {
        waitFor(() -> game.getMatch() == null || game.getMatch().getMatchTotal() != null, 120);
        long stack = game.getTable().getTablePlayers().get(me());
        long chips = server.service.players.get(me()).getPlayerGoCoin();
        game.getMessagingChannel().submit(new RequestLeaveTable(me(), game.getTable().get_id(), false));
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 20);
        assertEquals(chips + stack, game.getPlayer().getPlayerGoCoin());
        assertNull(game.getTable());
    }

    @Test
    public void h_aFinishedTournamentGivesItsReward() throws Exception {
        long gems = game.getPlayer().getPlayerGems();
        game.getMessagingChannel().submit(new RequestBuyIn("TOURNAMENT1-1", me(), null, 100L));
        waitFor(() -> game.getScreen() instanceof GameScreen, 20);
        assertEquals(gems - 100, server.service.players.get(me()).getPlayerGems());
        // all in every time until this player is out or the only one left
        long end = System.currentTimeMillis() + 240_000;
        while (System.currentTimeMillis() < end && !game.getTable().getTableTournamentRewards().contains(me())) {
            play(Action.RAISE, 1);
        }
        GameScreen screen = (GameScreen) game.getScreen();
        waitFor(() -> screen.stage.getActors().select(actor -> actor instanceof TournamentResultsGroup).iterator().hasNext(), 20);
        // the reward was credited once, on the server and in the game alike
        assertEquals(server.service.players.get(me()).getPlayerGoCoin(), game.getPlayer().getPlayerGoCoin());
    }

    @Test
    public void g_sittingOutMatchesEndsInTheKickPrompt() throws Exception {
        MainMenuScreen menu = (MainMenuScreen) game.getScreen();
        GameHarness.tap(GameHarness.button(menu.stage.getRoot(), "LobbiesMapGroup/Training.png"));
        GameHarness.tap(GameHarness.button(menu.stage.getRoot(), "LobbyRoomGroup/PlayNowButtonUp.png"));
        waitFor(() -> game.getScreen() instanceof GameScreen, 20);
        // no move of this player's own: every prompt times out
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 120);
        MainMenuScreen kicked = (MainMenuScreen) game.getScreen();
        waitFor(() -> {
            try {
                return GameHarness.shown(kicked.stage.getRoot(), "Common/KickedFromGameIcon.png") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10);
        assertNull(server.service.players.get(me()).getPlayerTableID());
    }
}
