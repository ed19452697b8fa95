package com.valsanex.klpoker.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.beltania.game.poker.model.*;
import com.beltania.game.poker.model.request.RequestDCRF;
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

import static com.valsanex.klpoker.GameHarness.find;
import static com.valsanex.klpoker.GameHarness.shownNow;
import static com.valsanex.klpoker.GameHarness.tap;
import static com.valsanex.klpoker.GameHarness.waitFor;
import static org.junit.Assert.*;

/** Playing at a table by touch: the real game against the stand-in's tables and bots. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TableFlowTest {

    static GameServer server;
    static KLPoker game;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("klpoker.server.botDelay", "100");
        System.setProperty("klpoker.server.nextMatchDelay", "1500");
        System.setProperty("klpoker.server.turnTime", "8000");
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

    static boolean answered(ResponseDCRFPrompt prompt) {
        Match match = game.getMatch();
        return match == null || match.getMatchTotal() != null || match.getMatchLastPrompt() != prompt;
    }

    /**
     * Answers my prompt as a player does: picks the first card on a draw, then checks (calls), or
     * raises all in on the raise bar's top marker where the prompt allows a raise.
     */
    static void move(Match match, ResponseDCRFPrompt prompt, boolean raise) throws Exception {
        if (prompt.getResponsePrompt() == Prompt.AFTER_DRAW) {
            Card show = match.getMatchPlayer(me()).getMatchPlayerCardOnHand().get(0);
            // the hand rises to be chosen from, except at a match's start, where the prompt times out
            long raised = System.currentTimeMillis() + 1500;
            Actor card;
            while ((card = shownNow("Cards/Card" + show.getCardID() + ".png")) == null
                    || card.localToStageCoordinates(new Vector2(0, card.getHeight() / 2)).y < 60) {
                if (System.currentTimeMillis() > raised || answered(prompt)) {
                    return;
                }
                Thread.sleep(50);
            }
            try {
                tap(card);
            } catch (AssertionError shaded) {
                return; // a shaded hand is not to be chosen from: the prompt times out
            }
            // the card alone answers in simple mode, all in, or with one bettor left
            long end = System.currentTimeMillis() + 5000;
            while (!answered(prompt) && shownNow("ButtonGroup/CheckButtonUp.png") == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            if (answered(prompt) || shownNow("ButtonGroup/CheckButtonUp.png") == null) {
                return;
            }
        }
        if (raise && prompt.isResponseRaiseAllow()) {
            tap("ButtonGroup/RaiseButtonUp.png");
            waitFor(() -> shownNow("RaiseBarGroup/ValueBarUp.png") != null, 10);
            Actor top = null;
            for (Actor marker : GameHarness.shownAll("RaiseBarGroup/ValueBarUp.png")) {
                if (top == null || marker.localToStageCoordinates(new Vector2()).y > top.localToStageCoordinates(new Vector2()).y) {
                    top = marker;
                }
            }
            tap(top);
        } else {
            tap("ButtonGroup/CheckButtonUp.png");
        }
    }

    /** Plays my moves by touch until the given number of matches have ended. */
    static void play(boolean raise, int matches) throws Exception {
        String answered = null;
        int ended = 0;
        Match seen = null;
        long end = System.currentTimeMillis() + 240_000;
        while (ended < matches && System.currentTimeMillis() < end) {
            Match match = game.getMatch();
            if (match != null && match != seen && match.getMatchTotal() != null) {
                seen = match;
                ended++;
                continue;
            }
            ResponseDCRFPrompt prompt = match == null ? null : match.getMatchLastPrompt();
            if (prompt != null && match.getMatchTotal() == null && prompt.getResponsePlayerID().equals(me())
                    && !prompt.getResponseID().equals(answered) && game.getScreen() instanceof GameScreen) {
                answered = prompt.getResponseID();
                move(match, prompt, raise);
            }
            Thread.sleep(50);
        }
        assertEquals(matches, ended);
    }

    /** Leaves the table through the table's settings menu. */
    static void leave() throws Exception {
        tap("Game/SettingButtonUp.png");
        tap("Game/SettingMenu/LeaveTableUp.png");
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 20);
    }

    static void onTheMap(String group) throws Exception {
        tap("LobbiesMapGroup/" + group + ".png");
    }

    @Test
    public void a_tutorialPracticeIsASimpleModeMatchThatMailsItsReward() throws Exception {
        while (shownNow("Tutorial/PracticeButtonUp.png") == null) {
            tap("Tutorial/NextButtonUp.png");
        }
        tap("Tutorial/PracticeButtonUp.png");
        waitFor(() -> game.getScreen() instanceof GameScreen, 20);
        assertEquals("TUTORIAL1", game.getTable().getTableLobby().getLobbyID());
        play(false, 1); // through RequestDCRFMod and ResponseDCRFMod
        assertEquals(1, game.getMatch().getMatchMode());
        assertNotNull(((GameScreen) game.getScreen()).getResponseDCRFPlayerID()); // the screen took the moves
        GameHarness.tapPromptOk(); // the congratulations' OK leaves the table
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 20);
        // the tutorial's reward waits in the mailbox
        assertTrue(game.getPlayer().isPlayerhasCompletedTutorial());
        assertEquals(2, game.getPlayer().getPlayerMail().stream().filter(mail -> mail.getMailTitle().equals("Tutorial completed")).count());
    }

    @Test
    public void b_everyLobbyGroupOnTheMapCanBeChosen() throws Exception {
        for (String group : new String[]{"SuperCruise", "Genting", "Marina", "Macau", "BarrierReef", "Tutorial", "Training"}) {
            Button button = (Button) shownNow("LobbiesMapGroup/" + group + ".png");
            tap(button);
            assertTrue(group, button.isChecked());
        }
    }

    @Test
    public void c_twoTrainingMatchesOpenSuperCruise() throws Exception {
        for (int i = 0; i < 2; i++) {
            onTheMap("Training");
            assertNull(shownNow("LobbiesMapGroup/SitNGoButtonUp.png"));
            int seen = DesktopDelegate.analytics.size();
            tap("LobbyRoomGroup/PlayNowButtonUp.png");
            waitFor(() -> game.getScreen() instanceof GameScreen, 20);
            // a leisure table, not a tournament stage
            assertTrue(DesktopDelegate.analytics.subList(seen, DesktopDelegate.analytics.size()).stream()
                    .anyMatch(call -> call.startsWith("facebookAnalyticEventOfLeisureBuyIn")));
            play(i == 1, 1); // the second all in, on the raise bar
            leave();
        }
        onTheMap("SuperCruise");
        assertNotNull(shownNow("LobbiesMapGroup/SitNGoButtonUp.png"));
        assertNotNull(shownNow("LobbiesMapGroup/TournamentButtonUp.png"));
    }

    @Test
    public void d_aSitAndGoBoughtWithTheSliderIsPlayed() throws Exception {
        long chips = game.getPlayer().getPlayerGoCoin();
        tap("LobbiesMapGroup/SitNGoButtonUp.png");
        Slider slider = (Slider) GameHarness.findNow(actor -> actor instanceof Slider);
        GameHarness.tapAt(slider, 0.25f, 0.5f);
        long buyIn = (long) slider.getValue();
        assertNotEquals(11000, buyIn); // moved off the middle of 2,000..20,000
        tap("LobbyRoomGroup/PlayNowButtonUp.png");
        waitFor(() -> game.getScreen() instanceof GameScreen, 20);
        assertEquals(Long.valueOf(buyIn), game.getTable().getTablePlayers().get(me()));
        assertEquals(chips - buyIn, server.service.players.get(me()).getPlayerGoCoin());

        play(false, 1);
        // the settings menu opens and resumes the game
        tap("Game/SettingButtonUp.png");
        tap("Game/SettingMenu/ResumeGameUp.png");
        waitFor(() -> shownNow("Game/SettingMenu/ResumeGameUp.png") == null, 10);
        play(false, 1); // the next match
    }

    @Test
    public void e_leavingReturnsTheStack() throws Exception {
        waitFor(() -> game.getMatch() == null || game.getMatch().getMatchTotal() != null, 120);
        long chips = server.service.players.get(me()).getPlayerGoCoin();
        leave();
        // the stack, less what a match started meanwhile took into its pot, comes back
        assertTrue(game.getPlayer().getPlayerGoCoin() > chips);
        assertEquals(server.service.players.get(me()).getPlayerGoCoin(), game.getPlayer().getPlayerGoCoin());
        assertNull(game.getTable());
    }

    @Test
    public void f_illegalMovesGetTheirErrorStatusAndSittingOutEndsInTheKickPrompt() throws Exception {
        onTheMap("Training");
        tap("LobbyRoomGroup/PlayNowButtonUp.png");
        waitFor(() -> game.getScreen() instanceof GameScreen, 20);
        // my prompts are answered by touch until one allows a raise
        String answered = null;
        long end = System.currentTimeMillis() + 60_000;
        Match match;
        ResponseDCRFPrompt prompt;
        while (true) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            match = game.getMatch();
            prompt = match == null || match.getMatchTotal() != null ? null : match.getMatchLastPrompt();
            if (prompt != null && prompt.getResponsePlayerID().equals(me())) {
                if (prompt.isResponseRaiseAllow()) {
                    break;
                } else if (!prompt.getResponseID().equals(answered)) {
                    answered = prompt.getResponseID();
                    move(match, prompt, false);
                }
            }
            Thread.sleep(50);
        }
        Card show = match.getMatchPlayer(me()).getMatchPlayerCardOnHand().get(0);
        Action raise = prompt.getResponsePrompt() == Prompt.AFTER_DRAW ? Action.RAISEREVEAL : Action.RAISE;
        game.getMessagingChannel().submit(new RequestDCRF(match.get_id(), prompt, me(), raise, 1, show));
        waitFor(() -> DesktopDelegate.analytics.contains("googleAnalyticSendGameStatusError [GameScreen, DCRFRequestRequest, -60001]"), 20);
        ResponseDCRFPrompt stale = new ResponseDCRFPrompt(me(), true, true, true, 1000, 0, 0, null, 0, 0, Prompt.AFTER_DRAW, match.get_id());
        game.getMessagingChannel().submit(new RequestDCRF(match.get_id(), stale, me(), Action.CHECKREVEAL, 0, show));
        waitFor(() -> DesktopDelegate.analytics.contains("googleAnalyticSendGameStatusError [GameScreen, DCRFRequestRequest, -40007]"), 20);
        // no move of this player's own from here: every prompt times out
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 180);
        waitFor(() -> shownNow("Common/KickedFromGameIcon.png") != null, 10);
        assertNull(server.service.players.get(me()).getPlayerTableID());
        GameHarness.tapPromptOk();
    }

    @Test
    public void h_aTournamentBoughtThroughItsBuyInDetailEndsWithItsReward() throws Exception {
        long gems = game.getPlayer().getPlayerGems();
        onTheMap("SuperCruise");
        tap("LobbiesMapGroup/TournamentButtonUp.png");
        tap("LobbyRoomGroup/PlayNowButtonUp.png");
        tap("LobbyInfoGroup/BuyInButton.png");
        tap("BuyInDetailGroup/ContinueButtonUp.png");
        waitFor(() -> game.getScreen() instanceof GameScreen, 20);
        assertEquals("TOURNAMENT1-1", game.getTable().getTableLobby().getLobbyID());
        assertEquals(gems - 100, server.service.players.get(me()).getPlayerGems());
        // all in every time, as the raise bar's top marker sends it, until this player is out or the only one left
        long end = System.currentTimeMillis() + 240_000;
        String answered = null;
        while (System.currentTimeMillis() < end && !game.getTable().getTableTournamentRewards().contains(me())) {
            Match match = game.getMatch();
            ResponseDCRFPrompt prompt = match == null || match.getMatchTotal() != null ? null : match.getMatchLastPrompt();
            if (prompt != null && prompt.getResponsePlayerID().equals(me()) && !prompt.getResponseID().equals(answered)) {
                answered = prompt.getResponseID();
                boolean draw = prompt.getResponsePrompt() == Prompt.AFTER_DRAW;
                Card show = draw ? match.getMatchPlayer(me()).getMatchPlayerCardOnHand().get(0) : null;
                Action action = prompt.isResponseRaiseAllow() ? (draw ? Action.RAISEREVEAL : Action.RAISE) : (draw ? Action.CHECKREVEAL : Action.CHECK);
                long amount = prompt.isResponseRaiseAllow() ? prompt.getResponseMaxRaise() : match.getCheckAmountRequired(me());
                GameHarness.onRenderThread(() -> {
                    game.getMessagingChannel().submit(new RequestDCRF(match.get_id(), prompt, me(), action, amount, show));
                    ((GameScreen) game.getScreen()).setLastRequestResponseID(game.getLastResponse().getResponseID());
                    return null;
                });
            }
            Thread.sleep(50);
        }
        waitFor(() -> GameHarness.findNow(actor -> actor instanceof TournamentResultsGroup) != null, 20);
        // the reward was credited once, on the server and in the game alike
        assertEquals(server.service.players.get(me()).getPlayerGoCoin(), game.getPlayer().getPlayerGoCoin());
    }
}
