/*
 * Game server stand-in: a plain program in place of the game's server. It checks players for the
 * RabbitMQ broker (rabbitmq_auth_backend_http points at its HTTP port), consumes the client's
 * requests from amq.direct, answers each on the player's own queue through PokerService, and
 * serves the player avatars it names and the game's ping URL (GET /poker/). It speaks the Socket.IO transport too (netty-socketio):
 * "auth" is answered with {"success": ...}, "publish" as a request whose response is pushed back.
 * Settings (system properties): klpoker.server.authPort (15680, as scripts/rabbitmq.conf says),
 * klpoker.server.amqpHost/amqpPort (localhost:5672), klpoker.server.socketPort (15681),
 * klpoker.server.botDelay (ms a bot takes to act, 1200), klpoker.server.nextMatchDelay (ms between
 * matches: the game total's countdown and a second), klpoker.server.pingPort (80, the port of the game's ping URL; the game's JVM
 * resolves its host to this machine through stubs/hosts), klpoker.server.kopSeason,
 * klpoker.server.turnTime (ms a player has to act, in place of the lobby's countdown).
 */
package com.valsanex.klpoker.server;

import com.beltania.common.io.Encoder;
import com.beltania.common.net.RabbitMQ;
import com.beltania.game.common.model.LoginInfo;
import com.beltania.game.common.model.base.Request;
import com.beltania.game.common.model.base.Response;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.protocol.JacksonJsonSupport;
import com.fasterxml.jackson.core.JsonParser;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {

    public static final String SERVER_QUEUE = "klpoker-server";

    /** A player's connection: the login its password carries and the reply queue it declared, or its socket. */
    static class Session {
        final LoginInfo login;
        volatile String queue;
        volatile SocketIOClient socket;

        Session(LoginInfo login) {
            this.login = login;
        }
    }

    final int authPort = Integer.getInteger("klpoker.server.authPort", 15680);
    final Map<String, Session> sessions = new ConcurrentHashMap<>();          // by broker username
    final Map<String, String> currentSession = new ConcurrentHashMap<>();     // login id -> username
    public final PokerService service = new PokerService(this);
    private HttpServer http;
    private HttpServer ping;
    private RabbitMQ rabbitMQ;
    private Channel channel;
    private SocketIOServer socketServer;

    public void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("localhost", authPort), 0);
        http.createContext("/auth/", this::authorize);
        http.createContext("/avatar/", this::avatar);
        http.start();
        ping = HttpServer.create(new InetSocketAddress("localhost", Integer.getInteger("klpoker.server.pingPort", 80)), 0);
        ping.createContext("/poker/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        ping.start();

        rabbitMQ = new RabbitMQ(Encoder.jsonDecode("{\"rabbitMQUsername\":\"guest\",\"rabbitMQPassword\":\"guest\","
                + "\"rabbitMQVHost\":\"/\",\"rabbitMQServer\":[{\"host\":\"" + System.getProperty("klpoker.server.amqpHost", "localhost")
                + "\",\"port\":\"" + Integer.getInteger("klpoker.server.amqpPort", 5672) + "\"}]}", RabbitMQ.RabbitMQConfig.class), 1);
        rabbitMQ.connect();
        channel = rabbitMQ.createChannel();
        channel.queueDeclare(SERVER_QUEUE, false, false, true, null);
        channel.queueBind(SERVER_QUEUE, "amq.direct", "");
        channel.basicConsume(SERVER_QUEUE, true, new DefaultConsumer(channel) {
            @Override
            public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
                try {
                    onRequest(properties.getHeaders(), body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Configuration socketConfig = new Configuration();
        socketConfig.setHostname("localhost");
        socketConfig.setPort(Integer.getInteger("klpoker.server.socketPort", 15681));
        socketConfig.getSocketConfig().setReuseAddress(true);
        // netty-socketio hands a binary attachment on as MIME base64, line breaks included
        socketConfig.setJsonSupport(new JacksonJsonSupport() {
            {
                objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            }
        });
        socketServer = new SocketIOServer(socketConfig);
        socketServer.addEventListener("auth", Map.class, (client, data, ack) -> {
            String username = String.valueOf(data.get("username"));
            boolean allow = allowUser(username, (String) data.get("password"));
            if (allow) {
                sessions.get(username).socket = client;
            }
            client.sendEvent("auth", Collections.singletonMap("success", allow));
        });
        socketServer.addEventListener("publish", Map.class, (client, data, ack) -> {
            Object body = data.get("body");
            if (body instanceof String) {
                body = java.util.Base64.getMimeDecoder().decode((String) body);
            } else if (body instanceof java.util.List) {      // a JSON array of bytes, as Android's org.json sends it
                java.util.List<?> list = (java.util.List<?>) body;
                byte[] bytes = new byte[list.size()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = ((Number) list.get(i)).byteValue();
                }
                body = bytes;
            }
            onRequest((Map<String, Object>) data.get("header"), (byte[]) body);
        });
        socketServer.start();
        log("listening: broker queue " + SERVER_QUEUE + ", auth and avatars on http://localhost:" + authPort);
    }

    public void stop() {
        service.stop();
        if (rabbitMQ != null) {
            rabbitMQ.disconnect();
        }
        if (http != null) {
            http.stop(0);
        }
        if (ping != null) {
            ping.stop(0);
        }
        if (socketServer != null) {
            socketServer.stop();
        }
    }

    static void log(String line) {
        System.out.println("[GameServer] " + line);
    }

    /** A player is a user named by the SHA-1 of its password, which is its LoginInfo. */
    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String username = String.valueOf(form.get("username"));
        Session session = sessions.get(username);
        boolean allow = false;
        switch (exchange.getRequestURI().getPath()) {
            case "/auth/user":
                allow = allowUser(username, form.get("password"));
                break;
            case "/auth/vhost":
                allow = session != null;
                break;
            case "/auth/resource":
                String name = String.valueOf(form.get("name"));
                if (session != null && "queue".equals(form.get("resource")) && name.startsWith(username + "_")) {
                    allow = true;
                    session.queue = name;
                } else {
                    allow = session != null && "exchange".equals(form.get("resource")) && "amq.direct".equals(name)
                            && "write".equals(form.get("permission"));
                }
                break;
            case "/auth/topic":
                allow = session != null;
                break;
        }
        byte[] answer = (allow ? "allow" : "deny").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private boolean allowUser(String username, String password) {
        LoginInfo login = password == null ? null : Encoder.jsonDecode(password, LoginInfo.class);
        boolean allow = login != null && login.getLoginID() != null && Encoder.sha1(password).equals(username);
        if (allow) {
            sessions.put(username, new Session(login));
        }
        return allow;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                query = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                form.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Every avatar is the game's default avatar picture. */
    private void avatar(HttpExchange exchange) throws IOException {
        try (InputStream in = GameServer.class.getResourceAsStream("/Textures/Common/DefaultPlayerAvatar.png");
             OutputStream out = exchange.getResponseBody()) {
            byte[] png = in.readAllBytes();
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            out.write(png);
        }
    }

    String avatarUrl(String playerID) {
        return "http://localhost:" + authPort + "/avatar/" + playerID + ".png";
    }

    /**
     * Decodes a request by its clazz header, finds the session whose username signed it, and
     * answers it on that session's queue.
     */
    void onRequest(Map<String, Object> headers, byte[] body) throws Exception {
        Class<?> clazz = Class.forName(String.valueOf(headers.get("clazz")));
        if (!Request.class.isAssignableFrom(clazz)) {
            return;
        }
        Request request = (Request) Encoder.jsonDecodeBytes(body, clazz);
        @SuppressWarnings("unchecked")
        Map<String, Object> fields = Encoder.jsonDecode(Encoder.decompress(body), Map.class);
        String loginID = fields.containsKey("requestLoginID") ? (String) fields.get("requestLoginID")
                : service.loginIdOf((String) fields.get("requestPlayerID"));
        String signature = String.valueOf(headers.get("signature"));
        for (Map.Entry<String, Session> entry : sessions.entrySet()) {
            if (entry.getValue().login.getLoginID().equals(loginID)
                    && Encoder.generateSha1Signature(entry.getKey(), body).equals(signature)) {
                currentSession.put(loginID, entry.getKey());
                log("<- " + clazz.getSimpleName() + " from " + loginID);
                Response response = service.handle(request);
                if (response != null) {
                    send(loginID, response);
                }
                return;
            }
        }
        log("unsigned or unknown sender for " + clazz.getSimpleName() + ", dropped");
    }

    /** Sends a response to the player's current session queue. */
    void send(String loginID, Response response) {
        Session session = loginID == null ? null : sessions.get(currentSession.getOrDefault(loginID, ""));
        if (session != null && session.socket != null) {
            Map<String, Object> message = new HashMap<>();
            message.put("header", Collections.singletonMap("clazz", response.getClass().getName()));
            message.put("body", Encoder.jsonEncodeBytes(response));
            session.socket.sendEvent("push", message);
            log("=> " + response.getClass().getSimpleName() + " (" + response.getResponseStatus() + ") to " + loginID);
            return;
        }
        if (session == null || session.queue == null) {
            return;
        }
        AMQP.BasicProperties properties = new AMQP.BasicProperties.Builder()
                .headers(Collections.singletonMap("clazz", response.getClass().getName())).build();
        try {
            synchronized (channel) {
                channel.basicPublish("", session.queue, properties, Encoder.jsonEncodeBytes(response));
            }
            log("-> " + response.getClass().getSimpleName() + " (" + response.getResponseStatus() + ") to " + loginID);
        } catch (IOException e) {
            log("send failed: " + e);
        }
    }

    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer();
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }
}
