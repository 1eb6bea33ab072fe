/*
 * Unlike the services it answers for, it checks no request signature or API key and keeps every
 * change only in memory for the life of the process. It builds each reply from the small seeded
 * store, so lookups find only what the seed holds.
 */
package stubserver;

/*
 * Stand-in for the servers the app talks to, which cannot be reached from these machines:
 *  - the app's own backend (ServiceUrls / ServiceEndpoints paths under /telematics/...),
 *  - Amazon S3 (GET /<bucket>/<key>, or <bucket>.s3...amazonaws.com/<key>) and the static pages on
 *    drive-public.s3.amazonaws.com / auto-public.s3.amazonaws.com,
 *  - Google's geocode / places web APIs on maps.googleapis.com.
 * One HTTPS server on this machine; fixed host names reach it through the run's jdk.net.hosts.file
 * (stubs/server/hosts) and it is told apart by the Host header. Data lives in memory, seeded from
 * stubs/data/seed.json; every reply is computed from the store and the request.
 *
 * It speaks HTTP/1.1 itself over an SSLServerSocket rather than through com.sun.net.httpserver,
 * because that server rewrites header names ("Set-cookie", "Response_body_encrypted") and the
 * app's ApiClient looks "Set-Cookie" and "response_body_encrypted" up case-sensitively.
 *
 * Paths for the ServiceUrls fields the first commit lacks (field -> path the stand-in serves):
 *   GET_NOTIFICATIONS        -> /telematics/service/mobile/user/get-notifications
 *   DELETE_NOTIFICATION      -> /telematics/service/mobile/user/delete-notification
 *   familySafetyScoreUrl     -> /telematics/service/generic/fleetsafety/score     (ServiceEndpoints.fleetSafetyScorePath)
 *   userSearchUrl            -> /telematics/service/mobile/search/users           (ServiceEndpoints.searchUsersPath)
 *   familyTrackingUrl        -> /telematics/service/mobile/user-location          (ServiceEndpoints.userLocationPath)
 *   preferencesUrl           -> /telematics/service/mobile/get-user-preferences   (ServiceEndpoints.userPreferencesPath)
 *   updatePreferencesUrl     -> /telematics/service/mobile/update-user-preferences (ServiceEndpoints.updateUserPreferencesPath)
 *   licenceAgreementUrl      -> /telematics/service/mobile/licenseagreement       (ServiceUrls.licenseAgreementPath)
 *   termsAndConditionsPageUrl-> https://drive-public.s3.amazonaws.com/drive-term-conditions-2.0.html (a page, no endpoint)
 *   logSyncUrl               -> /telematics/service/mobile/logs/sync
 *   modifyCredentialsUrl     -> /telematics/service/generic/user/modify-credentials
 *   updatePasswordUrl        -> /telematics/service/generic/user/update-password
 *   registerUserUrl          -> /telematics/service/mobile/create/new-user         (= AppUtility's createUserUrl)
 *   createUserUrl            -> /telematics/service/mobile/create/new-user
 *   createTrialUserUrl       -> /telematics/service/mobile/create/new-trail-user   (= createTripUserUrl)
 *   resetPasswordUrl         -> /telematics/service/generic/user/reset-password
 *   roadSpeedLimitUrl        -> /telematics/service/mobile/traffic/road-speed-limit
 *   sessionTripListUrl       -> /telematics/service/mobile/user/activity/session/trips
 *   validateUserProfileUrl   -> /telematics/service/mobile/validate/user/profile
 *   validateUserUrl          -> /telematics/service/mobile/validate/user/info
 * Routing is by path prefix, so a query appended with or without '?' is read as parameters.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class StubServer {

    static final String G = "/telematics/service/generic", M = "/telematics/service/mobile";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    interface Route { Object run(Req r) throws Exception; }

    static class Req {
        String method, path, host;
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER), h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body = new byte[0];
        JsonElement json;
        List<Map<String, Object>> parts = new ArrayList<>();
        int uid;
        String cookie;

        /** A request value from the query, then the headers, then the JSON body; trimmed, null if absent. */
        String p(String k) {
            String v = q.get(k);
            if (v == null) v = h.get(k);
            if (v == null && json != null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(k);
                if (e != null && !e.isJsonNull()) v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            if (v == null) for (Map<String, Object> part : parts) if (k.equals(part.get("name")) && part.get("filename") == null) v = (String) part.get("text");
            return v == null ? null : v.trim();
        }
        int pi(String k, int def) { try { return (int) Double.parseDouble(p(k)); } catch (Exception e) { return def; } }
    }

    static class Res {
        int code = 200; String type = "application/json"; byte[] body; Map<String, String> headers = new LinkedHashMap<>();
        Res(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    final JsonObject db;
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, byte[]> s3 = new HashMap<>();
    final Map<Integer, String> otps = new HashMap<>();
    final Map<String, Route> routes = new LinkedHashMap<>();
    final java.util.Set<String> open = new java.util.HashSet<>();
    final SecureRandom rnd = new SecureRandom();
    final SSLServerSocket server;
    SSLServerSocket fixedServer;
    final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
    final String url;

    public static StubServer start(int port) throws Exception { return new StubServer(port); }

    public String url() { return url; }

    /** A copy of one stored record, for tests that check what the server keeps; null if there is none. */
    /** A copy of a whole part of the store (a list such as "logs", "feedback", or an object such as "userPreferences"). */
    /** The one-time code last sent to a user (as the text message would carry it). */
    public String otp(int uid) { return otps.get(uid); }
    public JsonElement stored(String key) { synchronized (db) { return db.get(key).deepCopy(); } }
    public JsonObject record(String coll, String idKey, Object id) { synchronized (db) { JsonObject o = find(coll, idKey, id); return o == null ? null : copy(o); } }

    public void stop() {
        try { server.close(); if (fixedServer != null) fixedServer.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("Server stand-in listening on " + s.url());
        Thread.currentThread().join();
    }

    StubServer(int port) throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/data/seed.json"))), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("@D(-?-?\\d+)").matcher(seed);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, LocalDate.now().minusDays(days(m.group(1))).toString());
        m.appendTail(sb);
        db = JsonParser.parseString(sb.toString()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("s3").getAsJsonObject("objects").entrySet())
            s3.put(db.getAsJsonObject("s3").get("bucket").getAsString() + "/" + e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        for (String k : new String[]{"uploads", "feedback", "logs", "claims"}) if (!db.has(k)) db.add(k, new JsonArray());

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keystore.p12"))) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        url = "https://" + System.getProperty("stub.host", "localhost") + (server.getLocalPort() == 443 ? "" : ":" + server.getLocalPort());
        routes();
        accept(server);
        // The fixed host names (Google, S3, the static pages) are called on the default HTTPS port.
        int fixed = Integer.getInteger("stub.fixedPort", 443);
        if (fixed > 0 && fixed != server.getLocalPort()) {
            try { fixedServer = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(fixed, 50, InetAddress.getByName("127.0.0.1")); accept(fixedServer); }
            catch (IOException e) { System.err.println("Server stand-in: port " + fixed + " for the fixed host names is not free: " + e.getMessage()); }
        }
    }

    void accept(SSLServerSocket ss) {
        pool.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    // A connection taken while the stand-in stops is closed, so its caller fails at once instead of waiting.
                    try { pool.execute(() -> serve(s)); } catch (java.util.concurrent.RejectedExecutionException stopped) { s.close(); }
                } catch (IOException e) { if (!ss.isClosed()) e.printStackTrace(); }
            }
        });
    }

    /** "@D-3" is three days ago, "@D--2" two days ahead. */
    static long days(String g) { return g.startsWith("--") ? -Long.parseLong(g.substring(2)) : Long.parseLong(g.substring(1)); }

    // ------------------------------------------------------------------ HTTP

    void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(60000);
            InputStream in = sock.getInputStream();
            OutputStream out = sock.getOutputStream();
            String head = readHead(in);
            if (head == null) return;
            String[] lines = head.split("\r\n");
            String[] rl = lines[0].split(" ");
            Req r = new Req();
            r.method = rl[0];
            for (int i = 1; i < lines.length; i++) {
                int c = lines[i].indexOf(':');
                if (c > 0) r.h.put(lines[i].substring(0, c).trim(), lines[i].substring(c + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(r.h.get("Expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            if ("chunked".equalsIgnoreCase(r.h.get("Transfer-Encoding"))) r.body = readChunked(in);
            else if (r.h.containsKey("Content-Length")) r.body = in.readNBytes(Integer.parseInt(r.h.get("Content-Length")));
            String target = lines[0].substring(lines[0].indexOf(' ') + 1, lines[0].lastIndexOf(' ')); // raw spaces (BoundaryLimit's key placeholder) stay in it
            int qm = target.indexOf('?');
            r.path = URLDecoder.decode(qm < 0 ? target : target.substring(0, qm), StandardCharsets.UTF_8).replace("+", " ").trim();
            if (qm >= 0) query(r, target.substring(qm + 1));
            r.host = r.h.getOrDefault("Host", "localhost").replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            Res res;
            try { res = dispatch(r); } catch (Exception e) { e.printStackTrace(); res = json(500, fail("Server error: " + e)); }
            // Any code from 300 up other than 403 and 404 carries the reason phrase "Error", not
            // the standard phrases such as "Bad Request" or "Internal Server Error".
            StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(res.code).append(res.code < 300 ? " OK" : res.code == 403 ? " Forbidden" : res.code == 404 ? " Not Found" : " Error").append("\r\n");
            // Each connection carries one request and is closed after the reply. The HTTPS
            // endpoints of S3 and Google keep HTTP/1.1 connections open for further requests, so a
            // client here opens a new connection every time.
            sb.append("Content-Type: ").append(res.type).append("\r\nContent-Length: ").append(res.body.length).append("\r\nConnection: close\r\n");
            for (Map.Entry<String, String> e : res.headers.entrySet()) sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(r.method)) out.write(res.body);
            out.flush();
        } catch (Exception e) {
            if (!(e instanceof java.net.SocketException) && !(e instanceof javax.net.ssl.SSLException)) e.printStackTrace();
        }
    }

    static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c, n = 0;
        while ((c = in.read()) != -1) {
            b.write(c);
            n = (c == '\r' || c == '\n') ? n + 1 : 0;
            if (n == 4) return b.toString(StandardCharsets.UTF_8).trim();
        }
        return b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8).trim();
    }

    static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        while (true) {
            StringBuilder l = new StringBuilder();
            int c;
            while ((c = in.read()) != -1 && c != '\n') if (c != '\r') l.append((char) c);
            int len = Integer.parseInt(l.toString().split(";")[0].trim(), 16);
            if (len == 0) { readHead(in); return b.toByteArray(); }
            b.write(in.readNBytes(len));
            in.read(); in.read();
        }
    }

    static void query(Req r, String qs) {
        for (String kv : qs.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
            try { v = URLDecoder.decode(v, StandardCharsets.UTF_8); } catch (IllegalArgumentException ignored) { }
            r.q.put(k.trim(), v);
        }
    }

    Res dispatch(Req r) throws Exception {
        // Google requests are answered without looking at the key parameter. The real web APIs
        // answer REQUEST_DENIED when the key is missing or not valid.
        if (r.host.equals("maps.googleapis.com")) return json(200, google(r));
        JsonElement page = db.getAsJsonObject("pages").get(r.host + r.path);
        // ServerConfigLoader may also rebuild the page URLs on the server's own address: match by path.
        if (page == null && r.path.endsWith(".html"))
            for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("pages").entrySet()) if (e.getKey().endsWith(r.path)) page = e.getValue();
        if (page != null) return new Res(200, "text/html; charset=utf-8", page.getAsString().getBytes(StandardCharsets.UTF_8));
        if (r.host.endsWith("amazonaws.com")) return s3Get(r);

        String key = null;
        for (String k : routes.keySet()) if (r.path.startsWith(k) && (key == null || k.length() > key.length())) key = k;
        if (key == null) return json(404, fail("No such endpoint: " + r.path));
        String rest = r.path.substring(key.length()).replaceFirst("^[?&/]+", "");
        if (rest.contains("=")) query(r, rest);

        String ct = r.h.getOrDefault("Content-Type", "");
        if (ct.startsWith("multipart/form-data")) multipart(r, ct);
        else if (r.body.length > 0) {
            String text = new String(r.body, StandardCharsets.UTF_8);
            if ("1".equals(r.h.get("request_body_encrypted"))) {
                text = cipher("decryptMorphed", JsonParser.parseString(text).getAsJsonObject().get("body").getAsString());
                if (text == null) return json(400, fail("Body could not be decrypted"));
            }
            try { r.json = JsonParser.parseString(text); } catch (Exception e) { query(r, text); }
        }
        if (!open.contains(key)) {
            Integer uid = sessionUser(r);
            if (uid == null) return json(403, fail("Session expired. Please log in again."));
            r.uid = uid;
        } else {
            Integer uid = sessionUser(r);
            r.uid = uid == null ? 0 : uid;
        }
        Object out;
        try { synchronized (db) { out = routes.get(key).run(r); } } catch (IllegalStateException e) { out = fail(e.getMessage()); }
        if (out instanceof Res) return (Res) out;
        Res res = json(200, (JsonElement) out);
        if (r.cookie != null) res.headers.put("Set-Cookie", "JSESSIONID=" + r.cookie + "; Path=/; Secure; HttpOnly");
        if ("1".equals(r.h.get("need_encrypted_response"))) {
            String enc = cipher("encryptMorphed", new String(res.body, StandardCharsets.UTF_8));
            if (enc != null) { res.body = enc.getBytes(StandardCharsets.UTF_8); res.headers.put("response_body_encrypted", "1"); }
        }
        return res;
    }

    Integer sessionUser(Req r) {
        String c = r.h.get("Cookie");
        if (c == null) return null;
        for (String part : c.split(";")) {
            String v = part.trim();
            Integer uid = sessions.get(v.contains("=") ? v.substring(v.indexOf('=') + 1) : v);
            if (uid != null) return uid;
        }
        return null;
    }

    /** The app's own body cipher (StaticMorphCipher), found on the class path of the run. */
    static String cipher(String method, String text) {
        try {
            return (String) Class.forName("com.garrilia.telematics.Utility.StaticMorphCipher").getMethod(method, String.class).invoke(null, text);
        } catch (Throwable e) {
            return null;
        }
    }

    static Res json(int code, JsonElement o) { return new Res(code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8)); }

    void multipart(Req r, String ct) {
        String boundary = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] b = r.body, sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i + sep.length <= b.length; i++) {
            int j = 0;
            while (j < sep.length && b[i + j] == sep[j]) j++;
            if (j == sep.length) { at.add(i); i += sep.length - 1; }
        }
        for (int n = 0; n + 1 < at.size(); n++) {
            int start = at.get(n) + sep.length + 2, end = at.get(n + 1) - 2;
            String part = new String(b, start, Math.max(0, end - start), StandardCharsets.ISO_8859_1);
            int hEnd = part.indexOf("\r\n\r\n");
            if (hEnd < 0) continue;
            String heads = part.substring(0, hEnd);
            Map<String, Object> p = new HashMap<>();
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(heads);
            if (nm.find()) p.put("name", nm.group(1));
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(heads);
            if (fm.find()) p.put("filename", fm.group(1));
            Matcher tm = Pattern.compile("(?i)Content-Type:\\s*([^\r\n]+)").matcher(heads);
            p.put("type", tm.find() ? tm.group(1).trim() : "application/octet-stream");
            byte[] data = java.util.Arrays.copyOfRange(b, start + hEnd + 4, Math.max(start + hEnd + 4, end));
            p.put("data", data);
            p.put("text", new String(data, StandardCharsets.UTF_8));
            r.parts.add(p);
        }
    }

    // ------------------------------------------------------------------ store helpers

    static JsonObject ok(String msg) { JsonObject o = new JsonObject(); o.addProperty("success", "1"); o.addProperty("message", msg); return o; }
    static JsonObject fail(String msg) { JsonObject o = new JsonObject(); o.addProperty("success", "0"); o.addProperty("message", msg); return o; }
    JsonArray arr(String k) { return db.getAsJsonArray(k); }
    static String s(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }
    static double d(JsonObject o, String k) { try { return Double.parseDouble(s(o, k)); } catch (Exception e) { return 0; } }
    static int i(JsonObject o, String k) { return (int) d(o, k); }
    static JsonObject copy(JsonObject o) { return o.deepCopy(); }
    /** Each object of the array with its fields under other names, given as pairs (name sent, name kept). */
    static JsonArray renamed(JsonElement in, String... names) {
        JsonArray out = new JsonArray();
        if (in != null && in.isJsonArray()) for (JsonElement e : in.getAsJsonArray()) {
            JsonObject b = new JsonObject();
            for (int k = 0; k < names.length; k += 2) if (e.getAsJsonObject().has(names[k])) b.add(names[k + 1], e.getAsJsonObject().get(names[k]));
            out.add(b);
        }
        return out;
    }

    JsonObject find(String coll, String idKey, Object id) {
        for (JsonElement e : arr(coll)) if (s(e.getAsJsonObject(), idKey).equals(String.valueOf(id))) return e.getAsJsonObject();
        return null;
    }
    int nextId(String coll, String idKey) {
        int max = 0;
        for (JsonElement e : arr(coll)) max = Math.max(max, i(e.getAsJsonObject(), idKey));
        return max + 1;
    }
    JsonObject user(int id) { return find("users", "id", id); }

    JsonObject byEmailOrLicence(String key) {
        for (JsonElement e : arr("users")) {
            JsonObject u = e.getAsJsonObject();
            if (key != null && (s(u, "email_id").equalsIgnoreCase(key) || s(u, "licence_number").equalsIgnoreCase(key))) return u;
        }
        return null;
    }
    JsonObject org(JsonObject u) { return find("organizations", "organization_id", i(u, "organization_id")); }
    List<Integer> family(JsonObject u) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("family")) ids.add(e.getAsInt());
        return ids;
    }
    /** The user a request is about: the given id (the caller or one of the caller's family), or the caller when none is given. */
    int about(Req r, String... keys) {
        for (String k : keys) {
            int id = r.pi(k, 0);
            if (id == 0) continue;
            if (id == r.uid || family(user(r.uid)).contains(id)) return id;
            throw new IllegalStateException("You may not see the data of user " + id);
        }
        return r.uid;
    }
    /** A user as the user search and the policy's user list give it: name, place and the e-mail as uuid. */
    static JsonObject userEntry(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "last_name", "state", "country", "state_code"}) o.add(k, u.get(k));
        o.addProperty("uuid", s(u, "email_id"));
        return o;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()); }
    static String today() { return now().substring(0, 10); }

    /** Accepts yyyy-MM-dd[ HH:mm:ss] and "MMM dd, yyyy"; "" or "-1" means unbounded. */
    static String norm(String v) {
        if (v == null || v.isEmpty() || v.equals("-1") || v.equalsIgnoreCase("null")) return "";
        if (v.matches("\\d{4}-\\d{2}-\\d{2}.*")) return v;
        for (String f : new String[]{"MMM dd, yyyy", "dd-MM-yyyy", "MM/dd/yyyy"})
            try { return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat(f, Locale.US).parse(v)); } catch (Exception ignored) { }
        return v;
    }
    static boolean inRange(String when, String from, String to) {
        from = norm(from); to = norm(to);
        if (to.length() == 10) to += " 23:59:59";
        return (from.isEmpty() || when.compareTo(from) >= 0) && (to.isEmpty() || when.compareTo(to) <= 0);
    }
    static boolean matches(String text, String search) { return search == null || search.isEmpty() || text.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)); }

    List<JsonObject> trips(int uid, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("trips")) {
            JsonObject t = e.getAsJsonObject();
            if (i(t, "user_id") == uid && inRange(s(t, "trip_start_date_time"), from, to)) out.add(t);
        }
        out.sort((a, b) -> s(b, "trip_start_date_time").compareTo(s(a, "trip_start_date_time")));
        return out;
    }
    static JsonObject tripSummary(JsonObject t) {
        JsonObject o = copy(t);
        for (String k : new String[]{"polyline", "events", "phone_usage"}) o.remove(k);
        // the app's trip parsers read ISO times (yyyy-MM-dd'T'HH:mm:ss.SSS'Z')
        for (String k : new String[]{"trip_start_date_time", "trip_end_date_time"}) o.addProperty(k, s(o, k).replace(' ', 'T') + ".000Z");
        return o;
    }
    /** Distance-weighted score of the trips driven (trips marked as passenger do not count). */
    static double avgScore(List<JsonObject> ts) {
        double sum = 0, dist = 0;
        for (JsonObject t : ts) if (i(t, "is_driver") == 1) { sum += d(t, "trip_driving_score") * d(t, "distance_travelled"); dist += d(t, "distance_travelled"); }
        return dist == 0 ? 0 : Math.round(sum / dist * 100) / 100.0;
    }
    static double sumDist(List<JsonObject> ts) { double s = 0; for (JsonObject t : ts) s += d(t, "distance_travelled"); return Math.round(s * 100) / 100.0; }

    static List<double[]> decodePolyline(String enc) {
        List<double[]> pts = new ArrayList<>();
        int idx = 0, lat = 0, lng = 0;
        while (idx < enc.length()) {
            int[] v = new int[2];
            for (int n = 0; n < 2; n++) {
                int b, shift = 0, res = 0;
                do { b = enc.charAt(idx++) - 63; res |= (b & 0x1f) << shift; shift += 5; } while (b >= 0x20);
                v[n] = (res & 1) != 0 ? ~(res >> 1) : res >> 1;
            }
            lat += v[0]; lng += v[1];
            pts.add(new double[]{lat / 1e5, lng / 1e5});
        }
        return pts;
    }
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dl = Math.toRadians(lat2 - lat1), dg = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dl / 2) * Math.sin(dl / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dg / 2) * Math.sin(dg / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Stores every file part of a multipart request (also readable back through the S3 GET) and lists it in "uploads". */
    JsonArray store(Req r, String kind) throws IOException {
        JsonArray saved = new JsonArray();
        String bucket = db.getAsJsonObject("s3").get("bucket").getAsString();
        for (Map<String, Object> p : r.parts) {
            if (p.get("filename") == null) continue;
            byte[] data = (byte[]) p.get("data");
            JsonObject u = new JsonObject();
            int id = nextId("uploads", "id");
            String key = "uploads/" + kind + "/" + id + "-" + p.get("filename");
            u.addProperty("id", id); u.addProperty("user_id", r.uid); u.addProperty("kind", kind);
            u.addProperty("field", (String) p.get("name")); u.addProperty("filename", (String) p.get("filename"));
            u.addProperty("content_type", (String) p.get("type")); u.addProperty("size", data.length);
            u.addProperty("key", key); u.addProperty("url", "https://" + bucket + ".s3.amazonaws.com/" + key); u.addProperty("received", now());
            for (String k : new String[]{"claim_id", "wo_id", "trip_id", "tripid"}) if (r.p(k) != null) u.addProperty(k, r.p(k));
            if (((String) p.get("filename")).toLowerCase(Locale.ROOT).endsWith(".zip")) {
                JsonArray entries = new JsonArray();
                try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(data))) {
                    for (ZipEntry e; (e = z.getNextEntry()) != null; ) entries.add(e.getName() + " (" + z.readAllBytes().length + " bytes)");
                }
                u.add("entries", entries);
            }
            s3.put(bucket + "/" + key, data);
            arr("uploads").add(u);
            saved.add(u);
        }
        return saved;
    }

    void on(boolean isOpen, Route r, String... paths) { for (String p : paths) { routes.put(p, r); if (isOpen) open.add(p); } }

    // ------------------------------------------------------------------ endpoints

    void routes() {
        // --- account: login, sign-up, passwords, session, licence, deletion
        on(true, this::login, G + "/user/login");
        on(true, this::signup, G + "/user/signup", M + "/create/new-user", M + "/create/new-trail-user");
        on(true, this::validateProfile, M + "/validate/user/profile", M + "/validate/user/info");
        // Forgotpassowrd2Activity: {"id": the e-mail or licence typed on ModifyCredentails, "password"},
        // after a security code was issued for that account.
        on(true, r -> {
            JsonObject u = byEmailOrLicence(r.p("id"));
            String pw = r.p("password");
            if (u == null || !u.has("reset_token")) return fail("Request a security code first");
            if (pw == null || pw.isEmpty()) return fail("Enter a new password");
            u.addProperty("password", pw);
            u.remove("reset_token");
            return ok("Your password has been changed");
        }, G + "/user/forgotpassword");
        on(true, r -> {
            JsonObject u = r.uid != 0 ? user(r.uid) : find("users", "id", r.p("id"));
            if (u == null && r.p("validation_token") != null) u = find("users", "reset_token", r.p("validation_token"));
            String pw = r.p("password");
            if (u == null || pw == null || pw.isEmpty()) return fail("Password could not be reset");
            u.addProperty("password", pw);
            u.remove("reset_token");
            return ok("Your password has been changed");
        }, G + "/user/reset-password");
        on(true, r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("referralSources")) a.add(e);
            JsonObject o = ok("Referral sources");
            o.add("masterData", a);
            return o;
        }, "/telematics/service/dashboard/user/masterData");
        on(false, r -> {
            JsonObject u = user(r.uid), o = ok("Authenticated"), out = new JsonObject();
            for (String k : new String[]{"id", "name", "last_name", "status", "is_licence_accepted", "EULA_Declined"}) out.add(k, u.get(k));
            o.add("user", out);
            return o;
        }, G + "/auth/isAuthenticated");
        on(false, r -> {
            sessions.values().removeIf(v -> v == r.uid);
            JsonObject u = user(r.uid);
            if (r.p("lat") != null) { u.addProperty("last_lat", Double.parseDouble(r.p("lat"))); u.addProperty("last_lng", Double.parseDouble(r.p("long"))); u.addProperty("last_timestamp", now()); }
            return ok("Signed out");
        }, G + "/user/signout");
        on(false, r -> {
            JsonObject u = user(r.uid);
            if (r.p("is_licence_accepted") != null) u.addProperty("is_licence_accepted", r.pi("is_licence_accepted", 0));
            if (r.p("agreementAcceptStatus") != null) {
                boolean yes = r.pi("agreementAcceptStatus", 0) == 1;
                u.addProperty("is_licence_accepted", yes ? 1 : 0);
                u.addProperty("EULA_Declined", yes ? 0 : 1);
            }
            JsonObject o = ok(i(u, "is_licence_accepted") == 1 ? "Licence agreement accepted" : "Licence agreement declined");
            o.addProperty("is_licence_accepted", i(u, "is_licence_accepted"));
            return o;
        }, M + "/licenseagreement");
        // ModifyCredentails (trouble logging in): {"email": an e-mail or a driving licence id}; a security
        // code is issued ("sent") and returned for Forgotpassowrd2Activity to check.
        on(true, r -> {
            JsonObject u = byEmailOrLicence(r.p("email"));
            if (u == null) return fail("No account matches this e-mail address or licence");
            String code = String.format("%06d", rnd.nextInt(1000000));
            u.addProperty("reset_token", code);
            JsonObject o = ok("A security code was sent to " + s(u, "email_id"));
            o.addProperty("id", i(u, "id")); o.addProperty("email", s(u, "email_id")); o.addProperty("security_code", code);
            return o;
        }, G + "/user/modify-credentials");
        on(false, r -> {
            JsonObject u = user(r.uid);
            String old = r.p("old_password"), pw = r.p("new_password") != null ? r.p("new_password") : r.p("password");
            if (old != null && !old.equals(s(u, "password"))) return fail("The current password is wrong");
            if (pw == null || pw.isEmpty()) return fail("Enter a new password");
            u.addProperty("password", pw);
            return ok("Your password has been changed");
        }, G + "/user/update-password");
        on(false, r -> {
            String otp = String.format("%06d", rnd.nextInt(1000000));
            otps.put(r.uid, otp);
            JsonObject o = ok("A one-time password was sent to " + s(user(r.uid), "mobile"));
            o.addProperty("success", 1);
            o.addProperty("otp", otp);
            return o;
        }, G + "/user/account/send-otp");
        on(false, r -> {
            if (r.p("otp") == null || !r.p("otp").equals(otps.get(r.uid))) { JsonObject f = fail("The one-time password is not valid"); f.addProperty("success", 0); return f; }
            otps.remove(r.uid);
            user(r.uid).addProperty("status", 3);
            sessions.values().removeIf(v -> v == r.uid);
            JsonObject o = ok("Your account has been deleted");
            o.addProperty("success", 1);
            return o;
        }, G + "/user/validate/otp/delete/acount");

        // --- profile, settings, vehicles
        on(false, r -> {
            JsonObject u = user(about(r, "userid")), org = org(u), o = ok("Profile");
            JsonObject ud = new JsonObject(), md = new JsonObject(), pd = new JsonObject(), vd = new JsonObject();
            for (String k : new String[]{"id", "name", "last_name", "licence_number", "email_id", "mobile"}) ud.add(k, u.get(k));
            ud.addProperty("is_fleet_manager", i(u, "is_master_user"));
            ud.addProperty("shift_working_start_time", "08:00"); ud.addProperty("shift_working_end_time", "18:00");
            for (String k : new String[]{"fleet_mgr_name", "fleet_mgr_last_name", "fleet_mgr_mobile", "enable_campaigns", "org_type"}) md.add(k, org.get(k));
            JsonObject pol = find("policies", "id", i(u, "policy_id"));
            if (pol != null) for (String k : new String[]{"id", "policy_number", "policy_term", "carrier_name"}) pd.add(k, pol.get(k));
            for (String k : new String[]{"organization_name", "agency_name", "agency_phone"}) pd.add(k, org.get(k));
            JsonObject v = find("vehicles", "vehicle_id", i(u, "selected_vehicle_id"));
            if (v != null) for (String k : new String[]{"vehicle_id", "vehicle_year", "make", "model", "vehicle_identification_number"}) vd.add(k, v.get(k));
            o.add("user_details", ud); o.add("manager_details", md); o.add("policy_details", pd); o.add("vehicle_details", vd);
            return o;
        }, G + "/user/get-my-profile");
        on(false, r -> {
            JsonObject u = user(r.uid), org = org(u), o = ok("Settings"), st = new JsonObject();
            st.add("rsa_vendor_id", org.get("rsa_vendor_id"));
            st.add("rsa_number", org.get("rsa_number")); st.add("fnol_number", org.get("fnol_number"));
            st.addProperty("organization_id", i(org, "organization_id"));
            o.add("userSettings", st);
            return o;
        }, G + "/user/settings");
        on(false, r -> {
            JsonObject u = user(r.uid);
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("vehicles")) {
                JsonObject v = copy(e.getAsJsonObject());
                if (i(v, "organization_id") != i(u, "organization_id") || !matches(s(v, "vehicle_number") + " " + s(v, "vehicle_name"), r.p("vehicle_number"))) continue;
                v.addProperty("is_selected", i(v, "vehicle_id") == i(u, "selected_vehicle_id") ? 1 : 0);
                v.addProperty("last_used_vehicle_id", i(u, "selected_vehicle_id"));
                a.add(v);
            }
            JsonObject o = ok(a.size() + " vehicles");
            o.add("vehicles", a);
            return o;
        }, M + "/user/available-vehicles", M + "/organization/vehicles-list");
        on(false, r -> {
            JsonObject v = find("vehicles", "vehicle_id", r.pi("vehicle_id", -1)), u = user(r.uid);
            if (v == null || i(v, "organization_id") != i(u, "organization_id")) return fail("This vehicle is not available");
            u.addProperty("selected_vehicle_id", i(v, "vehicle_id"));
            if (!u.getAsJsonArray("vehicles").contains(v.get("vehicle_id"))) u.getAsJsonArray("vehicles").add(v.get("vehicle_id"));
            v.addProperty("last_user_id", r.uid);
            JsonObject o = ok("Vehicle " + s(v, "vehicle_number") + " is assigned to you");
            JsonObject vv = copy(v); vv.addProperty("is_selected", 1);
            o.add("vehicleDetails", vv);
            return o;
        }, M + "/vehicle/driver/assign");

        // --- trips
        on(false, r -> {
            int uid = about(r, "userId", "userid");
            JsonArray a = new JsonArray();
            for (JsonObject t : trips(uid, r.p("startDate"), r.p("endDate"))) a.add(tripSummary(t));
            JsonObject o = ok(a.size() + " trips");
            o.add("userTrips", a);
            o.addProperty("trips_count", a.size());
            return o;
        }, M + "/users/trips");
        on(false, r -> {
            JsonObject t = find("trips", "trip_id", r.p("tripid") != null ? r.p("tripid") : r.p("trip_id"));
            if (t == null || (i(t, "user_id") != r.uid && !family(user(r.uid)).contains(i(t, "user_id")))) return fail("Trip details are not available");
            JsonObject o = ok("Trip details");
            JsonArray pts = new JsonArray();
            for (double[] p : decodePolyline(s(t, "polyline"))) { JsonArray x = new JsonArray(); x.add(p[0]); x.add(p[1]); x.add(1); pts.add(x); }
            o.add("tripLatLongs", pts);
            o.add("tripEvents", t.get("events"));
            o.add("tripPhoneUsageDetails", t.get("phone_usage"));
            o.add("trip", tripSummary(t));
            return o;
        }, M + "/users/trip", G + "/user/trip-path-detail");
        // TripDetails (shared-trip link): {"success":"1","path":[one path]}, read by AppUtils2.parsePathJson; the
        // coordinates ("lat,lng|...") and figures come from the shared trip.
        on(false, r -> {
            JsonObject sp = find("sharedPaths", "path_id", r.p("pathId"));
            JsonObject t = sp == null ? null : find("trips", "trip_id", i(sp, "trip_id"));
            if (t == null) return fail("Path not found");
            JsonObject o = ok("Path"), p = copy(sp);
            StringBuilder c = new StringBuilder();
            for (double[] x : decodePolyline(s(t, "polyline"))) c.append(c.length() == 0 ? "" : "|").append(x[0]).append(',').append(x[1]);
            p.addProperty("path_coordinates", c.toString());
            p.addProperty("user_id", i(t, "user_id"));
            p.addProperty("user_name", s(user(i(t, "user_id")), "name"));
            for (String k : new String[]{"distance_travelled", "travelled_time", "average_speed", "trip_start_date_time", "trip_end_date_time", "trip_driving_score"}) p.add(k, t.get(k));
            JsonArray a = new JsonArray(); a.add(p); o.add("path", a);
            return o;
        }, M + "/user/path");
        on(false, r -> {
            JsonObject t = find("trips", "trip_id", r.p("tripId"));
            if (t == null || i(t, "user_id") != r.uid) return fail("Trip not found");
            if (r.p("isDriver") != null) t.addProperty("is_driver", r.pi("isDriver", 1));
            if (r.p("isPrivate") != null) t.addProperty("is_private", r.pi("isPrivate", 0));
            JsonObject o = ok(i(t, "is_driver") == 1 ? "Trip marked as driver" : "Trip marked as passenger");
            o.add("trip", tripSummary(t));
            return o;
        }, M + "/users/driverpassanger/status");
        on(false, r -> {
            JsonObject t = find("trips", "trip_id", r.p("trip_id"));
            if (t == null || i(t, "user_id") != r.uid) return fail("Trip not found");
            t.addProperty("comment", r.p("comment") == null ? "" : r.p("comment"));
            JsonObject o = ok("Comment saved");
            o.addProperty("comment", s(t, "comment"));
            return o;
        }, M + "/user/trip/comment");
        on(false, this::drivingStats, M + "/user/driving/stats", M + "/user/driving/score");
        on(false, r -> {
            int uid = about(r, "userId", "userid");
            String from = LocalDate.now().minusYears(Math.max(1, r.pi("numberOfYears", 1))).toString();
            TreeMap<String, List<JsonObject>> byDay = new TreeMap<>(java.util.Collections.reverseOrder());
            List<JsonObject> all = trips(uid, from, "");
            for (JsonObject t : all) byDay.computeIfAbsent(s(t, "trip_start_date_time").substring(0, 10), k -> new ArrayList<>()).add(t);
            JsonObject o = ok("Score statistics"), ub = new JsonObject();
            JsonArray x = new JsonArray(), y = new JsonArray(), dist = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) { x.add(e.getKey()); y.add(avgScore(e.getValue())); dist.add(sumDist(e.getValue())); }
            ub.add("xAxisTickArray", x); ub.add("yAxisScoreArray", y); ub.add("distanceArray", dist);
            o.add("userBasedScore", ub);
            SimpleDateFormat f = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            try { o.addProperty("range", byDay.isEmpty() ? "" : f.format(java.sql.Date.valueOf(byDay.lastKey())) + " - " + f.format(java.sql.Date.valueOf(byDay.firstKey()))); } catch (Exception e) { o.addProperty("range", ""); }
            o.addProperty("book_driving_score", String.valueOf(avgScore(all)));
            return o;
        }, G + "/users/driving/score/statistics");
        on(false, r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("suggestions")) if (i(e.getAsJsonObject(), "user_id") == about(r, "userId", "userid")) a.add(e);
            JsonObject o = ok(a.size() + " suggestions");
            o.add("suggestions", a);
            return o;
        }, M + "/drive/suggestions");
        // trip data, drive events and sync uploads (zips or JSON)
        on(false, r -> {
            JsonObject o = ok("Trip data received");
            if (!r.parts.isEmpty()) o.add("files", store(r, "tripdata"));
            else {
                JsonObject u = new JsonObject();
                u.addProperty("id", nextId("uploads", "id")); u.addProperty("user_id", r.uid); u.addProperty("kind", "tripdata-json");
                u.addProperty("path", r.path); u.add("data", r.json == null ? JsonNull.INSTANCE : r.json); u.addProperty("received", now());
                arr("uploads").add(u);
                o.addProperty("file_id", i(u, "id"));
            }
            return o;
        }, M + "/user/trip/Data", M + "/user/trip/data/v2", M + "/drive/events", M + "/drive/data",
                M + "/drive/travellingPoints", M + "/drive/dailyData", "/telematics/service/mobile/s3/fileUpload", M + "/device/safety/crash");
        // trips recorded on the phone (TripSegmentReport.buildTripsJson) join the user's trip list
        on(false, r -> {
            JsonArray in = r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("trips") ? r.json.getAsJsonObject().getAsJsonArray("trips") : new JsonArray();
            for (JsonElement e : in) {
                JsonObject x = e.getAsJsonObject(), t = new JsonObject();
                t.addProperty("trip_id", x.get("tripId").getAsLong()); t.addProperty("user_id", r.uid);
                if (r.h.get("vehicle_id") != null) t.addProperty("vehicle_id", r.pi("vehicle_id", 0));
                t.add("trip_start_date_time", x.get("startDateTime")); t.add("trip_end_date_time", x.get("endDateTime"));
                t.add("distance_travelled", x.get("distanceTravelled")); t.addProperty("travelled_time", s(x, "timeTravelled"));
                t.add("average_speed", x.get("averageSpeed")); t.addProperty("is_driver", x.get("isDriver").getAsInt() == 0 ? 0 : 1);
                t.add("trip_start_city", x.get("tripStartCity")); t.add("trip_end_city", x.get("tripEndCity"));
                t.addProperty("polyline", "");
                // kept under the server's own names, the ones TripDetailsParser and the score read
                JsonArray ev = renamed(x.get("events"), "eventType", "event_type", "lat", "latitude", "lon", "longitude", "currentSpeed", "speed",
                        "speedLimit", "speed_limit", "isDefaultSpeedLimit", "is_default_speedlimit", "turnAngle", "turn_angle",
                        "timeTakenForEvent", "time_taken_for_event", "netAcceleration", "net_acceleration", "speedPreEvent", "speed_pre_event");
                for (int k = 0; k < ev.size(); k++) {
                    JsonObject sent = x.getAsJsonArray("events").get(k).getAsJsonObject();
                    ev.get(k).getAsJsonObject().addProperty("event_date_time", s(sent, "date") + " " + s(sent, "time"));
                }
                t.add("events", ev);
                t.add("phone_usage", renamed(x.get("phoneUsage"), "activity", "mobile_activity_id", "appName", "mobile_activity_name", "appName", "mobile_app_name",
                        "startTime", "mobile_activity_start_time", "endTime", "mobile_activity_end_time", "duration", "mobile_activity_duration",
                        "startLat", "mobile_activity_start_lat", "startLong", "mobile_activity_start_long", "mobile_activity_end_lat", "mobile_activity_end_lat",
                        "mobile_activity_end_long", "mobile_activity_end_long", "distance", "distance"));
                arr("trips").add(t);
            }
            return ok(in.size() + " trips synced");
        }, M + "/drive/syncData");
        on(false, r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("uploads")) if (i(e.getAsJsonObject(), "user_id") == r.uid && s(e.getAsJsonObject(), "kind").startsWith("tripdata")) a.add(e);
            JsonObject o = ok(a.size() + " trip uploads received");
            o.add("uploads", a);
            return o;
        }, M + "/user/tripStatus");

        // --- logbook
        on(false, r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("logbook")) {
                JsonObject l = e.getAsJsonObject();
                if (i(l, "user_id") != r.uid) continue;
                JsonObject o = copy(l);
                List<JsonObject> ts = sessionTrips(l, "", "", "");
                long secs = 0;
                for (JsonObject t : ts) secs += Math.round(d(t, "travelled_time") * 60);
                for (String k : new String[]{"login_time", "logout_time"}) o.addProperty(k, s(o, k).replace(' ', 'T') + ".000Z");
                o.addProperty("travelled_time", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
                o.addProperty("distance_travelled", sumDist(ts));
                o.remove("trip_ids");
                a.add(o);
            }
            JsonObject o = ok(a.size() + " sessions");
            o.add("tokens", a);
            return o;
        }, M + "/user/activity/tokens");
        on(false, r -> {
            JsonObject l = find("logbook", "session_token", r.p("token"));
            if (l == null || i(l, "user_id") != r.uid) return fail("Unknown session");
            JsonArray a = new JsonArray();
            for (JsonObject t : sessionTrips(l, r.p("start_date"), r.p("end_date"), r.p("search_name"))) a.add(tripSummary(t));
            JsonObject o = ok(a.size() + " trips"), rep = new JsonObject();
            rep.add(s(l, "session_token"), a);
            o.add("trips_reports", rep);
            return o;
        }, M + "/user/activity/session/trips", M + "/user/activity/trips/reports");

        // --- notifications, campaigns, offers
        on(false, r -> notificationsOf(about(r, "userid", "userId"), ok("Notifications")), M + "/user/get-notifications", M + "/user/notifications");
        on(false, r -> {
            int nid = r.pi("notificationId", -1), cat = r.pi("notificationCategoryId", 0);
            boolean all = "all".equalsIgnoreCase(r.p("clearType"));
            int before = arr("notifications").size();
            for (int k = arr("notifications").size() - 1; k >= 0; k--) {
                JsonObject n = arr("notifications").get(k).getAsJsonObject();
                if (i(n, "user_id") == r.uid && (all ? cat == 0 || i(n, "notification_category_id") == cat : i(n, "id") == nid)) arr("notifications").remove(k);
            }
            int gone = before - arr("notifications").size();
            // the reply carries the list left, which Notifications shows at once (DeleteResponseCallback)
            return gone == 0 ? fail("Nothing to delete") : notificationsOf(r.uid, ok(gone + " notification(s) deleted"));
        }, M + "/user/delete-notification", M + "/delete-user-notification");
        on(false, r -> {
            JsonObject o = ok("Counts"), total = new JsonObject();
            JsonArray a = new JsonArray();
            int all = 0;
            for (JsonElement e : arr("notificationTypes")) {
                int n = 0;
                for (JsonElement x : arr("notifications")) if (i(x.getAsJsonObject(), "user_id") == r.uid && i(x.getAsJsonObject(), "notification_category_id") == i(e.getAsJsonObject(), "id")) n++;
                JsonObject c = new JsonObject(); c.addProperty("push_notification_type_id", i(e.getAsJsonObject(), "id")); c.addProperty("notification_count", n);
                a.add(c); all += n;
            }
            total.addProperty("notification_count", all);
            o.add("notificationsCount", a); o.add("totalCount", total);
            return o;
        }, M + "/user-notifications-count");
        on(false, r -> {
            JsonObject u = user(about(r, "userid"));
            String date = norm(r.p("date"));
            if (date.isEmpty()) date = today();
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("campaigns")) {
                JsonObject c = copy(e.getAsJsonObject());
                if (i(c, "organization_id") != i(u, "organization_id")) continue;
                String st = s(c, "campaign_start_date"), en = s(c, "campaign_end_date");
                // SafetyCamListAdapter's codes: 2 upcoming, 3 running (both with the reward to be won), 5 finished with its result
                int status = date.compareTo(st) < 0 ? 2 : date.substring(0, 10).compareTo(en) > 0 ? 5 : 3;
                List<JsonObject> ts = trips(i(u, "id"), st, en.compareTo(date) < 0 ? en : date);
                double dist = sumDist(ts), score = avgScore(ts);
                boolean won = status == 5 && dist >= d(c, "min_distance") && score >= d(c, "target_score");
                c.addProperty("campaign_status", status);
                c.addProperty("campaign_status_name", status == 3 ? "Running" : status == 2 ? "Upcoming" : "Completed");
                c.addProperty("distance_driven", dist); c.addProperty("score_achieved", score);
                c.addProperty("winner", won ? 1 : 0); c.addProperty("rewarad_earned", won ? d(c, "campaign_reward") : 0);
                a.add(c);
            }
            // an empty list is still a success: the campaigns screens show their notice for it
            JsonObject o = ok(a.size() + " campaigns");
            o.add("campaigns", a);
            return o;
        }, M + "/campaign/get");
        // BadgesTab: the nine badges in the tiles' order, each with the user's stars (BadgesParser reads them)
        on(false, r -> {
            JsonObject u = user(about(r, "userid"));
            JsonArray a = new JsonArray();
            for (int k = 0; k < arr("badges").size(); k++) {
                JsonObject b = copy(arr("badges").get(k).getAsJsonObject());
                b.addProperty("user_id", i(u, "id"));
                b.addProperty("perfectionist_stars", u.has("badge_stars") ? u.getAsJsonArray("badge_stars").get(k).getAsInt() : 0);
                b.add("created_date", u.get("registration_date")); b.addProperty("updated_date", s(u, "badges_updated"));
                a.add(b);
            }
            JsonObject o = ok(a.size() + " badges");
            o.add("badges", a);
            return o;
        }, M + "/user/get-user-badges");
        on(false, r -> {
            int orgId = r.pi("org_id", i(user(r.uid), "organization_id"));
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("offers")) {
                JsonObject c = copy(e.getAsJsonObject());
                if (i(c, "organization_id") != orgId) continue;
                c.addProperty("user_id", r.uid);
                c.addProperty("validity_status", s(c, "end_date").compareTo(today()) >= 0 ? 1 : 0);
                c.addProperty("end_date", LocalDate.parse(s(c, "end_date")).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"))); // as DiscountAdapter reads it
                a.add(c);
            }
            JsonObject o = new JsonObject();
            o.addProperty("success", a.size() > 0 ? "1" : "0");
            o.add("message", a);
            // the general notifications tab of Discount reads the user's notifications from the same reply
            JsonArray n = new JsonArray();
            for (JsonElement e : arr("notifications")) if (i(e.getAsJsonObject(), "user_id") == r.uid) n.add(e);
            o.add("notificationsList", n);
            return o;
        }, M + "/discounts");

        // --- family
        on(false, r -> {
            // searchtype 1: the picked user (userid) alone; 2: the members in the state searchvalue; else all members
            JsonObject me = user(r.uid);
            String search = r.p("searchvalue");
            int type = r.pi("searchtype", 0), picked = about(r, "userid");
            List<JsonObject> members = new ArrayList<>();
            for (int id : family(me)) { JsonObject u = user(id); if (u != null && (type == 1 ? id == picked : type != 2 || s(u, "state_code").equalsIgnoreCase(search))) members.add(u); }
            // one member a page, so that the seed's family makes more than one page
            int from = Math.max(0, r.pi("pagecount", 0)), page = 1;
            JsonArray a = new JsonArray();
            double sum = 0; int n = 0;
            for (int k = 0; k < members.size(); k++) {
                JsonObject u = members.get(k);
                List<JsonObject> ts = trips(i(u, "id"), "", "");
                if (!ts.isEmpty()) { sum += avgScore(ts); n++; }
                if (k < from || k >= from + page) continue;
                JsonObject m = new JsonObject();
                m.addProperty("id", s(u, "id")); m.addProperty("firstname", s(u, "name")); m.addProperty("lastname", s(u, "last_name"));
                m.addProperty("status", i(u, "status"));
                m.addProperty("user_last_driven_date", ts.isEmpty() ? "" : s(ts.get(0), "trip_end_date_time"));
                m.addProperty("user_score", ts.isEmpty() ? "0" : String.valueOf(avgScore(ts)));
                m.addProperty("improved_score_percentage", improved(ts));
                m.addProperty("is_detail_available", ts.isEmpty() ? 0 : 1);
                m.addProperty("is_master_user", i(u, "is_master_user"));
                a.add(m);
            }
            JsonObject o = ok(a.size() + " members");
            o.addProperty("fleet_score", n == 0 ? 0 : Math.round(sum / n * 100) / 100.0);
            o.addProperty("is_end_of_page", from + page >= members.size() ? 1 : 0);
            o.add("data", a);
            return o;
        }, G + "/fleetsafety/score");
        on(false, r -> {
            JsonObject me = user(r.uid);
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("users")) {
                JsonObject u = e.getAsJsonObject();
                if (i(u, "id") == r.uid || i(u, "organization_id") != i(me, "organization_id") || r.p("searchvalue") == null || r.p("searchvalue").isEmpty()
                        || !matches(s(u, "name") + " " + s(u, "last_name") + " " + s(u, "email_id"), r.p("searchvalue"))) continue;
                a.add(userEntry(u));
            }
            JsonObject o = ok(a.size() + " users");
            o.add("searchResults", a);
            return o;
        }, M + "/search/users");
        on(false, r -> {
            JsonObject me = user(r.uid);
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("users")) {
                JsonObject u = e.getAsJsonObject();
                if (i(u, "policy_id") == 0 || i(u, "policy_id") != i(me, "policy_id")) continue;
                a.add(userEntry(u));
            }
            JsonObject o = ok(a.size() + " users");
            o.add("users", a);
            return o;
        }, "/telematics/service/dashboard/users");
        on(false, r -> {
            JsonObject me = user(r.uid);
            List<Integer> ids = new ArrayList<>();
            if (r.p("userids") != null) for (String x : r.p("userids").split(",")) try { ids.add(Integer.parseInt(x.trim())); } catch (NumberFormatException ignored) { }
            List<Integer> fam = family(me);
            if (ids.isEmpty() || ids.equals(List.of(r.uid))) ids = fam;
            JsonArray a = new JsonArray();
            for (int id : ids) {
                JsonObject u = user(id);
                if (u == null || (id != r.uid && !fam.contains(id))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("user_id", id); o.addProperty("user_name", s(u, "name")); o.addProperty("last_name", s(u, "last_name"));
                o.add("latitude", u.get("last_lat")); o.add("longitude", u.get("last_lng")); o.add("user_timestamp", u.get("last_timestamp"));
                a.add(o);
            }
            JsonObject o = ok(a.size() + " locations");
            o.add("data", a);
            return o;
        }, M + "/user-location");
        on(false, r -> {
            JsonObject me = user(r.uid);
            for (int id : family(me)) if (id == r.pi("user_id", -1)) { JsonObject u = user(id); u.addProperty("permissions", r.p("permissions")); return ok("Permissions updated"); }
            return fail("Not a family member");
        }, M + "/update-user-permissions");

        // --- preferences
        on(false, r -> {
            JsonObject o = ok("Preferences");
            o.add("preferencesList", prefs(about(r, "userid")));
            return o;
        }, M + "/get-user-preferences");
        on(false, r -> {
            int uid = about(r, "userid");
            JsonArray in = r.json == null ? new JsonArray() : r.json.isJsonArray() ? r.json.getAsJsonArray() : new JsonArray();
            if (r.json != null && r.json.isJsonObject()) in.add(r.json);
            JsonObject mine = db.getAsJsonObject("userPreferences").has(String.valueOf(uid)) ? db.getAsJsonObject("userPreferences").getAsJsonObject(String.valueOf(uid)) : new JsonObject();
            for (JsonElement e : in) if (e.isJsonObject() && e.getAsJsonObject().has("key")) mine.addProperty(s(e.getAsJsonObject(), "key"), i(e.getAsJsonObject(), "value"));
            db.getAsJsonObject("userPreferences").add(String.valueOf(uid), mine);
            JsonObject o = ok("Preferences saved");
            o.add("preferencesList", prefs(uid));
            return o;
        }, M + "/update-user-preferences");

        // --- geofences and breaches
        on(false, r -> {
            JsonObject me = user(r.uid);
            if (r.method.equals("DELETE") || "delete".equalsIgnoreCase(r.p("action"))) {
                JsonObject g = find("geofences", "geo_fence_boundary_id", r.p("geo_fence_boundary_id"));
                if (g == null || (i(g, "user_id") != r.uid && !family(me).contains(i(g, "user_id")))) return fail("No such geofence");
                arr("geofences").remove(g);
                return ok("Geofence deleted");
            }
            // GeofenceManager sends boundary_coordinates, BoundaryLimit boundaryCoordinates; a user's one fence is replaced
            String coords = r.p("boundary_coordinates") != null ? r.p("boundary_coordinates") : r.p("boundaryCoordinates");
            if (coords != null) {
                int uid = about(r, "user_id", "userid", "userId");
                if (uid != r.uid && i(me, "can_create_geofence") != 1) return fail("You may not set geofences");
                JsonObject g = find("geofences", "geo_fence_boundary_id", r.p("geo_fence_boundary_id"));
                if (g == null) g = find("geofences", "user_id", uid);
                if (g == null) { g = new JsonObject(); g.addProperty("geo_fence_boundary_id", nextId("geofences", "geo_fence_boundary_id")); arr("geofences").add(g); }
                g.addProperty("user_id", uid); g.addProperty("boundary_coordinates", coords);
                g.addProperty("name", r.p("name") == null ? s(g, "name") : r.p("name")); g.addProperty("isGeofenceUpdated", "1");
                JsonObject o = ok("Geofence saved");
                o.add("geofence", g);
                return o;
            }
            List<Integer> ids = new ArrayList<>(family(me)); ids.add(r.uid);
            JsonArray list = new JsonArray(), subs = new JsonArray();
            for (JsonElement e : arr("geofences")) if (ids.contains(i(e.getAsJsonObject(), "user_id"))) list.add(e);
            for (int id : family(me)) {
                JsonObject u = user(id), c = new JsonObject();
                c.addProperty("name", s(u, "name") + " " + s(u, "last_name")); c.addProperty("user_id", id); c.addProperty("policy_id", i(u, "policy_id"));
                for (String k : new String[]{"address", "city", "state"}) c.add(k, u.get(k));
                subs.add(c);
            }
            JsonObject o = new JsonObject();
            o.addProperty("success", "1"); o.addProperty("userid", String.valueOf(r.uid));
            o.add("message", list); o.add("geoFenceBoundaryData", list); o.add("subUsers", subs);
            return o;
        }, M + "/user/geoFenceBoundry");
        on(false, r -> {
            JsonObject me = user(r.uid);
            if (r.json != null && r.json.isJsonArray()) { // GeofenceManager's breaches: [{geo_fence_boundary_id, lat, lon, dateTime "yyyy-MM-dd HH:mm:ss +0000"}]
                for (JsonElement e : r.json.getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject(), b = new JsonObject();
                    b.addProperty("id", nextId("breaches", "id")); b.addProperty("user_id", r.uid); b.addProperty("geo_fence_boundary_id", i(p, "geo_fence_boundary_id"));
                    b.addProperty("breach_time", s(p, "dateTime").replace(" +0000", "")); b.addProperty("latitude", d(p, "lat")); b.addProperty("longitude", d(p, "lon")); b.addProperty("cleared", 0);
                    arr("breaches").add(b);
                }
                return ok("Breach recorded");
            }
            if (r.p("latitude") != null && r.p("geo_fence_boundary_id") != null) {
                JsonObject b = new JsonObject();
                b.addProperty("id", nextId("breaches", "id")); b.addProperty("user_id", r.uid); b.addProperty("geo_fence_boundary_id", r.pi("geo_fence_boundary_id", 0));
                b.addProperty("breach_time", r.p("breach_time") == null ? now() : r.p("breach_time"));
                b.addProperty("latitude", Double.parseDouble(r.p("latitude"))); b.addProperty("longitude", Double.parseDouble(r.p("longitude"))); b.addProperty("cleared", 0);
                arr("breaches").add(b);
                return ok("Breach recorded");
            }
            List<Integer> ids = new ArrayList<>(family(me)); ids.add(r.uid);
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("breaches")) { JsonObject b = e.getAsJsonObject(); if (ids.contains(i(b, "user_id")) && i(b, "cleared") == 0) { JsonObject c = copy(b); c.addProperty("user_name", s(user(i(b, "user_id")), "name")); a.add(c); } }
            JsonObject o = ok(a.size() + " open breaches");
            o.add("breaches", a);
            o.addProperty("violation_time", a.size() == 0 ? "" : s(a.get(a.size() - 1).getAsJsonObject(), "breach_time"));
            // per user, as GeofenceJsonParser reads them: {user_id, name, breach_times ["yyyy-MM-ddTHH:mm:ss"]}
            Map<Integer, JsonObject> byUser = new java.util.LinkedHashMap<>();
            for (JsonElement e : a) {
                JsonObject b = e.getAsJsonObject(), u = byUser.get(i(b, "user_id"));
                if (u == null) { u = new JsonObject(); u.addProperty("user_id", i(b, "user_id")); u.add("name", b.get("user_name")); u.add("breach_times", new JsonArray()); byUser.put(i(b, "user_id"), u); }
                u.getAsJsonArray("breach_times").add(s(b, "breach_time").replace(' ', 'T'));
            }
            JsonArray msg = new JsonArray();
            byUser.values().forEach(msg::add);
            o.add("message", msg);
            return o;
        }, M + "/user/geoFenceViolationTime", M + "/notifications/geoFenceBreach", G + "/events/geofenceviolate");
        on(false, r -> {
            JsonObject me = user(r.uid);
            List<Integer> ids = new ArrayList<>(family(me)); ids.add(r.uid);
            int n = 0;
            for (JsonElement e : arr("breaches")) {
                JsonObject b = e.getAsJsonObject();
                if (ids.contains(i(b, "user_id")) && i(b, "cleared") == 0 && (r.p("id") == null || r.pi("id", -1) == i(b, "id"))
                        && (r.p("user_id") == null || r.pi("user_id", -1) == i(b, "user_id"))) { b.addProperty("cleared", 1); n++; }
            }
            return n == 0 ? fail("No breach to clear") : ok(n + " breach(es) cleared");
        }, M + "/user/geoFenceViolation/clear");

        // --- roadside assistance, claims and service history
        on(false, r -> {
            JsonObject o = ok("Questionnaires"), data = new JsonObject();
            data.add("questionnaires", db.getAsJsonObject("nsd").get("questionnaires"));
            data.add("services", db.getAsJsonObject("nsd").get("services"));
            o.add("data", data);
            return o;
        }, "/telematics/nsd/generic/questionnaires");
        on(false, r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr("carModels")) {
                JsonObject m = e.getAsJsonObject();
                String q = r.p("model") != null ? r.p("model") : r.p("make");
                if (q != null && !q.isEmpty() && !s(m, "make").equalsIgnoreCase(q) && !matches(s(m, "model_name"), q)) continue;
                JsonObject o = new JsonObject();
                o.add("model_name", m.get("model_name"));
                JsonArray ys = new JsonArray();
                for (JsonElement y : m.getAsJsonArray("years")) { JsonObject yo = new JsonObject(); yo.add("year", y); ys.add(yo); }
                o.add("years", ys);
                a.add(o);
            }
            JsonObject o = ok(a.size() + " models");
            o.add("models", a);
            return o;
        }, "/telematics/nsd/vehicle/models");
        on(false, r -> {
            JsonObject u = user(r.uid), h = new JsonObject();
            int id = 44000;
            for (JsonElement e : arr("serviceHistory")) id = Math.max(id, i(e.getAsJsonObject(), "nsd_dispatch_id"));
            h.addProperty("type", "rsa"); h.addProperty("user_id", r.uid); h.addProperty("nsd_dispatch_id", id + 1);
            // kept and listed in the ISO form the history list reads (RsaListAdapter)
            h.addProperty("request_date_time", (r.p("requestedtime") == null ? now() : r.p("requestedtime")).replace(' ', 'T') + ".000Z");
            h.addProperty("breakdown_type", r.p("breakdowntype") == null ? "Roadside assistance" : r.p("breakdowntype"));
            h.addProperty("service_type", r.p("servicetype")); h.addProperty("vehicle_id", i(u, "selected_vehicle_id"));
            h.addProperty("latitude", r.p("latitude")); h.addProperty("longitude", r.p("longitude"));
            h.addProperty("callback_phone", r.p("callbackphone")); h.addProperty("vehicle_make", r.p("vehiclemake")); h.addProperty("vehicle_year", r.p("vehicleyear"));
            arr("serviceHistory").add(h);
            JsonObject o = new JsonObject(), data = new JsonObject(), resp = new JsonObject();
            JsonArray ids = new JsonArray(); ids.add(id + 1);
            JsonArray status = new JsonArray(); status.add("Dispatch requested");
            resp.add("dispatch-id", ids); resp.add("request-status", status);
            data.add("dispatch-response", resp);
            o.addProperty("success", 1); o.addProperty("message", "Help is on the way"); o.add("data", data);
            return o;
        }, "/telematics/nsd/generic/apiservice");
        on(false, r -> {
            JsonObject org = org(user(r.uid)), o = ok("Service history");
            JsonArray rsa = new JsonArray(), fnol = new JsonArray();
            for (JsonElement e : arr("serviceHistory")) {
                JsonObject h = e.getAsJsonObject();
                if (i(h, "user_id") != about(r, "userid")) continue;
                (s(h, "type").equals("rsa") ? rsa : fnol).add(h);
            }
            o.add("rsa_number", org.get("rsa_number")); o.add("fnol_number", org.get("fnol_number"));
            o.add("rsa_history", rsa); o.add("fnol_history", fnol);
            return o;
        }, M + "/user/get-service-history");
        on(false, r -> {
            JsonObject org = org(user(r.uid)), o = ok("Contact numbers"), data = new JsonObject();
            data.add("rsa_contact_number", org.get("rsa_number")); data.add("fnol_contact_number", org.get("fnol_number"));
            o.add("data", data);
            return o;
        }, "/telematics/nsd/get-nsd-fnol-details");
        on(false, r -> {
            JsonObject c = new JsonObject(), u = user(r.uid), v = find("vehicles", "vehicle_id", i(u, "selected_vehicle_id"));
            int n = arr("claims").size() + 1;
            String ref = String.format("FNOL-%s-%05d", today().substring(2, 4), 400 + n);
            c.addProperty("claim_id", n); c.addProperty("type", "fnol"); c.addProperty("user_id", r.uid); c.addProperty("reference_number", ref);
            c.addProperty("details", r.p("details") != null ? r.p("details") : r.p("description") != null ? r.p("description") : "Claim filed from the app");
            c.addProperty("identification_number", v == null ? "" : s(v, "vehicle_identification_number"));
            String when = r.p("incident_date") != null ? r.p("incident_date") : r.p("incidentDateTime") != null ? r.p("incidentDateTime") : now();
            // as FnolListAdapter reads them: the date in ISO form, the time as HH:mm:ss
            String time = r.p("incident_time") != null ? r.p("incident_time") : when.length() >= 19 ? when.substring(11, 19) : now().substring(11, 19);
            c.addProperty("incident_date", when.substring(0, Math.min(10, when.length())) + "T" + time + ".000Z"); c.addProperty("incident_time", time);
            c.add("request", r.json == null ? JsonNull.INSTANCE : r.json);
            arr("claims").add(c); arr("serviceHistory").add(c);
            JsonObject o = ok("Claim " + ref + " filed");
            o.addProperty("claim_id", n); o.addProperty("reference_number", ref);
            if (!r.parts.isEmpty()) o.add("files", store(r, "claim"));
            return o;
        }, G + "/claims/claimfile", M + "/vehicle/policy/claim/claimFile");
        on(false, r -> {
            if (r.parts.isEmpty()) return fail("No file received");
            JsonArray files = store(r, "claim");
            JsonObject o = ok("Claim media received"), link = new JsonObject();
            o.add("files", files);
            // keyed by the media type, as the feedback upload's link is
            link.addProperty(r.path.substring(r.path.lastIndexOf('/') + 1), s(files.get(0).getAsJsonObject(), "url"));
            o.add("link", link);
            return o;
        }, M + "/vehicle/policy/claim/upload/image", M + "/vehicle/policy/claim/upload/video", M + "/vehicle/policy/claim/upload/audio");

        // --- work orders
        on(false, r -> workOrders(r, false), M + "/view-work-order-list");
        on(false, r -> workOrders(r, true), M + "/view-work-order-list-v2");
        on(false, r -> {
            JsonObject w = find("workOrders", "wo_id", r.p("wo_id"));
            if (w == null || i(w, "user_id") != r.uid) return fail("No such work order");
            for (String k : new String[]{"wo_status_id", "wo_status_name", "wo_notes", "wo_appointment_date", "wo_appointment_time"}) if (r.p(k) != null) w.addProperty(k, r.p(k));
            if (i(w, "wo_status_id") == 3) { w.addProperty("wo_status_name", "Completed"); w.addProperty("wo_action_date", now().replace(' ', 'T') + ".000Z"); }
            JsonObject o = ok("Work order updated");
            o.add("work_order", w);
            return o;
        }, M + "/update-work-order");
        on(false, r -> {
            if (r.parts.isEmpty()) return fail("No file received");
            JsonObject o = ok("Work order media received");
            o.add("files", store(r, "workorder"));
            return o;
        }, M + "/work-order/upload/video", M + "/work-order/upload/image");

        // --- feedback and logs
        on(false, r -> {
            if (r.path.endsWith("/upload/image")) {
                JsonArray files = store(r, "feedback");
                JsonObject o = ok("Image uploaded"), link = new JsonObject();
                link.addProperty("image", files.size() == 0 ? "" : s(files.get(0).getAsJsonObject(), "url"));
                o.add("link", link);
                return o;
            }
            if (r.p("description") == null && r.p("subject") == null) return fail("Feedback is empty");
            JsonObject f = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().deepCopy() : new JsonObject();
            for (String k : new String[]{"subject", "description", "email"}) if (!f.has(k) && r.p(k) != null) f.addProperty(k, r.p(k));
            f.addProperty("id", arr("feedback").size() + 1); f.addProperty("session_user_id", r.uid); f.addProperty("received", now());
            arr("feedback").add(f);
            JsonObject o = ok("Thank you for your feedback");
            o.addProperty("feedback_id", i(f, "id"));
            return o;
        }, M + "/post/feedback", M + "/feedback/upload/image");
        on(false, r -> {
            JsonObject l = new JsonObject();
            l.addProperty("id", arr("logs").size() + 1); l.addProperty("user_id", r.uid); l.addProperty("received", now());
            if (!r.parts.isEmpty()) l.add("files", store(r, "logs"));
            else l.add("data", r.json == null ? new JsonPrimitive(new String(r.body, StandardCharsets.UTF_8)) : r.json);
            arr("logs").add(l);
            JsonObject o = ok("Logs received");
            o.addProperty("isUserActive", i(user(r.uid), "status") == 1 ? 1 : 0);
            return o;
        }, M + "/logs/sync");

        // --- traffic and speed limits
        on(false, r -> {
            double[] at = latLng(r.p("lats"));
            double radius = (r.p("radius") == null ? 5 : Double.parseDouble(r.p("radius"))) * 1609.344;
            JsonArray res = new JsonArray();
            for (JsonElement e : arr("traffic")) {
                JsonObject t = e.getAsJsonObject();
                if (at != null && metres(at[0], at[1], d(t, "lat"), d(t, "lng")) > radius) continue;
                JsonObject o = new JsonObject(), pt = new JsonObject();
                JsonArray c = new JsonArray(); c.add(d(t, "lat")); c.add(d(t, "lng"));
                pt.add("coordinates", c);
                o.add("description", t.get("description")); o.add("point", pt);
                for (String k : new String[]{"severity", "congestion", "detour"}) o.add(k, t.get(k));
                o.addProperty("lastModified", "/Date(" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s(t, "lastModified")).getTime() + ")/");
                res.add(o);
            }
            JsonObject set = new JsonObject(), data = new JsonObject(), o = ok(res.size() + " incidents");
            set.add("resources", res);
            JsonArray sets = new JsonArray(); sets.add(set);
            data.addProperty("statusCode", 200); data.add("resourceSets", sets);
            o.add("data", data);
            return o;
        }, M + "/traffic/condition");
        on(false, r -> {
            double[] at = latLng(r.p("lats"));
            JsonObject best = null;
            double bestD = Double.MAX_VALUE;
            if (at != null) for (JsonElement e : arr("speedZones")) {
                JsonObject z = e.getAsJsonObject();
                double m = metres(at[0], at[1], d(z, "lat"), d(z, "lng"));
                if (m <= d(z, "radius_m") && m < bestD) { best = z; bestD = m; }
            }
            double speed = r.p("speed") == null ? 0 : Double.parseDouble(r.p("speed"));
            JsonObject o = ok(best == null ? "Default urban limit" : "Speed limit found");
            o.addProperty("speedLimit", best == null ? 50 : d(best, "speedLimit"));
            o.addProperty("tolerance", best == null ? 5 : d(best, "tolerance"));
            o.addProperty("isOfflineValue", best == null ? 1 : 0);
            o.addProperty("osmApiSuccess", best == null ? 0 : 1);
            o.addProperty("isAeroplane", speed > 250 ? 1 : 0);
            o.addProperty("isTrain", 0);
            return o;
        }, M + "/traffic/road-speed-limit", M + "/traffic/speedlimit");
    }

    // ------------------------------------------------------------------ larger handlers

    Object login(Req r) {
        String name = r.p("username"), pw = r.p("password");
        JsonObject u = null;
        for (JsonElement e : arr("users")) {
            JsonObject c = e.getAsJsonObject();
            if (name != null && (s(c, "username").equalsIgnoreCase(name) || s(c, "email_id").equalsIgnoreCase(name))) u = c;
        }
        if (u == null || !s(u, "password").equals(pw)) return fail("Invalid username or password");
        if (i(u, "status") == 3) return fail("This account has been deleted");
        String token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        sessions.put(token, i(u, "id"));
        r.cookie = token;
        u.addProperty("uuid", r.p("uuid") == null ? "" : r.p("uuid"));
        u.addProperty("device_token", r.p("deviceToken") == null ? "" : r.p("deviceToken"));
        u.addProperty("last_login", now());

        JsonObject o = ok("Login successful"), org = org(u);
        o.addProperty("tokens", Long.toHexString(rnd.nextLong()));
        JsonObject ud = copy(u);
        for (String k : new String[]{"password", "family", "vehicles", "reset_token", "device_token"}) ud.remove(k);
        List<JsonObject> ts = trips(i(u, "id"), "", "");
        ud.addProperty("user_driving_score", avgScore(ts));
        ud.addProperty("improved_score_percentage", improved(ts));
        o.add("userDetails", ud);

        JsonObject cc = new JsonObject(), s3c = db.getAsJsonObject("s3");
        cc.addProperty("id", 1); cc.addProperty("client_identifier", "stub"); cc.addProperty("app_name", "drive");
        cc.addProperty("deployment_environment", "local"); cc.addProperty("server_ip", url);
        cc.addProperty("server_port", url.replaceAll(".*:", ""));
        cc.addProperty("s3_access_key_id", s(s3c, "access_key")); cc.addProperty("s3_secret_access_key", s(s3c, "secret_key"));
        cc.addProperty("s3_bucket_path", s(s3c, "bucket")); cc.addProperty("s3_build_url", "https://" + s(s3c, "bucket") + ".s3.amazonaws.com/builds");
        cc.addProperty("ejabberd_ip", "localhost"); cc.addProperty("ejabberd_hostname", "localhost");
        cc.addProperty("ejabberd_password", Long.toHexString(rnd.nextLong())); cc.addProperty("ejabberd_port", "5222");
        cc.addProperty("track_ip", "localhost"); cc.addProperty("tcp_socket", "");
        cc.addProperty("build_latest_version", "2");
        o.add("centralConfig", cc);

        JsonArray pols = new JsonArray(), vs = new JsonArray(), subs = new JsonArray(), orgs = new JsonArray();
        JsonObject pol = find("policies", "id", i(u, "policy_id"));
        if (pol != null) pols.add(pol);
        for (JsonElement e : u.getAsJsonArray("vehicles")) {
            JsonObject v = copy(find("vehicles", "vehicle_id", e.getAsInt()));
            v.addProperty("is_selected", i(v, "vehicle_id") == i(u, "selected_vehicle_id") ? 1 : 0);
            v.addProperty("last_used_vehicle_id", i(u, "selected_vehicle_id"));
            vs.add(v);
        }
        for (int id : family(u)) {
            JsonObject c = user(id), sub = new JsonObject();
            for (String k : new String[]{"name", "last_name", "policy_id", "address", "city", "state"}) sub.add(k, c.get(k));
            sub.addProperty("user_id", id);
            subs.add(sub);
        }
        o.add("policyDetails", pols); o.add("vehicleDetails", vs); o.add("subUsers", subs);
        JsonObject gf = new JsonObject();
        gf.addProperty("geo_fence_boundary_id", 0); gf.addProperty("boundary_coordinates", "");
        for (JsonElement e : arr("geofences")) if (i(e.getAsJsonObject(), "user_id") == i(u, "id")) gf = e.getAsJsonObject();
        o.add("geofenceBoundaries", gf);
        o.add("constants", db.get("constants"));
        o.add("eventsWeightage", db.get("eventsWeightage"));
        JsonObject game = new JsonObject();
        game.addProperty("game_profile_active_status", 0); game.addProperty("is_facebook_registered", 0);
        o.add("gameProfileActiveStatus", game);
        o.add("userGameEligibilty", new JsonArray());
        o.add("mobileUsagePackageNames", new JsonArray());
        JsonObject fm = new JsonObject(), ag = new JsonObject();
        for (String k : new String[]{"fleet_mgr_name", "fleet_mgr_last_name", "fleet_mgr_mobile"}) fm.add(k, org.get(k));
        for (String k : new String[]{"agency_name", "agency_phone"}) ag.add(k, org.get(k));
        o.add("fleetManagerDetails", fm); o.add("agencyDetails", ag);
        JsonObject od = new JsonObject();
        for (String k : new String[]{"organization_id", "organization_name", "log_off_required", "time_stamp", "org_type", "enable_campaigns"}) od.add(k, org.get(k));
        od.addProperty("user_id", s(u, "id"));
        orgs.add(od);
        o.add("organizationDetails", orgs);
        JsonArray src = new JsonArray();
        JsonObject ps = new JsonObject(); ps.addProperty("id", 1); ps.addProperty("source_type", "phoneUsageAlert"); src.add(ps);
        o.add("passengerDetectionSource", src);
        o.add("preferencesList", prefs(i(u, "id")));
        JsonArray dash = new JsonArray();
        for (JsonElement e : org.getAsJsonArray("dashboard")) {
            JsonObject d = new JsonObject();
            d.add("organization_id", org.get("organization_id")); d.add("org_configuration_id", e); d.addProperty("org_configuration_value", 1);
            dash.add(d);
        }
        o.add("dynamicDashBoard", dash);
        o.addProperty("showDialogForAdditionalSetting", 0);
        return o;
    }

    Object signup(Req r) {
        String email = r.p("email_id") != null ? r.p("email_id") : r.p("emailId");
        String pw = r.p("password") != null ? r.p("password") : r.p("pwd");
        if (email == null || !email.contains("@") || pw == null || pw.isEmpty()) return fail("E-mail address and password are required");
        for (JsonElement e : arr("users")) if (s(e.getAsJsonObject(), "username").equalsIgnoreCase(email)) return fail("An account with this e-mail address already exists");
        JsonObject u = new JsonObject();
        int id = nextId("users", "id");
        JsonObject pre = r.p("validation_token") == null ? null : find("users", "validation_token", r.p("validation_token"));
        u.addProperty("id", id); u.addProperty("username", email); u.addProperty("email_id", email); u.addProperty("password", pw);
        for (String k : new String[]{"name", "last_name"}) u.addProperty(k, pre != null ? s(pre, k) : r.p(k) == null ? "" : r.p(k));
        u.addProperty("suffix", "");
        u.addProperty("licence_number", r.p("driving_licence_number") == null ? "" : r.p("driving_licence_number"));
        for (String k : new String[]{"mobile", "date_of_birth", "address", "city", "state", "state_code", "postal_code"}) u.addProperty(k, pre == null ? "" : s(pre, k));
        u.addProperty("country", "GR"); u.addProperty("role", "user"); u.addProperty("role_id", 2);
        u.addProperty("organization_id", arr("organizations").get(0).getAsJsonObject().get("organization_id").getAsInt());
        u.addProperty("policy_id", pre == null ? 0 : i(pre, "policy_id")); u.addProperty("status", 1); u.addProperty("debug", "0"); u.addProperty("can_create_geofence", 0);
        u.addProperty("is_licence_accepted", 0); u.addProperty("EULA_Declined", 0); u.addProperty("registration_date", now().replace(' ', 'T') + ".000Z"); u.addProperty("is_master_user", 0);
        u.addProperty("account_type", r.path.contains("trail") ? "Trial" : "Regular");
        u.addProperty("referral_source", r.p("referral_source"));
        u.add("family", new JsonArray()); u.add("vehicles", new JsonArray()); u.addProperty("selected_vehicle_id", 0);
        u.addProperty("last_lat", 0); u.addProperty("last_lng", 0); u.addProperty("last_timestamp", "");
        arr("users").add(u);
        JsonObject o = ok("Your account has been created. You can log in now.");
        o.addProperty("user_id", id);
        return o;
    }

    Object validateProfile(Req r) {
        String lic = r.p("driving_licence_number"), last = r.p("last_name");
        for (JsonElement e : arr("users")) {
            JsonObject u = e.getAsJsonObject();
            if (lic != null && s(u, "licence_number").equalsIgnoreCase(lic) && (last == null || s(u, "last_name").equalsIgnoreCase(last))) {
                String token = Long.toHexString(rnd.nextLong());
                u.addProperty("validation_token", token);
                JsonObject o = ok("Your profile was found");
                o.addProperty("validationToken", token); o.addProperty("validation_token", token); o.addProperty("user_id", i(u, "id"));
                o.addProperty("is_registered", s(u, "password").isEmpty() ? 0 : 1);
                return o;
            }
        }
        return fail("No policy holder matches these details");
    }

    Object drivingStats(Req r) {
        int uid = about(r, "userId", "userid");
        String days = r.p("days") == null ? "All" : r.p("days");
        LocalDate now = LocalDate.now();
        String from = "", to = "";
        if (days.equalsIgnoreCase("currentMonth")) from = now.withDayOfMonth(1).toString();
        else if (days.equalsIgnoreCase("previousMonth")) { from = now.minusMonths(1).withDayOfMonth(1).toString(); to = now.withDayOfMonth(1).minusDays(1).toString(); }
        else if (days.matches("\\d+")) from = now.minusDays(Long.parseLong(days)).toString();
        List<JsonObject> ts = trips(uid, from, to);
        int[] ev = new int[5];
        int total = 0;
        double phoneDist = 0, dist = sumDist(ts);
        for (JsonObject t : ts) {
            for (JsonElement e : t.getAsJsonArray("events")) { int k = i(e.getAsJsonObject(), "event_type"); if (k >= 1 && k <= 4) { ev[k]++; total++; } }
            for (JsonElement e : t.getAsJsonArray("phone_usage")) phoneDist += d(e.getAsJsonObject(), "distance");
        }
        JsonObject sc = new JsonObject();
        double score = avgScore(ts);
        sc.addProperty("drivingScore", score);
        sc.addProperty("travelled_distance", dist);
        sc.addProperty("dangerous_maneuvers_percentage", pct(ev[1], total));
        sc.addProperty("hard_break_violation_percentage", pct(ev[2], total));
        sc.addProperty("rapid_acceleration_percentage", pct(ev[3], total));
        sc.addProperty("speed_violation_percentage", pct(ev[4], total));
        sc.addProperty("mobile_usage_percentage", dist == 0 ? 0 : Math.round(phoneDist / dist * 10000) / 100.0);
        sc.addProperty("improved_score_percentage", improved(ts));
        sc.addProperty("log_off_required", i(org(user(uid)), "log_off_required"));
        String habits = ts.isEmpty() ? "No trips in this period" : score >= 85 ? "Smooth and safe driving" : score >= 70 ? "Good driving with room to improve" : "Risky driving: slow down and brake earlier";
        sc.addProperty("driving_habits", habits);
        JsonArray sug = new JsonArray();
        for (JsonElement e : arr("suggestions")) if (i(e.getAsJsonObject(), "user_id") == uid) sug.add(e);
        sc.add("driving_suggestions", sug);
        JsonObject o = ok(ts.size() + " trips in period");
        o.add("userscore", sc);
        o.addProperty("driving_habits", habits);
        o.add("driving_suggestions", sug);
        return o;
    }

    static double pct(int n, int total) { return total == 0 ? 0 : Math.round(n * 10000.0 / total) / 100.0; }

    /** Latest trip's score against the average of the earlier ones, in percent. */
    static double improved(List<JsonObject> ts) {
        if (ts.size() < 2) return 0;
        double before = avgScore(ts.subList(1, ts.size()));
        return before == 0 ? 0 : Math.round((d(ts.get(0), "trip_driving_score") - before) / before * 10000) / 100.0;
    }

    List<JsonObject> sessionTrips(JsonObject l, String from, String to, String search) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : l.getAsJsonArray("trip_ids")) {
            JsonObject t = find("trips", "trip_id", id.getAsInt());
            if (t != null && inRange(s(t, "trip_start_date_time"), from, to)
                    && matches(s(t, "trip_start_city") + " " + s(t, "trip_end_city") + " " + s(t, "comment") + " " + s(t, "vehicle_number"), search)) out.add(t);
        }
        return out;
    }

    JsonArray prefs(int uid) {
        JsonObject mine = db.getAsJsonObject("userPreferences").getAsJsonObject(String.valueOf(uid));
        JsonArray a = new JsonArray();
        for (JsonElement e : arr("preferencesList")) {
            JsonObject p = copy(e.getAsJsonObject());
            if (mine != null && mine.has(s(p, "key"))) p.add("value", mine.get(s(p, "key")));
            a.add(p);
        }
        return a;
    }

    /** The user's notifications by type, as NotificationJsonParser reads them, added to o. */
    JsonObject notificationsOf(int uid, JsonObject o) {
        JsonObject sub = new JsonObject();
        JsonArray types = new JsonArray();
        for (JsonElement e : arr("notificationTypes")) {
            JsonObject t = e.getAsJsonObject();
            types.add(t);
            JsonArray list = new JsonArray();
            for (JsonElement n : arr("notifications")) if (i(n.getAsJsonObject(), "user_id") == uid && i(n.getAsJsonObject(), "notification_category_id") == i(t, "id")) list.add(n);
            sub.add(s(t, "notification_category_type"), list);
        }
        o.add("notificationTypesList", types);
        o.add("subNotificationTypesList", sub);
        return o;
    }

    Object workOrders(Req r, boolean past) {
        String type = r.p("list_type"), date = norm(r.p("date"));
        JsonArray a = new JsonArray();
        for (JsonElement e : arr("workOrders")) {
            JsonObject w = e.getAsJsonObject();
            if (i(w, "user_id") != about(r, "userid")) continue;
            boolean done = i(w, "wo_status_id") == 3;
            if (!past && done) continue;
            if (past && type != null && !type.isEmpty() && (type.equalsIgnoreCase("past") || type.equalsIgnoreCase("past_wo") || type.equalsIgnoreCase("completed") || type.equals("2")) != done) continue;
            String when = done ? s(w, "wo_action_date") : s(w, "wo_due_date");
            if (past && date.length() >= 10 && !when.startsWith(date.substring(0, 10))) continue;
            a.add(w);
        }
        JsonObject o = ok(a.size() + " work orders");
        o.add("work_order_list", a);
        return o;
    }

    static double[] latLng(String v) {
        if (v == null) return null;
        String[] p = v.split("[,|]");
        try { return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())}; } catch (Exception e) { return null; }
    }

    // ------------------------------------------------------------------ Google web APIs and S3

    JsonObject google(Req r) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        String country = r.q.getOrDefault("components", "").replaceAll(".*country:", "").trim();
        if (r.path.endsWith("/geocode/json")) {
            // Reverse geocoding here returns only the one nearest seeded place, however far away
            // it lies. Google returns several results for a coordinate.
            double[] at = latLng(r.q.get("latlng"));
            JsonObject best = null; double bestD = Double.MAX_VALUE;
            for (JsonElement e : arr("places")) {
                JsonObject p = e.getAsJsonObject();
                if (at != null) { double m = metres(at[0], at[1], d(p, "lat"), d(p, "lng")); if (m < bestD) { bestD = m; best = p; } }
                else if (words(s(p, "description"), r.q.get("address"))) list.add(place(p));
            }
            if (best != null) list.add(place(best));
            o.add("results", list);
        } else if (r.path.endsWith("/place/autocomplete/json")) {
            for (JsonElement e : arr("places")) {
                JsonObject p = e.getAsJsonObject();
                if ((country.isEmpty() || s(p, "country").equalsIgnoreCase(country)) && words(s(p, "description"), r.q.get("input"))) {
                    // Predictions carry only description and place_id. Google's also carry fields
                    // such as structured_formatting, terms and types.
                    JsonObject x = new JsonObject(); x.add("description", p.get("description")); x.add("place_id", p.get("place_id")); list.add(x);
                }
            }
            o.add("predictions", list);
        } else if (r.path.endsWith("/place/details/json")) {
            JsonObject p = find("places", "place_id", r.q.getOrDefault("placeid", r.q.get("place_id")));
            // The details result has the reduced shape that place builds, with no
            // address_components or types as Google's result has.
            if (p != null) { o.add("result", place(p)); list.add(p); }
        } else {
            o.addProperty("status", "INVALID_REQUEST");
            return o;
        }
        o.addProperty("status", list.size() == 0 ? "ZERO_RESULTS" : "OK");
        return o;
    }

    static boolean words(String text, String q) {
        if (q == null || q.isBlank()) return false;
        String t = text.toLowerCase(Locale.ROOT);
        // the app may send the address with its spaces taken out (EnterLocationDialog)
        for (String w : q.toLowerCase(Locale.ROOT).split("[\\s,]+")) if (!w.isEmpty() && !t.contains(w) && !t.replace(" ", "").contains(w)) return false;
        return true;
    }

    static JsonObject place(JsonObject p) {
        // Every result holds only formatted_address, name, place_id and geometry.location.
        // Google's geocoding results also list address_components and types.
        JsonObject o = new JsonObject(), g = new JsonObject(), loc = new JsonObject();
        loc.add("lat", p.get("lat")); loc.add("lng", p.get("lng"));
        g.add("location", loc);
        o.add("formatted_address", p.get("description")); o.add("name", p.get("description")); o.add("place_id", p.get("place_id")); o.add("geometry", g);
        return o;
    }

    /** S3's REST GET/HEAD, path style (/bucket/key) or virtual-host style (bucket.s3...amazonaws.com/key). */
    Res s3Get(Req r) throws Exception {
        String key = r.path.replaceFirst("^/", "");
        if (r.host.contains(".s3")) key = r.host.substring(0, r.host.indexOf(".s3")) + "/" + key;
        byte[] data = s3.get(key);
        // A PUT or DELETE here gets the NoSuchKey 404, where S3 would store or remove the object.
        // No request signature is checked for any key either, while S3 answers a private object
        // only to a signed request.
        if (data == null || !(r.method.equals("GET") || r.method.equals("HEAD"))) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>";
            return new Res(404, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
        }
        String lower = key.toLowerCase(Locale.ROOT);
        // The type is guessed from the key's extension. S3 returns the Content-Type stored with
        // the object when it was written.
        Res res = new Res(200, lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : lower.endsWith(".zip") ? "application/zip" : "application/octet-stream", data);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) md5.append(String.format("%02x", b));
        res.headers.put("ETag", "\"" + md5 + "\"");
        // The same fixed Last-Modified value is sent for every object, where S3 reports when each
        // object was last written.
        res.headers.put("Last-Modified", "Mon, 01 Dec 2025 10:00:00 GMT");
        res.headers.put("x-amz-request-id", Long.toHexString(rnd.nextLong()));
        return res;
    }
}
