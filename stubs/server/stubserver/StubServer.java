// Stand-in for the servers the app calls: the sticker API (http://stickers-api.example and
// http://api.example, /stickers/Api/sticker?id=N) and the ads API (https://ads-api.example,
// /feature/Api/data and /feature/Api/click). It listens on 127.0.0.1, HTTP on port 80 and HTTPS on
// 443 with the self-signed certificate in stubs/server.p12; stubs/hosts points the names here.
// Answers are built from stubs/data when asked.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final File DATA = new File(System.getProperty("stubs.dir", "stubs"), "data");
    /** The clicks posted to /feature/Api/click, each its form fields. */
    public static final List<Map<String, String>> clicks = Collections.synchronizedList(new ArrayList<>());
    public static final AtomicInteger adsRequests = new AtomicInteger();
    /** When set, the ads API answers this body instead of the one built from data/ads/ads.json. */
    public static volatile String adsResponse;
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(DATA.getParentFile(), "server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer server : Arrays.asList(http, https)) {
                server.createContext("/", StubServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "stub server");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
            }
        } catch (BindException e) {
            System.out.println("stub server: already running in this process (" + e.getMessage() + ")");
        }
        started = true;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/stickers/Api/sticker")) {
                File pack = new File(DATA, "stickers/" + query.get("id"));
                if (query.get("id") == null || !new File(pack, "pack.json").isFile()) {
                    send(exchange, 404, "{\"error\":\"unknown sticker pack\"}");
                } else {
                    send(exchange, 200, stickerPack(pack, "http://" + exchange.getRequestHeaders().getFirst("Host")));
                }
            } else if (path.startsWith("/stickers/files/")) {
                sendFile(exchange, new File(DATA, "stickers/" + path.substring("/stickers/files/".length())));
            } else if (path.equals("/feature/Api/data")) {
                adsRequests.incrementAndGet();
                String body = adsResponse;
                send(exchange, 200, body != null ? body : ads("https://" + exchange.getRequestHeaders().getFirst("Host")));
            } else if (path.equals("/feature/Api/click")) {
                Map<String, String> click = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                clicks.add(click);
                System.out.println("stub server: click appID=" + click.get("appID") + " adID=" + click.get("adID") + " screen=" + click.get("screen"));
                send(exchange, 200, "{\"status\":\"ok\"}");
            } else if (path.startsWith("/feature/files/")) {
                sendFile(exchange, new File(DATA, "ads/" + path.substring("/feature/files/".length())));
            } else {
                send(exchange, 404, "{\"error\":\"not found\"}");
            }
        } finally {
            exchange.close();
        }
    }

    /** One pack: its fields from pack.json, its tray (the .png) and its stickers (the .webp files). */
    private static String stickerPack(File pack, String base) throws IOException {
        JsonObject fields = JsonParser.parseString(Files.readString(new File(pack, "pack.json").toPath())).getAsJsonObject();
        String[] names = pack.list();
        Arrays.sort(names);
        JsonArray stickers = new JsonArray();
        for (String name : names) {
            String url = base + "/stickers/files/" + pack.getName() + "/" + name;
            if (name.endsWith(".png")) {
                fields.addProperty("tray_image", url);
            } else if (name.endsWith(".webp")) {
                stickers.add(url);
            }
        }
        fields.add("stickers", stickers);
        JsonArray packs = new JsonArray();
        packs.add(fields);
        JsonObject response = new JsonObject();
        response.add("sticker_packs", packs);
        return response.toString();
    }

    /** The three ad sections, each the apps of ads.json with their icon and banner as URLs. */
    private static String ads(String base) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(new File(DATA, "ads/ads.json").toPath())).getAsJsonObject();
        JsonArray apps = data.remove("apps").getAsJsonArray();
        for (JsonElement app : apps) {
            JsonObject item = app.getAsJsonObject();
            item.addProperty("icon", base + "/feature/files/" + item.get("icon").getAsString());
            item.addProperty("banner", base + "/feature/files/" + item.get("banner").getAsString());
        }
        data.add("splash", apps);
        data.add("exit", apps);
        data.add("interstital", apps);
        return data.toString();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        String name = file.getName();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/webp");
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
