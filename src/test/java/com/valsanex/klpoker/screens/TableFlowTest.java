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
import com.valsanex.klpoker.groups.KOPResultsGroup;
import com.valsanex.klpoker.groups.TournamentResultsGroup;
import com.valsanex.klpoker.server.GameServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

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
    static String session;

    @BeforeClass
    public static void start() throws Exception {
        // Bots act after 100 ms so matches move quickly.
        System.setProperty("klpoker.server.botDelay", "100");
        // the next match once the game has shown the results and cleared the table (about 10 s)
        System.setProperty("klpoker.server.nextMatchDelay", "12000");
        // An 8 s turn limit lets f_'s unanswered prompts time out within its 180 s wait.
        System.setProperty("klpoker.server.turnTime", "8000");
        game = GameHarness.start();
        server = new GameServer();
        server.start();
        session = GameHarness.newPlayer("table-");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static String me() {
        return game.getPlayer().get_id();
    }

    /**
     * Answered once the match is gone or over, or a newer prompt has replaced this one; prompts
     * are compared by identity.
     */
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
            String texture = "Cards/Card" + show.getCardID() + ".png";
            // the hand rises to be chosen from
            waitFor(() -> {
                Actor card = shownNow(texture);
                // A card counts as risen once its vertical middle stands at stage y 60 or higher.
                return card != null && card.localToStageCoordinates(new Vector2(0, card.getHeight() / 2)).y >= 60;
            }, 5);
            tap(shownNow(texture));
            // the card alone answers in simple mode, all in, or with one bettor left
            long end = System.currentTimeMillis() + 5000;
            // Waits up to 5 s for either the card to settle the prompt or the check button to
            // appear.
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
                // The marker highest on screen is the largest raise on the bar.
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
        // Id of the last prompt answered, so a prompt still shown is not answered twice.
        String answered = null;
        int ended = 0;
        // A match that already ended before this call is not counted again.
        Match seen = game.getMatch() != null && game.getMatch().getMatchTotal() != null ? game.getMatch() : null; // one that ended before
        long end = System.currentTimeMillis() + 240_000;
        while (ended < matches && System.currentTimeMillis() < end) {
            Match match = game.getMatch();
            // Each match is a new object, so identity tells a newly ended one from the one already
            // counted.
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
        // The loop also ends on its 240 s limit; this catches that.
        assertEquals(matches, ended);
    }

    /** Leaves the table through the table's settings menu. */
    static void leave() throws Exception {
        tap("Game/SettingButtonUp.png");
        tap("Game/SettingMenu/LeaveTableUp.png");
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 20);
    }

    /** All in by touch every time, until this player is out of the tournament or the only one left. */
    static void playOut() throws Exception {
        long end = System.currentTimeMillis() + 240_000;
        String answered = null;
        // Ends once this player appears in the tournament rewards, or after 240 s; a timeout shows
        // up later as the results never appearing.
        while (System.currentTimeMillis() < end && !game.getTable().getTableTournamentRewards().contains(me())) {
            Match match = game.getMatch();
            ResponseDCRFPrompt prompt = match == null || match.getMatchTotal() != null ? null : match.getMatchLastPrompt();
            if (prompt != null && prompt.getResponsePlayerID().equals(me()) && !prompt.getResponseID().equals(answered)) {
                answered = prompt.getResponseID();
                move(match, prompt, true);
            }
            Thread.sleep(50);
        }
    }

    /** From the results: the next stage where no retry is offered (the winner), else the retry; each to a new table. */
    static void goOn(String retry, Callable<Actor> nextStage, String nextLobby, String retryLobby) throws Exception {
        String table = game.getTable().get_id();
        // No retry button means this player won.
        boolean won = shownNow(retry) == null;
        tap(won ? nextStage.call() : shownNow(retry));
        // A different table id shows the move to a new table has happened.
        waitFor(() -> game.getTable() != null && !game.getTable().get_id().equals(table), 30);
        assertEquals(won ? nextLobby : retryLobby, game.getTable().getTableLobby().getLobbyID());
    }

    /** Buys a stage in from its lobby info, through the buy-in detail, to a table of the lobby. */
    static void buyIn(String button, String lobbyID) throws Exception {
        tap(button);
        tap("BuyInDetailGroup/ContinueButtonUp.png");
        waitFor(() -> game.getScreen() instanceof GameScreen, 20);
        assertEquals(lobbyID, game.getTable().getTableLobby().getLobbyID());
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
        // The tutorial match runs in simple mode, mode 1.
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
            // Sit and go stays hidden until the two training matches are played.
            assertNull(shownNow("LobbiesMapGroup/SitNGoButtonUp.png"));
            // Baseline in the shared analytics list; only calls made after it are checked.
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
        // A quarter along 2,000..20,000 lands near 6,500, well off the middle 11,000.
        GameHarness.tapAt(slider, 0.25f, 0.5f);
        long buyIn = (long) slider.getValue();
        assertNotEquals(11000, buyIn); // moved off the middle of 2,000..20,000
        tap("LobbyRoomGroup/PlayNowButtonUp.png");
        waitFor(() -> game.getScreen() instanceof GameScreen, 20);
        assertEquals(Long.valueOf(buyIn), game.getTable().getTablePlayers().get(me()));
        // The buy-in becomes the table stack and is taken from the server's chips.
        assertEquals(chips - buyIn, server.service.players.get(me()).getPlayerGoCoin());

        play(false, 1);
        // the settings menu opens and resumes the game
        tap("Game/SettingButtonUp.png");
        tap("Game/SettingMenu/ResumeGameUp.png");
        waitFor(() -> shownNow("Game/SettingMenu/ResumeGameUp.png") == null, 10);
        // Without the property the server's default applies, so the next match waits for the
        // results' countdown, during which the top-up button is used.
        System.clearProperty("klpoker.server.nextMatchDelay"); // the next match waits for the results' countdown
        play(false, 1);
        // once the results clear, the top-up button fills my stack up to the room's maximum buy-in
        tap("ButtonGroup/TopupButtonUp.png");
        // Restored for the tests after this one.
        System.setProperty("klpoker.server.nextMatchDelay", "12000");
        waitFor(() -> game.getTable().getTablePlayers().get(me()) == game.getTable().getTableLobby().getLobbyMaxBuyIn(), 10);
    }

    @Test
    public void e_aFoldThenLeavingReturnsTheStack() throws Exception {
        // my bet on the blinds, folded by touch
        waitFor(() -> {
            ResponseDCRFPrompt prompt = game.getMatch() == null ? null : game.getMatch().getMatchLastPrompt();
            return prompt != null && game.getMatch().getMatchTotal() == null && prompt.getResponsePlayerID().equals(me())
                    && prompt.getResponsePrompt() == Prompt.BEFORE_DRAW;
        }, 60);
        tap("ButtonGroup/FoldButtonUp.png");
        waitFor(() -> game.getMatch().getMatchPlayer(me()).getMatchPlayerStatus() == MatchPlayer.Status.FOLD, 10);
        waitFor(() -> game.getMatch() == null || game.getMatch().getMatchTotal() != null, 120);
        // Read before leaving, so the returned stack must raise the game's figure above it.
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
            // The loop has no other exit but a prompt that allows a raise.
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
        // A raise of 1 sent directly; the server refuses it and the game records the error status.
        game.getMessagingChannel().submit(new RequestDCRF(match.get_id(), prompt, me(), raise, 1, show));
        waitFor(() -> DesktopDelegate.analytics.contains("googleAnalyticSendGameStatusError [GameScreen, DCRFRequestRequest, -60001]"), 20);
        // A prompt built here rather than the server's, so its answer is refused as not matching
        // the current one.
        ResponseDCRFPrompt stale = new ResponseDCRFPrompt(me(), true, true, true, 1000, 0, 0, null, 0, 0, Prompt.AFTER_DRAW, match.get_id());
        game.getMessagingChannel().submit(new RequestDCRF(match.get_id(), stale, me(), Action.CHECKREVEAL, 0, show));
        waitFor(() -> DesktopDelegate.analytics.contains("googleAnalyticSendGameStatusError [GameScreen, DCRFRequestRequest, -40007]"), 20);
        // no move of this player's own from here: every prompt times out
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 180);
        waitFor(() -> shownNow("Common/KickedFromGameIcon.png") != null, 10);
        // The kick also clears the player's table on the server.
        assertNull(server.service.players.get(me()).getPlayerTableID());
        GameHarness.tapPromptOk();
    }

    @Test
    public void g_aKingOfPokerRoomBoughtWithAKeyLeadsToItsNextStageOrARetry() throws Exception {
        // keys, as a tournament's first two places earn them, open the first room
        Player player = server.service.players.get(me());
        player.setPlayerSilverKeys(3);
        // getDeclaredMethod finds qualify whatever its access; setAccessible lets the test invoke
        // it.
        Method qualify = server.service.getClass().getDeclaredMethod("qualify", Player.class);
        qualify.setAccessible(true);
        qualify.invoke(server.service, player);
        GameHarness.login(session); // the game hears of them as it logs in again
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 30);
        tap("LobbiesMapGroup/KingOfPoker.png");
        tap("KOPLobbyGroup/PlayNowButton.png");
        buyIn("KOPLobbyInfoGroup/BuyInButton.png", "KOP-1");
        // Three keys less the one-key buy-in: 3 - 1 = 2.
        assertEquals(2, server.service.players.get(me()).getPlayerSilverKeys()); // its buy-in, one key
        playOut();
        waitFor(() -> GameHarness.findNow(actor -> actor instanceof KOPResultsGroup) != null, 20);
        // the winner joins the next stage, the others may retry
        goOn("KOPResultsGroup/RetryButton.png", () -> shownNow("KOPResultsGroup/JoinButton.png"), "KOP-2", "KOP-1");
        leave();
    }

    @Test
    public void h_aTournamentBoughtThroughItsBuyInDetailLeadsToItsNextStageOrARetry() throws Exception {
        long gems = game.getPlayer().getPlayerGems();
        onTheMap("SuperCruise");
        tap("LobbiesMapGroup/TournamentButtonUp.png");
        tap("LobbyRoomGroup/PlayNowButtonUp.png");
        buyIn("LobbyInfoGroup/BuyInButton.png", "TOURNAMENT1-1");
        // The tournament's buy-in is 100 gems.
        assertEquals(gems - 100, server.service.players.get(me()).getPlayerGems());
        playOut();
        waitFor(() -> GameHarness.findNow(actor -> actor instanceof TournamentResultsGroup) != null, 20);
        // the reward was credited once, on the server and in the game alike
        assertEquals(server.service.players.get(me()).getPlayerGoCoin(), game.getPlayer().getPlayerGoCoin());
        // the winner goes on to the next stage (the right of its two buttons), the others may retry
        goOn("TournamentResultsGroup/RetryButtonUp.png", () -> {
            Actor next = null;
            for (Actor button : GameHarness.shownAll("TournamentResultsGroup/ConfirmButtonUp.png")) {
                // The rightmost of the confirm buttons is the next stage.
                next = next == null || button.getX() > next.getX() ? button : next;
            }
            return next;
        }, "TOURNAMENT1-2", "TOURNAMENT1-1");
    }
}
