/*
 * Checks one round trip over MessagingChannelSocketIO. It starts a GameServer and connects a
 * channel to localhost port 15681, authenticating with a LoginInfo. It then submits a
 * RequestPlayerInfo, waits for the answer, and stops the channel and the server.
 */
package com.valsanex.klpoker.server;

import com.beltania.common.io.Encoder;
import com.beltania.common.net.SocketIO;
import com.beltania.game.common.client.messaging.MessagingChannel;
import com.beltania.game.common.client.messaging.MessagingChannelSocketIO;
import com.beltania.game.common.model.Session;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.beltania.game.poker.model.LoginInfo;
import com.beltania.game.poker.model.request.RequestPlayerInfo;
import com.beltania.game.poker.model.response.ResponsePlayerInfo;
import org.junit.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** MessagingChannelSocketIO against the game server stand-in's Socket.IO transport. */
public class SocketIOChannelTest {

    @Test
    public void connectAuthenticateSubmitAndReceive() throws Exception {
        GameServer server = new GameServer();
        server.start();
        try {
            // Completed from the channel's listener callbacks. A timeout callback completes it
            // with an AssertionError, so get below throws at once instead of waiting out its ten
            // seconds.
            CompletableFuture<Response> arrived = new CompletableFuture<>();
            MessagingChannelSocketIO channel = new MessagingChannelSocketIO(Encoder.jsonDecode(
                    "{\"socketIOServer\":[{\"host\":\"localhost\",\"port\":\"15681\"}]}", SocketIO.SocketIOConfig.class),
                    new MessagingChannel.ResponseListener() {
                        public void onRequestTimeout(Request request) {
                            arrived.completeExceptionally(new AssertionError("timed out"));
                        }

                        public void onResponseArrived(Response response) {
                            arrived.complete(response);
                        }
                    });
            // The login id is the SHA-1 of the name, and the response's global id is checked
            // against it below.
            LoginInfo login = new LoginInfo(Encoder.sha1("socket-player"), "socket-player", "socket-player", Session.Platform.Mobile);
            // A result of 1 is taken as a successful connection.
            assertEquals(1, channel.connect(login));
            channel.submit(new RequestPlayerInfo(login.getLoginID()));
            // Waits at most ten seconds; a TimeoutException there fails the test.
            Response response = arrived.get(10, TimeUnit.SECONDS);
            assertTrue(response instanceof ResponsePlayerInfo);
            assertEquals(login.getLoginID(), ((ResponsePlayerInfo) response).getResponsePlayer().getPlayerGlobalID());
            channel.stop();
            assertFalse(channel.isRunning());
        } finally {
            // This runs even when an assertion fails, so the server does not outlive the test.
            server.stop();
        }
    }
}
