/*
 * Stand-in for the app's backend ("main server"), which cannot be had here: a small HTTP server
 * on this machine that answers the calls of com.lanvitia.pop the way its code expects. Every
 * call is POST <path> with the form field HepUId = LanvitiaCipher.encrypt(request JSON) (uploads:
 * multipart with the parts "uploaddocument" and "HepUId"); every reply is
 * {"result": LanvitiaCipher.encrypt(reply JSON)}. Answers are computed from the request and from
 * the data in Store, seeded from stubs/server/seed.json. Messages it would send (SMS / e-mail
 * OTPs, pushes) are kept in an outbox readable by tests. Files it hands out (offer letters,
 * banner pages, ID cards, uploads) are served under GET /files/... from here too.
 *
 * Areas: one class per group of calls; each registers its paths (route / openRoute) and pages
 * in its constructor, and the StubServer constructor adds each area on one line. Plain HTTP
 * under a path prefix (the Aadhaar web page, the KYC service's API) is registered with web.
 *
 * Run by hand: main() listens on env LANVITIA_SERVER_PORT (else the port of LANVITIA_SERVER_URL,
 * else 8080); the app reaches it through LANVITIA_SERVER_URL (stubs/native/lanvitia-jni.c,
 * default http://127.0.0.1:8080/). Seed file: system property lanvitia.seed, env
 * LANVITIA_SERVER_SEED, else stubs/server/seed.json found from the working directory upwards.
 */
