/*
 * Drives the main menu's panels by tapping textures on screen, against a GameServer run in the
 * same process. It checks both the game's copy of the player and the server's record. One game and
 * one server are started, and one new player logged in, before all tests. JUnit runs the tests in
 * name order, a_ to f_, and later tests depend on earlier ones; for example, c_ combines the
 * tokens b_ left. Stage queries run on the render thread, and conditions are polled with waitFor.
 */
package com.valsanex.klpoker.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.beltania.game.common.model.AbstractMail;
import com.beltania.game.common.model.AbstractPlayerScore;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.request.RequestLeaderboard;
import com.valsanex.klpoker.GameHarness;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.groups.KOPHallOfFameGroup;
import com.valsanex.klpoker.groups.KOPLeaderBoardGroup;
import com.valsanex.klpoker.groups.MailContentGroup;
import com.valsanex.klpoker.groups.PlayerProfileGroup;
import com.valsanex.klpoker.groups.PlayerRankInfoGroup;
import com.valsanex.klpoker.server.GameServer;
import com.valsanex.klpoker.util.actors.PagedScrollPane;
import com.valsanex.klpoker.util.actors.PokerPreferences;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.List;
import java.util.UUID;

import static com.valsanex.klpoker.GameHarness.findNow;
import static com.valsanex.klpoker.GameHarness.login;
import static com.valsanex.klpoker.GameHarness.onRenderThread;
import static com.valsanex.klpoker.GameHarness.tap;
import static com.valsanex.klpoker.GameHarness.waitFor;
import static org.junit.Assert.*;

