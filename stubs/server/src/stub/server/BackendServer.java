/*
 * Stand-in for the app's backend server, which cannot be had here. It implements the contract in
 * shared/API.md on 127.0.0.1 with in-memory state and operator data from stubs/server/data/, for tests
 * (started in-process) and manual runs: java -cp <classes> stub.server.BackendServer [port] [dataDir].
 * The server's clock is real time plus an offset that only the test-only /_admin/advanceClock moves.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {
    private static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8;

    private static final class Account {
        String email, salt, hash, userId, referCode, referredBy, pageKey;
        long registeredAt, planExpiry, trialStart, trialDuration;
    }

    private static final class Session {
        String id, deviceId, os;
        Account acc;
        long lastLogin, expiry;
    }

    private record Code(String code, long expires) {}

    private record Reply(int status, String type, byte[] body, String location) {}

    private final HttpServer http;
    private final List<ServerSocket> probes = new ArrayList<>();
    private final SecureRandom rnd = new SecureRandom();
    private long offset;
    private int nextUserId = 10001;

    private final Map<String, Object> settings, version;
    private final List<Object> nodes, plans, methods, promotions, messages;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Long> visitorTrials = new LinkedHashMap<>();
    private final Map<String, Long> installs = new LinkedHashMap<>();
    private final Map<String, Set<String>> readMessages = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> transactions = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> topics = new LinkedHashMap<>();
    private final List<Object> errorReports = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private BackendServer(int port, File dataDir) throws IOException {
        settings = (Map<String, Object>) load(dataDir, "settings.json");
        version = (Map<String, Object>) load(dataDir, "version.json");
        nodes = list(load(dataDir, "nodes.json"), "nodes");
        plans = list(load(dataDir, "plans.json"), "plans");
        methods = list(load(dataDir, "payment-methods.json"), "paymentMethods");
        promotions = list(load(dataDir, "promotions.json"), "promotions");
        messages = list(load(dataDir, "messages.json"), "messages");
        // A promotion's deadlineInSeconds counts from server start, so the data files need no
        // fixed times: 3600 with the server started at T gives deadlineTimestamp T+3600.
        long start = now();
        for (Object o : promotions) {
            Map<String, Object> p = (Map<String, Object>) o;
            Object rel = p.remove("deadlineInSeconds");
            if (rel != null) p.put("deadlineTimestamp", start + lng(rel, 0));
        }
        InetAddress loop = InetAddress.getByName("127.0.0.1");
        // Bound to the loopback address only, so no other machine reaches this server.
        http = HttpServer.create(new InetSocketAddress(loop, port), 0);
        http.createContext("/", this::handle);
        // Each node's testPort is opened on loopback and every connection is closed as soon as it
        // is accepted, so a probe learns only that the port accepts. A node marked testPortClosed
        // gets no listener, and a port that cannot be opened is only logged.
        for (Object o : nodes) {
            Map<String, Object> n = (Map<String, Object>) o;
            if (bool(n.get("testPortClosed"))) continue;
            int p = (int) lng(n.get("testPort"), 0);
            try {
                ServerSocket ss = new ServerSocket(p, 50, loop);
                probes.add(ss);
                Thread t = new Thread(() -> {
                    while (!ss.isClosed()) {
                        try {
                            ss.accept().close();
                        } catch (IOException ignored) {
                        }
                    }
                }, "test-port-" + p);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                System.out.println("[server] test port " + p + " not opened: " + e.getMessage());
            }
        }
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        BackendServer s = new BackendServer(port, dataDir);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        for (ServerSocket ss : probes) {
            try {
                ss.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        BackendServer s = start(port, data);
        System.out.println("[server] listening on " + s.base() + " with data from " + data);
    }

    // ---- plumbing ----

    private static Object load(File dir, String name) throws IOException {
        return Json.parse(Files.readString(new File(dir, name).toPath(), UTF8));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object file, String key) {
        return (List<Object>) ((Map<String, Object>) file).get(key);
    }

    private long now() {
        return System.currentTimeMillis() / 1000 + offset;
    }

    private String base() {
        return "http://127.0.0.1:" + port();
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            URI uri = ex.getRequestURI();
            System.out.println("[server] " + ex.getRequestMethod() + " " + uri);
            String raw = new String(ex.getRequestBody().readAllBytes(), UTF8).trim();
            Map<String, String> q = form(uri.getRawQuery());
            Map<String, Object> b;
            if (raw.startsWith("{")) {
                try {
                    b = (Map<String, Object>) Json.parse(raw);
                } catch (IllegalArgumentException e) {
                    b = null;
                }
            } else {
                b = new LinkedHashMap<>(form(raw));
            }
            if (b == null) {
                r = json(400, "bad JSON body");
            } else {
                for (Map.Entry<String, String> e : q.entrySet()) b.putIfAbsent(e.getKey(), e.getValue());
                r = route(ex.getRequestMethod(), uri.getPath(), q, b);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = json(500, "Error occur: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        if (r.location() != null) ex.getResponseHeaders().set("Location", r.location());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            m.put(URLDecoder.decode(k, UTF8), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), UTF8));
        }
        return m;
    }

    private static Reply reply(Map<String, Object> m) {
        return new Reply(200, "application/json; charset=utf-8", Json.write(m).getBytes(UTF8), null);
    }

    private static Reply json(int code, Object msg) {
        return reply(map("code", code, "msg", msg));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(Map<String, ?> m, String k) {
        Object v = m.get(k);
        return v == null ? null : String.valueOf(v);
    }

    private static long lng(Object v, long def) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double dbl(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(Object v) {
        return Boolean.TRUE.equals(v) || "true".equals(v);
    }

    private static boolean empty(String s) {
        return s == null || s.isBlank();
    }

    private static String norm(String email) {
        return empty(email) ? null : email.trim().toLowerCase();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, UTF8);
    }

    private long setting(String key, long def) {
        return lng(settings.get(key), def);
    }

    private String newId(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String hash(String salt, String password) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(UTF8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setPassword(Account a, String password) {
        a.salt = newId(16);
        a.hash = hash(a.salt, password);
    }

    // ---- state rules ----

    private int state(Account a) {
        long now = now();
        if (a.planExpiry > 0) return now < a.planExpiry ? 7 : 8;
        if (a.trialStart == 0) return 3;
        if (now < a.trialStart + a.trialDuration) return bool(settings.get("freeTrialFreeNodesOnly")) ? 5 : 4;
        return 6;
    }

    private int visitorState(String deviceId) {
        Long start = deviceId == null ? null : visitorTrials.get(deviceId);
        if (start == null) return 0;
        return now() < start + setting("visitorTrialSeconds", 1800) ? 1 : 2;
    }

    private Session session(Object id) {
        Session s = id == null ? null : sessions.get(String.valueOf(id));
        return s != null && s.expiry > now() ? s : null;
    }

    private Account byUserId(String userId) {
        for (Account a : accounts.values()) if (a.userId.equals(userId)) return a;
        return null;
    }

    private void extendPlan(Account a, long seconds) {
        a.planExpiry = Math.max(now(), a.planExpiry) + seconds;
    }

    private Map<String, Object> trialInfo(Account a) {
        long duration = a.trialStart == 0 ? setting("freeTrialSeconds", 86400) : a.trialDuration;
        return map("freeTrialStartedAt", a.trialStart, "freeTrialDuration", duration, "userStateCode", state(a));
    }

    private Reply sendCode(String purpose, String email, boolean mustExist) {
        if (email == null || !email.contains("@")) return json(400, "Lack of parameters.");
        if (accounts.containsKey(email) != mustExist) return json(201, mustExist ? "user not exist" : "email already registered");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        codes.put(purpose + ":" + email, new Code(code, now() + setting("mailCodeSeconds", 600)));
        // Nothing is mailed: the code reaches only standard output, where a test or a person reads
        // it before calling register or resetPassword.
        System.out.println("[mail] code for " + email + ": " + code);
        return json(200, "code sent");
    }

    private boolean takeCode(String purpose, String email, String code) {
        Code c = codes.get(purpose + ":" + email);
        if (c == null || !c.code().equals(code.trim()) || now() >= c.expires()) return false;
        codes.remove(purpose + ":" + email);
        return true;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> findPlan(String planType) {
        for (Object o : plans) if (((Map<String, Object>) o).get("planType").equals(planType)) return (Map<String, Object>) o;
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<Object> activePromotions() {
        List<Object> out = new ArrayList<>();
        for (Object o : promotions) {
            long deadline = lng(((Map<String, Object>) o).get("deadlineTimestamp"), 0);
            if (deadline == 0 || deadline > now()) out.add(o);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Reply message(Map<String, Object> b, String type, String titleKey) {
        Set<String> read = readMessages.getOrDefault(str(b, "deviceId"), Set.of());
        for (Object o : messages) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (type.equals(m.get("type")) && !read.contains(m.get("messageId"))) {
                return json(200, map("messageId", m.get("messageId"), titleKey, m.get("title"), "messageContent", m.get("content")));
            }
        }
        return json(201, "no message");
    }

    @SuppressWarnings("unchecked")
    private Reply payLink(Map<String, Object> b, String method) {
        String planType = str(b, "planType");
        Map<String, Object> plan = findPlan(planType);
        if (plan == null) return json(400, "unknown planType");
        if (!methods.contains(method)) return json(202, "payment method unavailable");
        Map<String, Object> promo = null;
        for (Object o : activePromotions()) if (planType.equals(((Map<String, Object>) o).get("promotionPlanType"))) promo = (Map<String, Object>) o;
        String id = newId(8);
        orders.put(id, map("orderId", id, "method", method, "planType", planType,
                "amountInCny", promo != null ? promo.get("promotionPrice") : plan.get("priceInCny"),
                "days", promo != null ? promo.get("promotionDuration") : plan.get("duration"),
                "userId", str(b, "userId"), "deviceId", str(b, "deviceId"), "createdAt", now(), "status", "waiting for payment"));
        // The payUrl leads to this server's own /pay/ page. No endpoint here ever changes an
        // order's status, so an order never extends a plan.
        Map<String, Object> msg = map("payUrl", base() + "/pay/" + id, "orderId", id);
        if (!empty(str(settings, "payAction"))) msg.put("action", str(settings, "payAction"));
        return json(200, msg);
    }

    private Reply link(Map<String, Object> b, String page, String extra) {
        Session s = session(b.get("sessionId"));
        if (s == null) return json(201, "invalid session");
        // A page link names the account, so it outlasts the session (the app caches it for days).
        return json(200, map("url", base() + page + "?key=" + enc(s.acc.pageKey) + extra));
    }

    // ---- endpoints ----

    @SuppressWarnings("unchecked")
    private Reply route(String method, String path, Map<String, String> q, Map<String, Object> b) {
        long now = now();
        switch (path) {
            case "/":
                return json(200, "ok");
            case "/endpoints":
                return json(200, List.of(base()));

            case "/nodeV2/startVisitorTrailAnd": {
                String dev = str(b, "deviceId");
                if (empty(dev)) return json(400, "Lack of parameters.");
                visitorTrials.putIfAbsent(dev, now);
                if (visitorState(dev) == 2) return json(203, map("userStateCode", 2));
                return json(200, map("expireTime", visitorTrials.get(dev) + setting("visitorTrialSeconds", 1800), "userStateCode", 1));
            }
            case "/comet/startFreeTrialV3": {
                Account a = byUserId(str(b, "userId"));
                if (a == null) return json(400, "user not exist");
                int code;
                if (a.trialStart == 0) {
                    a.trialStart = now;
                    a.trialDuration = setting("freeTrialSeconds", 86400);
                    code = 200;
                } else {
                    code = now < a.trialStart + a.trialDuration ? 201 : 203;
                }
                return json(code, trialInfo(a));
            }
            case "/nodeV2/retrieveNodesBySessionAndV3": {
                Session s = session(b.get("sessionId"));
                int st = s != null ? state(s.acc) : visitorState(str(b, "deviceId"));
                // States 0 and 3 see the nodes (picking one / connecting starts their trial); only a
                // request that names neither a session nor a device has no plan at all.
                if (s == null && empty(str(b, "deviceId"))) return json(208, map("userStateCode", st));
                if (st == 2 || st == 6 || st == 8) return json(209, map("userStateCode", st));
                List<Object> out = new ArrayList<>();
                for (Object o : nodes) if (st != 5 || bool(((Map<String, Object>) o).get("isFree"))) out.add(o);
                return json(200, out);
            }

            case "/user/sendRegisterCode":
                return sendCode("register", norm(str(b, "email")), false);
            case "/user/sendResetCode":
                return sendCode("reset", norm(str(b, "email")), true);
            case "/user/register": {
                String email = norm(str(b, "email")), pw = str(b, "password"), code = str(b, "code");
                if (email == null || empty(pw) || empty(code)) return json(400, "Lack of parameters.");
                if (accounts.containsKey(email)) return json(201, "email already registered");
                if (!takeCode("register", email, code)) return json(202, "wrong or expired code");
                Account a = new Account();
                a.email = email;
                a.userId = String.valueOf(nextUserId++);
                a.referCode = newId(3).toUpperCase();
                a.pageKey = newId(16);
                a.registeredAt = now;
                setPassword(a, pw);
                String rc = str(b, "referCode");
                for (Account o : accounts.values()) if (o.referCode.equalsIgnoreCase(rc)) a.referredBy = o.referCode;
                accounts.put(email, a);
                return json(200, map("userId", a.userId));
            }
            case "/user/resetPassword": {
                String email = norm(str(b, "email")), pw = str(b, "password"), code = str(b, "code");
                if (email == null || empty(pw) || empty(code)) return json(400, "Lack of parameters.");
                Account a = accounts.get(email);
                if (a == null) return json(201, "user not exist");
                if (!takeCode("reset", email, code)) return json(202, "wrong or expired code");
                setPassword(a, pw);
                return json(200, "password changed");
            }
            case "/user/login": {
                String email = norm(str(b, "email")), pw = str(b, "password"), dev = str(b, "deviceId");
                if (email == null || empty(pw) || empty(dev)) return json(400, "Lack of parameters.");
                Account a = accounts.get(email);
                if (a == null) return json(201, "user not exist");
                if (!hash(a.salt, pw).equals(a.hash)) return json(202, "email and password mismatch");
                sessions.values().removeIf(x -> x.acc == a && x.deviceId.equals(dev));
                long used = sessions.values().stream().filter(x -> x.acc == a && x.expiry > now).count();
                if (used >= setting("deviceLimit", 3)) return json(203, "device limit reached");
                Session s = new Session();
                s.id = newId(16);
                s.acc = a;
                s.deviceId = dev;
                s.os = empty(str(b, "deviceType")) ? "Android" : str(b, "deviceType");
                s.lastLogin = now;
                s.expiry = now + setting("sessionSeconds", 2592000);
                sessions.put(s.id, s);
                Map<String, Object> info = map("sessionId", s.id, "email", a.email, "expireTime", String.valueOf(s.expiry),
                        "userId", a.userId, "userStateCode", state(a));
                if (a.planExpiry > 0) info.put("planExpireTime", String.valueOf(a.planExpiry));
                return reply(map("code", 200, "msg", "ok", "userInfo", info));
            }
            case "/user/getUserInfo": {
                Session s = session(b.get("sessionId"));
                if (s == null) return json(201, "invalid session");
                Map<String, Object> msg = map("email", s.acc.email, "userId", s.acc.userId);
                if (s.acc.planExpiry > 0) msg.put("planExpireTime", String.valueOf(s.acc.planExpiry));
                msg.putAll(trialInfo(s.acc));
                return json(200, msg);
            }
            case "/user/logout": {
                Session s = session(b.get("sessionId"));
                if (s == null) return json(201, "invalid session");
                sessions.remove(s.id);
                String dev = empty(str(b, "deviceId")) ? s.deviceId : str(b, "deviceId");
                return json(200, map("userStateCode", visitorState(dev)));
            }
            case "/session/getActiveDevices": {
                Session s = session(b.get("sessionId"));
                if (s == null) return json(201, "invalid session");
                List<Object> out = new ArrayList<>();
                for (Session x : sessions.values()) {
                    if (x.acc == s.acc && x.expiry > now) {
                        out.add(map("os", x.os, "lastLoginTimestamp", String.valueOf(x.lastLogin), "deviceId", x.deviceId, "isCurrentDevice", x == s));
                    }
                }
                return json(200, out);
            }
            case "/session/logoutDevice": {
                Session s = session(b.get("sessionId"));
                if (s == null) return json(201, "invalid session");
                String dev = str(b, "deviceId");
                if (empty(dev)) return json(400, "Lack of parameters.");
                boolean removed = sessions.values().removeIf(x -> x.acc == s.acc && x.deviceId.equals(dev));
                return json(200, map("loggedOut", removed));
            }

            // Reports are only stored for /_admin/state to show; nothing else reads them.
            case "/inappaction/errorReport": {
                Map<String, Object> rep = map("receivedAt", now);
                rep.putAll(b);
                errorReports.add(rep);
                return json(200, "recorded");
            }
            // Always answers 200, whatever the request holds.
            case "/inappaction/checkPlanInApp":
                return json(200, "ok");
            case "/inappaction/installReport": {
                String dev = str(b, "deviceId");
                if (empty(dev)) return json(400, "Lack of parameters.");
                if (installs.containsKey(dev)) return json(201, "already reported");
                installs.put(dev, now);
                return json(200, "recorded");
            }
            case "/inappaction/getInAppMessage":
                return message(b, "message", "messageTitle");
            case "/inappaction/getAnnouncement":
                return message(b, "announcement", "title");
            case "/inappaction/readMessage": {
                String dev = str(b, "deviceId"), id = str(b, "messageId");
                if (empty(dev) || empty(id)) return json(400, "Lack of parameters.");
                readMessages.computeIfAbsent(dev, k -> new LinkedHashSet<>()).add(id);
                return json(200, "ok");
            }
            case "/inappversion/getAndroidLatestVersionV2": {
                String v = str(version, "version");
                return json(200, map("version", v, "notes", version.get("notes"),
                        "url", base() + "/download/astral-" + v + ".apk", "force", bool(version.get("force"))));
            }

            case "/comet/getAvailablePaymentMethods":
                return json(200, map("paymentMethods", methods));
            case "/plan/getPlansV3":
                return json(200, plans);
            case "/promotion/getPromotionList":
                return json(200, activePromotions());
            case "/comet/getAliPaymentLinkAndroidV2":
                return payLink(b, "alipay");
            case "/comet/getWechatPaymentLinkAndroidV2":
                return payLink(b, "wechat_pay");
            case "/comet/getCardPaymentLinkAndroid":
                return payLink(b, "card");
            case "/crypto/createTransaction": {
                Map<String, Object> plan = findPlan(str(b, "planType"));
                if (plan == null) return json(400, "unknown planType");
                Account a = byUserId(str(b, "userId"));
                if (a == null) return json(201, "user not exist");
                long days = lng(b.get("planDuration"), 0);
                String id = newId(8);
                transactions.put(id, map("transactionId", id, "userId", a.userId, "email", a.email, "deviceId", str(b, "deviceId"),
                        "planType", plan.get("planType"), "planDuration", days > 0 ? days : lng(plan.get("duration"), 30),
                        "chainId", b.getOrDefault("chainId", "BEP20"), "coinType", b.getOrDefault("coinType", "USDT"),
                        "expectReceiveAmount", dbl(plan.get("priceInUsdt")), "expectReceiveAmountInCny", plan.get("priceInCny"),
                        "receiverAddress", settings.get("receiverAddress"), "trc20ReceiverAddress", settings.get("trc20ReceiverAddress"),
                        "createdAt", now, "status", "pending"));
                return json(200, map("receiverAddress", settings.get("receiverAddress"),
                        "trc20ReceiverAddress", settings.get("trc20ReceiverAddress"), "transactionId", id));
            }
            case "/crypto/getTransactionById":
            case "/crypto/verifyTransaction": {
                String id = str(b, "transactionId");
                if (empty(id)) return json(400, "Lack of parameters.");
                Map<String, Object> tx = transactions.get(id);
                if (tx == null) return json(201, "no such transaction");
                if (path.endsWith("ById")) return json(200, tx);
                tx.put("paymentCode", str(b, "paymentCode"));
                // A transaction leaves "pending" only through /_admin/markPaid, which stands in
                // for a transfer arriving; no chain is watched here.
                if (tx.get("status").equals("pending")) return json(206, "no transfer record");
                if (dbl(tx.get("paidAmount")) < dbl(tx.get("expectReceiveAmount"))) return json(207, "insufficient transfer amount");
                if (tx.get("status").equals("paid")) {
                    Account a = byUserId((String) tx.get("userId"));
                    extendPlan(a, lng(tx.get("planDuration"), 30) * 86400);
                    tx.put("status", "completed");
                    tx.put("expireAtTimeStamp", String.valueOf(a.planExpiry));
                }
                return json(200, map("expireAtTimeStamp", tx.get("expireAtTimeStamp")));
            }

            case "/customerService/getAboutMeWebLinkV2":
                return json(200, map("url", base() + "/page/about"));
            case "/customerService/getFaqWebLinkV2":
                return json(200, map("url", base() + "/page/faq"));
            case "/customer/getCreateFeedbackLinkV2":
                return link(b, "/page/feedback/new", "");
            case "/customer/getFeedbackListLinkV2":
                return link(b, "/page/feedback", "");
            case "/customer/getFeedbackChatLinkV2":
                return link(b, "/page/feedback/chat", empty(str(b, "topicId")) ? "" : "&topicId=" + enc(str(b, "topicId")));
            case "/referCode/getReferCodeWebLinkV2":
                return link(b, "/page/refer", "");
            case "/referCode/getReferRecordWebLinkV2":
                return link(b, "/page/refer/records", "");
            case "/inappaction/getNavLinkV2":
                if (session(b.get("sessionId")) == null) return json(201, "invalid session");
                return reply(map("code", 200, "msg", "ok", "url", base() + "/page/nav"));

            // Every later now() sees the moved clock, so trial, session, code and promotion expiry
            // all follow it, and a negative value moves it back. Example: a visitor trial started
            // at T is state 1 at T+10. Advancing 1800 seconds gives T+1810, past the default
            // 1800-second length, so visitorState turns 2.
            case "/_admin/advanceClock":
                offset += lng(b.get("seconds"), 0);
                return json(200, map("now", now(), "offset", offset));
            // Grants a plan with no payment. If the plan still runs 5 days and days is left at its
            // default of 30, the new expiry is 35 days from now.
            case "/_admin/grantPlan": {
                Account a = accounts.get(norm(str(b, "email")));
                if (a == null) return json(201, "user not exist");
                extendPlan(a, lng(b.get("days"), 30) * 86400);
                return json(200, map("planExpireTime", String.valueOf(a.planExpiry), "userStateCode", state(a)));
            }
            case "/_admin/markPaid": {
                Map<String, Object> tx = transactions.get(str(b, "transactionId"));
                if (tx == null) return json(201, "no such transaction");
                tx.put("paidAmount", dbl(b.get("amount")));
                if (tx.get("status").equals("pending")) tx.put("status", "paid");
                return json(200, tx);
            }
            case "/_admin/state":
                return new Reply(200, "application/json; charset=utf-8", Json.pretty(dump()).getBytes(UTF8), null);
            default:
        }
        if (path.startsWith("/download/") && path.endsWith(".apk")) return apk(path.substring(10));
        if (path.startsWith("/pay/")) return payPage(path.substring(5));
        if (path.startsWith("/page/")) return page(method, path, q, b);
        return json(404, "not found: " + path);
    }

    private Map<String, Object> dump() {
        List<Object> accs = new ArrayList<>(), sess = new ArrayList<>();
        for (Account a : accounts.values()) {
            accs.add(map("email", a.email, "userId", a.userId, "referCode", a.referCode, "referredBy", a.referredBy,
                    "registeredAt", a.registeredAt, "planExpiry", a.planExpiry, "trialStart", a.trialStart,
                    "trialDuration", a.trialDuration, "userStateCode", state(a)));
        }
        for (Session s : sessions.values()) {
            sess.add(map("sessionId", s.id, "email", s.acc.email, "deviceId", s.deviceId, "os", s.os,
                    "lastLogin", s.lastLogin, "expiry", s.expiry, "valid", s.expiry > now()));
        }
        return map("now", now(), "clockOffset", offset, "accounts", accs, "sessions", sess,
                "visitorTrials", visitorTrials, "installs", installs, "readMessages", readMessages,
                "transactions", transactions.values(), "orders", orders.values(), "feedbackTopics", topics.values(),
                "errorReports", errorReports);
    }

    /**
     * The download is a zip holding one README, not an installable package, whatever version the
     * name asks for.
     */
    private Reply apk(String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in update package " + name + " from the test backend, made at " + Instant.ofEpochSecond(now()) + "\n").getBytes(UTF8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray(), null);
    }

    // ---- HTML pages ----

    private static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String js(String s) {
        return esc(s.replace("\\", "\\\\").replace("'", "\\'"));
    }

    private static Reply html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(UTF8), null);
    }

    private static String date(long seconds) {
        return Instant.ofEpochSecond(seconds).toString().replace('T', ' ').replace("Z", " UTC");
    }

    private Reply payPage(String id) {
        Map<String, Object> o = orders.get(id);
        if (o == null) return html(404, "Order not found", "<p>No order " + esc(id) + ".</p>");
        return html(200, "Order " + id, "<p>Plan: " + esc(o.get("planType")) + " (" + esc(o.get("days")) + " days)</p>"
                + "<p>Amount: ¥" + esc(o.get("amountInCny")) + " via " + esc(o.get("method")) + "</p>"
                + "<p>Created: " + date((Long) o.get("createdAt")) + "</p><p>Status: " + esc(o.get("status")) + "</p>"
                + "<p>This test server never completes a payment.</p>");
    }

    @SuppressWarnings("unchecked")
    private Reply page(String method, String path, Map<String, String> q, Map<String, Object> b) {
        switch (path) {
            case "/page/about":
                return html(200, "About", "<p>Latest app version: " + esc(version.get("version")) + "</p><p>Server time: "
                        + date(now()) + "</p><p>Accounts: " + accounts.size() + ", nodes: " + nodes.size() + "</p>");
            case "/page/faq":
                return html(200, "FAQ", "<h3>How long can I try without an account?</h3><p>" + setting("visitorTrialSeconds", 1800) / 60
                        + " minutes per device.</p><h3>How long is the free trial?</h3><p>" + setting("freeTrialSeconds", 86400) / 3600
                        + " hours after you log in and start it.</p><h3>On how many devices can I log in?</h3><p>"
                        + setting("deviceLimit", 3) + " at once.</p><h3>How can I pay?</h3><p>" + esc(String.join(", ", (List<String>) (List<?>) methods)) + "</p>");
            case "/page/nav": {
                StringBuilder s = new StringBuilder("<ul>");
                for (Object o : (List<Object>) settings.getOrDefault("hotApps", List.of())) {
                    Map<String, Object> app = (Map<String, Object>) o;
                    s.append("<li><b>").append(esc(app.get("name"))).append("</b>: ").append(esc(app.get("description"))).append("</li>");
                }
                return html(200, "Hot apps", s.append("</ul>").toString());
            }
            default:
        }
        Account acc = null;
        for (Account a : accounts.values()) if (a.pageKey.equals(q.get("key"))) acc = a;
        if (acc == null) return html(401, "Link expired", "<p>Please open the page again from the app.</p>");
        String key = enc(acc.pageKey);
        switch (path) {
            case "/page/feedback": {
                StringBuilder h = new StringBuilder("<button onclick=\"Android.createFeedback()\">New feedback</button><ul>");
                for (Map<String, Object> t : topics.values()) {
                    if (!t.get("userId").equals(acc.userId)) continue;
                    h.append("<li><a href=\"#\" onclick=\"Android.openChat('").append(js((String) t.get("topicId"))).append("');return false\">")
                            .append(esc(t.get("title"))).append("</a> (").append(((List<?>) t.get("messages")).size()).append(" messages, ")
                            .append(date((Long) t.get("createdAt"))).append(")</li>");
                }
                return html(200, "My feedback", h.append("</ul>").toString());
            }
            case "/page/feedback/new": {
                String title = str(b, "title"), content = str(b, "content");
                if (method.equals("POST") && !empty(content)) {
                    String id = newId(6);
                    List<Object> msgs = new ArrayList<>(List.of(map("from", "user", "text", content, "at", now())));
                    topics.put(id, map("topicId", id, "userId", acc.userId, "title", empty(title) ? content.substring(0, Math.min(30, content.length())) : title,
                            "createdAt", now(), "messages", msgs));
                    return new Reply(303, "text/plain", new byte[0], "/page/feedback/chat?key=" + key + "&topicId=" + id);
                }
                return html(200, "New feedback", (method.equals("POST") ? "<p>Please describe the problem.</p>" : "")
                        + "<form method=\"post\" action=\"/page/feedback/new?key=" + key + "\"><p><input name=\"title\" placeholder=\"Title\"></p>"
                        + "<p><textarea name=\"content\" rows=\"6\" placeholder=\"What happened?\"></textarea></p><button type=\"submit\">Send</button></form>");
            }
            case "/page/feedback/chat": {
                Map<String, Object> t = topics.get(q.get("topicId"));
                if (t == null || !t.get("userId").equals(acc.userId)) return html(404, "Feedback not found", "<p>No such topic.</p>");
                List<Object> msgs = (List<Object>) t.get("messages");
                // Only the user's own messages are ever added to a topic; this server never posts
                // a reply.
                if (method.equals("POST") && !empty(str(b, "text"))) msgs.add(map("from", "user", "text", str(b, "text"), "at", now()));
                StringBuilder h = new StringBuilder();
                for (Object o : msgs) {
                    Map<String, Object> m = (Map<String, Object>) o;
                    h.append("<p><b>").append(esc(m.get("from"))).append("</b> ").append(date((Long) m.get("at"))).append("<br>").append(esc(m.get("text"))).append("</p>");
                }
                return html(200, String.valueOf(t.get("title")), h + "<form method=\"post\" action=\"/page/feedback/chat?key=" + key + "&amp;topicId="
                        + enc((String) t.get("topicId")) + "\"><textarea name=\"text\" rows=\"3\"></textarea><button type=\"submit\">Reply</button></form>");
            }
            case "/page/refer": {
                String code = acc.referCode;
                long count = accounts.values().stream().filter(a -> code.equals(a.referredBy)).count();
                return html(200, "Invite friends", "<p>Your refer code: <b>" + esc(code) + "</b></p>"
                        + "<button onclick=\"Android.copy('" + js(code) + "')\">Copy</button> <button onclick=\"Android.share('" + js(code) + "')\">Share</button>"
                        + "<p><a href=\"#\" onclick=\"Android.openRecords();return false\">Friends invited: " + count + "</a></p>");
            }
            case "/page/refer/records": {
                StringBuilder h = new StringBuilder("<ul>");
                int n = 0;
                for (Account a : accounts.values()) {
                    if (!acc.referCode.equals(a.referredBy)) continue;
                    n++;
                    h.append("<li>").append(esc(a.email.charAt(0) + "***" + a.email.substring(a.email.indexOf('@')))).append(", ").append(date(a.registeredAt)).append("</li>");
                }
                return html(200, "Invite records", n == 0 ? "<p>No one has used your code yet.</p>" : h.append("</ul>").toString());
            }
            default:
                return html(404, "Not found", "<p>No page " + esc(path) + ".</p>");
        }
    }
}