package com.lanvitia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvitia.pop.utils.LanvitiaCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Answers one call; the returned object is the reply plaintext. */
    public interface Handler {
        JsonObject handle(Call call) throws Exception;
    }

    /** Answers a plain HTTP request itself (see web). */
    public interface WebHandler {
        void handle(HttpExchange ex) throws Exception;
    }

    /** Makes the content of GET /files/<kind>/<name>; null when there is no such file. */
    public interface PageMaker {
        Store.StoredFile make(String name) throws Exception;
    }

    /** A file part of a multipart call. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One decrypted call: its path, request JSON, the signed-in account (or null) and files. */
    public static final class Call {
        public final String path;
        public final JsonObject req;
        public final Map<String, Upload> uploads;
        /** Candidate record (UserType "user") or executive record; null without a valid session. */
        public JsonObject user;
        public boolean executive;

        Call(String path, JsonObject req, Map<String, Upload> uploads) {
            this.path = path;
            this.req = req;
            this.uploads = uploads;
        }

        public String s(String key) {
            return Store.s(req, key).trim();
        }

        /** Id of the signed-in account: candidate Id or executive AdminUserId. */
        public String userId() {
            return user == null ? "" : Store.s(user, executive ? "AdminUserId" : "Id");
        }

        public String userType() {
            return user == null ? "" : executive ? Store.s(user, "EmployeeType") : "user";
        }
    }

    private static final class Route {
        final Handler handler;
        final boolean open;

        Route(Handler handler, boolean open) {
            this.handler = handler;
            this.open = open;
        }
    }

    private final Store store;
    private final List<Object> areas = new ArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, PageMaker> pages = new HashMap<>();
    private final Map<String, Handler> jsonRoutes = new HashMap<>();
    private final Map<String, WebHandler> webs = new HashMap<>();
    private final List<String> outbox = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> lastOtp = Collections.synchronizedMap(new HashMap<>());
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;
    private boolean verbose;

    private StubServer(Store store) {
        this.store = store;
        areas.add(new AccountApi(this));
        areas.add(new HomeApi(this));
        areas.add(new OnboardingApi(this));
        areas.add(new OfferApi(this));
        areas.add(new SdkApi(this));
        areas.add(new FormApi(this));
        areas.add(new VerifyApi(this));
        areas.add(new KycApi(this));
    }

    public static StubServer start(int port) throws Exception {
        StubServer server = new StubServer(new Store(seedPath()));
        server.listen(port);
        return server;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new Store(seedPath()));
        server.verbose = true;
        server.listen(portFromEnv());
        System.out.println("Lanvitia stand-in backend listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** LANVITIA_SERVER_PORT, else the port of LANVITIA_SERVER_URL, else 8080. */
    public static int portFromEnv() {
        String port = System.getenv("LANVITIA_SERVER_PORT");
        if (port != null && !port.trim().isEmpty()) return Integer.parseInt(port.trim());
        String url = System.getenv("LANVITIA_SERVER_URL");
        if (url != null && !url.trim().isEmpty()) {
            int p = URI.create(url.trim()).getPort();
            if (p > 0) return p;
        }
        return 8080;
    }

    private static Path seedPath() {
        String given = System.getProperty("lanvitia.seed", System.getenv("LANVITIA_SERVER_SEED"));
        if (given != null && !given.isEmpty()) return Paths.get(given);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path seed = dir.resolve("stubs/server/seed.json");
            if (Files.exists(seed)) return seed;
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set LANVITIA_SERVER_SEED");
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "lanvitia-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- what areas use ----

    /** Registers a call that needs a signed-in account (UserId + AccessToken of a session). */
    public void route(String path, Handler handler) {
        routes.put(strip(path), new Route(handler, false));
    }

    /** Registers a call that is answered without a session (Call.user is still set if valid). */
    public void openRoute(String path, Handler handler) {
        routes.put(strip(path), new Route(handler, true));
    }

    /**
     * Registers a plain-JSON call of a client that does not use the envelope (the SDK's server):
     * the request body is the JSON object in Call.req, the reply is sent as JSON; no session.
     */
    public void jsonRoute(String path, Handler handler) {
        jsonRoutes.put(strip(path), handler);
    }

    /**
     * Registers a plain HTTP handler for every path under prefix (a web page, another service's
     * API): it reads and answers the exchange itself (reply, readAll, parseMultipart) and locks
     * store() while it uses it.
     */
    public void web(String prefix, WebHandler handler) {
        webs.put("/" + strip(prefix), handler);
    }

    /** Registers the maker of GET /files/<kind>/<name>. */
    public void page(String kind, PageMaker maker) {
        pages.put(kind, maker);
    }

    /** Another area's object, for areas that build on its answers (e.g. HomeApi.row). */
    public <T> T area(Class<T> type) {
        for (Object area : areas) if (type.isInstance(area)) return type.cast(area);
        return null;
    }

    public Store store() {
        return store;
    }

    /** This server's address, ending in "/". */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** A stored address: kept when absolute, else taken relative to this server. */
    public String url(String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return baseUrl + strip(path);
    }

    /** Logs a message the real backend would send (channel "SMS", "E-MAIL", "PUSH"). */
    public void send(String channel, String to, String text) {
        outbox.add(channel + " to " + to + ": " + text);
        if (verbose) System.out.println("  outbox: " + channel + " to " + to + ": " + text);
    }

    /** Logs an OTP message and remembers the code for lastOtpFor(to). */
    public void sendOtp(String channel, String to, String otp, String text) {
        lastOtp.put(to.trim().toLowerCase(Locale.ROOT), otp);
        send(channel, to, text);
    }

    /** Stores a notification for the account and logs the push sent to its token, if any. */
    public void push(String userType, String userId, String text) {
        JsonObject rec = Store.obj("NotificationId", store.nextId("notifications", "NotificationId"),
                "UserType", userType.equals("user") ? "user" : "executive", "UserId", userId,
                "NotificationText", text, "Image", "", "CreatedDate", Store.now());
        store.add("notifications", rec);
        JsonObject account = userType.equals("user") ? store.find("candidates", "Id", userId)
                : store.find("executives", "AdminUserId", userId);
        String token = Store.s(account, "PushToken");
        if (!token.isEmpty()) send("PUSH", token, text);
    }

    // ---- for tests ----

    /** Every message logged so far, oldest first. */
    public List<String> outbox() {
        synchronized (outbox) {
            return new ArrayList<>(outbox);
        }
    }

    /** The last OTP sent to a phone number (without country code) or an e-mail address. */
    public String lastOtpFor(String phoneOrEmail) {
        return lastOtp.get(phoneOrEmail.trim().toLowerCase(Locale.ROOT));
    }

    // ---- transport ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            for (Map.Entry<String, WebHandler> web : webs.entrySet()) {
                if (path.startsWith(web.getKey())) {
                    if (verbose) System.out.println(ex.getRequestMethod() + " " + path + " (web)");
                    web.getValue().handle(ex);
                    return;
                }
            }
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (ex.getRequestMethod().equals("POST") && jsonRoutes.containsKey(strip(path))) {
                serveJson(ex, strip(path));
            } else if (ex.getRequestMethod().equals("POST")) {
                serveCall(ex, strip(path));
            } else {
                reply(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveCall(HttpExchange ex, String path) throws Exception {
        Route route = routes.get(path);
        if (route == null) {
            if (verbose) System.out.println("POST " + path + " -> 404 (no such call)");
            reply(ex, 404, "text/plain", ("no call " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new HashMap<>();
        Map<String, Upload> uploads = new HashMap<>();
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, type, fields, uploads);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String cipherText = fields.get("HepUId");
        JsonObject req;
        try {
            req = JsonParser.parseString(new LanvitiaCipher().decrypt(cipherText.trim())).getAsJsonObject();
        } catch (Exception e) {
            reply(ex, 400, "text/plain", "HepUId missing or not readable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Call call = new Call(path, req, uploads);
        JsonObject answer;
        synchronized (store) {
            signIn(call);
            if (!route.open && call.user == null) {
                answer = Store.obj("success", "N", "reason", "Your session has expired. Please log in again.", "AccessFlag", "Y");
            } else {
                answer = route.handler.handle(call);
            }
        }
        if (verbose) System.out.println("POST " + path + " " + req + "\n  -> " + answer);
        JsonObject envelope = Store.obj("result", new LanvitiaCipher().encrypt(GSON.toJson(answer)));
        reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private void serveJson(HttpExchange ex, String path) throws Exception {
        JsonObject req;
        try {
            req = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            reply(ex, 400, "text/plain", "body is not a JSON object".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer;
        synchronized (store) {
            answer = jsonRoutes.get(path).handle(new Call(path, req, new HashMap<>()));
        }
        if (verbose) System.out.println("POST " + path + " " + req + "\n  -> " + answer);
        reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Sets call.user when UserId + AccessToken name a live session. */
    private void signIn(Call call) {
        String token = call.s("AccessToken");
        if (token.isEmpty()) return;
        JsonObject session = store.find("sessions", "AccessToken", token);
        if (session == null || !Store.s(session, "UserId").equals(call.s("UserId"))) return;
        call.executive = !Store.s(session, "UserType").equals("user");
        call.user = call.executive ? store.find("executives", "AdminUserId", Store.s(session, "UserId"))
                : store.find("candidates", "Id", Store.s(session, "UserId"));
    }

    private void serveFile(HttpExchange ex, String name) throws Exception {
        Store.StoredFile file = store.file(name);
        int slash = name.indexOf('/');
        if (file == null && slash > 0) {
            PageMaker maker = pages.get(name.substring(0, slash));
            if (maker != null) {
                synchronized (store) {
                    file = maker.make(name.substring(slash + 1));
                }
            }
        }
        if (verbose) System.out.println("GET /files/" + name + (file == null ? " -> 404" : " -> " + file.type));
        if (file == null) reply(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        else reply(ex, 200, file.type, file.bytes);
    }

    static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Parts with a filename are files; all others are text fields, whatever their content type
     * (the app sends HepUId as a part typed multipart/form-data with no filename).
     */
    static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, Upload> uploads) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = null, fileName = null, partType = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    fileName = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (fileName != null) uploads.put(name, new Upload(fileName, partType, content));
                else fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String strip(String path) {
        while (path.startsWith("/")) path = path.substring(1);
        return path;
    }

    // ---- replies shared by the areas ----

    public static JsonObject ok() {
        return Store.obj("success", "Y");
    }

    public static JsonObject fail(String reason) {
        return Store.obj("success", "N", "reason", reason);
    }

    // ---- small generated files ----

    /** A page with a title and one paragraph per line. */
    public static Store.StoredFile html(String title, List<String> lines) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title) + "</title></head>"
                + "<body style=\"font-family:sans-serif;margin:16px\"><h2>" + escape(title) + "</h2>");
        for (String line : lines) sb.append("<p>").append(escape(line)).append("</p>");
        sb.append("</body></html>");
        return new Store.StoredFile("text/html; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A one-page PDF with the title and lines in Helvetica. */
    public static Store.StoredFile pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 24 300 Td (" + pdfText(title) + ") Tj /F1 11 Tf");
        for (String line : lines) text.append(" 0 -18 Td (").append(pdfText(line)).append(") Tj");
        text.append(" ET");
        byte[] stream = text.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 340] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new Store.StoredFile("application/pdf", out.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /** A solid-colour PNG (rgb as 0xRRGGBB). */
    public static Store.StoredFile png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height);
        ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return new Store.StoredFile("image/png", out.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] head = java.nio.ByteBuffer.allocate(4).putInt(data.length).array();
        byte[] tail = java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array();
        out.write(head, 0, 4);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        out.write(tail, 0, 4);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String pdfText(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') sb.append('\\').append(c);
            else sb.append(c < 256 ? c : '?');
        }
        return sb.toString();
    }
}
