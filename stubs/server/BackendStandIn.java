/*
 * Stand-in for the backend the SDK (com.valtavo.msdk) talks to: the sign-in, billing and
 * game-config service at https://api.game-sdk.example/v1/ (also reached as
 * https://api.sdk.example/v1/), the report hosts https://rd.gamesdk.example/ and
 * https://rd.game-sdk.example/, and the web pages its app config names. It is not a rebuild of that
 * service: it keeps accounts, tokens, verify codes, roles and orders in memory, computes each
 * answer from the request, and answers in the envelope {"errcode":0,"msg":"...","data":{...}}.
 * Billing never takes money: an order stays unpaid unless test code marks it paid (/admin/).
 *
 * Run (JDK 17, single-file source program, no dependencies):
 *   java stubs/server/BackendStandIn.java [port] [keystore] [password]
 *        [--log FILE] [--ready FILE] [--exit-with-parent] [--set key=value]...
 * HTTPS on 127.0.0.1 (port 443 by default). The host names reach it through a hosts file given
 * to the client JVM as -Djdk.net.hosts.file=stubs/server/hosts, and the keystore doubles as the
 * client's trust store (-Djavax.net.ssl.trustStore=... -Djavax.net.ssl.trustStorePassword=...).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class BackendStandIn {

    // ---------------------------------------------------------------- settings
    /** Which optional parts the app config turns on, and a few numbers. Changed by --set or /admin/settings. */
    static final Map<String, String> DEFAULTS = new LinkedHashMap<>();
    static {
        DEFAULTS.put("policy", "1");              // privacy_policy/config is_show
        DEFAULTS.put("ttad", "1");                // third_config.ttad
        DEFAULTS.put("jpush", "1");               // third_config.jpush
        DEFAULTS.put("taptap", "1");              // third_config.taptap
        DEFAULTS.put("tap_verified", "0");        // third_config.taptap.useTapVerified
        DEFAULTS.put("tap_update", "0");          // third_config.taptap.isShowTapUpdate
        DEFAULTS.put("menu", "1");                // "center" ball menu list in the login answers
        DEFAULTS.put("menu_hidden", "");          // "center" items sent with is_show=0 (comma-separated: usercenter,gift,community,service)
        DEFAULTS.put("ball_dynamic", "0");        // ball_config (animated ball + navigate dialog); without it the plain ball
        DEFAULTS.put("red_packet", "0");          // open_red_packet (red-packet ball + list dialog)
        DEFAULTS.put("notice", "1");              // "notification" announcement after login
        DEFAULTS.put("notice_type", "txt");       // txt | img | html
        DEFAULTS.put("marquee", "1");             // game_announce_config
        DEFAULTS.put("marquee_duration", "10");   // seconds the marquee shows each time
        DEFAULTS.put("marquee_interval", "300");  // seconds between showings
        DEFAULTS.put("vip", "1");                 // vip_certification + popup_list
        DEFAULTS.put("identity", "1");            // need_identity=1 while an account is not verified
        DEFAULTS.put("force_identity", "0");
        DEFAULTS.put("bindphone", "1");           // needbind=1 while an account has no phone
        DEFAULTS.put("only_phone_login", "0");
        DEFAULTS.put("community", "1");           // community_url
        DEFAULTS.put("game_view", "1");           // game_outer_config
        DEFAULTS.put("game_interval", "60");
        DEFAULTS.put("game_duration", "30");
        DEFAULTS.put("recommend", "1");           // recommend answers is_pop=1 once per account
        DEFAULTS.put("recommend_type", "1");      // pop_type
        DEFAULTS.put("recommend_interval", "60");
        DEFAULTS.put("status_interval", "60");    // heartbeat interval, seconds
        DEFAULTS.put("fg_transmit", "1");
        DEFAULTS.put("fg_transmit_interval", "60");
        DEFAULTS.put("open_query_pay_report", "1");
        DEFAULTS.put("guest_minutes", "60");      // anti-addiction: daily limit without real-name identity
        DEFAULTS.put("minor_minutes", "90");      // anti-addiction: daily limit for minors
        DEFAULTS.put("upgrade_version", "0");     // app/upgrade offers a download when app_version_code is lower
        DEFAULTS.put("fail", "");                 // tests of error paths: /v1 APIs and report paths (comma-separated, e.g. app/upgrade,tagent/upload) that answer HTTP 503
        // "app_secret.<app_id>": when set, make_order checks the pay sign with it. Unset by default.
    }

    /**
     * The live settings, starting as a copy of DEFAULTS; /admin/reset clears it and copies
     * DEFAULTS back, and keys DEFAULTS lacks (ttad_app_id, app_secret.<app_id>) exist only once
     * set.
     */
    static final Map<String, String> settings = new LinkedHashMap<>(DEFAULTS);

    /**
     * A switch is on for "1" or "true" in any case; an unset key (null) or any other value counts
     * as off.
     */
    static boolean on(String key) {
        return "1".equals(settings.get(key)) || "true".equalsIgnoreCase(settings.get(key));
    }

    /**
     * An unset key (null throws inside the try) or a non-number falls back to the DEFAULTS value,
     * or 0 for a key DEFAULTS lacks: marquee_interval set to "soon" reads as 300.
     */
    static int num(String key) {
        try {
            return Integer.parseInt(settings.get(key).trim());
        } catch (Exception e) {
            return Integer.parseInt(DEFAULTS.getOrDefault(key, "0"));
        }
    }

    // ---------------------------------------------------------------- state (guarded by LOCK)
    static final Object LOCK = new Object();
    /**
     * The one generator behind openids, tokens, verify codes, generated usernames, device ids,
     * order-number suffixes and SERVER_KEY.
     */
    static final SecureRandom RANDOM = new SecureRandom();
    /** Signs login answers when no app secret is set: known to this process only. */
    static final String SERVER_KEY = hex(16);

    /**
     * A player account. password is empty for accounts made by phone login, which user/login then
     * refuses; roles is keyed "server_id/role_id"; onlineDay, onlineSeconds and lastBeat are the
     * heartbeat's daily tally; recommended makes game/recommend pop once.
     */
    static class Account {
        String openid, username, password = "", phone = "", realName = "", identityNo = "", birth = "";
        int identityStatus;                 // 0 not verified, 1 adult, 2 minor
        long created = System.currentTimeMillis();
        String lastLoginDay = "";
        String onlineDay = "";
        long onlineSeconds, lastBeat;
        boolean recommended;
        String rid = "", transmit = "";
        final Map<String, Map<String, Object>> roles = new LinkedHashMap<>();
    }

    /**
     * The latest verify code sent to one phone, with its expiry in epoch milliseconds; useCode
     * removes it once it is used or found expired.
     */
    static class Code {
        String code;
        long expires;
    }

    /**
     * reported marks that a paid amount was already handed out by query_order or query_pay_report;
     * params keeps the whole make_order request for the pay page and the admin views.
     */
    static class Order {
        String outTradeNo, openid;
        long amount, created = System.currentTimeMillis();
        int status = 1;                     // 1 unpaid, 2 paid
        boolean reported;
        Map<String, String> params;
    }

    /**
     * Insertion order makes byName and byPhone return the oldest matching account first.
     */
    static final Map<String, Account> accountsByOpenid = new LinkedHashMap<>();
    /**
     * A token is added at each login and removed only by /admin/reset, so an account's earlier
     * tokens stay valid.
     */
    static final Map<String, String> tokens = new HashMap<>();        // accesstoken -> openid
    static final Map<String, Code> codes = new HashMap<>();           // phone -> latest code
    static final Map<String, Order> orders = new LinkedHashMap<>();
    /**
     * Gains entries only when deviceId derives an id from a key; device/check_activate reads it.
     */
    static final Map<String, String> devices = new HashMap<>();       // device key -> device_id
    /**
     * The last 1000 non-admin requests, oldest first; requestSeq numbers them and is not reset by
     * /admin/reset, so a since value taken before a reset still separates old requests from new
     * ones.
     */
    static final Deque<Map<String, Object>> requestLog = new ArrayDeque<>();
    static long requestSeq;

    /**
     * Base of every URL handed to clients; main appends the port when it is not 443, so pages,
     * images and the heartbeat URL point back at this server.
     */
    static String apiBase = "https://api.game-sdk.example";

    /**
     * Where log writes: stdout until --log names a file, which is then appended to and flushed on
     * each line.
     */
    static PrintStream log = System.out;

    // ---------------------------------------------------------------- start
    public static void main(String[] args) throws Exception {
        // Set before any AWT class is used, so image can draw PNGs on a machine with no display.
        System.setProperty("java.awt.headless", "true");
        List<String> pos = new ArrayList<>();
        String logFile = null, readyFile = null;
        // Each flag takes the next argument as its value; everything else is positional, in the
        // order port, keystore path, keystore password, and --set may repeat.
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--log": logFile = args[++i]; break;
                case "--ready": readyFile = args[++i]; break;
                case "--set": set(args[++i]); break;
                case "--exit-with-parent":      // started by a build: end with it, even when it is killed
                    ProcessHandle.current().parent().ifPresent(parent -> parent.onExit().thenRun(() -> System.exit(0)));
                    break;
                default: pos.add(args[i]);
            }
        }
        // No positional arguments give port 443, target/backend-standin.p12 and password standin;
        // a lone "8443" keeps the other two defaults.
        int port = pos.size() > 0 ? Integer.parseInt(pos.get(0)) : 443;
        String keystore = pos.size() > 1 ? pos.get(1) : "target/backend-standin.p12";
        char[] password = (pos.size() > 2 ? pos.get(2) : "standin").toCharArray();
        if (port != 443) {
            apiBase += ":" + port;
        }
        if (logFile != null) {
            log = new PrintStream(new FileOutputStream(logFile, true), true, "UTF-8");
        }

        // One keystore supplies the server's key and the trust managers; only sameServerRunning's
        // outgoing probe uses the trust side, so that probe succeeds only against a server whose
        // certificate this keystore trusts.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        // Bound to the loopback address only, so no other machine can connect.
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        HttpsServer server = null;
        // While another server holds the port, the bind is retried once a second for up to ten
        // minutes.
        long waitUntil = System.currentTimeMillis() + 10 * 60 * 1000L;
        while (server == null) {
            try {
                server = HttpsServer.create(address, 0);
            } catch (BindException e) {
                // A stand-in made from the same keystore already answers there: use that one.
                if (sameServerRunning(port, ctx)) {
                    say("already running on 127.0.0.1:" + port + ", using that one");
                    touch(readyFile);
                    return;
                }
                // Another build's stand-in (other keystore) or another program holds the port:
                // wait for it to be freed.
                if (System.currentTimeMillis() > waitUntil) {
                    say("port " + port + " stays taken by another server"
                            + " (a stand-in started from another keystore stops on GET /admin/shutdown); giving up");
                    return;
                }
                Thread.sleep(1000);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        // The cached pool runs requests on many threads, but handle serialises the work on LOCK,
        // so threads overlap only while reading bodies and writing replies.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", BackendStandIn::handle);
        server.start();
        say("listening on https://127.0.0.1:" + port + (logFile != null ? ", log in " + logFile : ""));
        touch(readyFile);
    }

    /**
     * Requests /admin/ping over this process's SSLContext; an untrusted certificate, no answer
     * within 3 seconds, a non-200 status or a body without "backend-standin" (the ping's msg) all
     * give false.
     */
    static boolean sameServerRunning(int port, SSLContext ctx) {
        try {
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://127.0.0.1:" + port + "/admin/ping").openConnection();
            c.setSSLSocketFactory(ctx.getSocketFactory());
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            return c.getResponseCode() == 200
                    && new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("backend-standin");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes this process's id into the ready file, replacing what it held; it is called only once
     * the server listens or a matching one was found, and a null name does nothing.
     */
    static void touch(String file) throws IOException {
        if (file != null) {
            Files.write(Paths.get(file), String.valueOf(ProcessHandle.current().pid()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Splits at the first '=' and trims both sides, so app_secret.x=a=b stores "a=b"; input with
     * nothing before '=' or no '=' at all is ignored.
     */
    static void set(String keyValue) {
        int eq = keyValue.indexOf('=');
        if (eq > 0) {
            settings.put(keyValue.substring(0, eq).trim(), keyValue.substring(eq + 1).trim());
        }
    }

    /**
     * Status lines always go to stdout, and also to the --log file with a timestamp when there is
     * one.
     */
    static void say(String line) {
        System.out.println("backend stand-in: " + line);
        if (log != System.out) {
            log(line);
        }
    }

    /**
     * A fresh SimpleDateFormat per call, because that class is not thread-safe and log is called
     * from many handler threads.
     */
    static void log(String line) {
        log.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + line);
    }

    // ---------------------------------------------------------------- HTTP
    static class Reply {
        /**
         * A 200 JSON reply unless page, image or an error path changes status or type.
         */
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
    }

    static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String host = "", path = ex.getRequestURI().getPath();
        Map<String, String> p = new LinkedHashMap<>();
        try {
            // A missing Host header becomes "null"; the port is stripped and the case lowered so
            // route can test the "rd." prefix.
            host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            // Query parameters go in first and a POST body second, so a body value replaces a
            // query value of the same name.
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            }
            // Recording and routing happen under LOCK because every state map is a plain
            // collection that only one request at a time may change.
            synchronized (LOCK) {
                // Admin calls are kept out of requestLog and do not advance requestSeq.
                if (!path.startsWith("/admin/")) {
                    Map<String, Object> entry = map("seq", ++requestSeq, "host", host, "method", ex.getRequestMethod(),
                            "path", path, "params", new LinkedHashMap<>(p));
                    requestLog.addLast(entry);
                    // Caps the log at 1000 entries by dropping the oldest.
                    while (requestLog.size() > 1000) {
                        requestLog.removeFirst();
                    }
                }
                reply = route(ex, host, path, p);
            }
        } catch (Exception e) {
            // Refusals are turned into envelopes inside api, so what lands here is any other
            // exception: HTTP 500 with errcode 500 and the exception text, and the stack trace in
            // the log.
            e.printStackTrace(log);
            reply = json(err(500, "服务器内部错误: " + e));
            reply.status = 500;
        }
        // JSON bodies are logged in full, other replies only by content type.
        log(ex.getRequestMethod() + " " + host + path + " " + p.keySet() + " -> " + reply.status + " "
                + (reply.type.startsWith("application/json") ? new String(reply.body, StandardCharsets.UTF_8) : reply.type));
        ex.getResponseHeaders().set("Content-Type", reply.type);
        // The body is built completely first, so its exact length goes into the header.
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * Splits on '&' and at each pair's first '='; empty pairs are skipped, a pair without '='
     * gives an empty value and a repeated key keeps its last value, so "a=1&b&a=2" gives a=2 and
     * b="".
     */
    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            // '+' becomes a space and %XX escapes are read as UTF-8 bytes.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;       // not encoded (e.g. a bare '%'): take it as it is
        }
    }

    static Reply route(HttpExchange ex, String host, String path, Map<String, String> p) throws Exception {
        if (path.startsWith("/admin/")) {
            // Admin calls from any address other than loopback answer like unknown paths.
            if (!ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
                return notFound(path);
            }
            return json(admin(path.substring("/admin/".length()), p));
        }
        // Any host starting with "rd." is a report host, whatever the path; /img/ and /page/ are
        // served on every other host.
        if (host.startsWith("rd.")) {
            // A path fails only as a whole entry of the fail list, because commas wrap both sides:
            // fail="app/upgrade,tagent/upload" turns /tagent/upload into HTTP 503, but not
            // /tagent/upload2.
            if (path.length() > 1 && ("," + settings.get("fail") + ",").contains("," + path.substring(1) + ",")) {
                Reply r = json(err(503, "服务暂不可用"));
                r.status = 503;
                return r;
            }
            return json(report(path, p));
        }
        if (path.startsWith("/img/")) {
            return image(path.substring("/img/".length()), p);
        }
        if (path.startsWith("/page/")) {
            return page(path.substring("/page/".length()), p);
        }
        if (path.startsWith("/v1/")) {
            String api = path.substring("/v1/".length());
            if (("," + settings.get("fail") + ",").contains("," + api + ",")) {
                Reply r = json(err(503, "服务暂不可用"));
                r.status = 503;
                return r;
            }
            // These three API names answer with HTML pages instead of JSON.
            switch (api) {
                case "usercenter/start_page": return page("usercenter", p);
                case "red/usercenter/modify_password": return page("password", p);
                case "agreement": return page("agreement", p);
                default:
            }
            // api answers null only for an unknown name, which becomes a 404; its refusals come
            // back with HTTP 200.
            Map<String, Object> answer = api(api, p);
            return answer == null ? notFound(path) : json(answer);
        }
        return notFound(path);
    }

    static Reply notFound(String path) {
        Reply r = json(err(404, "接口不存在: " + path));
        r.status = 404;
        return r;
    }

    /**
     * Keeps the Reply defaults of 200 and JSON; callers needing another status set it afterwards.
     */
    static Reply json(Map<String, Object> envelope) {
        Reply r = new Reply();
        r.body = toJson(envelope).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Map<String, Object> ok(String msg, Object data) {
        return map("errcode", 0, "msg", msg, "data", data);
    }

    /**
     * Error envelopes carry data null; errcode is either an HTTP-like 404, 500 or 503 or one of
     * the E_ codes below.
     */
    static Map<String, Object> err(int code, String msg) {
        return map("errcode", code, "msg", msg, "data", null);
    }

    /** Thrown for a refusal; carries the errcode and the message shown to the player. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * Errcodes of refusals; each reaches the client inside an HTTP 200 reply.
     */
    static final int E_MISSING = 1001, E_USER_TAKEN = 1002, E_BAD_LOGIN = 1003, E_TOKEN = 1004,
            E_CODE = 1005, E_PHONE = 1006, E_PHONE_TAKEN = 1007, E_IDENTITY = 1008, E_ORDER = 1009,
            E_SIGN = 1010, E_AMOUNT = 1011, E_FORMAT = 1012, E_NO_ACCOUNT = 1013, E_TIMESTAMP = 1014;

    /**
     * Refuses with E_MISSING at the first key that is absent, blank or the literal text "null";
     * returns the trimmed value of the first key, so need(p, "rid") both checks and reads.
     */
    static String need(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v == null || v.trim().isEmpty() || "null".equals(v)) {
                throw new Refusal(E_MISSING, "缺少参数: " + k);
            }
        }
        return p.get(keys[0]).trim();
    }

    static Account byToken(Map<String, String> p) {
        // Every API that starts with byToken therefore answers E_TOKEN for a bad token before any
        // missing-parameter refusal for its other fields.
        need(p, "accesstoken");
        String openid = tokens.get(p.get("accesstoken"));
        if (openid == null) {
            throw new Refusal(E_TOKEN, "登录已失效，请重新登录");
        }
        return accountsByOpenid.get(openid);
    }

    /**
     * Matches a username ignoring case, or a phone exactly, so a phone number works as a login
     * name and a new username equal to someone's phone counts as taken.
     */
    static Account byName(String name) {
        for (Account a : accountsByOpenid.values()) {
            if (a.username.equalsIgnoreCase(name) || (!a.phone.isEmpty() && a.phone.equals(name))) {
                return a;
            }
        }
        return null;
    }

    /**
     * Exact match; accounts without a phone hold "", which never equals a checked phone.
     */
    static Account byPhone(String phone) {
        for (Account a : accountsByOpenid.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- API (/v1/...)
    static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_]{4,20}");
    /**
     * Eleven digits: a 1, then 3 to 9, then nine more; "13800000000" passes, "12800000000" does
     * not.
     */
    static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * Turns a Refusal into an error envelope; any other exception goes on up to handle.
     */
    static Map<String, Object> api(String api, Map<String, String> p) {
        try {
            return apiOrRefuse(api, p);
        } catch (Refusal r) {
            return err(r.code, r.getMessage());
        }
    }

    static Map<String, Object> apiOrRefuse(String api, Map<String, String> p) {
        switch (api) {
            case "privacy_policy/config":
                need(p, "app_id");
                return ok("ok", map("is_show", on("policy") ? 1 : 0, "title", "用户协议与隐私政策",
                        "url", apiBase + "/page/privacy?app_id=" + p.get("app_id")));
            case "app/config":
                need(p, "app_id");
                return ok("ok", appConfig(p));
            case "app/upgrade": {
                need(p, "app_id");
                // With upgrade_version at its default 0 nothing is offered; set to 5, a client
                // sending app_version_code=3 (or none, read as 0) gets the download entry.
                int latest = num("upgrade_version");
                if (latest > parseInt(p.get("app_version_code"), 0)) {
                    return ok("ok", map("title", "发现新版本", "description", "版本 " + latest + " 已发布，请更新后继续游戏。",
                            "downloadUrl", apiBase + "/download/app-" + latest + ".apk"));
                }
                return ok("已是最新版本", map("title", "", "description", "", "downloadUrl", ""));
            }
            case "device/activate": {
                need(p, "app_id");
                // The channel is the first of channel and market that is present and not "null",
                // else "official"; deviceId may register a device on the way.
                String channel = firstNonEmpty(p.get("channel"), p.get("market"), "official");
                return ok("激活成功", map("channel", channel, "device_id", deviceId(p)));
            }
            case "device/check_activate": {
                need(p, "app_id");
                // Known only when deviceId has stored an id under the same key.
                String key = deviceKey(p);
                boolean known = key != null && devices.containsKey(key);
                return ok("ok", map("is_activate", known ? 1 : 0, "device_id", known ? devices.get(key) : ""));
            }
            case "api/muda":
                need(p, "app_id");
                return ok("ok", map("txt1", "请截图或记下您的账号和密码，更换设备或重装游戏后需凭它登录。",
                        "txt2", "您的账号已迁移，请使用保存的账号和密码登录。"));
            case "user/register": {
                need(p, "app_id", "username", "password");
                String username = p.get("username").trim();
                checkUsername(username);
                checkPassword(p.get("password"));
                Account a = newAccount(username, p.get("password"));
                return ok("注册成功", loginData(a, true, p));
            }
            case "user/anonymous_account": {
                need(p, "app_id");
                String username;
                // Draws "xp" plus an eight-digit number (10000000 to 99999999) until no account
                // uses it as a username or phone; the password is eight hex characters.
                do {
                    username = "xp" + (10000000 + RANDOM.nextInt(90000000));
                } while (byName(username) != null);
                String password = hex(4);
                return ok("ok", map("username", username, "password", password));
            }
            case "user/get_username": {
                // Unlike anonymous_account it needs no app_id and returns only a free name.
                String username;
                do {
                    username = "xp" + (10000000 + RANDOM.nextInt(90000000));
                } while (byName(username) != null);
                return ok("ok", map("username", username));
            }
            case "user/login": {
                need(p, "app_id", "username", "password");
                Account a = byName(p.get("username").trim());
                // Accounts made by phone login have an empty password and never pass; the username
                // is trimmed, the password compared exactly as sent.
                if (a == null || a.password.isEmpty() || !a.password.equals(p.get("password"))) {
                    throw new Refusal(E_BAD_LOGIN, "账号或密码错误");
                }
                return ok("登录成功", loginData(a, false, p));
            }
            case "user/login/token": {
                need(p, "app_id");
                Account a = byToken(p);
                // Keeps the token it was called with instead of issuing a new one.
                return ok("登录成功", loginData(a, false, p, p.get("accesstoken")));
            }
            case "user/send_verifycode": {
                need(p, "app_id", "phone");
                String phone = checkPhone(p.get("phone"));
                Code c = new Code();
                // Six digits, zero-padded (42 becomes "000042"), valid five minutes; a new code
                // for the same phone replaces the previous one, and the log line and
                // /admin/verify_code are where it can be read.
                c.code = String.format("%06d", RANDOM.nextInt(1000000));
                c.expires = System.currentTimeMillis() + 5 * 60 * 1000L;
                codes.put(phone, c);
                log("[sms] to " + phone + ": 您的验证码是 " + c.code + "，5 分钟内有效");
                return ok("验证码已发送", map("phone", phone));
            }
            case "user/login/phone": {
                need(p, "app_id", "phone", "verify_code");
                String phone = checkPhone(p.get("phone"));
                useCode(phone, p.get("verify_code"));
                // An account holding this phone just logs in; otherwise a new one is made with the
                // phone as username and no password, unless some account already has that text as
                // its username.
                Account a = byPhone(phone);
                boolean isNew = a == null;
                if (isNew) {
                    if (byName(phone) != null) {
                        throw new Refusal(E_PHONE_TAKEN, "该手机号已被其他账号使用");
                    }
                    a = newAccount(phone, "");
                    a.phone = phone;
                }
                return ok("登录成功", loginData(a, isNew, p));
            }
            case "user/phone_register": {
                need(p, "app_id", "phone", "verify_code", "password");
                String phone = checkPhone(p.get("phone"));
                checkPassword(p.get("password"));
                // Checked before useCode, so a refused registration leaves the code usable for
                // another try.
                if (byName(phone) != null) {
                    throw new Refusal(E_PHONE_TAKEN, "该手机号已注册");
                }
                useCode(phone, p.get("verify_code"));
                Account a = newAccount(phone, p.get("password"));
                a.phone = phone;
                return ok("注册成功", loginData(a, true, p));
            }
            case "user/forgot_modifypwd":
            case "user/forgot_password": {
                need(p, "app_id", "phone", "verify_code", "newpwd");
                String phone = checkPhone(p.get("phone"));
                checkPassword(p.get("newpwd"));
                // The account must exist before the code is spent.
                Account a = byPhone(phone);
                if (a == null) {
                    throw new Refusal(E_NO_ACCOUNT, "该手机号未绑定账号");
                }
                useCode(phone, p.get("verify_code"));
                a.password = p.get("newpwd");
                return ok("密码修改成功", map("username", a.username));
            }
            case "user/modify_password": {
                Account a = byToken(p);
                need(p, "oldpwd", "newpwd");
                if (!a.password.equals(p.get("oldpwd"))) {
                    throw new Refusal(E_BAD_LOGIN, "原密码错误");
                }
                checkPassword(p.get("newpwd"));
                a.password = p.get("newpwd");
                return ok("密码修改成功", map("username", a.username));
            }
            case "user/modify_username": {
                Account a = byToken(p);
                // need returns the name trimmed.
                String username = need(p, "username");
                checkUsername(username);
                if (byName(username) != null && byName(username) != a) {
                    throw new Refusal(E_USER_TAKEN, "该用户名已被注册");
                }
                a.username = username;
                return ok("用户名修改成功", map("username", a.username));
            }
            case "user/bind_phone": {
                Account a = byToken(p);
                need(p, "phone", "verify_code");
                String phone = checkPhone(p.get("phone"));
                // byName matches usernames too, so a phone that is another account's username or
                // phone is refused.
                Account other = byName(phone);
                if (other != null && other != a) {
                    throw new Refusal(E_PHONE_TAKEN, "该手机号已绑定其他账号");
                }
                useCode(phone, p.get("verify_code"));
                a.phone = phone;
                return ok("绑定成功", map("phone", phone));
            }
            case "user/identity_status": {
                Account a = byToken(p);
                return ok("ok", map("identity_status", a.identityStatus, "birth", a.birth));
            }
            case "user/identity": {
                Account a = byToken(p);
                need(p, "real_name", "identity_no");
                // Identity can be set once; any later attempt is refused.
                if (a.identityStatus != 0) {
                    throw new Refusal(E_IDENTITY, "该账号已完成实名认证");
                }
                String name = p.get("real_name").trim();
                // Two to twenty characters from the CJK range U+4E00 to U+9FA5 or the middle dot.
                if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
                    throw new Refusal(E_IDENTITY, "请输入真实姓名");
                }
                String birth = birthOf(p.get("identity_no").trim());
                if (birth == null) {
                    throw new Refusal(E_IDENTITY, "身份证号码无效");
                }
                a.realName = name;
                a.identityNo = p.get("identity_no").trim().toUpperCase();
                a.birth = birth;
                // Adult when the birth date plus 18 years is today or earlier; otherwise the
                // account is marked as a minor (2), which gives the heartbeat its minor_minutes
                // limit.
                boolean adult = !LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE).plusYears(18).isAfter(LocalDate.now());
                a.identityStatus = adult ? 1 : 2;
                return ok("实名认证成功", map("identity_status", a.identityStatus, "birth", birth));
            }
            case "user/create_role":
            case "user/role_login":
            case "user/role_upgrade": {
                Account a = byToken(p);
                need(p, "server_id", "role_id", "role_name");
                // Roles are keyed "server_id/role_id", so create, login and upgrade with the same
                // pair update one role; only listed fields that were sent are copied, so an
                // omitted vip_level keeps its earlier value.
                String key = p.get("server_id") + "/" + p.get("role_id");
                Map<String, Object> role = a.roles.get(key);
                boolean existed = role != null;
                if (role == null) {
                    role = new LinkedHashMap<>();
                    role.put("created", System.currentTimeMillis() / 1000);
                    a.roles.put(key, role);
                }
                for (String k : new String[]{"server_id", "server_name", "role_id", "role_name", "role_level", "vip_level", "remainder"}) {
                    if (p.get(k) != null) {
                        role.put(k, p.get(k));
                    }
                }
                // Records the call time in seconds under last_create_role, last_role_login or
                // last_role_upgrade.
                role.put("last_" + api.substring("user/".length()), System.currentTimeMillis() / 1000);
                String msg = api.endsWith("create_role") ? (existed ? "角色已存在" : "角色创建成功")
                        : api.endsWith("role_login") ? "角色登录成功" : "角色升级成功";
                return ok(msg, new LinkedHashMap<>(role));
            }
            case "h5pay/make_order":
                return ok("下单成功", makeOrder(p));
            case "h5pay/query_order": {
                need(p, "out_trade_no");
                Order o = orders.get(p.get("out_trade_no"));
                if (o == null) {
                    throw new Refusal(E_ORDER, "订单不存在");
                }
                // A paid order reports its amount in one answer only: the first query after
                // payment sets reported, later queries give is_report 0 and report_amount 0, and
                // query_pay_report then skips it.
                boolean report = o.status >= 2 && !o.reported;
                if (report) {
                    o.reported = true;
                }
                return ok(o.status >= 2 ? "支付成功" : "订单未支付", map("out_trade_no", o.outTradeNo, "status", o.status,
                        "amount", o.amount, "is_report", report ? 1 : 0, "report_amount", report ? o.amount : 0,
                        "is_report_batch", 0, "report_batch", new ArrayList<>()));
            }
            case "h5pay/query_pay_report": {
                need(p, "app_id", "open_id");
                long amount = 0;
                // Sums this open_id's paid, unreported orders and marks each reported: paid orders
                // of 600 and 300 give amount 900 once, and 0 on the next call.
                for (Order o : orders.values()) {
                    if (o.openid.equals(p.get("open_id")) && o.status >= 2 && !o.reported) {
                        o.reported = true;
                        amount += o.amount;
                    }
                }
                return ok("ok", map("amount", amount, "media", p.getOrDefault("media", "")));
            }
            case "jpush/rid": {
                Account a = byToken(p);
                // need returns the trimmed rid, which is stored and echoed.
                a.rid = need(p, "rid");
                return ok("ok", map("rid", a.rid));
            }
            case "api/fgd/transmit": {
                Account a = byToken(p);
                need(p, "roleAccount");
                // encData is kept as sent (empty when absent); the answer gives only its length.
                a.transmit = p.getOrDefault("encData", "");
                return ok("ok", map("received", a.transmit.length()));
            }
            case "user/heartbeat":
                return ok("ok", heartbeat(byToken(p)));
            case "game/recommend": {
                Account a = byToken(p);
                // Pops once per account while recommend is on; the flag is never cleared, and only
                // /admin/reset drops the account itself.
                boolean pop = on("recommend") && !a.recommended;
                if (pop) {
                    a.recommended = true;
                }
                return ok("ok", map("is_pop", pop ? 1 : 0, "pop_type", num("recommend_type"),
                        "pop_txt", "新游推荐：来试试我们的新游戏吧", "name", "新游推荐",
                        "img", apiBase + "/img/recommend.png", "link", apiBase + "/page/recommend"));
            }
            default:
                return null;
        }
    }

    static void checkUsername(String username) {
        // Format is refused before a taken name; through byName, a name equal to an existing phone
        // also counts as taken.
        if (!USERNAME.matcher(username).matches()) {
            throw new Refusal(E_FORMAT, "用户名需为 4-20 位字母、数字或下划线");
        }
        if (byName(username) != null) {
            throw new Refusal(E_USER_TAKEN, "该用户名已被注册");
        }
    }

    static void checkPassword(String password) {
        // Length 6 to 20 UTF-16 units, any characters except the ASCII space; null is refused too.
        if (password == null || password.length() < 6 || password.length() > 20 || password.contains(" ")) {
            throw new Refusal(E_FORMAT, "密码需为 6-20 位字符，不能含空格");
        }
    }

    static String checkPhone(String phone) {
        // Callers reach this only after need, so phone is not null here.
        phone = phone.trim();
        if (!PHONE.matcher(phone).matches()) {
            throw new Refusal(E_PHONE, "手机号码格式不正确");
        }
        return phone;
    }

    static void useCode(String phone, String code) {
        // A wrong code leaves the stored one for another try; an expired one is removed and must
        // be sent again; a match removes it, so each code works once. A wrong code after expiry is
        // reported as wrong, because the match is checked first.
        Code c = codes.get(phone);
        if (c == null || !c.code.equals(code == null ? "" : code.trim())) {
            throw new Refusal(E_CODE, "验证码错误");
        }
        if (c.expires < System.currentTimeMillis()) {
            codes.remove(phone);
            throw new Refusal(E_CODE, "验证码已过期，请重新获取");
        }
        codes.remove(phone);
    }

    static Account newAccount(String username, String password) {
        Account a = new Account();
        do {
            // 32 hex characters from 16 random bytes, drawn again on a clash.
            a.openid = hex(16);
        } while (accountsByOpenid.containsKey(a.openid));
        a.username = username;
        a.password = password;
        accountsByOpenid.put(a.openid, a);
        log("new account " + username + " openid " + a.openid);
        return a;
    }

    /** GB 11643 check: 17 digits + check char, a real birth date; returns yyyyMMdd or null. */
    static String birthOf(String id) {
        // Each of the first 17 digits is multiplied by its weight and summed, and sum % 11 picks
        // the expected check character from "10X98765432": a sum of 200 gives 200 % 11 = 2, so the
        // 18th character must be X (either case).
        if (!id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return null;
        }
        // Characters 7 to 14 hold the birth date as yyyyMMdd; BASIC_ISO_DATE parses strictly, so a
        // 30th of February throws and the id is refused, as are dates after today or before 1900.
        String birth = id.substring(6, 14);
        try {
            LocalDate d = LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE);
            if (d.isAfter(LocalDate.now()) || d.getYear() < 1900) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return birth;
    }

    static Map<String, Object> loginData(Account a, boolean isNew, Map<String, String> p) {
        // Each login issues a new 40-hex-character token; the account's older tokens stay in the
        // map.
        String token = hex(20);
        tokens.put(token, a.openid);
        return loginData(a, isNew, p, token);
    }

    /** The answer of register / login / token login / phone login: the user and what the login turns on. */
    static Map<String, Object> loginData(Account a, boolean isNew, Map<String, String> p, String token) {
        String today = LocalDate.now().toString();
        // firstToday feeds is_login_report; nextDay is true only on the first login on the
        // calendar day after the account was created, both days in the system time zone.
        boolean firstToday = !today.equals(a.lastLoginDay);
        a.lastLoginDay = today;
        boolean nextDay = firstToday && LocalDate.now().minusDays(1)
                .equals(Instant.ofEpochMilli(a.created).atZone(ZoneId.systemDefault()).toLocalDate());
        String times = String.valueOf(System.currentTimeMillis() / 1000);
        // Signed with app_secret.<app_id> when set, else with SERVER_KEY; the input is
        // "openid=<openid>&times=<seconds>|||appsecret=<secret>", hashed to lowercase hex MD5.
        String secret = settings.getOrDefault("app_secret." + p.get("app_id"), SERVER_KEY);
        Map<String, Object> user = map("openid", a.openid, "username", a.username, "accesstoken", token,
                "phone", a.phone, "times", times, "sign", md5("openid=" + a.openid + "&times=" + times + "|||appsecret=" + secret),
                "is_newuser", isNew, "is_report", isNew, "is_next_retain", nextDay, "is_login_report", firstToday);
        Map<String, Object> data = map("userentity", user);
        if (on("menu")) {
            List<Object> center = new ArrayList<>();
            String[][] items = {{"usercenter", "个人中心"}, {"gift", "礼包"}, {"community", "论坛"}, {"service", "客服"}};
            for (String[] it : items) {
                // menu_hidden hides whole item names only: "gift,service" sends those two with
                // is_show 0 and keeps usercenter and community at 1.
                center.add(map("menu_name", it[1], "base_url", apiBase + "/page/" + it[0],
                        "is_show", ("," + settings.get("menu_hidden") + ",").contains("," + it[0] + ",") ? 0 : 1,
                        "icon", apiBase + "/img/menu_" + it[0] + ".png", "selected_icon", apiBase + "/img/menu_" + it[0] + "_selected.png"));
            }
            data.put("center", center);
        }
        if (on("vip")) {
            data.put("vip_certification", map("is_open", true, "img", apiBase + "/img/vip.png", "url", apiBase + "/page/vip", "qq", "10000"));
            data.put("popup_list", List.of(map("is_open", true, "img", apiBase + "/img/popup.png", "url", apiBase + "/page/vip", "qq", "10000")));
        }
        if (on("notice")) {
            data.put("notification", map("type", settings.get("notice_type"), "title", "游戏公告",
                    "content", "欢迎 " + a.username + "！服务器时间 " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) + "。",
                    "can_close", "1", "url", apiBase + "/page/notice", "image", apiBase + "/img/notice.png", "width", "600", "height", "400"));
        }
        if (on("marquee")) {
            data.put("game_announce_config", List.of(map("content", "欢迎来到游戏，祝您游戏愉快！",
                    "duration", num("marquee_duration"), "interval", num("marquee_interval"), "count", 3)));
        }
        // These flags go out as the strings "1" and "0"; need_identity drops to "0" once the
        // account is verified, needbind once it has a phone.
        data.put("need_identity", on("identity") && a.identityStatus == 0 ? "1" : "0");
        data.put("force_identity", on("force_identity") ? "1" : "0");
        data.put("identity_status", String.valueOf(a.identityStatus));
        data.put("show_identity", on("identity") ? "1" : "0");
        data.put("needbind", on("bindphone") && a.phone.isEmpty() ? "1" : "0");
        // device_id is added only when deviceId finds or derives one.
        String device = deviceId(p);
        if (device != null) {
            data.put("device_id", device);
        }
        return data;
    }

    /**
     * Takes the first of these parameters that is present, non-empty and not "null", prefixed with
     * its name, so android_id=abc becomes "android_id:abc" and cannot collide with an equal oaid
     * value.
     */
    static String deviceKey(Map<String, String> p) {
        for (String k : new String[]{"device_id", "android_id", "kid", "imei", "oaid"}) {
            String v = p.get(k);
            if (v != null && !v.isEmpty() && !"null".equals(v)) {
                return k + ":" + v;
            }
        }
        return null;
    }

    /**
     * An explicit device_id is echoed unchanged; otherwise each key gets one stable id, "d" plus
     * 24 hex characters, made on first sight and kept until /admin/reset.
     */
    static String deviceId(Map<String, String> p) {
        if (p.get("device_id") != null && !p.get("device_id").isEmpty() && !"null".equals(p.get("device_id"))) {
            return p.get("device_id");
        }
        String key = deviceKey(p);
        if (key == null) {
            return null;
        }
        return devices.computeIfAbsent(key, k -> "d" + hex(12));
    }

    /**
     * Every URL points into apiBase, mostly at names page serves; blocks behind a switch are left
     * out when it is off, except community_url, which is sent empty.
     */
    static Map<String, Object> appConfig(Map<String, String> p) {
        String page = apiBase + "/page/";
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("agreement_url", page + "agreement");
        c.put("agreement", page + "agreement");    // the login screens load "agreement" and "policy" as pages
        c.put("policy_url", page + "privacy");
        c.put("policy", page + "privacy");
        c.put("third_pay_url", page + "pay");
        c.put("pay_url", page + "pay");
        c.put("help_url", page + "help");
        c.put("password_url", page + "password");
        c.put("suggest_url", page + "suggest");
        c.put("identity_url", page + "identity");
        c.put("force_identity_url", page + "identity?force=1");
        c.put("community_url", on("community") ? page + "community" : "");
        c.put("show_help", true);
        c.put("show_suggest", true);
        c.put("use_randname", true);
        c.put("randname_prefix", "xp");
        c.put("broadcast", new ArrayList<>());
        c.put("notice", new ArrayList<>());
        c.put("anonymous_login", "1");
        c.put("official_channel", "official");
        c.put("show_logo", true);
        c.put("status_interval", num("status_interval"));
        c.put("heartbeat_url", apiBase + "/v1/user/heartbeat");
        c.put("recommend_url", apiBase + "/v1/game/recommend");
        c.put("recommend_interval", num("recommend_interval"));
        c.put("is_enterprise", false);
        c.put("ysdk_report", false);
        c.put("hio_report", false);
        c.put("service_url", page + "service");
        c.put("switch_ysdk", false);
        c.put("switch_third", false);
        c.put("open_red_packet", on("red_packet"));
        c.put("only_phone_login", on("only_phone_login"));
        c.put("red_url", page + "red");
        if (on("ball_dynamic")) {     // without a ball_config the SDK shows the plain (or red-packet) ball
            c.put("ball_config", map("open", true, "open_Url", page + "ball", "webview_scale", 0.8,
                    "images", map("fold", map("url", apiBase + "/img/ball_fold.png", "width", 48, "height", 48),
                            "unfold", map("url", apiBase + "/img/ball_unfold.png", "width", 64, "height", 64))));
        }
        c.put("quit_config", map("image", apiBase + "/img/quit.png", "url", page + "quit"));
        if (on("game_view")) {
            c.put("game_outer_config", map("interval", num("game_interval"), "duration", num("game_duration"),
                    "width", 64, "height", 64, "image", apiBase + "/img/minigame.png", "open_url", page + "minigame",
                    "orientation", "portrait"));
        }
        if (on("fg_transmit")) {
            c.put("fg_transmit_url", apiBase + "/v1/api/fgd/transmit");
            c.put("fg_transmit_interval", num("fg_transmit_interval"));
        }
        c.put("open_query_pay_report", num("open_query_pay_report"));
        Map<String, Object> third = new LinkedHashMap<>();
        // ttad_app_id is not in DEFAULTS, so the app id is "" unless set; the rewarded slot id is
        // "rewarded_" plus the request's app_id.
        if (on("ttad")) {
            third.put("ttad", map("appId", settings.getOrDefault("ttad_app_id", ""), "orientation", 1,
                    "rewarded", List.of("rewarded_" + p.get("app_id"))));
        }
        if (on("jpush")) {
            third.put("jpush", map("appKey", "jpush_" + p.get("app_id")));
        }
        if (on("taptap")) {
            // With tap_update on, isShowTapUpdate is 1 and versionCode is one above the client's:
            // a client sending 7 is told 8.
            third.put("taptap", map("tapClientId", "tap_" + p.get("app_id"), "useTapVerified", on("tap_verified"),
                    "isShowTapUpdate", on("tap_update") ? 1 : 0,
                    "versionCode", parseInt(p.get("app_version_code"), 0) + (on("tap_update") ? 1 : 0)));
        }
        c.put("third_config", third);
        return c;
    }

    static Map<String, Object> makeOrder(Map<String, String> p) {
        // Checks run in this order and the first failure decides the refusal: token, required
        // parameters, positive amount, timestamp within 300 seconds, a 32-character hex sign, then
        // the sign itself when an app secret is set.
        Account a = byToken(p);
        need(p, "app_id", "amount", "timestamp", "sign", "server_id", "role_id", "role_name");
        // A missing or non-numeric amount reads as -1 and is refused; the pay page shows amount
        // divided by 100, so 600 shows 6.00.
        long amount = parseInt(p.get("amount"), -1);
        if (amount <= 0) {
            throw new Refusal(E_AMOUNT, "支付金额无效");
        }
        long ts = parseInt(p.get("timestamp"), 0);
        // ts is in seconds: a request stamped 301 seconds early or late is refused.
        if (Math.abs(System.currentTimeMillis() / 1000 - ts) > 300) {
            throw new Refusal(E_TIMESTAMP, "请求已过期，请校准设备时间");
        }
        String sign = p.get("sign");
        if (!sign.matches("[0-9a-fA-F]{32}")) {
            throw new Refusal(E_SIGN, "签名错误");
        }
        String secret = settings.get("app_secret." + p.get("app_id"));
        if (secret != null) {
            // The signed text joins accesstoken, amount, app_id and timestamp in that order, then
            // "|||appsecret=" and the secret; the sign may be given in either hex case.
            String expected = md5("accesstoken=" + p.get("accesstoken") + "&amount=" + p.get("amount") + "&app_id=" + p.get("app_id")
                    + "&timestamp=" + p.get("timestamp") + "|||appsecret=" + secret);
            if (!expected.equalsIgnoreCase(sign)) {
                throw new Refusal(E_SIGN, "签名错误");
            }
        } else {
            log("make_order: sign not checked, no app secret set for app_id " + p.get("app_id"));
        }
        Order o = new Order();
        // A 14-digit local time stamp plus five random digits, drawn again while the number is
        // taken.
        do {
            // 19 digits: the SDK reads the trade number as a long (its UC pay event's content id)
            o.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%05d", RANDOM.nextInt(100000));
        } while (orders.containsKey(o.outTradeNo));
        o.openid = a.openid;
        o.amount = amount;
        // The whole request is kept, token and sign included, for the pay page and the admin
        // views.
        o.params = new LinkedHashMap<>(p);
        orders.put(o.outTradeNo, o);
        return map("out_trade_no", o.outTradeNo, "amount", amount);
    }

    /** Anti-addiction: online time per day; a limit without real-name identity and for minors. */
    static Map<String, Object> heartbeat(Account a) {
        long now = System.currentTimeMillis();
        String today = LocalDate.now().toString();
        // A new calendar day zeroes the tally and forgets the last beat.
        if (!today.equals(a.onlineDay)) {
            a.onlineDay = today;
            a.onlineSeconds = 0;
            a.lastBeat = 0;
        }
        long gap = (now - a.lastBeat) / 1000;
        // A gap counts only when there was an earlier beat today and it is at most twice
        // status_interval plus 10 seconds: with 60 that is 130 s, so a longer pause adds nothing;
        // Math.max keeps the window at 12 s for an interval of 0 or less.
        if (a.lastBeat > 0 && gap <= 2L * Math.max(num("status_interval"), 1) + 10) {
            a.onlineSeconds += gap;
        }
        a.lastBeat = now;
        // Unverified accounts get guest_minutes, minors minor_minutes and adults no limit (-1);
        // with the default 60, an unverified player gets is_quit 1 from 3600 online seconds on.
        int limit = a.identityStatus == 0 ? num("guest_minutes") : a.identityStatus == 2 ? num("minor_minutes") : -1;
        String alert = "";
        int quit = 0;
        if (limit >= 0 && a.onlineSeconds >= limit * 60L) {
            alert = a.identityStatus == 0
                    ? "您尚未完成实名认证，今日游戏时长（" + limit + " 分钟）已用完，请完成实名认证后继续。"
                    : "根据防沉迷规定，您今日游戏时长（" + limit + " 分钟）已用完，请注意休息。";
            quit = 1;
        }
        // hour is online time to two decimals: 5400 seconds gives 1.50.
        return map("alert_text", alert, "is_quit", quit, "hour", String.format("%.2f", a.onlineSeconds / 3600.0),
                "online_seconds", a.onlineSeconds);
    }

    // ---------------------------------------------------------------- report hosts
    static Map<String, Object> report(String path, Map<String, String> p) {
        switch (path) {
            // Register and trade reports need app_id and a non-empty open_id; no other field is
            // checked.
            case "/jrtt/jrtt_register_log.php":
            case "/gdt/gdt_register_log.php":
                if (p.get("app_id") == null || p.get("open_id") == null || p.get("open_id").isEmpty()) {
                    return err(E_MISSING, "缺少参数: app_id/open_id");
                }
                return ok("已记录", map("type", "register", "open_id", p.get("open_id")));
            case "/jrtt/jrtt_trade_log.php":
            case "/uc/uc_trade_log.php":
                if (p.get("app_id") == null || p.get("open_id") == null || p.get("open_id").isEmpty()) {
                    return err(E_MISSING, "缺少参数: app_id/open_id");
                }
                return ok("已记录", map("type", "pay", "open_id", p.get("open_id"), "out_trade_no", p.getOrDefault("out_trade_no", "")));
            case "/tagent/upload":
                // the attribution stack's batches: one event a line, its fields joined by '`'
                if (p.get("app_id") == null || p.get("data") == null || p.get("data").isEmpty()) {
                    return err(E_MISSING, "缺少参数: app_id/data");
                }
                // split drops trailing empty strings, so "a\nb\n" counts 2 events, and data with
                // no newline counts 1.
                return ok("已记录", map("type", "events", "count", p.get("data").split("\n").length));
            case "/":
                return ok("report service", map());
            default:
                return err(404, "接口不存在: " + path);
        }
    }

    // ---------------------------------------------------------------- admin (tests only, loopback)
    static Map<String, Object> admin(String what, Map<String, String> p) {
        switch (what) {
            case "ping":
                return ok("backend-standin", map("service", "backend-standin", "requests", requestSeq));
            case "settings":
                // Every parameter becomes a setting without checks; a value that is not a number
                // makes num fall back to its default.
                for (Map.Entry<String, String> e : p.entrySet()) {
                    settings.put(e.getKey(), e.getValue());
                }
                return ok("ok", new LinkedHashMap<>(settings));
            case "reset":
                // Clears all stored state and restores DEFAULTS; requestSeq keeps counting.
                accountsByOpenid.clear();
                tokens.clear();
                codes.clear();
                orders.clear();
                devices.clear();
                requestLog.clear();
                settings.clear();
                settings.putAll(DEFAULTS);
                return ok("reset", map());
            case "verify_code": {
                // Reads the phone's current code without spending it.
                Code c = codes.get(p.getOrDefault("phone", ""));
                return c == null ? err(E_CODE, "没有发给该手机号的验证码") : ok("ok", map("phone", p.get("phone"), "code", c.code));
            }
            case "order":
            case "mark_paid": {
                Order o = orders.get(p.getOrDefault("out_trade_no", ""));
                if (o == null) {
                    return err(E_ORDER, "订单不存在");
                }
                // order only reads; mark_paid moves an unpaid order to paid, and repeating it
                // changes nothing. It leaves reported unset, so the next query_order or
                // query_pay_report hands out the amount.
                if ("mark_paid".equals(what) && o.status < 2) {
                    o.status = 2;
                    log("order " + o.outTradeNo + " marked paid by test code");
                }
                return ok("ok", orderView(o));
            }
            case "orders": {
                List<Object> list = new ArrayList<>();
                for (Order o : orders.values()) {
                    list.add(orderView(o));
                }
                return ok("ok", list);
            }
            case "account": {
                // Looks up by openid first, then phone, then username (matched as byName does).
                Account a = p.containsKey("openid") ? accountsByOpenid.get(p.get("openid"))
                        : p.containsKey("phone") ? byPhone(p.get("phone")) : byName(p.getOrDefault("username", ""));
                if (a == null) {
                    return err(E_NO_ACCOUNT, "账号不存在");
                }
                return ok("ok", map("openid", a.openid, "username", a.username, "phone", a.phone,
                        "identity_status", a.identityStatus, "birth", a.birth, "online_seconds", a.onlineSeconds,
                        "rid", a.rid, "transmit", a.transmit, "roles", new ArrayList<>(a.roles.values())));
            }
            case "requests": {
                String part = p.getOrDefault("path", "");
                long since = parseInt(p.get("since"), 0);
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> r : requestLog) {
                    // Keeps entries numbered after since whose host plus path contains the path
                    // parameter; an empty path parameter matches every entry.
                    if ((long) r.get("seq") > since && (r.get("host") + "" + r.get("path")).contains(part)) {
                        list.add(r);
                    }
                }
                return ok("ok", list);
            }
            case "shutdown":
                log("shutdown requested");
                // Exits 200 ms later on another thread so that this reply can still be written.
                new Thread(() -> {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ignored) {
                    }
                    System.exit(0);
                }).start();
                return ok("bye", map());
            default:
                return err(404, "接口不存在: /admin/" + what);
        }
    }

    static Map<String, Object> orderView(Order o) {
        return map("out_trade_no", o.outTradeNo, "openid", o.openid, "amount", o.amount, "status", o.status,
                "reported", o.reported, "params", o.params);
    }

    // ---------------------------------------------------------------- pages and images
    static final Map<String, String> PAGE_TITLES = new LinkedHashMap<>();
    static {
        PAGE_TITLES.put("privacy", "用户协议与隐私政策");
        PAGE_TITLES.put("agreement", "用户协议");
        PAGE_TITLES.put("help", "帮助中心");
        PAGE_TITLES.put("password", "修改密码");
        PAGE_TITLES.put("suggest", "意见反馈");
        PAGE_TITLES.put("identity", "实名认证");
        PAGE_TITLES.put("service", "联系客服");
        PAGE_TITLES.put("red", "红包");
        PAGE_TITLES.put("ball", "游戏助手");
        PAGE_TITLES.put("usercenter", "个人中心");
        PAGE_TITLES.put("gift", "礼包");
        PAGE_TITLES.put("community", "游戏论坛");
        PAGE_TITLES.put("minigame", "小游戏");
        PAGE_TITLES.put("notice", "游戏公告");
        PAGE_TITLES.put("recommend", "新游推荐");
        PAGE_TITLES.put("vip", "VIP 专属客服");
        PAGE_TITLES.put("quit", "再玩一会儿");
        PAGE_TITLES.put("pay", "收银台");
    }

    static Reply page(String name, Map<String, String> p) {
        String title = PAGE_TITLES.get(name);
        Reply r = new Reply();
        r.type = "text/html; charset=utf-8";
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                .append(esc(title == null ? "404" : title)).append("</title></head><body style=\"font-family:sans-serif;padding:16px\">");
        if (title == null) {
            r.status = 404;
            b.append("<h1>页面不存在</h1>");
        } else {
            b.append("<h1>").append(esc(title)).append("</h1>");
            // A known accesstoken adds that account's username; an unknown or missing one shows
            // none.
            String openid = p.get("accesstoken") == null ? null : tokens.get(p.get("accesstoken"));
            if (openid != null) {
                b.append("<p>当前账号：").append(esc(accountsByOpenid.get(openid).username)).append("</p>");
            }
            if ("pay".equals(name)) {
                Order o = orders.get(p.getOrDefault("out_trade_no", ""));
                if (o == null) {
                    b.append("<p>订单不存在</p><p><a href=\"kwsdk://close_window_pay_cancel\">返回游戏</a></p>");
                } else {
                    // The page only shows the order; its links never change the order's status,
                    // which only /admin/mark_paid does.
                    b.append("<table>")
                            .append("<tr><td>订单号</td><td id=\"out_trade_no\">").append(esc(o.outTradeNo)).append("</td></tr>")
                            .append("<tr><td>金额</td><td id=\"amount\">").append(String.format("%.2f", o.amount / 100.0)).append(" 元</td></tr>")
                            .append("<tr><td>角色</td><td>").append(esc(o.params.getOrDefault("role_name", ""))).append(" (")
                            .append(esc(o.params.getOrDefault("server_name", ""))).append(")</td></tr>")
                            .append("<tr><td>状态</td><td id=\"status\">").append(o.status >= 2 ? "已支付" : "未支付").append("</td></tr>")
                            .append("</table><p>测试环境收银台：不接任何支付渠道，订单不会在此被支付。</p>")
                            .append("<p><a href=\"kwsdk://close_window_pay_confirm\">我已完成支付</a></p>")
                            .append("<p><a href=\"kwsdk://close_window_pay_cancel\">取消支付</a></p>");
                }
            } else {
                b.append("<p>").append(esc(title)).append("页面。</p>")
                        .append("<p><a href=\"kwsdk://close_window\">关闭</a></p>");
            }
        }
        r.body = b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Reply image(String name, Map<String, String> p) throws IOException {
        // Size comes from w and h, each clamped to 1..1024 with 64 as default: w=2000 gives 1024,
        // w=0 gives 1, w=abc gives 64.
        int w = Math.max(1, Math.min(1024, (int) parseInt(p.get("w"), 64)));
        int h = Math.max(1, Math.min(1024, (int) parseInt(p.get("h"), 64)));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The hue is the low 8 bits of name.hashCode() divided by 255.
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f));   // one solid colour a name
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Reply r = new Reply();
        r.type = "image/png";
        r.body = out.toByteArray();
        return r;
    }

    static String esc(String s) {
        // & is replaced first, so the ampersands of the entities added afterwards are not escaped
        // again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- helpers
    static Map<String, Object> map(Object... kv) {
        // Arguments alternate key and value; keys must be Strings, a trailing key with no value
        // throws, and a repeated key replaces the earlier value while keeping its first position.
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * The text "null" counts as empty; with no usable value the answer is "".
     */
    static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty() && !"null".equals(v)) {
                return v;
            }
        }
        return "";
    }

    static long parseInt(String s, long def) {
        try {
            // Reads a trimmed long; null (its NullPointerException is caught), blank or
            // non-numeric input gives def.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Two lowercase hex characters per random byte: hex(16) gives 32 characters.
     */
    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            // Lowercase hex of the MD5 of the UTF-8 bytes; every Java platform must provide MD5,
            // so the catch only wraps a checked exception.
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", x));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String toJson(Object o) {
        StringBuilder b = new StringBuilder();
        writeJson(o, b);
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    static void writeJson(Object o, StringBuilder b) {
        // Maps become objects in iteration order, Lists arrays, Numbers and Booleans their
        // toString unquoted, null the word null; anything else is quoted from its toString.
        if (o == null) {
            b.append("null");
        } else if (o instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                if (!first) {
                    b.append(',');
                }
                first = false;
                writeJson(e.getKey(), b);
                b.append(':');
                writeJson(e.getValue(), b);
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            boolean first = true;
            for (Object x : (List<Object>) o) {
                if (!first) {
                    b.append(',');
                }
                first = false;
                writeJson(x, b);
            }
            b.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            String s = o.toString();
            b.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            b.append(String.format("\\u%04x", (int) c));
                        } else {
                            b.append(c);
                        }
                }
            }
            b.append('"');
        }
    }
}
