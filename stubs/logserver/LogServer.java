/*
 * Replacement for the event-log SDK's log server (see README), which can't be had here.
 * It serves on loopback and does the work the SDK's requests need:
 * - the init request (any path, init=1): answers with its clock;
 * - <host>/up?v=...: answers whether v is the newest version it was given;
 * - <host>/app: decodes the body as ReportRequest encodes it (Base64, AES with the key in header "k",
 *   gzip), checks the sign sha256(sha256(json) + appsec) with the secret of the events' app ("who"),
 *   keeps the events and answers with its clock; a wrong sign gets an error answer and keeps nothing.
 * Answers are {"code":0,"msg":"ok","data":{...}}, or a positive code and msg on an error.
 */
package logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogServer {

    private final HttpServer server;
    private final String newestVersion;
    private final Map<String, String> secrets;
    private final Clock clock;
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();

    /**
     * @param port          0 for any free port
     * @param newestVersion the newest SDK version
     * @param secrets       appkey to appsec
     */
    public LogServer(int port, String newestVersion, Map<String, String> secrets, Clock clock) throws IOException {
        this.newestVersion = newestVersion;
        this.secrets = secrets;
        this.clock = clock;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The events kept so far, in the order they came. */
    public List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JSONObject answer;
        try {
            if (path.endsWith("/up")) {
                JSONObject data = new JSONObject();
                data.put("flag", newestVersion.equals(query.get("v")) ? 1 : 0);
                data.put("latest", newestVersion);
                answer = ok(data);
            } else if (path.endsWith("/app")) {
                answer = report(query.get("sign"), exchange.getRequestHeaders().getFirst("k"),
                        readAll(exchange.getRequestBody()));
            } else if ("1".equals(query.get("init"))) {
                answer = ok(new JSONObject());
            } else {
                answer = error(1004, "unknown request");
            }
        } catch (Exception e) {
            answer = error(1000, "bad request: " + e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject report(String sign, String key, byte[] body) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] zipped = cipher.doFinal(Base64.getDecoder().decode(body));
        String json = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(zipped))),
                StandardCharsets.UTF_8);
        JSONArray batch = new JSONArray(json);
        String appkey = batch.getJSONObject(0).getString("who");
        String secret = secrets.get(appkey);
        if (secret == null || !sha256(sha256(json) + secret).equals(sign)) {
            System.out.println("[log server] wrong sign from " + appkey + ": nothing kept");
            return error(1001, "sign error");
        }
        for (int i = 0; i < batch.length(); i++) {
            events.add(batch.getJSONObject(i));
        }
        System.out.println("[log server] kept " + batch.length() + " events from " + appkey);
        return ok(new JSONObject());
    }

    private JSONObject ok(JSONObject data) throws Exception {
        data.put("timestamp", clock.millis());
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Usage: LogServer port newestVersion [appkey=appsec ...]
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> secrets = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            secrets.put(pair[0], pair[1]);
        }
        LogServer server = new LogServer(Integer.parseInt(args[0]), args[1], secrets, Clock.systemUTC());
        server.start();
        System.out.println("[log server] on http://127.0.0.1:" + server.getPort() + ", newest SDK version "
                + args[1] + ", apps " + secrets.keySet());
    }
}
