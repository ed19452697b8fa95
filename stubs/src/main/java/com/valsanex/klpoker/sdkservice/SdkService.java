/*
 * Sign-in and top-up web service stand-in: the SDK's endpoints (the Properties URLs) on
 * localhost, answering {"err_code":..,"data":..} from the request and its in-memory accounts.
 * Facebook, Google and device logins make an account the first time (newuser true); email
 * accounts are registered first and checked by password. The item list is the store's catalogue
 * (itemcodes.json). Nothing is ever paid: a top-up complete is refused. Setting (system property):
 * klpoker.sdk.port (15690, as sdk.properties says).
 */
package com.valsanex.klpoker.sdkservice;

import com.beltania.common.io.Encoder;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class SdkService {

    static final String GAME = "klpoker";
    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();   // account key -> password hash ("" if none)
    private final Map<String, String> sessions = new ConcurrentHashMap<>();   // session id -> account key
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", Integer.getInteger("klpoker.sdk.port", 15690)), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
                }
            }
        }
        String path = exchange.getRequestURI().getPath();
        form.put("path", path);
        requests.add(form);
        Object answer;
        switch (path) {
            case "/settings":
                answer = settings(form);
                break;
            case "/login":
            case "/register":
                answer = login(form, path.equals("/register"));
                break;
            case "/topup/list":
                answer = sessions.containsKey(String.valueOf(form.get("sessionid"))) ? reply(1, itemList()) : reply(-3006, null);
                break;
            case "/topup/complete":
                answer = reply(-3017, null); // ERR_INVALID_PURCHASE: nothing is paid here
                break;
            case "/topup/report":
                answer = form.get("receipt_token") == null ? reply(-3010, null) : reply(1, Map.of("receipt_token", form.get("receipt_token")));
                break;
            case "/track":
                answer = reply(1, Collections.emptyMap());
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = json.writeValueAsBytes(answer);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> reply(int code, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("err_code", code);
        reply.put("data", data);
        return reply;
    }

    private Map<String, Object> settings(Map<String, String> form) {
        if (!GAME.equals(form.get("game"))) {
            return reply(-3001, null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version_android", Integer.parseInt(form.getOrDefault("appVersion", "1")));
        data.put("value", 0L);
        data.put("splash_interval", 0);
        data.put("splash_urls", "");
        data.put("game_facebook_login_switch", "fbweb");
        data.put("game_admob_id", "local-admob-unit");
        data.put("game_ads_fb_id", "local-fb-placement");
        data.put("game_contact_us_setting", Map.of("contact_fb_id", "100000000000002", "contact_email", "support@localhost"));
        data.put("game_ads_fb_switch_percentage", 50);
        data.put("game_ads_setting", Map.of("ads_network_wifi", true, "ads_network_wifi_timmer", 0L,
                "ads_network_4g", true, "ads_network_4g_timmer", 0L, "isAdsActive", true, "isFacebookActive", true, "ads_type_fb_timmer", 0L));
        return reply(1, data);
    }

    /** The account a login names: its platform and the platform's id for the player. */
    private Map<String, Object> login(Map<String, String> form, boolean register) throws IOException {
        String platform = form.get("platform");
        String info = form.get("info");
        if (!GAME.equals(form.get("game"))) {
            return reply(-3001, null);
        } else if (platform == null || info == null || info.isEmpty()) {
            return reply(-3010, null);
        }
        String key;
        String password = "";
        switch (platform) {
            case "email":
                Map<?, ?> email = json.readValue(info, Map.class);
                key = "email:" + String.valueOf(email.get("email")).toLowerCase();
                password = Encoder.sha1(String.valueOf(email.get("password")));
                break;
            case "fb":
            case "google":
            case "device":
                key = platform + ":" + Encoder.sha1(info);
                break;
            default:
                return reply(-3020, null);
        }
        boolean newuser = !accounts.containsKey(key);
        if (platform.equals("email")) {
            if (register && !newuser) {
                return reply(-3023, null);
            } else if (!register && (newuser || !accounts.get(key).equals(password))) {
                return reply(-3021, null);
            }
        }
        accounts.putIfAbsent(key, password);
        String session = Encoder.sha1(key + UUID.randomUUID());
        sessions.put(session, key);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sessionid", session);
        data.put("newuser", newuser);
        return reply(1, data);
    }

    private Map<String, Object> itemList() throws IOException {
        try (InputStream in = SdkService.class.getResourceAsStream("/itemcodes.json")) {
            return Map.of("itemcodes", json.readValue(in, List.class));
        }
    }

    public static void main(String[] args) throws IOException {
        new SdkService().start();
        System.out.println("[SdkService] listening on http://localhost:" + Integer.getInteger("klpoker.sdk.port", 15690));
    }
}
