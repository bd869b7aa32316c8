// Replacement for the campaign server (a small working server, not the real one): answers the
// app's login, bingo list and scan requests on localhost, computed from what it was sent and what
// it keeps: users by fb_id, the codes already used, and the reward table below.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CafeServer implements HttpHandler {
    /** The rewards: a name and the points that reach it. */
    static final String[][] REWARDS = {
            {"1 lon My Café", "1"},
            {"Voucher Circle K", "5"},
            {"Áo thun My Café", "10"},
            {"Hành trình cùng Noo Phước Thịnh", "50"},
    };

    static class User {
        String name = "";
        int points;
    }

    private final Map<String, User> users = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final HttpServer http;
    private final String base;

    /** Starts the server on the port that one of the app's URLs names. */
    public static CafeServer start(String appUrl) throws IOException {
        return new CafeServer(new URL(appUrl).getPort());
    }

    private CafeServer(int port) throws IOException {
        base = "http://localhost:" + port + "/";
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        String type = "application/json";
        try {
            Map<String, String> form = readForm(exchange.getRequestBody());
            if (path.equals("/login")) {
                body = login(form).toString();
            } else if (path.equals("/bingolist")) {
                body = bingoList(form).toString();
            } else if (path.equals("/scan")) {
                body = scan(form).toString();
            } else if (path.startsWith("/voucher/")) {
                body = "<html><body><h1>" + REWARDS[Integer.parseInt(path.substring(9))][0] + "</h1></body></html>";
                type = "text/html";
            } else {
                answer(exchange, 404, "text/plain", "Not found");
                return;
            }
        } catch (JSONException | RuntimeException e) {
            answer(exchange, 400, "text/plain", "Bad request");
            return;
        }
        answer(exchange, 200, type, body);
    }

    /** Creates a user on a login with user_info, else answers for a known one. */
    private JSONObject login(Map<String, String> form) throws JSONException {
        String fbId = value(form, "fb_id");
        User user = users.get(fbId);
        String userInfo = form.get("user_info");
        if (user == null && (fbId.isEmpty() || userInfo == null)) {
            return error("Unknown user");
        }
        if (user == null) {
            user = new User();
            users.put(fbId, user);
        }
        if (userInfo != null) {
            user.name = userInfo.split("\\|", -1)[0];
        }
        JSONObject info = new JSONObject()
                .put("name", user.name)
                .put("rank", String.valueOf(rank(user)))
                .put("image", base + "avatar/" + fbId);
        return new JSONObject()
                .put("done", "1")
                .put("fb_id", fbId)
                .put("save", String.valueOf(user.points))
                .put("user_info", info)
                .put("menu_items", new JSONObject().put("aeon", "1"));
    }

    /** The rewards that the user's points have reached. */
    private JSONObject bingoList(Map<String, String> form) throws JSONException {
        User user = users.get(value(form, "fb_id"));
        if (user == null) {
            return error("Unknown user");
        }
        JSONArray bingos = new JSONArray();
        for (int i = 0; i < REWARDS.length; i++) {
            if (user.points >= Integer.parseInt(REWARDS[i][1])) {
                bingos.put(new JSONObject()
                        .put("name", REWARDS[i][0])
                        .put("point", REWARDS[i][1])
                        .put("voucherLink", base + "voucher/" + i));
            }
        }
        return new JSONObject().put("done", "1").put("bingos", bingos);
    }

    /** Accepts each code once; a point a can of the quantity. */
    private JSONObject scan(Map<String, String> form) throws JSONException {
        User user = users.get(value(form, "fb_id"));
        if (user == null) {
            return error("Unknown user");
        }
        int quantity;
        try {
            quantity = Integer.parseInt(value(form, "quantity"));
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        String code = value(form, "pg_id");
        if (quantity <= 0) {
            return error("Invalid quantity");
        }
        if (!usedCodes.add(code)) {
            return error("Code used");
        }
        user.points += quantity;
        return new JSONObject().put("done", "1").put("score", String.valueOf(quantity));
    }

    private int rank(User user) {
        int rank = 1;
        for (User other : users.values()) {
            if (other.points > user.points) {
                rank++;
            }
        }
        return rank;
    }

    private static JSONObject error(String text) throws JSONException {
        return new JSONObject().put("done", "0").put("log", "E|" + text);
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
