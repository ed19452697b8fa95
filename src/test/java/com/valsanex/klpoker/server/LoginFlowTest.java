package com.valsanex.klpoker.server;

import com.beltania.game.poker.model.Player;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.valsanex.klpoker.GameHarness;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.desktop.DesktopDelegate;
import com.valsanex.klpoker.groups.MessagePromptGroup;
import com.valsanex.klpoker.screens.GameScreen;
import com.valsanex.klpoker.screens.LoginScreen;
import com.valsanex.klpoker.screens.MainMenuScreen;
import com.valsanex.klpoker.screens.TutorialScreen;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.Date;
import java.util.UUID;

import static com.valsanex.klpoker.GameHarness.login;
import static com.valsanex.klpoker.GameHarness.waitFor;
import static org.junit.Assert.*;

/** The real game, over the real broker, against the game server stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginFlowTest {

    static GameServer server;
    static KLPoker game;
    /**
     * A fresh id per run. "login-" is six characters, so substring(6, 10) in the tests takes the
     * first four characters of the UUID: a UUID starting 1a2b gives the name Tester1a2b.
     */
    static final String session = "login-" + UUID.randomUUID();

    @BeforeClass
    public static void start() throws Exception {
        game = GameHarness.start();
        server = new GameServer();
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
        // Clearing the property keeps the name set by these tests from reaching later code in the
        // same JVM.
        System.clearProperty("klpoker.name");
    }

    @Test
    public void a_newPlayerNamesThemselvesThenSeesTheTutorial() throws Exception {
        System.setProperty("klpoker.name", "Tester" + session.substring(6, 10));
        login(session);
        waitFor(() -> game.getScreen() instanceof TutorialScreen, 30);
        Player player = game.getPlayer();
        assertEquals("Tester" + session.substring(6, 10), player.getPlayerName());
        assertEquals(player.getPlayerName(), server.service.players.get(player.get_id()).getPlayerName());
        GameHarness.tap("BuyInDetailGroup/WhiteCloseButtonUp.png"); // the tutorial closes to the main menu
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 20);
    }

    @Test
    public void b_aTakenNameIsAskedForAgain() throws Exception {
        String taken = "Tester" + session.substring(6, 10);
        System.setProperty("klpoker.name", taken);
        // This uses a different login id but the same name as test a, so the name is already taken
        // on the server.
        login("other-" + session);
        // the name was refused: the login screen says so and asks again
        waitFor(() -> game.getScreen() instanceof LoginScreen && GameHarness.findNow(actor -> actor instanceof MessagePromptGroup) != null, 30);
        // Changing the property while the prompt is up is what the wait below relies on for the
        // next name attempt to succeed.
        System.setProperty("klpoker.name", "Other" + session.substring(6, 10));
        waitFor(() -> game.getScreen() instanceof TutorialScreen, 30);
        assertEquals("Other" + session.substring(6, 10), game.getPlayer().getPlayerName());
    }

    @Test
    public void c_aReturningPlayerReachesTheMainMenuAndClaimsFreeChips() throws Exception {
        // This is the same session as test a, so it is the player named there, and the flow skips
        // the tutorial.
        login(session);
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 30);
        Player player = game.getPlayer();
        long chips = player.getPlayerGoCoin();
        assertNull(player.getPlayerNextChipsRedemptionTime());

        Actor freebies = GameHarness.shownNow("HUDInfoGroup/FreebiesUp.png");
        GameHarness.tap(freebies);
        waitFor(() -> game.getPlayer().getPlayerNextChipsRedemptionTime() != null, 20);
        assertEquals(chips + server.service.gameConfig.getConfigHourlyGiveAwayChip(), game.getPlayer().getPlayerGoCoin());
        // 3500_000 ms is 58 min 20 s. The next redemption must lie almost an hour ahead, leaving
        // 100 s of slack for the test's own delay.
        assertTrue(game.getPlayer().getPlayerNextChipsRedemptionTime().after(new Date(System.currentTimeMillis() + 3500_000)));
        assertFalse(freebies.isTouchable()); // not again within the hour
    }

    @Test
    public void d_anIdlePlayerIsSignedOutAndReconnects() throws Exception {
        // This relies on the private field's name: renaming lastInactiveTime breaks the test at
        // getDeclaredField. Moving it 601_000 ms back, one second past ten minutes, makes the
        // screen treat the player as idle.
        java.lang.reflect.Field touched = MainMenuScreen.class.getDeclaredField("lastInactiveTime");
        touched.setAccessible(true);
        touched.set(game.getScreen(), new Date(System.currentTimeMillis() - 601_000)); // ten minutes without a touch
        waitFor(() -> game.getScreen() instanceof LoginScreen, 20);
        GameHarness.tap("Login/ReconnectButtonUp.png");
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 30);
    }

    @Test
    public void e_aPlayerAtATableResumesTheMatchOnLogin() throws Exception {
        GameHarness.tap("LobbiesMapGroup/Training.png");
        GameHarness.tap("LobbyRoomGroup/PlayNowButtonUp.png");
        waitFor(() -> game.getScreen() instanceof GameScreen, 20);
        String table = game.getTable().get_id();
        // Logging in again while seated must bring back the same table id.
        login(session);
        waitFor(() -> game.getScreen() instanceof GameScreen && game.getTable() != null, 30);
        assertEquals(table, game.getTable().get_id());
        // Leaving the table returns to the main menu, which is the state test f starts from.
        GameHarness.tap("Game/SettingButtonUp.png");
        GameHarness.tap("Game/SettingMenu/LeaveTableUp.png");
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 20);
    }

    @Test
    public void f_aRequestWithNoAnswerEndsInTheScreensPrompt() throws Exception {
        // The server is not started again: test g relies on it being down, and the AfterClass stop
        // then runs on an already stopped server.
        server.stop();
        GameHarness.tap("LobbiesMapGroup/Training.png");
        GameHarness.tap("LobbyRoomGroup/PlayNowButtonUp.png");
        // The unanswered buy-in shows up as an analytics entry ending in "BuyInRequest, -1]".
        waitFor(() -> DesktopDelegate.analytics.stream().anyMatch(a -> a.contains("BuyInRequest, -1]")), 20);
        waitFor(() -> GameHarness.findNow(actor -> actor instanceof MessagePromptGroup) != null, 10);
    }

    @Test
    public void g_withTheStandInDownTheBrokerRefusesTheLogin() throws Exception {
        login("down-" + session);
        // The test waits for this exact analytics entry: code -10001 from the login screen's
        // PlayerInfoRequest.
        waitFor(() -> DesktopDelegate.analytics.contains("googleAnalyticSendGameStatusError [LoginScreen, PlayerInfoRequest, -10001]"), 30);
        assertTrue(game.getScreen() instanceof LoginScreen);
    }
}
