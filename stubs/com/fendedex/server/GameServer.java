/* Stand-in for the game's server: a small HTTP server on 127.0.0.1 whose replies are computed from the requests. */
package com.fendedex.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer implements HttpHandler {
    /** The app to recommend ({"name":…,"link":…}), or null; set by whoever starts the server. */
    public volatile JsonObject app;
    /** Friends by player id, orders' product ids by order id, achievement reports. */
    public final Map<String, String> friends = new HashMap<String, String>();
    public final Map<String, String> orders = new HashMap<String, String>();
    public final List<Map<String, String>> achievements = new ArrayList<Map<String, String>>();

    private final HttpServer server;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                form.put(field.substring(0, eq), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] reply = reply(exchange.getRequestURI().getPath().substring(1), form).toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private synchronized JsonObject reply(String path, Map<String, String> form) {
        String id = form.get("id");
        if (path.startsWith("login")) {
            if (id == null || id.isEmpty()) {
                return error(1002, "CODE_PARAM_ERROR");
            }
            JsonObject user = new JsonObject();
            user.addProperty("unid", path.substring("login".length()).toLowerCase() + "_" + id);
            user.addProperty("name", form.get("name"));
            user.addProperty("pwd", Integer.toHexString((path + id).hashCode()));
            return ok(user);
        } else if (path.equals("uploadFriends")) {
            friends.put(id, form.get("friends"));
            return ok(null);
        } else if (path.equals("createOrder")) {
            String productId = form.get("productId");
            if (productId == null || productId.isEmpty()) {
                return error(1003, "CODE_PARAM_ERROR");
            }
            String orderId = "order" + (orders.size() + 1);
            orders.put(orderId, productId);
            JsonObject order = new JsonObject();
            order.addProperty("orderId", orderId);
            order.addProperty("productId", productId);
            order.addProperty("payload", form.get("payload"));
            return ok(order);
        } else if (path.equals("verifyPurchase")) {
            String signature = form.get("signature");
            boolean valid = orders.containsKey(form.get("orderId")) && signature != null && !signature.isEmpty();
            return valid ? ok(null) : error(1004, "CODE_VERIFY_FAIL");
        } else if (path.equals("logAchievement")) {
            achievements.add(form);
            return ok(null);
        } else if (path.equals("appInfo")) {
            return app == null ? error(1005, "CODE_NO_APP") : ok(app);
        }
        return error(1001, "CODE_UNKNOWN_API");
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1000);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject error(int code, String codeValue) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("codeValue", codeValue);
        return reply;
    }
}
