/*
 * Backend stand-in: a small working replacement for the app's servers https://user.redpacket.example
 * and https://hb.redpacket.example, and for the Qiniu upload hosts the feedback upload uses (form and block upload).
 * State lives in memory; every answer is computed from the request and that state. The phone codes
 * it "sends" are printed to stdout (the SMS stand-in). News comes from news.json beside this file.
 * HTTPS on 127.0.0.1:443 (key store stubs/tls/server.p12); plain HTTP on 127.0.0.1:80 as well, because
 * the Qiniu SDK uploads over http:// unless told to use https.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    static final int BAD = 400, FORBIDDEN = 403001, LOGIN_FAIL = 403002, TEL_USED = 403005;
    static final String BAD_PARAM = "参数不合法，请检查参数";
    static final String IMG = "https://hb.redpacket.example/img/";
    static final int[] CHECK_IN_GOLD = {10, 20, 30, 40, 50, 60, 100};
    /** Invite tiers: {id, valid invitees needed, reward in fen}. */
    static final int[][] TIERS = {{1, 1, 100}, {2, 3, 300}, {3, 5, 500}, {4, 10, 1000}, {5, 20, 2000},
            {6, 30, 3000}, {7, 50, 5000}, {8, 80, 8000}, {9, 100, 10000}};
    static final int READ_GOLD = 10, SHARE_GOLD = 10, INVITE_GOLD = 100, NOVICE_FEN = 100;
    static final int NEW_USER_HB_FEN = 500, NEW_USER_HB_COUNT = 5;
    static final int BLOCK = 4 << 20;
    static final long CHEST_COOLDOWN_MS = 4 * 3600_000L, HB_LIFETIME_MS = 24 * 3600_000L;
    static final int FEE_RATE = 2, HB_MAX_AMOUNT = 20000, HB_MAX_COUNT = 100;
    static final int WITHDRAW_FEE_RATE = 1, WITHDRAW_MIN = 3000, WITHDRAW_PER_DAY = 3;
    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter ZONED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    private static BackendServer instance;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final Map<String, Api> apis = new HashMap<>();

    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> seqs = new HashMap<>();
    final Map<String, Bill> bills = new HashMap<>();
    final List<Packet> packets = new ArrayList<>();
    final Map<String, String> uploadTokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** Blocks of block uploads, by their latest ctx. */
    final Map<String, Block> blocks = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, Set<Integer>> newsGiven = new HashMap<>();
    final JsonObject newsData;
    String version = "1.0", versionUrl = "https://hb.redpacket.example/files/app-1.0.apk";
    int versionFix = 1;
    boolean versionForce;
    boolean down;

    interface Api { Object call(User u, JsonObject q); }

    static class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String desc) { super(desc); this.code = code; }
    }

    public static class User {
        public int uid;
        public String nickName, avatar, inviteCode, tel = "", weixinUid = "";
        public boolean novice = true;
        public int balance, gold;
        public User inviter;
        /** Last check-in day and the streak (1..7) it completed. */
        public LocalDate lastCheckIn;
        public int checkInDays;
        /** When the chest can next be opened (epoch ms); 0 = now. */
        public long chestOpenAt;
        public int newUserHbId;
        final Set<Integer> read = new HashSet<>(), tiersClaimed = new HashSet<>();
        public final List<Map<String, Object>> goldLog = new ArrayList<>(), fortuneLog = new ArrayList<>(), withdrawals = new ArrayList<>();
        final List<Claim> claims = new ArrayList<>();
    }

    public static class Packet {
        public int id;
        public User owner;
        public int amount, count, limitTime;
        public String descr, key;
        public long created, expiresAt;
        public final List<Claim> claims = new ArrayList<>();

        int left() { return amount - claims.stream().mapToInt(c -> c.amount).sum(); }
        int leftCount() { return count - claims.size(); }
        int state(long now) { return leftCount() == 0 ? 2 : now > expiresAt ? 3 : 1; }
    }

    public static class Claim {
        public Packet packet;
        public User user;
        public int amount, count;
        public long time;
    }

    static class Bill {
        String id;
        User user;
        int amount, count, limitTime;
        String descr;
        boolean paid;
        Packet packet;
    }

    /** Starts the server once per JVM (later calls return the running one). */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                BackendServer s = new BackendServer();
                s.listen(System.getProperty("stub.server.keystore", "stubs/tls/server.p12"));
                instance = s;
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in failed to start", e);
            }
        }
        return instance;
    }

    public static void main(String[] args) {
        BackendServer s = start();
        for (String a : args) {
            String[] kv = a.split("=", 2);
            switch (kv[0]) {
                case "version": s.version = kv[1]; break;
                case "url": s.versionUrl = kv[1]; break;
                case "fix": s.versionFix = Integer.parseInt(kv[1]); break;
                case "force": s.versionForce = Boolean.parseBoolean(kv[1]); break;
                default: throw new IllegalArgumentException("unknown setting " + a);
            }
        }
        System.out.println("Backend stand-in listening on https://127.0.0.1:443 (user.redpacket.example, hb.redpacket.example,"
                + " Qiniu zone2 upload hosts) and http://127.0.0.1:80 (Qiniu upload); version " + s.version + " fix " + s.versionFix
                + (s.versionForce ? " forced" : ""));
    }

    /** The last SMS code sent to this phone (null if none is pending). */
    public synchronized String lastCode(String tel) { return smsCodes.get(tel); }

    /** Marks a WeChat Pay bill paid; only a test does this. */
    public synchronized void markPaid(String billId) { bills.get(billId).paid = true; }

    public synchronized void setVersion(String version, String url, int fix, boolean force) {
        this.version = version;
        this.versionUrl = url;
        this.versionFix = fix;
        this.versionForce = force;
    }

    public synchronized User userByTel(String tel) {
        return users.stream().filter(u -> u.tel.equals(tel)).findFirst().orElse(null);
    }

    public synchronized User userByToken(String token) { return tokens.get(token); }

    /** While down, every API call is answered 503 with a plain page, not JSON, as a failing server would. */
    public synchronized void setDown(boolean down) { this.down = down; }

    /** Publishes an article in channel type, newer than any before it, as the news desk would; returns its news_id. */
    public synchronized int publish(int type, String title) {
        JsonArray news = newsData.getAsJsonArray("news");
        OffsetDateTime date = OffsetDateTime.now();
        for (JsonElement e : news) {
            OffsetDateTime d = OffsetDateTime.parse(e.getAsJsonObject().get("date").getAsString());
            if (!d.isBefore(date)) date = d.plusSeconds(1);
        }
        news.add(gson.toJsonTree(m("news_id", news.size() + 1, "type", type, "title", title, "source", "本地日报",
                "date", date.format(ZONED), "img_url", new ArrayList<>(), "content", title)));
        return news.size();
    }

    /** Takes an article down again, as the news desk would. */
    public synchronized void retract(int newsId) { newsData.getAsJsonArray("news").remove(news(newsId)); }

    public synchronized Packet packet(int id) { return id >= 1 && id <= packets.size() ? packets.get(id - 1) : null; }

    /** Submitted feedback, each as sent plus "uid" of the sender. */
    public synchronized List<JsonObject> feedback() { return new ArrayList<>(feedback); }

    BackendServer() throws IOException {
        newsData = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("stub.server.news", "stubs/server/news.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        userApis();
        hbApis();
    }

    void listen(String keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        String address = System.getProperty("stub.server.address", "127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::exchange);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    void exchange(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        synchronized (this) {
            if (host.endsWith(".qiniup.com") || host.endsWith(".qbox.me")) {
                Object[] r = upload(ex.getRequestMethod(), path, ex.getRequestHeaders(), body);
                status = (Integer) r[0];
                out = gson.toJson(r[1]).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("X-Reqid", token(16));
            } else if (ex.getRequestMethod().equals("GET") && host.equals("hb.redpacket.example") && path.startsWith("/img/")) {
                type = "image/png";
                out = png(path);
            } else if (ex.getRequestMethod().equals("GET") && host.equals("hb.redpacket.example") && files.containsKey(path.replaceFirst("^/files/", ""))) {
                type = "application/octet-stream";
                out = files.get(path.replaceFirst("^/files/", ""));
            } else if (down) {
                status = 503;
                type = "text/plain; charset=utf-8";
                out = "Service Unavailable".getBytes(StandardCharsets.UTF_8);
            } else {
                Api api = apis.get(host.split("\\.")[0] + path);
                if (api == null || !ex.getRequestMethod().equals("POST")) {
                    status = 404;
                    out = gson.toJson(result(404, "接口不存在", null)).getBytes(StandardCharsets.UTF_8);
                } else {
                    out = gson.toJson(call(api, ex.getRequestHeaders().getFirst("Authorization"), body)).getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    Map<String, Object> call(Api api, String auth, byte[] body) {
        try {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonObject q = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            User u = auth != null && auth.regionMatches(true, 0, "BEARER ", 0, 7) ? tokens.get(auth.substring(7).trim()) : null;
            return result(200, "成功", api.call(u, q));
        } catch (Refusal r) {
            return result(r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            return result(BAD, BAD_PARAM, null);
        }
    }

    static Map<String, Object> result(int code, String desc, Object data) {
        return m("code", code, "desc", desc, "data", data);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    void api(String host, String path, boolean auth, Api api) {
        apis.put(host + "/app/v1/" + path, auth ? (u, q) -> {
            if (u == null) throw new Refusal(FORBIDDEN, "登录已失效，请重新登录");
            return api.call(u, q);
        } : api);
    }

    static Refusal refuse(String desc) { return new Refusal(BAD, desc); }

    static String str(JsonObject q, String k) {
        JsonElement e = q.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static int num(JsonObject q, String k, int def) {
        JsonElement e = q.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static long now() { return Instant.now().toEpochMilli(); }

    static String local(long ms) { return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).format(LOCAL); }

    static String zoned(long ms) { return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).format(ZONED); }

    static String today() { return LocalDate.now().toString(); }

    String token(int n) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(abc.charAt(random.nextInt(abc.length())));
        return b.toString();
    }

    /** Newest first, skipping offset and taking limit (default 10). */
    static List<Object> page(List<?> oldestFirst, JsonObject q) {
        List<Object> rows = new ArrayList<>(oldestFirst);
        Collections.reverse(rows);
        int offset = Math.min(num(q, "offset", 0), rows.size());
        return rows.subList(offset, Math.min(rows.size(), offset + num(q, "limit", 10)));
    }

    void gold(User u, int gold, String descr) {
        u.gold += gold;
        u.goldLog.add(m("descr", descr, "amount", gold, "created_at", local(now())));
    }

    void money(User u, int fen, String descr) {
        u.balance += fen;
        u.fortuneLog.add(m("descr", descr, "amount", fen, "created_at", local(now())));
    }

    String sms(String tel) {
        if (!tel.matches("1\\d{10}")) throw refuse("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(tel, code);
        System.out.println("SMS to " + tel + ": 验证码 " + code);
        return code;
    }

    void useCode(String tel, String code, String desc) {
        if (code.isEmpty() || !code.equals(smsCodes.get(tel))) throw new Refusal(LOGIN_FAIL, desc);
        smsCodes.remove(tel);
    }

    /** Refuses a phone that another user has bound. */
    String freeTel(User u, String tel) {
        User owner = userByTel(tel);
        if (owner != null && owner != u) throw new Refusal(TEL_USED, "该手机号已绑定其他账号");
        return tel;
    }

    User newUser() {
        User u = new User();
        u.uid = 100001 + users.size();
        u.nickName = "用户" + u.uid;
        u.avatar = IMG + "avatar" + u.uid + ".png";
        do {
            u.inviteCode = token(6).toUpperCase();
        } while (users.stream().anyMatch(x -> x.inviteCode.equals(u.inviteCode)));
        users.add(u);
        return u;
    }

    Map<String, Object> userJson(User u) {
        return m("uid", u.uid, "nick_name", u.nickName, "avatar", u.avatar, "tel", u.tel, "invite_code", u.inviteCode,
                "is_novice", u.novice, "weixin_uid", u.weixinUid);
    }

    Map<String, Object> login(User u) {
        String t = token(32);
        tokens.put(t, u);
        return m("token", t, "user", userJson(u));
    }

    List<User> invitees(User u) {
        List<User> list = new ArrayList<>();
        for (User x : users) if (x.inviter == u) list.add(x);
        return list;
    }

    int gainedToday(User u) {
        return u.goldLog.stream().filter(e -> ((String) e.get("created_at")).startsWith(today()))
                .mapToInt(e -> (Integer) e.get("amount")).sum();
    }

    /** Streak still alive (last check-in today or yesterday), else 0. */
    static int streak(User u) {
        return u.lastCheckIn != null && !u.lastCheckIn.isBefore(LocalDate.now().minusDays(1)) ? u.checkInDays : 0;
    }

    Map<String, Object> chestInfo(User u) {
        long now = now();
        return m("state", now >= u.chestOpenAt ? 1 : 0, "record", m("latest_open_time", local(Math.max(now, u.chestOpenAt))));
    }

    Map<String, Object> task(int id, int type, String name, String descr, int gold) {
        return m("id", id, "task_type", type, "task_name", name, "task_descr", descr, "gold", gold);
    }

    void userApis() {
        api("user", "mobile/getcode", false, (u, q) -> {
            sms(str(q, "tel"));
            return null;
        });
        api("user", "mobile/login", false, (u, q) -> {
            String tel = str(q, "tel");
            useCode(tel, str(q, "key"), "手机号或验证码错误");
            User user = userByTel(tel);
            if (user == null) {
                user = newUser();
                user.tel = tel;
            }
            return login(user);
        });
        api("user", "app/wx/login/code", false, (u, q) -> {
            String code = str(q, "code");
            if (code.isEmpty()) throw refuse("微信授权失败");
            String wx = "o" + Base64.getUrlEncoder().withoutPadding().encodeToString(sha1(code.getBytes(StandardCharsets.UTF_8))).substring(0, 27);
            User user = users.stream().filter(x -> x.weixinUid.equals(wx)).findFirst().orElse(null);
            if (user == null) {
                user = newUser();
                user.weixinUid = wx;
            }
            return login(user);
        });
        api("user", "user/get", true, (u, q) -> m("user", userJson(u), "user_fortune", m("balance", u.balance),
                "user_assets", m("gold", u.gold), "invite_record", m("valid", invitees(u).size())));
        // The old token stays valid: requests already on their way with it must not fail.
        api("user", "user/refresh/token", true, (u, q) -> m("token", login(u).get("token")));
        api("user", "user/bind/tel/send/code", true, (u, q) -> {
            String tel = freeTel(u, str(q, "tel"));
            sms(tel);
            String seq = token(12);
            seqs.put(seq, tel);
            return m("seq", seq);
        });
        api("user", "user/bind/tel", true, (u, q) -> {
            String tel = freeTel(u, str(q, "tel"));
            if (!tel.equals(seqs.get(str(q, "seq")))) throw new Refusal(LOGIN_FAIL, "验证码错误");
            useCode(tel, str(q, "code"), "验证码错误");
            seqs.remove(str(q, "seq"));
            u.tel = tel;
            return null;
        });
        api("user", "version/get", false, (u, q) -> m("version", version, "url", versionUrl, "fix", versionFix, "is_force", versionForce));
        api("user", "user/invite/info", true, (u, q) -> {
            List<Object> tasks = new ArrayList<>();
            for (int[] t : TIERS) tasks.add(m("id", t[0], "count", t[1], "amount", t[2]));
            return m("invite_code", u.inviteCode, "task", tasks);
        });
        api("user", "user/invite/list", true, (u, q) -> {
            List<User> list = invitees(u);
            list.sort((a, b) -> b.gold - a.gold);
            List<Object> rows = new ArrayList<>();
            for (User x : list) rows.add(m("nick_name", x.nickName, "gold", x.gold));
            return m("list", rows);
        });
        api("user", "user/invite/code/input", true, (u, q) -> {
            String code = str(q, "code");
            User owner = users.stream().filter(x -> x.inviteCode.equalsIgnoreCase(code)).findFirst().orElse(null);
            if (owner == null) throw refuse(BAD_PARAM);
            if (owner == u) throw refuse("不能填写自己的邀请码");
            if (u.inviter != null) throw refuse("已经填写过邀请码");
            u.inviter = owner;
            gold(owner, INVITE_GOLD, "邀请好友");
            return null;
        });
        api("user", "user/invite/task/reward", true, (u, q) -> {
            int id = num(q, "id", 0);
            int[] tier = Arrays.stream(TIERS).filter(t -> t[0] == id).findFirst().orElseThrow(() -> refuse(BAD_PARAM));
            if (u.tiersClaimed.contains(id)) throw refuse("该奖励已领取");
            int valid = invitees(u).size();
            if (valid < tier[1]) throw refuse("有效挖友不足，还差" + (tier[1] - valid) + "位");
            u.tiersClaimed.add(id);
            money(u, tier[2], "邀请奖励");
            return m("amount", tier[2]);
        });
        api("user", "user/check-in-chest/info", true, (u, q) -> {
            List<Integer> golds = new ArrayList<>();
            for (int g : CHECK_IN_GOLD) golds.add(g);
            return m("check_info", m("check_in", m("check_in_days", streak(u), "is_check_in_today", LocalDate.now().equals(u.lastCheckIn)),
                    "gold", golds), "chest_info", chestInfo(u));
        });
        api("user", "user/check_in", true, (u, q) -> {
            if (LocalDate.now().equals(u.lastCheckIn)) throw refuse("今天已经签到过了");
            u.checkInDays = streak(u) % CHECK_IN_GOLD.length + 1;
            u.lastCheckIn = LocalDate.now();
            int g = CHECK_IN_GOLD[u.checkInDays - 1];
            gold(u, g, "签到奖励");
            return m("gold", g, "check_in_days", u.checkInDays);
        });
        api("user", "user/chest/state", true, (u, q) -> chestInfo(u));
        api("user", "user/chest/open", true, (u, q) -> {
            if (now() < u.chestOpenAt) throw refuse("宝箱还未到开启时间");
            int g = 10 + random.nextInt(41);
            gold(u, g, "宝箱奖励");
            u.chestOpenAt = now() + CHEST_COOLDOWN_MS;
            Map<String, Object> info = chestInfo(u);
            info.put("gold", g);
            return info;
        });
        api("user", "user/task", true, (u, q) -> Arrays.asList(
                task(1, 1, "阅读资讯", "每阅读一篇资讯得" + READ_GOLD + "金币，每篇限一次", READ_GOLD),
                task(2, 1, "每日签到", "连续签到7天，金币逐日递增", CHECK_IN_GOLD[0]),
                task(3, 1, "开宝箱", "每4小时可开一次宝箱，随机得10~50金币", 0),
                task(5, 2, "邀请好友", "好友填写你的邀请码，你得" + INVITE_GOLD + "金币", INVITE_GOLD),
                task(4, 2, "晒收入", "把收入分享给好友得" + SHARE_GOLD + "金币", SHARE_GOLD),
                task(6, 2, "挖友奖励", "有效挖友达到人数可领现金奖励", 0),
                task(7, 2, "分享资讯", "分享资讯到微信得" + SHARE_GOLD + "金币", SHARE_GOLD)));
        api("user", "user/assets/log", true, (u, q) -> m("list", page(u.goldLog, q)));
        api("user", "user/fortune/log", true, (u, q) -> m("list", page(u.fortuneLog, q)));
        api("user", "user/qm/income", true, (u, q) -> m("gold", gainedToday(u),
                "miner", invitees(u).stream().mapToInt(this::gainedToday).sum()));
        api("user", "user/new/hb", true, (u, q) -> {
            if (!u.novice) throw refuse("新手红包已领取");
            u.novice = false;
            money(u, NOVICE_FEN, "新手红包");
            return m("amount", NOVICE_FEN);
        });
        api("user", "user/read/update", true, (u, q) -> {
            int id = news(num(q, "news_id", 0)).get("news_id").getAsInt();
            if (!u.read.add(id)) throw refuse("这篇资讯已领过阅读奖励");
            gold(u, READ_GOLD, "阅读奖励");
            return m("Gold", READ_GOLD);
        });
        api("user", "user/share", true, (u, q) -> {
            int type = num(q, "type", 0);
            if (type == 2) news(num(q, "news_id", 0));
            else if (type != 1) throw refuse(BAD_PARAM);
            gold(u, SHARE_GOLD, type == 1 ? "分享奖励" : "分享资讯");
            return m("gold", SHARE_GOLD);
        });
        api("user", "user/feedback/update/token", true, (u, q) -> {
            String key = "feedback/" + u.uid + "/" + now() + token(4);
            String policy = Base64.getUrlEncoder().encodeToString(gson.toJson(m("scope", "redpacket:" + key,
                    "deadline", Instant.now().getEpochSecond() + 3600)).getBytes(StandardCharsets.UTF_8));
            // A Qiniu upload token is the access key, the URL-safe Base64 HMAC-SHA1 signature of
            // the encoded policy, and the encoded policy. Here the middle part is random
            // characters, and the upload side only looks the whole string up among the tokens
            // handed out.
            String t = "stubak:" + token(27) + ":" + policy;
            uploadTokens.put(t, key);
            return m("token", t, "key", key);
        });
        api("user", "user/feedback/submit", true, (u, q) -> {
            if (str(q, "category").isEmpty() || str(q, "description").isEmpty()) throw refuse(BAD_PARAM);
            q.addProperty("uid", u.uid);
            feedback.add(q);
            return m("id", feedback.size());
        });
    }

    JsonObject news(int id) {
        for (JsonElement e : newsData.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("news_id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw refuse("资讯不存在");
    }

    Packet newPacket(User owner, int amount, int count, int limitTime, String descr) {
        Packet p = new Packet();
        p.id = packets.size() + 1;
        p.owner = owner;
        p.amount = amount;
        p.count = count;
        p.limitTime = limitTime;
        p.descr = descr;
        p.created = now();
        p.expiresAt = p.created + HB_LIFETIME_MS;
        do {
            p.key = token(10);
        } while (keyed(p.key) != null);
        packets.add(p);
        return p;
    }

    Packet keyed(String key) {
        return packets.stream().filter(p -> p.key.equals(key)).findFirst().orElse(null);
    }

    Packet packetOf(JsonObject q) {
        Packet p = packet(num(q, "hb_origin_id", 0));
        if (p == null) throw refuse("红包不存在");
        return p;
    }

    Map<String, Object> created(Packet p) { return m("result", 2, "hb_origin_id", p.id, "hb_origin_token", p.key); }

    Map<String, Object> newUserPacket(User u) {
        if (u.newUserHbId != 0) throw refuse("新人红包已领取");
        Packet p = newPacket(u, NEW_USER_HB_FEN, NEW_USER_HB_COUNT, 30, "新人专享红包");
        u.newUserHbId = p.id;
        return created(p);
    }

    void hbApis() {
        api("hb", "hb/config/get", false, (u, q) -> m(
                "hb", m("title", Arrays.asList("恭喜发财，大吉大利", "好运连连，红包多多", "刮开有惊喜"),
                        "limit_time", Arrays.asList(10, 20, 30, 60),
                        "amount", Arrays.asList(100, 500, 1000, 2000),
                        "count", Arrays.asList(1, 5, 10, 20)),
                "cfg", m("send_hb_fee_rate", FEE_RATE, "hb_max_amount", HB_MAX_AMOUNT, "hb_max_count", HB_MAX_COUNT,
                        "withdraw_fee_rate_1", WITHDRAW_FEE_RATE, "withdraw_min_amount", WITHDRAW_MIN,
                        "withdraw_max_count_per_day", WITHDRAW_PER_DAY)));
        api("hb", "hb/recharge_create", true, (u, q) -> {
            Bill b = new Bill();
            b.amount = num(q, "amount", 0);
            b.count = num(q, "count", 0);
            b.limitTime = num(q, "limit_time", 0);
            b.descr = str(q, "descr").isEmpty() ? "恭喜发财，大吉大利" : str(q, "descr");
            if (num(q, "pay_type", 0) != 1) throw refuse("不支持的支付方式");
            if (b.amount > HB_MAX_AMOUNT) throw refuse("红包最大金额是" + HB_MAX_AMOUNT / 100 + "元");
            if (b.count > HB_MAX_COUNT) throw refuse("红包最大个数" + HB_MAX_COUNT + "个");
            if (b.count < 1 || b.amount < b.count || b.limitTime < 1) throw refuse(BAD_PARAM);
            b.id = LocalDate.now().toString().replace("-", "") + String.format("%06d", bills.size() + 1);
            b.user = u;
            bills.put(b.id, b);
            String prepay = "wx" + token(30), nonce = token(32), ts = String.valueOf(Instant.now().getEpochSecond());
            // WeChat Pay's app sign covers appid, noncestr, package, partnerid, prepayid and
            // timestamp, with the merchant key appended before MD5. This sign leaves out appid,
            // partnerid and the key, and adds total_fee.
            String sign = hex(md5(("noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepay + "&timestamp=" + ts
                    + "&total_fee=" + b.amount * (100 + FEE_RATE) / 100).getBytes(StandardCharsets.UTF_8))).toUpperCase();
            return m("bill_id", b.id, "pay_date", m("prepayid", prepay, "noncestr", nonce, "timestamp", ts, "sign", sign));
        });
        api("hb", "recharge/state/get", true, (u, q) -> {
            Bill b = bills.get(str(q, "bill_id"));
            if (b == null || b.user != u) return m("result", 3);
            if (!b.paid) return m("result", 1);
            if (b.packet == null) b.packet = newPacket(u, b.amount, b.count, b.limitTime, b.descr);
            return created(b.packet);
        });
        api("hb", "hb/create", true, (u, q) -> {
            String last = null;
            for (Bill b : bills.values()) if (b.user == u && (last == null || b.id.compareTo(last) > 0)) last = b.id;
            if (last == null) throw refuse("没有充值订单");
            return m("bill_id", last);
        });
        api("hb", "new/user/hb/create", true, (u, q) -> {
            if (u.tel.isEmpty()) throw refuse("请先绑定手机号");
            return newUserPacket(u);
        });
        api("hb", "new/user/hb/key", true, (u, q) -> {
            String tel = freeTel(u, str(q, "tel"));
            if (u.newUserHbId != 0) throw refuse("新人红包已领取");
            sms(tel);
            String seq = token(12);
            seqs.put(seq, tel);
            return m("seq", seq);
        });
        api("hb", "new/user/hb/key/create", true, (u, q) -> {
            String tel = freeTel(u, str(q, "tel"));
            if (u.newUserHbId != 0) throw refuse("新人红包已领取");
            useCode(tel, str(q, "key_str"), "手机号或验证码错误");
            u.tel = tel;
            return newUserPacket(u);
        });
        api("hb", "hb/origin/get", true, (u, q) -> {
            Packet p = packetOf(q);
            List<Object> records = new ArrayList<>();
            for (Claim c : p.claims) {
                records.add(0, m("avatar", c.user.avatar, "nick_name", c.user.nickName, "amount", c.amount, "count", c.count,
                        "finish_time", local(c.time)));
            }
            return m("hb_origin", m("hb_origin_id", p.id, "nickName", p.owner.nickName, "avatar", p.owner.avatar,
                            "descr", p.descr, "limit_time", p.limitTime, "count", p.count, "left_count", p.leftCount(),
                            "state", p.state(now())),
                    "hb_record_list", records,
                    "user_is_apply", p.claims.stream().anyMatch(c -> c.user == u),
                    "hb_origin_token", p.key);
        });
        api("hb", "hb/origin/key/get", true, (u, q) -> {
            Packet p = packetOf(q);
            return m("key", p.key, "text", "【" + p.descr + "】" + p.owner.nickName + "发了一个红包，复制这条消息打开APP刮红包，口令：" + p.key);
        });
        api("hb", "hb/origin/key", true, (u, q) -> {
            Packet p = keyed(str(q, "key"));
            if (p == null) throw refuse("红包口令不存在");
            if (p.claims.stream().anyMatch(c -> c.user == u)) throw refuse("已经刮过这个红包了");
            int state = p.state(now());
            if (state == 2) throw refuse("红包已经被刮完了");
            if (state == 3) throw refuse("红包已过期");
            int left = p.left(), n = p.leftCount();
            Claim c = new Claim();
            c.amount = n == 1 ? left : Math.min(left - (n - 1), 1 + random.nextInt(Math.max(1, 2 * left / n - 1)));
            c.packet = p;
            c.user = u;
            c.count = num(q, "count", 0);
            c.time = now();
            p.claims.add(c);
            u.claims.add(c);
            money(u, c.amount, "领取红包");
            return m("amount", c.amount, "count", c.count, "hb_origin_id", p.id);
        });
        api("hb", "hb/send/list", true, (u, q) -> {
            List<Object> rows = new ArrayList<>();
            int total = 0;
            for (Packet p : packets) {
                if (p.owner != u) continue;
                total += p.amount;
                rows.add(m("id", p.id, "descr", p.descr, "amount", p.amount, "count", p.count, "left_count", p.leftCount(),
                        "created_at", local(p.created)));
            }
            return m("total_amount", total, "count", rows.size(), "list", rows.isEmpty() ? null : page(rows, q));
        });
        api("hb", "hb/mymoney/list", true, (u, q) -> {
            List<Object> rows = new ArrayList<>();
            int total = 0;
            for (Claim c : u.claims) {
                total += c.amount;
                int maxAmount = c.packet.claims.stream().mapToInt(x -> x.amount).max().getAsInt();
                int maxCount = c.packet.claims.stream().mapToInt(x -> x.count).max().getAsInt();
                rows.add(m("id", c.packet.id, "from_avatar", c.packet.owner.avatar, "from_nick_name", c.packet.owner.nickName,
                        "amounts", c.amount, "count", c.count, "lucky", c.amount == maxAmount, "fast", c.count == maxCount,
                        "created_at", local(c.time)));
            }
            return m("total_amount", total, "count", rows.size(), "list", rows.isEmpty() ? null : page(rows, q));
        });
        api("hb", "withdraw/apply", true, (u, q) -> {
            int amount = num(q, "amount", 0);
            if (amount < WITHDRAW_MIN) throw refuse("提现金额不能低于" + WITHDRAW_MIN / 100 + "元");
            if (amount > u.balance) throw refuse("余额不足");
            if (u.withdrawals.stream().filter(w -> ((String) w.get("created_at")).startsWith(today())).count() >= WITHDRAW_PER_DAY) {
                throw refuse("每天最多提现" + WITHDRAW_PER_DAY + "次");
            }
            money(u, -amount, "提现");
            u.withdrawals.add(m("withdraw_money", amount, "created_at", zoned(now()), "state", 1));
            return null;
        });
        api("hb", "withdraw/list", true, (u, q) -> m("count", u.withdrawals.size(), "list", page(u.withdrawals, q)));
        api("hb", "news/type/list", false, (u, q) -> newsData.get("types"));
        // No cursor is sent: state 0 starts a channel over for this caller, 2 continues after the oldest
        // it was given, 1 gives what is newer than the newest it was given.
        api("hb", "news/list", false, (u, q) -> {
            int type = num(q, "type", 0), state = num(q, "state", 0), limit = num(q, "limit", 10);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : newsData.getAsJsonArray("news")) {
                if (e.getAsJsonObject().get("type").getAsInt() == type) all.add(e.getAsJsonObject());
            }
            all.sort(Comparator.comparing((JsonObject n) -> OffsetDateTime.parse(n.get("date").getAsString()))
                    .thenComparingInt(n -> n.get("news_id").getAsInt()).reversed());
            Set<Integer> given = newsGiven.computeIfAbsent(u == null ? "-" + type : u.uid + "-" + type, k -> new HashSet<>());
            if (state == 0) given.clear();
            int first = -1, last = -1;
            for (int i = 0; i < all.size(); i++) {
                if (given.contains(all.get(i).get("news_id").getAsInt())) {
                    if (first < 0) first = i;
                    last = i;
                }
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject n : state == 1 ? all.subList(Math.max(0, first - limit), Math.max(0, first))
                    : all.subList(last + 1, Math.min(all.size(), last + 1 + limit))) {
                given.add(n.get("news_id").getAsInt());
                rows.add(m("news_id", n.get("news_id").getAsInt(), "title", n.get("title").getAsString(),
                        "date", n.get("date").getAsString(), "source", n.get("source").getAsString(),
                        "img_url", n.get("img_url"), "img_url_num", n.getAsJsonArray("img_url").size()));
            }
            return m("news", rows);
        });
        api("hb", "news/one", false, (u, q) -> {
            JsonObject n = news(num(q, "news_id", 0));
            return m("news_id", n.get("news_id").getAsInt(), "title", n.get("title").getAsString(), "source", n.get("source").getAsString(),
                    "date", n.get("date").getAsString(), "content", n.get("content").getAsString(), "img_url", n.get("img_url"));
        });
    }

    /** Qiniu uploads: the form upload (fields token, key, file) and the block upload; {status, JSON body}. */
    Object[] upload(String method, String path, Headers headers, byte[] body) {
        String contentType = headers.getFirst("Content-Type"), auth = String.valueOf(headers.getFirst("Authorization"));
        if (method.equals("POST") && path.matches("/(mkblk|bput|mkfile)/.+")) {
            return blockUpload(path.substring(1).split("/"), auth.startsWith("UpToken ") ? auth.substring(8) : "", body);
        }
        if (!method.equals("POST") || contentType == null || !contentType.startsWith("multipart/form-data")) {
            return new Object[]{405, m("error", "only multipart POST is accepted")};
        }
        Map<String, byte[]> form = multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : "";
        // Qiniu checks the token's signature and the policy's deadline. This only checks that the
        // token was handed out here and that the key equals the one remembered for it, so a token
        // here never expires.
        if (!uploadTokens.containsKey(token)) return new Object[]{401, m("error", "bad token")};
        if (!uploadTokens.get(token).equals(key)) return new Object[]{403, m("error", "key doesn't match with scope")};
        byte[] file = form.get("file");
        if (file == null) return new Object[]{400, m("error", "file is empty")};
        return stored(key, file);
    }

    /**
     * Qiniu's block upload, the file cut in blocks of 4 MiB: mkblk/{size} starts a block with its first
     * chunk, bput/{ctx}/{offset} adds the next chunk, each answering the block's new ctx, its offset and the
     * chunk's CRC32; mkfile/{size}/key/{base64 key}/... joins the blocks whose last ctx the body lists.
     */
    Object[] blockUpload(String[] p, String token, byte[] body) {
        if (!uploadTokens.containsKey(token)) return new Object[]{401, m("error", "bad token")};
        if (p[0].equals("mkfile")) {
            String key = null;
            for (int i = 2; i + 1 < p.length; i += 2) {
                if (p[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(p[i + 1]), StandardCharsets.UTF_8);
            }
            if (!uploadTokens.get(token).equals(key)) return new Object[]{403, m("error", "key doesn't match with scope")};
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                Block b = blocks.remove(ctx);
                if (b == null || b.data.size() != b.size) return new Object[]{701, m("error", "block " + ctx + " is incomplete")};
                file.writeBytes(b.data.toByteArray());
            }
            if (file.size() != Long.parseLong(p[1])) return new Object[]{400, m("error", "file size doesn't match")};
            return stored(key, file.toByteArray());
        }
        Block b = p[0].equals("mkblk") ? new Block(Integer.parseInt(p[1])) : blocks.remove(p[1]);
        if (b == null || p[0].equals("bput") && Integer.parseInt(p[2]) != b.data.size()) {
            return new Object[]{701, m("error", "ctx or offset is wrong")};
        }
        if (b.size > BLOCK || b.data.size() + body.length > b.size) return new Object[]{400, m("error", "chunk exceeds its block")};
        b.data.writeBytes(body);
        String ctx = token(32);
        blocks.put(ctx, b);
        CRC32 crc = new CRC32();
        crc.update(body);
        return new Object[]{200, m("ctx", ctx, "crc32", crc.getValue(), "offset", b.data.size())};
    }

    static class Block {
        final int size;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        Block(int size) { this.size = size; }
    }

    /** Keeps an uploaded file under its key; the answer carries its Qiniu etag and the URL it is served at. */
    Object[] stored(String key, byte[] file) {
        files.put(key, file);
        // the etag hashes a file of one block, else the SHA-1s of its blocks
        ByteArrayOutputStream blockShas = new ByteArrayOutputStream();
        for (int i = 0; file.length > BLOCK && i < file.length; i += BLOCK) {
            blockShas.writeBytes(sha1(Arrays.copyOfRange(file, i, Math.min(file.length, i + BLOCK))));
        }
        byte[] sha = sha1(file.length > BLOCK ? blockShas.toByteArray() : file);
        String hash = Base64.getUrlEncoder().encodeToString(ByteBuffer.allocate(21).put((byte) (file.length > BLOCK ? 0x96 : 0x16)).put(sha).array());
        // Qiniu's default answer holds only hash and key; url is added here.
        return new Object[]{200, m("key", key, "hash", hash, "url", "https://hb.redpacket.example/files/" + key)};
    }

    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) + delimiter.length - 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
            int end = indexOf(body, delimiter, headerEnd + 4);
            int nameAt = headers.indexOf("name=\"") + 6;
            parts.put(headers.substring(nameAt, headers.indexOf('"', nameAt)), Arrays.copyOfRange(body, headerEnd + 4, end));
            pos = end + delimiter.length;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        throw new IllegalArgumentException("malformed multipart body");
    }

    /** A small solid PNG whose colour follows the file name, for avatars and news pictures. */
    static byte[] png(String name) {
        int w = 120, h = 80, rgb = name.hashCode() * 0x9E3779B1;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + 3 * w) + 1 + 3 * x;
                raw[i] = (byte) (64 + ((rgb >> 16) & 0x7f));
                raw[i + 1] = (byte) (64 + ((rgb >> 8) & 0x7f));
                raw[i + 2] = (byte) (64 + (rgb & 0x7f));
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typed = ByteBuffer.allocate(4 + data.length).put(type.getBytes(StandardCharsets.ISO_8859_1)).put(data).array();
        CRC32 crc = new CRC32();
        crc.update(typed);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(typed);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static byte[] sha1(byte[] data) { return digest("SHA-1", data); }

    static byte[] md5(byte[] data) { return digest("MD5", data); }

    static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] data) {
        StringBuilder b = new StringBuilder();
        for (byte x : data) b.append(String.format("%02x", x));
        return b.toString();
    }
}
