// Stand-in for the app's backend server (the hosts that the code names: oauth.lessonapp.example,
// oauth.course-app.example, oauth.service.example, api.example, ads.example) and for QQ's
// graph.qq.com/oauth2.0/me, none of which can be had here. It serves on a free loopback port
// through the JDK's HTTP server; the app reaches it through OkhttpManage's server.url setting.
// Its catalogue is catalogue.json beside it; favourites, issued tokens and whether the user has
// paid live in memory. Catalogue paths that begin with "/" are answered as addresses on this server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class AppServer {
    /** The catalogue; a test may change it, as an operator would. */
    public final JsonObject catalogue;
    /** Favourite line ids, each with the time it became one. */
    public final Map<String, String> favourites = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    /** Whether the user has paid. Nothing pays here (WeChat is absent): only a test sets it. */
    public volatile boolean paid;
    /** Every request answered, as its path and query followed by its form body. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    public AppServer() throws IOException {
        catalogue = JsonParser.parseReader(new InputStreamReader(
                AppServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
        p.putAll(params(body));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        if (path.startsWith("/img/")) {
            type = "image/png";
            out = png(path);
        } else if (path.equals("/oauth2.0/me")) {
            // QQ's own form: JSON wrapped in a callback.
            String token = p.get("access_token");
            type = "text/plain; charset=utf-8";
            // Unlike QQ's endpoint, this stub never checks the token or reads its other
            // parameters. QQ answers a bad token with an error in the callback, keeps a user's
            // openid the same across tokens, and adds unionid only when the request asks for it
            // with unionid=1. Here any token gets client_id, an openid hashed from the token
            // itself (so each new token yields a new openid), and a unionid every time. QQ also
            // drops the callback wrapper when fmt=json is given; this stub always wraps.
            out = ("callback( {\"client_id\":\"" + catalogue.get("qq_app_id").getAsString() + "\",\"openid\":\"OP"
                    + sha256(token).substring(0, 24) + "\",\"unionid\":\"UN" + sha256("union" + token).substring(0, 24)
                    + "\"} );").getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/course/") && course(path.substring(8)) != null) {
            JsonObject course = course(path.substring(8));
            type = "text/html; charset=utf-8";
            out = ("<html><head><title>" + course.get("title").getAsString() + "</title></head><body><h1>"
                    + course.get("title").getAsString() + "</h1><p>" + course.get("info").getAsString()
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        } else {
            JsonElement answer = answer(path, p);
            if (answer == null || answer.isJsonObject() && answer.getAsJsonObject().has("error")) {
                status = answer == null ? 404 : 403;
                answer = status(0);
            }
            out = absolute(answer, base).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
        requests.add(exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
    }

    /** The JSON answer of an API path; null for an unknown path or line, {"error"} for a refusal. */
    private JsonElement answer(String path, Map<String, String> p) {
        int at = lineIndex(p.get("his_pid"));
        boolean signedIn = tokens.contains(p.get("token"));
        switch (path) {
            case "/adv/get_start_adv": {
                JsonObject adv = new JsonObject();
                adv.addProperty("image", catalogue.get("adv").getAsString());
                adv.addProperty("link", "/img/");
                JsonObject o = new JsonObject();
                o.add("adv", adv);
                return o;
            }
            case "/share/get_android_version_new":
                return catalogue.get("version");
            case "/course/index": {
                JsonArray courses = catalogue.getAsJsonArray("courses");
                int size = catalogue.get("page_size").getAsInt();
                int page = Integer.parseInt(p.get("p"));
                JsonArray data = new JsonArray();
                for (int i = Math.max(0, (page - 1) * size); i < Math.min(page * size, courses.size()); i++) {
                    data.add(courses.get(i));
                }
                JsonObject o = catalogue.getAsJsonObject("share").deepCopy();
                o.add("data", data);
                o.addProperty("totalPages", (courses.size() + size - 1) / size);
                o.add("slide", catalogue.get("slides"));
                return o;
            }
            case "/user/index": {
                double total = 0;
                for (JsonElement income : catalogue.getAsJsonArray("income")) {
                    total += income.getAsJsonObject().get("money").getAsDouble();
                }
                JsonObject o = new JsonObject();
                o.addProperty("total", signedIn ? total : 0);
                o.add("share", catalogue.get("share"));
                return o;
            }
            case "/user/income":
                return signedIn ? catalogue.get("income") : new JsonArray();
            case "/post/index":
                // Unpaid: the free lines; paid: the line after his_pid (the first when it is none).
                return lines(paid ? at + 1 : 0, paid ? at + 2 : catalogue.get("free_lines").getAsInt());
            case "/post/ajaxGetMoreTaoluPrev":
                return lines(at - 1, at);
            case "/post/detail": {
                int i = lineIndex(p.get("pid"));
                return i < 0 ? null : line(i);
            }
            case "/post/addFav":
            case "/post/unFav": {
                String pid = p.get("pid");
                if (lineIndex(pid) < 0) {
                    return status(0);
                }
                if (path.equals("/post/addFav")) {
                    favourites.put(pid, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                } else {
                    favourites.remove(pid);
                }
                return status(1);
            }
            case "/user/myfav": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> favourite : new ArrayList<>(favourites.entrySet())) {
                    JsonObject line = line(lineIndex(favourite.getKey()));
                    JsonObject o = new JsonObject();
                    o.add("id", line.get("_id"));
                    o.add("title", line.get("title"));
                    o.addProperty("ctime", favourite.getValue());
                    o.add("share_title", line.get("title"));
                    o.add("share_desc", line.get("summary"));
                    o.add("share_icon", line.get("share_icon"));
                    o.add("share_url", line.get("share_url"));
                    list.add(o);
                }
                return list;
            }
            case "/login/android_wx_login": {
                if (!sha256(p.get("code") + catalogue.get("login_salt").getAsString()).equals(p.get("str"))) {
                    return status(0);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                JsonObject o = status(1);
                o.addProperty("token", token);
                // A code that is not the QQ path's JSON is WeChat's: the catalogue's account
                // stands in for the user whom WeChat would name.
                if (!p.get("code").startsWith("{")) {
                    for (Map.Entry<String, JsonElement> field : catalogue.getAsJsonObject("wx_account").entrySet()) {
                        o.add(field.getKey(), field.getValue());
                    }
                }
                return o;
            }
            case "/pay/wechat": {
                String salt = catalogue.get("pay_salt").getAsString();
                if (!md5(p.get("fee") + p.get("timestamp") + salt).equals(p.get("sign"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("error", "sign does not match");
                    return o;
                }
                // An order waiting for payment in the WeChat app; it stays unpaid here.
                JsonObject o = new JsonObject();
                o.addProperty("appId", catalogue.get("wx_app_id").getAsString());
                o.addProperty("partnerId", catalogue.get("partner_id").getAsString());
                o.addProperty("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
                o.addProperty("nonceStr", md5(p.get("timestamp") + Math.random()));
                o.addProperty("timeStamp", String.valueOf(Long.parseLong(p.get("timestamp")) / 1000));
                o.addProperty("packageValue", "Sign=WXPay");
                // WeChat's app-payment signature joins lowercase parameter names (appid, noncestr,
                // package, partnerid, prepayid, timestamp) sorted by name before appending key=
                // and hashing. This stub signs the camel-case names in the order they were added,
                // so its sign will not equal one made by WeChat's rule.
                StringBuilder signed = new StringBuilder();
                for (Map.Entry<String, JsonElement> field : o.entrySet()) {
                    signed.append(field.getKey()).append('=').append(field.getValue().getAsString()).append('&');
                }
                o.addProperty("sign", md5(signed + "key=" + salt).toUpperCase());
                return o;
            }
            default:
                return null;
        }
    }

    private JsonObject course(String id) {
        for (JsonElement course : catalogue.getAsJsonArray("courses")) {
            if (course.getAsJsonObject().get("id").getAsString().equals(id)) {
                return course.getAsJsonObject();
            }
        }
        return null;
    }

    /** The index of the line with this id; -1 for none. */
    private int lineIndex(String id) {
        JsonArray lines = catalogue.getAsJsonArray("lines");
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getAsJsonObject().get("_id").getAsString().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** A line with its share fields and its favourite state. */
    private JsonObject line(int index) {
        JsonObject line = catalogue.getAsJsonArray("lines").get(index).getAsJsonObject().deepCopy();
        String id = line.get("_id").getAsString();
        int favourite = favourites.containsKey(id) ? 1 : 0;
        line.addProperty("share_icon", "/img/line" + id + ".png");
        line.addProperty("share_pic", "/img/line" + id + ".png");
        line.addProperty("share_url", "/post/share?pid=" + id);
        line.addProperty("fav_status", favourite);
        line.addProperty("is_fav", favourite);
        return line;
    }

    /** The library page of lines from (inclusive) to (exclusive), cut to the lines there are. */
    private JsonObject lines(int from, int to) {
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(to, catalogue.getAsJsonArray("lines").size()); i++) {
            data.add(line(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("vip", paid ? 1 : 0);
        o.add("price", catalogue.get("price"));
        o.add("data", data);
        return o;
    }

    private static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    /** A copy of the answer with each catalogue path ("/...") made an address on this server. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString());
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(absolute(item, base));
            }
            return a;
        } else if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                o.add(field.getKey(), absolute(field.getValue(), base));
            }
            return o;
        }
        return e;
    }

    /** A small image of one colour, which its name picks. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static String sha256(String s) {
        return hex("SHA-256", s);
    }

    private static String md5(String s) {
        return hex("MD5", s);
    }

    private static String hex(String algorithm, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
