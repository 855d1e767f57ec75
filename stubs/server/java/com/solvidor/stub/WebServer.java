// Stand-in for the app's web server, used for runs and tests (not the real server): binds the host
// and port of the app's url setting, answers its actions under the URL's path, takes picture
// uploads (UploadMobileServlet) and serves pictures (/pics/...) and the app package (/apk/...).
package com.solvidor.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebServer {
    public static final String DEFAULT_URL = "http://127.0.0.1:18080/solvidor/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Board board;
    private final String basePath;
    private final String hostPort;
    /** Uploaded pictures by path below ADURL, e.g. "pics/u1.png". */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadCount = new AtomicInteger();

    private WebServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        String host = uri.getHost() == null ? "127.0.0.1" : uri.getHost();
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        basePath = path.endsWith("/") ? path : path + "/";
        hostPort = host + ":" + port;
        board = Board.load();
        server = bind(new InetSocketAddress(host, port));
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-web-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Binds, retrying briefly while a just-stopped server still holds the port. */
    private static HttpServer bind(InetSocketAddress addr) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpServer.create(addr, 50);
            } catch (BindException e) {
                if (attempt >= 20) throw e;
                try { Thread.sleep(100); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); throw e; }
            }
        }
    }

    /** Starts a server with fresh state from the seed file, e.g. on "http://127.0.0.1:18080/solvidor/". */
    public static WebServer start(String baseUrl) {
        try {
            return new WebServer(baseUrl);
        } catch (IOException e) {
            throw new IllegalStateException("stub web server could not start on " + baseUrl, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Makes ad/getAppVer.action offer this version name (e.g. newer than the app's own). */
    public void setVersion(String versionName) {
        synchronized (board) {
            board.versionName = versionName;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        String url = args.length > 0 ? args[0] : DEFAULT_URL;
        start(url);
        System.out.println("stub web server listening on " + url);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith(basePath) && path.endsWith(".action")) {
                Map<String, String> params = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                byte[] body = readAll(ex.getRequestBody());
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (!type.startsWith("multipart/")) parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
                String host = ex.getRequestHeaders().getFirst("Host");
                JSONObject reply = board.handle(path.substring(basePath.length()), params, host == null ? hostPort : host);
                if (reply == null) json(ex, 404, Board.fail("未知请求: " + path));
                else json(ex, 200, reply);
            } else if (path.endsWith("/UploadMobileServlet")) {
                json(ex, 200, upload(ex));
            } else if (path.startsWith("/pics/") || path.startsWith("/apk/")) {
                String rel = path.substring(1);
                byte[] data = uploads.get(rel);
                if (data == null && !rel.contains("..")) {
                    InputStream in = WebServer.class.getResourceAsStream("/" + rel);
                    if (in != null) try (InputStream i = in) { data = readAll(i); }
                }
                if (data == null) {
                    json(ex, 404, Board.fail("文件不存在"));
                } else {
                    String lower = rel.toLowerCase();
                    ex.getResponseHeaders().set("Content-Type", lower.endsWith(".apk") ? "application/vnd.android.package-archive"
                            : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                            : lower.endsWith(".gif") ? "image/gif" : "image/png");
                    send(ex, 200, data);
                }
            } else {
                json(ex, 404, Board.fail("未知请求: " + path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { json(ex, 500, Board.fail("服务器错误")); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void json(HttpExchange ex, int status, JSONObject body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(ex, status, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Parses a=b&c=d (UTF-8, percent-escapes and '+'); raw bytes read as ISO-8859-1 chars are kept. */
    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') out.write(' ');
            else if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 256) out.write(c);
            else out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) { return Character.digit(c, 16) >= 0; }

    // ---------------------------------------------------------------- upload

    /** Stores every file part of a multipart/form-data body; answers their paths below ADURL. */
    private JSONObject upload(HttpExchange ex) throws IOException, JSONException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        byte[] body = readAll(ex.getRequestBody());
        if (b < 0) return Board.fail("上传格式错误");
        String boundary = type.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        JSONArray data = new JSONArray();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // the CRLF before the next boundary
            String filename = headerParam(headers, "filename");
            if (filename != null && end > headEnd + 4) {
                byte[] file = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
                int dot = filename.lastIndexOf('.');
                String ext = dot >= 0 && filename.length() - dot <= 5 ? filename.substring(dot).toLowerCase() : ".png";
                String rel = "pics/u" + uploadCount.incrementAndGet() + ext;
                uploads.put(rel, file);
                data.put(new JSONObject().put("smallPath", rel).put("langePath", rel));
            }
            pos = next;
        }
        if (data.length() == 0) return Board.fail("没有收到图片");
        return Board.ok().put("data", data);
    }

    private static String headerParam(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + name + "=\"([^\"]*)\"|[; ]" + name + "=([^;\\r\\n]*)").matcher(headers);
        if (!m.find()) return null;
        return m.group(1) != null ? m.group(1) : m.group(2).trim();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
