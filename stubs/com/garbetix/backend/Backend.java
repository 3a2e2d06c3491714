// Stand-in for the app's server (it cannot be had): a small HTTP server on loopback that keeps
// users, sessions and everything the jobs publish in memory, answers each endpoint that a job
// calls from that state in the envelope {"errorCode","errorMsg","result"}, and serves uploads.
// The app reaches it through ConstantUtils.baseUrl. Each area registers its endpoints in its own
// *Api class.
package com.garbetix.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    /** One endpoint: gets the call, returns the envelope's result (or a whole reply with {@link #raw}). */
    public interface Handler {
        Object handle(Call call) throws Refused;
    }

    /** A refusal: its code and message go into the envelope. */
    public static class Refused extends Exception {
        final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Refused(String msg) {
            this(0, msg);
        }
    }

    /** A posted request: its form fields and files, and the session's user if the token is known. */
    public class Call {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public String token;

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public String need(String key) throws Refused {
            String v = params.get(key);
            if (v == null || v.isEmpty()) throw new Refused("缺少参数" + key);
            return v;
        }

        /** The logged-in user of this call; an unknown token is an expired session (-1). */
        public Map<String, Object> user() throws Refused {
            Map<String, Object> u = sessions.get(token == null ? "" : token);
            if (u == null) throw new Refused(-1, "请先登录");
            return u;
        }
    }

    /** A reply sent as it is, without the envelope (uploads answer their own shape). */
    public static Object raw(Object reply) {
        return new Raw(reply);
    }

    private static class Raw {
        final Object reply;

        Raw(Object reply) {
            this.reply = reply;
        }
    }

    public final Gson gson = new Gson();
    /** Rows per table; each row is a map whose keys are the JSON keys the app reads. */
    public final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /** token -> user row. */
    public final Map<String, Map<String, Object>> sessions = new HashMap<>();
    /** What the server would log or send out of band (SMS texts, ...). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    /** SMS codes texted (mobile/event -> code), and the checks passed (mobile/event) that a later step needs. */
    final Map<String, String> codes = new HashMap<>();
    final java.util.Set<String> checked = new java.util.HashSet<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private HttpServer server;

    public Backend() {
        AccountApi.install(this);
        PublishApi.install(this);
        CategoryApi.install(this);
        HallApi.install(this);
        HomeApi.install(this);
        FindApi.install(this);
        OrderApi.install(this);
        MallApi.install(this);
        ProfileApi.install(this);
        AddressApi.install(this);
        NeedsOrderApi.install(this);
        WalletApi.install(this);
        ShopApi.install(this);
        PeopleApi.install(this);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row with the next id of its table and returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        int id = ids.merge(table, 1, Integer::sum);
        row.put("id", id);
        table(table).add(row);
        return row;
    }

    public synchronized Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) return row;
        }
        return null;
    }

    /**
     * Moves money in or out of a user's balance ("money") and writes the entry to the user's
     * money log (memo, signed amount, balance after, time); a balance too small is refused.
     */
    public synchronized Map<String, Object> money(Map<String, Object> user, double amount, String memo) throws Refused {
        double before = Double.parseDouble(String.valueOf(user.getOrDefault("money", "0")));
        if (before + amount < 0) throw new Refused("余额不足");
        String after = String.format(java.util.Locale.ROOT, "%.2f", before + amount);
        user.put("money", after);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("user_id", user.get("id"));
        entry.put("memo", memo);
        entry.put("money", String.format(java.util.Locale.ROOT, "%+.2f", amount));
        entry.put("after", after);
        entry.put("createtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()));
        return insert("money_log", entry);
    }

    /** Checks the code last texted to this phone for this event; a code is good once. */
    synchronized void checkCode(String mobile, String event, String code) throws Refused {
        if (code.isEmpty() || !code.equals(codes.get(mobile + "/" + event))) throw new Refused("验证码不正确");
        codes.remove(mobile + "/" + event);
    }

    /** The order info WeChat Pay (types 1) and Alipay (types 2) start paying with; nothing is paid here. */
    static Map<String, Object> payInfo(String types, Object tradeNo, Object amount) throws Refused {
        Map<String, Object> result = new LinkedHashMap<>();
        if (types.equals("1")) {
            Map<String, Object> weixin = new LinkedHashMap<>();
            weixin.put("appid", "YOUR_WECHAT_APP_ID");
            weixin.put("mch_id", "1900000109");
            weixin.put("prepay_id", "wx" + tradeNo);
            weixin.put("package", "Sign=WXPay");
            weixin.put("nonce_str", Long.toHexString(System.nanoTime()));
            weixin.put("timestamp", "" + System.currentTimeMillis() / 1000);
            weixin.put("sign", Integer.toHexString(weixin.hashCode()).toUpperCase(java.util.Locale.ROOT));
            result.put("weixin", weixin);
        } else if (types.equals("2")) {
            result.put("ali", "app_id=2021000000000000&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"" + tradeNo
                    + "\",\"total_amount\":\"" + amount + "\"}&sign=stand-in");
        } else {
            throw new Refused("支付方式不正确");
        }
        return result;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Keeps the bytes and answers with the URL this server serves them at. */
    public synchronized String store(String name, byte[] bytes) {
        String key = (uploads.size() + 1) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
        uploads.put(key, bytes);
        return url() + "uploads/" + key;
    }

    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] body = readAll(ex.getRequestBody());
        byte[] out;
        int status = 200;
        if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
            out = uploads.get(path.substring(9));
        } else if (routes.containsKey(path)) {
            Call call = new Call();
            call.token = ex.getRequestHeaders().getFirst("token");
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), call.params);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            Object result;
            synchronized (this) {
                try {
                    result = routes.get(path).handle(call);
                    reply.put("errorCode", 1);
                    reply.put("errorMsg", "操作成功");
                    reply.put("result", result == null ? new HashMap<>() : result);
                } catch (Refused r) {
                    result = null;
                    reply.put("errorCode", r.code);
                    reply.put("errorMsg", r.getMessage());
                }
            }
            out = gson.toJson(result instanceof Raw ? ((Raw) result).reply : reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            status = 404;
            out = ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart body: file parts go to call.files under their file names, others to params. */
    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = between(head, "name=\"");
            String file = between(head, "filename=\"");
            if (file != null) {
                call.files.put(file, content);
            } else if (name != null) {
                call.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
    }
}
