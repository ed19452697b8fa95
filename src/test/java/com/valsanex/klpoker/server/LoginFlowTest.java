package com.valsanex.klpoker.server;

import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.request.RequestFreeChips;
import com.valsanex.klpoker.GameHarness;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.desktop.DesktopDelegate;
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
    }

    @Test
    public void b_aTakenNameIsAskedForAgain() throws Exception {
        String taken = "Tester" + session.substring(6, 10);
        System.setProperty("klpoker.name", taken);
        login("other-" + session);
        Thread.sleep(3000);
        assertTrue(game.getScreen() instanceof LoginScreen); // the name was refused and is asked for again
        System.setProperty("klpoker.name", "Other" + session.substring(6, 10));
        waitFor(() -> game.getScreen() instanceof TutorialScreen, 30);
        assertEquals("Other" + session.substring(6, 10), game.getPlayer().getPlayerName());
    }

    @Test
    public void c_aReturningPlayerReachesTheMainMenuAndClaimsFreeChips() throws Exception {
        login(session);
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 30);
        Player player = game.getPlayer();
        long chips = player.getPlayerGoCoin();
        assertNull(player.getPlayerNextChipsRedemptionTime());

        game.getMessagingChannel().submit(new RequestFreeChips(player.get_id()));
        waitFor(() -> player.getPlayerNextChipsRedemptionTime() != null, 20);
        assertEquals(chips + server.service.gameConfig.getConfigHourlyGiveAwayChip(), player.getPlayerGoCoin());
        assertTrue(player.getPlayerNextChipsRedemptionTime().after(new Date(System.currentTimeMillis() + 3500_000)));

        // a second claim within the hour is refused
        game.getMessagingChannel().submit(new RequestFreeChips(player.get_id()));
        waitFor(() -> DesktopDelegate.analytics.stream().anyMatch(a -> a.contains("-50002")), 20);
        assertEquals(chips + server.service.gameConfig.getConfigHourlyGiveAwayChip(), player.getPlayerGoCoin());
    }

    @Test
    public void d_withTheStandInDownTheBrokerRefusesTheLogin() throws Exception {
        server.stop();
        login("down-" + session);
        waitFor(() -> DesktopDelegate.analytics.contains("googleAnalyticSendGameStatusError [LoginScreen, PlayerInfoRequest, -10001]"), 30);
        assertTrue(game.getScreen() instanceof LoginScreen);
    }
}
