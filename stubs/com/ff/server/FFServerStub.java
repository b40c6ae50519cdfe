// Stand-in for the FF login/pay server: a JDK HttpServer on 127.0.0.1 speaking the SDK's protocol
// (gaps/ff-core.md §4). It hands out handshake seeds and tokens, answers activation and the SDK config,
// keeps accounts in memory (register, one-click create, guest, login, auto login, SMS phone login,
// register, bind and password reset with codes it issues and prints), stores role reports and logouts,
// serves the update package with ranges and the pictures the config links to (the build's assets), and
// answers every pay request "not paid" (so balances are 0).
// merge() takes settings: config keys go into the config, any other key is an account flag it answers.
package com.ff.server;

import com.ff.gamesdk.util.RSAUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class FFServerStub {
    /** The update package served at "/" + upgrade.url: the resource package the build makes. */
    public static final File UPDATE_FILE = new File("target/resources.ap_");
    /** Pictures the config links to (quit.img, suspend icons) are the build's assets, served at "/" + their path. */
    public static final File PICTURES = new File("src/main/assets");
    private static final String ALNUM = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final List<String> USER_PATHS = Arrays.asList("/user/login", "/user/fregister",
            "/user/create_account", "/user/autologin", "/sms/sendmsg", "/user/phone", "/user/phone_reg",
            "/user/bind_phone", "/user/bindidcard", "/user/accounts", "/user/delaccout", "/user/xiaohaobind",
            "/user/check_phone", "/user/update_passwd", "/user/player_notice", "/user/bind_service");

    private static class Account {
        String userid, account, password, autokey, phone = "", realname = "", idcard = "";
        boolean generated;
        final List<String> gameIds = new ArrayList<>();
        final JSONObject role = new JSONObject();
    }

    private static class Session {
        String key;
        Account user;
        String checkedPhone;
    }

    private final SecureRandom random = new SecureRandom();
    private final JSONObject config = json(
            "upgrade", json("judge", "0", "url", "", "version", "", "content", "", "vercode", ""),
            "game_notice", "",
            "suspend", json("judge", "1", "suspend", new JSONArray()),
            "quit", json("url", "", "img", ""),
            "pay_config", json("judge", "1"),
            "domestic_center", json("judge", "0"),
            "conf1", json("l_url", "", "a_url", ""),
            "conf0", "[]", "splash_screen", "", "customer", "", "agreement", "",
            "dtime", String.valueOf(System.currentTimeMillis() / 1000));
    private final JSONObject flags = json("bindphone", "0", "set_passwd", "0", "bindidcard", "0", "judge", "0",
            "subaccounts", 1);
    private final List<String> seeds = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, List<Account>> histories = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<String> paths = new ArrayList<>();
    private final List<String> logouts = new ArrayList<>();
    private Map<String, String> lastBind;
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1 and returns "http://127.0.0.1:<port>". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The config /config/index serves; change it before the SDK fetches it (upgrade.judge is "0"). */
    public JSONObject config() {
        return config;
    }

    /**
     * Merges settings: a key the config has replaces its value (upgrade, quit, suspend, pay_config, ...),
     * any other key is a flag of every account it answers (bindphone, set_passwd, bindidcard, remind_time,
     * judge/title/url of the player notice, subaccounts: how many sub-accounts an account has).
     */
    public synchronized void merge(JSONObject settings) throws Exception {
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String k = keys.next();
            (config.has(k) ? config : flags).put(k, settings.get(k));
        }
    }

    /** The last SMS code issued for the phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The decrypted params of the last /user/bind_service, or null. */
    public synchronized Map<String, String> lastBind() {
        return lastBind == null ? null : new HashMap<>(lastBind);
    }

    /** The tokens of every /user/logout, oldest first. */
    public synchronized List<String> logouts() {
        return new ArrayList<>(logouts);
    }

    /** Every request path served, oldest first. */
    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JSONObject upgrade = config.optJSONObject("upgrade");
        String update = upgrade == null ? "" : upgrade.optString("url");
        if (!update.isEmpty() && path.equals("/" + update)) {
            synchronized (this) {
                paths.add(path);
            }
            sendFile(ex, UPDATE_FILE, "application/vnd.android.package-archive");
            return;
        }
        File picture = new File(PICTURES, path);
        if (picture.isFile() && picture.getCanonicalPath().startsWith(PICTURES.getCanonicalPath() + File.separator)) {
            synchronized (this) {
                paths.add(path);
            }
            sendFile(ex, picture, URLConnection.guessContentTypeFromName(path));
            return;
        }
        String body = read(ex.getRequestBody());
        String reply;
        synchronized (this) {
            paths.add(path);
            try {
                reply = answer(path.startsWith("/sdkv2/") ? path.substring(6) : path, ex, body);
            } catch (Exception e) {
                reply = reply("1", "server error: " + e, "");
            }
        }
        int status = 200;
        if (reply == null) {
            status = 404;
            reply = reply("404", "unknown path " + path, "");
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String p, HttpExchange ex, String body) throws Exception {
        switch (p) {
            case "/basic/pubkey":
                String seed = random(16, ALNUM);
                seeds.add(seed);
                if (seeds.size() > 100) seeds.remove(0);
                return reply("0", "", seed);
            case "/basic/handshake":
                return handshake(URLDecoder.decode(ex.getRequestURI().getRawQuery(), "UTF-8"));
            case "/basic/active":
                return reply("0", "", json("login_top_url", "", "login_top_banner", "").toString());
            case "/config/index":
                return reply("0", "", config.toString());
            case "/basic/upgrade":
                return reply("0", "", config.getJSONObject("upgrade").toString());
            case "/user/logout":
                String token = body.startsWith("token=") ? body.substring(6) : body;
                logouts.add(token);
                sessions.remove(token);
                return reply("0", "", "");
        }
        Session s = sessions.get(ex.getRequestHeaders().getFirst("TOKEN"));
        if (p.equals("/pay/coin") && s != null) { // nothing is ever paid, so every balance is 0
            return reply("0", "", seal(json("coin", "0", "bonus", "0").toString(), s.key));
        }
        if (p.startsWith("/pay/") || p.startsWith("/lecoin/") || p.startsWith("/webpay/")) {
            return reply("1", "not paid", "");
        }
        if (!USER_PATHS.contains(p)) {
            return null;
        }
        Map<String, String> q = s == null ? null : params(s.key, body, true);
        if (q == null) {
            return reply("1001", "key expired", "");
        }
        List<Account> history = histories.computeIfAbsent("" + ex.getRequestHeaders().getFirst("DEVICE"),
                k -> new ArrayList<>());
        return user(p, s, q, history);
    }

    /** Finds the seed whose RANDOM_KEY opens the query and signs md5, then issues realToken. */
    private String handshake(String query) throws Exception {
        for (String seed : seeds) {
            String key = encrypt(seed, RSAUtil.ACCOUNT_KEY);
            Map<String, String> q = params(key, query, false);
            if (q != null && encrypt(key + RSAUtil.MY_SIGN_KEY, RSAUtil.ACCOUNT_KEY).equals(q.get("md5"))) {
                seeds.remove(seed);
                String realToken = random(24, ALNUM);
                Session s = new Session();
                s.key = key;
                sessions.put(encrypt(realToken, key), s);
                return json("code", "0", "msg", "", "data", "", "realToken", realToken).toString();
            }
        }
        return reply("1", "handshake failed", "");
    }

    private String user(String p, Session s, Map<String, String> q, List<Account> history) throws Exception {
        String mob = q.containsKey("mob") ? q.get("mob") : "";
        String pw = q.containsKey("password") ? q.get("password") : "";
        Account a;
        switch (p) {
            case "/user/login":
                a = find(q.get("account"));
                if (a == null || !(pw.isEmpty() ? md5(a.password).equals(q.get("atype")) : pw.equals(a.password))) {
                    return reply("1", "账号或密码错误", "");
                }
                return login(s, a, history);
            case "/user/fregister":
                String name = q.get("account");
                if (name == null || name.isEmpty()) {
                    a = create(freeName(), random(8, ALNUM));
                    a.generated = true;
                } else if (find(name) != null) {
                    return reply("1", "账号已存在", "");
                } else if (pw.isEmpty()) {
                    return reply("1", "请输入密码", "");
                } else {
                    a = create(name, pw);
                }
                return login(s, a, history);
            case "/user/create_account":
                return reply("0", "", seal(json("account", freeName(), "passwd", random(8, ALNUM)).toString(), s.key));
            case "/user/autologin":
                for (Account x : accounts) {
                    if ((x.userid.equals(q.get("userid")) || x.gameIds.contains(q.get("userid")))
                            && x.autokey.equals(q.get("autokey"))) {
                        return login(s, x, history);
                    }
                }
                return reply("1", "自动登录已失效", "");
            case "/sms/sendmsg":
                if (mob.isEmpty()) return reply("1", "请输入手机号", "");
                smsCodes.put(mob, random(6, "0123456789"));
                System.out.println("FF server stand-in: SMS to " + mob + ": code " + smsCodes.get(mob));
                return reply("0", "验证码已发送", "");
            case "/user/phone":
                a = find(mob);
                if (a == null) return reply("1", "手机号未注册", "");
                if (!useCode(mob, q.get("smscode"))) return reply("1", "验证码错误", "");
                return login(s, a, history);
            case "/user/phone_reg":
                if (find(mob) != null) return reply("1", "手机号已注册", "");
                if (pw.isEmpty()) return reply("1", "请输入密码", "");
                if (!useCode(mob, q.get("smscode"))) return reply("1", "验证码错误", "");
                a = create(mob, pw);
                a.phone = mob;
                return login(s, a, history);
            case "/user/bind_phone":
                if (s.user == null) return reply("1", "请先登录", "");
                if (find(mob) != null) return reply("1", "手机号已绑定", "");
                if (!useCode(mob, q.get("smscode"))) return reply("1", "验证码错误", "");
                s.user.phone = mob;
                return reply("0", "", seal(json("phone", mob).toString(), s.key));
            case "/user/bindidcard":
                if (s.user == null) return reply("1", "请先登录", "");
                s.user.realname = q.get("account");
                s.user.idcard = q.get("tokenStr");
                return reply("0", "认证成功", "");
            case "/user/accounts":
                JSONArray list = new JSONArray();
                for (Account x : history) {
                    list.put(json("digital", x.userid, "account", x.account, "phone", x.phone,
                            "passwdmd5", md5(x.password), "gname", "", "area", x.role.optString("area"),
                            "phone_flag", x.phone.isEmpty() ? "0" : "1"));
                }
                return reply("0", "", seal(list.toString(), s.key));
            case "/user/delaccout":
                for (Account x : history) {
                    if (x.userid.equals(q.get("account"))) {
                        history.remove(x);
                        return reply("0", "", "");
                    }
                }
                return reply("1", "账号不存在", "");
            case "/user/xiaohaobind":
                if (s.user == null || !s.user.gameIds.contains(q.get("bcode"))) return reply("1", "小号不存在", "");
                return reply("0", "", seal(accountJson(s.user), s.key));
            case "/user/check_phone":
                a = find(q.get("account"));
                if (a == null || a.phone.isEmpty()) return reply("1", "手机号未绑定", "");
                if (!useCode(a.phone, q.get("idx"))) return reply("1", "验证码错误", "");
                s.checkedPhone = a.phone;
                return reply("0", "", seal(json("phone", a.phone, "passwdmd5", md5(a.password)).toString(), s.key));
            case "/user/update_passwd":
                a = mob.isEmpty() ? s.user : find(mob); // a one-click account sets its password with no phone
                if (a == null || !(a == s.user || mob.equals(s.checkedPhone) || useCode(mob, q.get("smscode")))) {
                    return reply("1", "请先验证手机号", "");
                }
                if (pw.isEmpty()) return reply("1", "请输入密码", "");
                a.password = pw;
                a.generated = false;
                a.autokey = random(32, ALNUM);
                s.checkedPhone = null;
                return login(s, a, history);
            case "/user/player_notice":
                if (s.user == null) return reply("1", "请先登录", "");
                return reply("0", "", seal(accountJson(s.user), s.key));
            default: // "/user/bind_service": the role report
                lastBind = q;
                for (Account x : accounts) {
                    if (x.gameIds.contains(q.get("xuid"))) {
                        for (String k : Arrays.asList("area", "areaid", "role", "roleid", "level", "job")) {
                            x.role.put(k, q.get(k));
                        }
                    }
                }
                return reply("0", "", "");
        }
    }

    private Account create(String name, String password) {
        Account a = new Account();
        a.userid = String.valueOf(10001 + accounts.size());
        for (int i = 1; i <= flags.optInt("subaccounts", 1); i++) {
            a.gameIds.add(a.userid + String.format("%02d", i));
        }
        a.account = name;
        a.password = password;
        a.autokey = random(32, ALNUM);
        accounts.add(a);
        return a;
    }

    /** The account with this name or phone, or null. */
    private Account find(String nameOrPhone) {
        for (Account a : accounts) {
            if (a.account.equals(nameOrPhone) || (!a.phone.isEmpty() && a.phone.equals(nameOrPhone))) return a;
        }
        return null;
    }

    private String freeName() {
        String name;
        do {
            name = "ff" + random(8, "0123456789");
        } while (find(name) != null);
        return name;
    }

    private boolean useCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    private String login(Session s, Account a, List<Account> history) throws Exception {
        s.user = a;
        history.remove(a);
        history.add(0, a);
        return reply("0", "登录成功", seal(accountJson(a), s.key));
    }

    /**
     * The FFAccountModel fields and the account flags; user_game_info holds the sub-accounts, each with the
     * role last reported, and user_game_id is the only one's id, or "" for the player to choose. Of several,
     * the first (the account's own) has no title: the SDK's select view offers it in the account field.
     */
    private String accountJson(Account a) throws Exception {
        JSONArray subs = new JSONArray();
        for (String id : a.gameIds) {
            String title = a.gameIds.size() == 1 ? a.account : id.equals(a.gameIds.get(0)) ? "" : a.account + "-" + id;
            subs.put(json("id", id, "title", title,
                    "area", a.role.optString("area"), "level", a.role.optString("level"),
                    "job", a.role.optString("job"), "role", a.role.optString("role")));
        }
        JSONObject o = json("userid", a.userid, "digital", a.userid, "autokey", a.autokey, "account", a.account,
                "phone", a.phone, "passwd", a.generated ? a.password : "", "passwdmd5", md5(a.password),
                "username", a.account, "userface", "", "user_game_id", a.gameIds.size() == 1 ? a.gameIds.get(0) : "",
                "user_game_info", subs, "realname", a.realname, "idcard", a.idcard,
                "isAuthenticated", a.idcard.isEmpty() ? "0" : "1", "enableAuthentication", "0");
        for (Iterator<String> keys = flags.keys(); keys.hasNext(); ) {
            String k = keys.next();
            if (!k.equals("subaccounts")) o.put(k, flags.get(k));
        }
        return o.toString();
    }

    /** Sends the file, or the part that a "Range: bytes=from-[to]" header asks for with 206. */
    private static void sendFile(HttpExchange ex, File file, String type) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = data.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split("-", -1);
            from = Integer.parseInt(ab[0]);
            if (!ab[1].isEmpty()) to = Math.min(to, Integer.parseInt(ab[1]));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data, from, to - from + 1);
        }
    }

    /** Decrypts a request body and splits "k=v&..." (values URL-decoded when urlEncoded); null if the key is wrong. */
    private static Map<String, String> params(String key, String body, boolean urlEncoded) {
        try {
            String text = new String(des(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(body)),
                    StandardCharsets.UTF_8);
            Map<String, String> m = new HashMap<>();
            for (String kv : text.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(kv.substring(0, i), urlEncoded ? URLDecoder.decode(kv.substring(i + 1), "UTF-8") : kv.substring(i + 1));
            }
            return m;
        } catch (Exception e) {
            return null;
        }
    }

    /** The client's RSAUtil.encrypt (C3): Base64 without line breaks of 3DES-ECB(content, key). */
    private static String encrypt(String content, String key) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key, content.getBytes(StandardCharsets.UTF_8)));
    }

    /** A user endpoint's data: Base64 with line breaks of 3DES-ECB(text, first 24 bytes of RANDOM_KEY). */
    private static String seal(String text, String key) throws GeneralSecurityException {
        return Base64.getMimeEncoder(76, new byte[]{'\n'})
                .encodeToString(des(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] des(int mode, String key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher.doFinal(data);
    }

    private static String md5(String text) throws GeneralSecurityException {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private String random(int n, String chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String reply(String code, String msg, String data) {
        return json("code", code, "msg", msg, "data", data).toString();
    }

    private static JSONObject json(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
