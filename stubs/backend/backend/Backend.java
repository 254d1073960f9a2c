// Stand-in for the app's backend (Parent.url, Parent.url2, Parent.video, the library service and
// the terms page), which can't be had: a small HTTPS server on 127.0.0.1:443 that keeps in memory
// what it is sent and answers in the shapes the app parses. Test code only.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    static final String PACKAGE = "com.example.kidszone", APP_KEY = "kidszone-app-key";
    static final String KEY_STORE = "target/tls/server.p12", PASSWORD = "changeit";
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR42mP4f8IGiBggFAA7bggN5VMqMwAAAABJRU5ErkJggg==");
    static final String TERMS = "<html><body><h1>Terms and Conditions</h1><p>KidsZone keeps your "
            + "children's settings to run the service and shares them with no one.</p></body></html>";

    private static boolean running;
    /** table name (parents, children, days, goals, apps, web, settings, statistics, library) -> key -> record */
    private static final Map<String, Map<String, JsonObject>> store = new HashMap<>();
    private static JsonObject catalogue;

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("Stand-in backend on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    /** Starts the server once; a bound port 443 (another class loader or process) counts as running. */
    public static synchronized void ensureStarted() {
        if (running) return;
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            try (InputStream in = Backend.class.getResourceAsStream("/catalogue.json")) {
                catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            server.createContext("/kidszone/access/api.php", ex -> post(ex, Backend::api));
            server.createContext("/kidszone/access/api2.php", ex -> post(ex, Backend::api2));
            server.createContext("/kidszone/access/api_video.php", ex -> post(ex, Backend::video));
            server.createContext("/library_app/api2.php", ex -> post(ex, Backend::library));
            server.createContext("/kidszone/terms.php", ex -> send(ex, "text/html; charset=UTF-8", TERMS.getBytes(StandardCharsets.UTF_8)));
            server.createContext("/img/", ex -> send(ex, "image/png", PNG));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (BindException e) {
            // already served on this machine
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
        running = true;
    }

    /** The record kept under key in table, or null. */
    public static synchronized JsonObject stored(String table, String key) {
        return store.computeIfAbsent(table, t -> new HashMap<>()).get(key);
    }

    private static SSLContext tls() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void post(HttpExchange ex, Function<JsonObject, String> method) {
        try {
            String data = null, reply = null;
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0 && pair.substring(0, i).equals("data"))
                    data = URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            }
            JsonObject request = null;
            try {
                request = JsonParser.parseString(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                reply = result("0", "Invalid data", null);
            }
            if (request != null) {
                synchronized (Backend.class) {
                    reply = method.apply(request);
                }
            }
            send(ex, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** package_name, salt and sign (MD5 hex of the app key and the salt) as the app's API makes them. */
    static boolean signed(JsonObject o) {
        String salt = str(o, "salt");
        return PACKAGE.equals(str(o, "package_name")) && salt != null && !salt.isEmpty() && md5(APP_KEY + salt).equals(str(o, "sign"));
    }

    static String api(JsonObject o) {
        if (!signed(o)) return result("0", "Access denied", null);
        String m = String.valueOf(str(o, "method_name"));
        switch (m) {
            case "parent_register": {
                if (stored("parents", str(o, "email")) != null) return result("0", "Email already registered", null);
                put("parents", str(o, "email"), o);
                return result("1", "Registration successful", null);
            }
            case "forgot_pass": {
                JsonObject p = stored("parents", str(o, "p_email"));
                if (p == null) return result("0", "No account for this email", null);
                return result("1", "Dear " + str(p, "name") + ", your password is " + str(p, "password"), null);
            }
            case "recover_account": {
                JsonObject p = stored("parents", str(o, "p_email"));
                if (p == null || !Objects.equals(str(p, "password"), str(o, "pass"))) return result("0", "Wrong email or password", null);
                if (str(p, "token") == null) p.addProperty("token", UUID.randomUUID().toString());
                return result("1", "Account recovered", str(p, "token"));
            }
            case "add_child": {
                if (stored("children", str(o, "kidid")) != null) return result("0", "Child already exists", null);
                put("children", str(o, "kidid"), o);
                return result("1", "Child added", null);
            }
            case "update_childV2": case "edit_child": case "update_child": case "update_content_restriction": case "setDefault_child": case "delete_child": {
                String kid = str(o, m.equals("setDefault_child") ? "kid" : "kidid");
                JsonObject child = stored("children", kid);
                if (child == null) return result("0", "Child not found", null);
                if (m.equals("delete_child")) {
                    store.get("children").remove(kid);
                    return result("1", "Child deleted", null);
                }
                for (Map.Entry<String, JsonElement> e : record(o).entrySet()) child.add(e.getKey(), e.getValue());
                return result("1", "Child updated", null);
            }
            case "add_daysoftheweek": case "add_sunday": case "add_monday": case "add_tuesday": case "add_wednesday":
            case "add_thursday": case "add_friday": case "add_saturday":
                put("days", str(o, "kid_id") + "|" + m.substring(4), o);
                return result("1", "Schedule saved", null);
            case "edit_educational_goal":
                put("goals", str(o, "kid_id") + "|" + str(o, "taskname"), o);
                return result("1", "Goal saved", null);
            case "add_web_setting":
                put("web", str(o, "cid"), o);
                return result("1", "Web setting saved", null);
            case "add_setting":
                put("settings", str(o, "p_email"), o);
                return result("1", "Settings saved", null);
            case "add_user_statistics":
                put("statistics", str(o, "cid") + "|" + str(o, "app_name") + "|" + str(o, "date_open"), o);
                return result("1", "Statistics saved", null);
            default:
                return result("0", "Unknown method_name", null);
        }
    }

    /** api2.php: a list under "app", each element signed and naming its own method. */
    static String api2(JsonObject o) {
        JsonArray list = o.has("app") ? o.getAsJsonArray("app") : new JsonArray();
        if (list.size() == 0) return result("0", "No data", null);
        for (JsonElement e : list) if (!signed(e.getAsJsonObject())) return result("0", "Access denied", null);
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            String m = String.valueOf(str(item, "method_name"));
            if (m.equals("add_educational_goal")) put("goals", str(item, "kid_id") + "|" + str(item, "taskname"), item);
            else if (m.equals("add_applist")) put("apps", str(item, "id_value"), item);
            else return result("0", "Unknown method_name", null);
        }
        return result("1", list.size() + " saved", null);
    }

    static String library(JsonObject o) {
        if (!signed(o)) return result("0", "Access denied", null);
        if (!"user_register".equals(str(o, "method_name"))) return result("0", "Unknown method_name", null);
        if (stored("library", str(o, "email")) != null) return result("0", "Account already exists", null);
        put("library", str(o, "email"), o);
        return result("1", "Account created", null);
    }

    /** get_category, get_playlists, get_playlist (playlist_id), or a category title as method_name. */
    static String video(JsonObject o) {
        if (!signed(o)) return result("0", "Access denied", null);
        String m = String.valueOf(str(o, "method_name"));
        JsonObject reply = new JsonObject();
        if (m.equals("get_category") || m.equals("get_playlists")) {
            boolean cats = m.equals("get_category");
            JsonArray list = new JsonArray();
            for (JsonElement e : catalogue.getAsJsonArray(cats ? "categories" : "playlists")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.remove("videos");
                list.add(item);
            }
            reply.add(cats ? "category" : "playlist", list);
        } else {
            JsonObject found = null;
            boolean playlist = m.equals("get_playlist");
            for (JsonElement e : catalogue.getAsJsonArray(playlist ? "playlists" : "categories")) {
                JsonObject item = e.getAsJsonObject();
                if (playlist ? str(item, "playlist_id").equals(str(o, "playlist_id")) : str(item, "title").equals(m)) found = item;
            }
            if (found == null) return result("0", playlist ? "Playlist not found" : "Unknown method_name", null);
            reply.add("video", found.getAsJsonArray("videos"));
        }
        JsonObject root = new JsonObject();
        root.add("EBOOK_APP", reply);
        return root.toString();
    }

    private static void put(String table, String key, JsonObject o) {
        store.computeIfAbsent(table, t -> new HashMap<>()).put(key, record(o));
    }

    private static JsonObject record(JsonObject o) {
        JsonObject r = o.deepCopy();
        for (String k : new String[]{"package_name", "sign", "salt", "method_name"}) r.remove(k);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String result(String success, String msg, String token) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("msg", msg);
        if (token != null) r.addProperty("token", token);
        JsonArray list = new JsonArray();
        list.add(r);
        JsonObject root = new JsonObject();
        root.add("PARENT_CONTROL", list);
        return root.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
