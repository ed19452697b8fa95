package com.valsanex.klpoker.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.beltania.game.common.model.AbstractMail;
import com.beltania.game.common.model.AbstractPlayerScore;
import com.beltania.game.common.model.request.AbstractRequestPlayerMailAction.MailAction;
import com.beltania.game.poker.model.Lobby;
import com.beltania.game.poker.model.Mail;
import com.beltania.game.poker.model.Player;
import com.beltania.game.poker.model.request.RequestCombineToken;
import com.beltania.game.poker.model.request.RequestLeaderboard;
import com.beltania.game.poker.model.request.RequestPlayerMailAction;
import com.valsanex.klpoker.GameHarness;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.groups.MessagePromptGroup;
import com.valsanex.klpoker.groups.PlayerRankInfoGroup;
import com.valsanex.klpoker.server.GameServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.UUID;

import static com.valsanex.klpoker.GameHarness.login;
import static com.valsanex.klpoker.GameHarness.onRenderThread;
import static com.valsanex.klpoker.GameHarness.waitFor;
import static org.junit.Assert.*;

/** Main-menu panels: the real game against the stand-in. */
public class MenuFlowTest {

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

    static Player serverPlayer() {
        return server.service.players.get(me());
    }

    static int count(Actor actor, Class<?> type) {
        int found = type.isInstance(actor) ? 1 : 0;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                found += count(child, type);
            }
        }
        return found;
    }

    static MessagePromptGroup prompt() throws Exception {
        MainMenuScreen screen = (MainMenuScreen) game.getScreen();
        return onRenderThread(() -> {
            for (Actor actor : screen.stage.getActors()) {
                if (actor instanceof MessagePromptGroup) {
                    actor.setVisible(false);
                    return (MessagePromptGroup) actor;
                }
            }
            return null;
        });
    }

    @Test
    public void combiningTokensNeedsEnoughOfThem() throws Exception {
        onRenderThread(() -> {
            ((MainMenuScreen) game.getScreen()).displayInventoryGroup();
            return null;
        });
        game.setTokenToCombine(3001);
        game.getMessagingChannel().submit(new RequestCombineToken(me(), 3001));
        waitFor(() -> game.getTokenToCombine() == 0, 20); // refused: the client drops its choice
        assertNull(serverPlayer().getPlayerTokens().get(3001));

        serverPlayer().getPlayerTokens().put(3001, 4L);
        game.getMessagingChannel().submit(new RequestPlayerMailAction(me(), null, MailAction.GET_MAIL));
        waitFor(() -> game.getPlayer().getPlayerTokens().getOrDefault(3001, 0L) == 4, 20);
        long chips = game.getPlayer().getPlayerGoCoin();
        game.setTokenToCombine(3001);
        game.getMessagingChannel().submit(new RequestCombineToken(me(), 3001));
        waitFor(() -> game.getPlayer().getPlayerTokens().get(3001) == 1, 20);
        // the reward: a token 3002, which qualifies for its tournament, or chips
        waitFor(() -> game.getPlayer().getPlayerTokens().getOrDefault(3002, 0L) == 1
                && game.getPlayer().getPlayerQualifiedTournaments().contains("TOURNAMENT2-1")
                || game.getPlayer().getPlayerGoCoin() == chips + 50000, 20);
        assertEquals(serverPlayer().getPlayerGoCoin(), game.getPlayer().getPlayerGoCoin());
    }

    @Test
    public void aMailRewardIsCreditedOnce() throws Exception {
        game.getMessagingChannel().submit(new RequestPlayerMailAction(me(), null, MailAction.GET_MAIL));
        waitFor(() -> game.getPlayer().getPlayerMail().size() >= 5, 20);
        Mail gift = game.getPlayer().getPlayerMail().stream()
                .filter(mail -> mail.getMailCategory() == AbstractMail.Type.REWARD && mail.getMailReward().getRewardType() == 1002)
                .findFirst().get();
        long chips = game.getPlayer().getPlayerGoCoin();
        game.getMessagingChannel().submit(new RequestPlayerMailAction(me(), gift.get_id(), MailAction.CLAIM));
        waitFor(() -> game.getPlayer().getPlayerGoCoin() == chips + 20000, 20);
        MessagePromptGroup refused = prompt();
        game.getMessagingChannel().submit(new RequestPlayerMailAction(me(), gift.get_id(), MailAction.CLAIM));
        waitFor(refused::isVisible, 20);
        assertEquals(chips + 20000, serverPlayer().getPlayerGoCoin());

        game.getMessagingChannel().submit(new RequestPlayerMailAction(me(), gift.get_id(), MailAction.DELETE));
        waitFor(() -> game.getPlayer().getPlayerMail().stream().noneMatch(mail -> mail.get_id().equals(gift.get_id())), 20);
    }

    @Test
    public void theLeaderboardShowsOnlyTheReplyToItsOwnRequest() throws Exception {
        Player rival = new Player("rival", "rival-" + UUID.randomUUID(), "Rival", "", 0, 0);
        for (Lobby.LobbyGroup group : Lobby.LobbyGroup.values()) {
            server.service.recordTournament(group.toString(), serverPlayer(), true);
        }
        MainMenuScreen screen = (MainMenuScreen) game.getScreen();
        onRenderThread(() -> {
            screen.showLeaderboard("SuperCruise", AbstractPlayerScore.Type.DAILY);
            return null;
        });
        waitFor(() -> count(screen.stage.getRoot(), PlayerRankInfoGroup.class) == 1, 20);

        for (Lobby.LobbyGroup group : Lobby.LobbyGroup.values()) {
            server.service.recordTournament(group.toString(), rival, true);
        }
        String other = game.getMessagingChannel().submit(new RequestLeaderboard(me(), "SuperCruise", AbstractPlayerScore.Type.DAILY, 25));
        waitFor(() -> game.getLastResponse().getRequestID().equals(other), 20);
        Thread.sleep(500);
        assertEquals(1, count(screen.stage.getRoot(), PlayerRankInfoGroup.class));
    }

    @Test
    public void anUnpaidTopUpIsRefusedAndAPaidOneCredited() throws Exception {
        MainMenuScreen screen = (MainMenuScreen) game.getScreen();
        long gems = game.getPlayer().getPlayerGems();
        MessagePromptGroup failed = prompt();
        // the billing stand-in answers unpaid: the game says the transaction failed
        onRenderThread(() -> {
            game.getDelegate().sdkTopUpPurchase(screen, "8cp.adr.usd2.99.gem35000", 1);
            return null;
        });
        waitFor(failed::isVisible, 20);

        failed = prompt();
        onRenderThread(() -> {
            screen.topUpReturn("unpaid-" + UUID.randomUUID());
            return null;
        });
        waitFor(failed::isVisible, 20);
        assertEquals(gems, serverPlayer().getPlayerGems());

        String paid = "paid-" + UUID.randomUUID();
        server.service.paidTransactions.put(paid, 35000L);
        onRenderThread(() -> {
            screen.topUpReturn(paid);
            return null;
        });
        waitFor(() -> game.getPlayer().getPlayerGems() == gems + 35000, 20);
    }
}