/** Main-menu panels by touch: the real game against the stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuFlowTest {

    /**
     * Shared by every test, which reach into server.service to arrange data and to read the
     * server's side of the player.
     */
    static GameServer server;
    static KLPoker game;

    @BeforeClass
    public static void start() throws Exception {
        game = GameHarness.start();
        server = new GameServer();
        server.start();
        login(GameHarness.newPlayer("menu-"));
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 30);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static String me() {
        return game.getPlayer().get_id();
    }

    /**
     * The server's own record of the logged-in player, found by the game's player id, for
     * comparison with the game's copy.
     */
    static Player serverPlayer() {
        return server.service.players.get(me());
    }

    /**
     * Counts actors of the type anywhere under the stage root, searched on the render thread.
     * Failures become AssertionError, so the method needs no throws clause and can sit inside
     * waitFor conditions.
     */
    static int count(Class<?> type) {
        try {
            return onRenderThread(() -> GameHarness.findAll(GameHarness.stage().getRoot(), type::isInstance).size());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The visible actors drawn with the texture, lowest on the screen first. */
    static List<Actor> allShown(String texture) throws Exception {
        List<Actor> found = GameHarness.shownAll(texture);
        // Sorting by each actor's stage y puts the lowest on screen first, since scene2d's y grows
        // upward.
        found.sort((a, b) -> Float.compare(a.localToStageCoordinates(new Vector2()).y, b.localToStageCoordinates(new Vector2()).y));
        return found;
    }

    /** Touches the topmost visible control drawn with the texture. */
    static void tapTopmost(String texture) throws Exception {
        // Waits for at least one match before listing; the last entry of shownAll's list is the
        // one tapped as topmost.
        waitFor(() -> GameHarness.shownNow(texture) != null, 20);
        List<Actor> found = GameHarness.shownAll(texture);
        tap(found.get(found.size() - 1));
    }

    static void close() throws Exception {
        // Closes whichever panel is on top, so a nested panel closes before the one beneath it.
        tapTopmost("BuyInDetailGroup/WhiteCloseButtonUp.png");
    }

    @Test
    public void a_theLeaderboardsShowEachGroupAndOnlyTheReplyToTheirOwnRequest() throws Exception {
        // A random id keeps this rival apart from players of other runs.
        Player rival = new Player("rival", "rival-" + UUID.randomUUID(), "Rival", "", 0, 0);
        server.service.recordTournament("Genting", serverPlayer(), true);
        server.service.recordTournament("Genting", rival, true);
        tap("HUDInfoGroup/LeaderBoardButtonUp.png");
        tap("LeaderBoardGroup/GentingButtonUp.png");
        // Two rows, one for the player and one for the rival; the overall ranking must show the
        // same two.
        waitFor(() -> count(PlayerRankInfoGroup.class) == 2, 20);
        List<Actor> dailyAndOverall = allShown("LeaderBoardGroup/LeaderBoardButtonUp.png");
        tap(dailyAndOverall.get(0)); // the overall ranking
        waitFor(() -> count(PlayerRankInfoGroup.class) == 2, 20);

        // a reply to another request leaves the board as it is
        server.service.recordTournament("Genting", new Player("third", "third-" + UUID.randomUUID(), "Third", "", 0, 0), true);
        // The test's own request goes straight through the messaging channel. Once its response is
        // the game's last one, the half-second sleep gives the game time to act on it. The board
        // must still hold two rows, although the server now has three entries.
        String other = game.getMessagingChannel().submit(new RequestLeaderboard(me(), "Genting", AbstractPlayerScore.Type.DAILY, 25));
        waitFor(() -> game.getLastResponse().getRequestID().equals(other), 20);
        Thread.sleep(500);
        assertEquals(2, count(PlayerRankInfoGroup.class));
        close();
    }

    @Test
    public void b_theMailboxReadsClaimsOnceClaimsAllRefreshesAndDeletes() throws Exception {
        tap("HUDInfoGroup/MailButtonUp.png");
        long chips = game.getPlayer().getPlayerGoCoin();
        tap("MailBoxGroup/ClaimButtonUp.png"); // the welcome gift, first in the rewards tab
        // The claimed gift adds 20,000 chips to the game's count.
        waitFor(() -> game.getPlayer().getPlayerGoCoin() == chips + 20000, 20);
        tap("MailBoxGroup/ClaimAllButtonUp.png"); // the tournament token left
        waitFor(() -> game.getPlayer().getPlayerTokens().getOrDefault(3001, 0L) == 1, 20);
        // The server's chips also rose by just 20,000, so the gift was credited once.
        assertEquals(chips + 20000, serverPlayer().getPlayerGoCoin());

        tapTopmost("Common/TabUp.png"); // the messages tab
        tap("MailBoxGroup/ReadButtonUp.png");
        waitFor(() -> findNow(actor -> actor instanceof MailContentGroup) != null, 20);
        close();
        // Opening the message marks it read on the server, where three mails in all are expected
        // to be read.
        waitFor(() -> serverPlayer().getPlayerMail().stream().filter(AbstractMail::isMailHasBeenRead).count() == 3, 20);

        int mails = serverPlayer().getPlayerMail().size();
        tap("MailBoxGroup/DeleteButtonUp.png");
        waitFor(() -> serverPlayer().getPlayerMail().size() == mails - 1, 20);
        serverPlayer().getPlayerTokens().put(3001, 4L); // a test's own gift, which a refresh brings in
        tap("MailBoxGroup/RefreshMailboxUp.png");
        // The refresh copies the server's count of 4 into the game, and c_ starts from these 4
        // tokens.
        waitFor(() -> game.getPlayer().getPlayerTokens().get(3001) == 4, 20);
        close();
    }

    @Test
    public void c_tokensAreCombinedInTheInventory() throws Exception {
        long chips = game.getPlayer().getPlayerGoCoin();
        tap("HUDInfoGroup/InventoryButtonUp.png");
        tap("InventoryGroup/ItemBox.png");
        tap("InventoryGroup/CombineButtonUp.png");
        // Combining uses tokens: from the 4 left by b_, the count falls to 1, so three were used.
        waitFor(() -> game.getPlayer().getPlayerTokens().get(3001) == 1, 20);
        // the reward: a token 3002, which opens Genting, or chips
        waitFor(() -> game.getPlayer().getPlayerTokens().getOrDefault(3002, 0L) == 1
                && game.getPlayer().getPlayerQualifiedTournaments().contains("TOURNAMENT2-1")
                || game.getPlayer().getPlayerGoCoin() == chips + 50000, 20);
        // Whichever reward came, the game's chips must match the server's.
        assertEquals(serverPlayer().getPlayerGoCoin(), game.getPlayer().getPlayerGoCoin());
        close();
    }

    @Test
    public void d_anUnpaidTopUpFailsAndAPaidOneIsCredited() throws Exception {
        long gems = game.getPlayer().getPlayerGems();
        tap("HUDInfoGroup/GemsPanel.png");
        tap("TopUpGroup/BuyButtonUp.png"); // billing answers unpaid: the game says the transaction failed
        // Dismisses the failure prompt before the panel is closed.
        GameHarness.tapPromptOk();
        close();

        String paid = "paid-" + UUID.randomUUID();
        server.service.paidTransactions.put(paid, 35000L); // a test's own call: billing reported it paid
        MainMenuScreen screen = (MainMenuScreen) game.getScreen();
        // topUpReturn is called on the render thread with the paid id, and the 35,000 recorded for
        // that id should arrive as gems.
        onRenderThread(() -> {
            screen.topUpReturn(paid);
            return null;
        });
        waitFor(() -> game.getPlayer().getPlayerGems() == gems + 35000, 20);
    }

    @Test
    public void e_theKingOfPokerLeaderboardAndHallOfFamePagesOpenFromItsPanel() throws Exception {
        for (int i = 0; i < 11; i++) { // eleven winners fill two hall of fame pages
            Player winner = new Player("fame-" + i, "fame-" + i, "Winner " + i, "", "Mobile");
            // Medal counts from 20 down to 10 give each winner a different count.
            winner.addGoldMedals(20 - i);
            server.service.players.put(winner.get_id(), winner);
        }
        tap("LobbiesMapGroup/KingOfPoker.png");
        tap("KOPLobbyGroup/LeaderBoardButtonUp.png");
        waitFor(() -> findNow(actor -> actor instanceof KOPLeaderBoardGroup) != null, 20);
        tapTopmost("KOPLobbyGroup/HallOfFameUp.png");
        waitFor(() -> findNow(actor -> actor instanceof KOPHallOfFameGroup) != null, 20);
        // The pane is found once. Page 0 must first reach the left edge, then Next must bring page
        // 1 there.
        PagedScrollPane pages = (PagedScrollPane) findNow(actor -> actor instanceof PagedScrollPane);
        waitFor(() -> pageInView(pages, 0), 20);
        tap("KOPHallOfFame/NextButton.png");
        waitFor(() -> pageInView(pages, 1), 20);
    }

    /** Whether the hall of fame's page stands at the screen's left edge. */
    static boolean pageInView(PagedScrollPane pages, int page) {
        // Reads the children of the pane's content group as pages. It is true when the page exists
        // and its origin lies within 1 unit of stage x 0. Render-thread failures become
        // AssertionError.
        try {
            return onRenderThread(() -> {
                com.badlogic.gdx.utils.SnapshotArray<Actor> shown = ((com.badlogic.gdx.scenes.scene2d.Group) pages.getActor()).getChildren();
                return shown.size > page && Math.abs(shown.get(page).localToStageCoordinates(new Vector2()).x) < 1;
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void f_theProfileShowsThePlayerAndSettingsAreKept() throws Exception {
        login(GameHarness.newPlayer("menu-")); // back to a fresh main menu
        waitFor(() -> game.getScreen() instanceof MainMenuScreen, 30);
        // Counts the profile-check analytics calls recorded so far, so opening the profile must
        // add at least one.
        int profileChecks = (int) com.valsanex.klpoker.desktop.DesktopDelegate.analytics.stream().filter(a -> a.startsWith("googleAnalyticSendCheckProfile")).count();
        tap("HUDInfoGroup/PlayerProfileFrame.png");
        waitFor(() -> findNow(actor -> actor instanceof PlayerProfileGroup) != null, 20);
        assertTrue(com.valsanex.klpoker.desktop.DesktopDelegate.analytics.stream().filter(a -> a.startsWith("googleAnalyticSendCheckProfile")).count() > profileChecks);
        close();

        // The toggle's starting state is not fixed, so the test expects it flipped from whatever
        // it was.
        boolean vibration = game.getMyPref().getVibrationOption();
        tap("HUDInfoGroup/SettingButtonUp.png");
        tap("Game/SettingMenu/ToggleOff.png"); // the toggle, whichever way it stands
        assertEquals(!vibration, game.getMyPref().getVibrationOption());
        assertEquals(!vibration, onRenderThread(() -> {
            // A fresh PokerPreferences loaded by setPokerPreferences reads the stored value, not
            // the game's in-memory copy.
            PokerPreferences stored = new PokerPreferences();
            stored.setPokerPreferences();
            return stored.getVibrationOption();
        })); // kept in the preferences
        close();
    }
}
