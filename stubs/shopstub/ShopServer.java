// The shop server's stand-in: HTTP plumbing, request parsing, the JSON envelope and the routing table.
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ShopServer {
    interface Route { Object handle(Req r); }

    /** A reply that bypasses the JSON envelope (images, uploads, pages, downloads). */
    static final class Raw {
        final int status; final String type; final byte[] body;
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    /** One request: path, parameters from query, form, JSON or multipart body (names as sent), uploaded files, base URL. */
    static final class Req {
        final String path, base;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Object[]> files = new HashMap<>(); // field -> {fileName, contentType, bytes}
        Req(String path, String base) { this.path = path; this.base = base; }
        String s(String k) { String v = params.get(k); return Store.empty(v) ? null : v.trim(); }
        String need(String k) { String v = s(k); if (v == null) throw new Store.Fail(400, "缺少参数" + k); return v; }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (Exception e) { return def; } }
        double d(String k) {
            try { return Double.parseDouble(need(k)); } catch (NumberFormatException e) { throw new Store.Fail(400, "参数" + k + "不是数字"); }
        }
        /** The logged-in user named by the given parameter; 401 when missing or unknown. */
        Store.User user(String k) {
            Store.User u = s(k) == null ? null : Store.users.get(s(k));
            if (u == null) throw new Store.Fail(401, "请先登录");
            return u;
        }
        <T> List<T> page(List<T> all) {
            int no = Math.max(1, i("pageNo", 1)), size = Math.min(100, Math.max(1, i("pageSize", 10)));
            int from = Math.min(all.size(), (no - 1) * size);
            return all.subList(from, Math.min(all.size(), from + size));
        }
    }

    static final Gson OUT = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer server;
    private static String baseUrl;

    static {
        // catalogue
        ROUTES.put("/img/list", CatalogRoutes::banners);
        ROUTES.put("/type/list", CatalogRoutes::types);
        ROUTES.put("/kind/list", CatalogRoutes::kinds);
        ROUTES.put("/classs/allList", CatalogRoutes::classes);
        ROUTES.put("/brand/list", CatalogRoutes::brands);
        ROUTES.put("/brand/brandTypeList", CatalogRoutes::brandTypes);
        ROUTES.put("/goods/list", CatalogRoutes::goodsList);
        ROUTES.put("/goods/getById", CatalogRoutes::goodsById);
        ROUTES.put("/goods/recommend", CatalogRoutes::recommend);
        ROUTES.put("/goods/newusergoods", CatalogRoutes::newUserGoods);
        ROUTES.put("/goods/getHotNoSell", CatalogRoutes::hot);
        ROUTES.put("/goods/buylist", CatalogRoutes::buyList);
        ROUTES.put("/goods/discernList", CatalogRoutes::discernGoods);
        ROUTES.put("/seach/seach", CatalogRoutes::hotKeywords);
        ROUTES.put("/setting/getSetting", CatalogRoutes::settings);
        ROUTES.put("/vers/getVersion", CatalogRoutes::version);
        ROUTES.put("/express/list", CatalogRoutes::couriers);
        ROUTES.put("/express/like", CatalogRoutes::couriers);
        ROUTES.put("/problemkind/list", CatalogRoutes::problemKinds);
        ROUTES.put("/problemtype/list", CatalogRoutes::problemTypes);
        ROUTES.put("/problem/update", CatalogRoutes::rateProblem);
        ROUTES.put("/agreement/seeagreement", CatalogRoutes::agreement);
        // cart, addresses, orders
        ROUTES.put("/shopcar/myList", OrderRoutes::cart);
        ROUTES.put("/shopcar/save", OrderRoutes::cartAdd);
        ROUTES.put("/shopcar/delete", OrderRoutes::cartDelete);
        ROUTES.put("/address/myList", OrderRoutes::addresses);
        ROUTES.put("/address/save", OrderRoutes::addressSave);
        ROUTES.put("/address/delete", OrderRoutes::addressDelete);
        ROUTES.put("/orders/buyGoods", OrderRoutes::buyGoods);
        ROUTES.put("/orders/buyNewGoods", OrderRoutes::buyNewGoods);
        ROUTES.put("/orders/buyMyshopcar", OrderRoutes::buyCart);
        ROUTES.put("/orders/quitOrder", OrderRoutes::quit);
        ROUTES.put("/orders/getMyOrder", OrderRoutes::myOrders);
        ROUTES.put("/orders/getMyShopList", OrderRoutes::shopOrders);
        ROUTES.put("/orders/getBillIdByOrderId", OrderRoutes::bill);
        ROUTES.put("/orders/getExpress", OrderRoutes::tracking);
        ROUTES.put("/orders/shipped", OrderRoutes::ship);
        ROUTES.put("/pay/notify", OrderRoutes::notifyPaid);
        // selling
        ROUTES.put("/usernorm/save", SellRoutes::save);
        ROUTES.put("/usernorm/myList", SellRoutes::myList);
        ROUTES.put("/usernorm/getById", SellRoutes::byId);
        ROUTES.put("/usernorm/update", SellRoutes::update);
        ROUTES.put("/usernorm/delete", SellRoutes::delete);
        ROUTES.put("/usernorm/mySellPage", SellRoutes::dashboard);
        ROUTES.put("/userauth/getByUserId", SellRoutes::authStatus);
        ROUTES.put("/userauth/save", SellRoutes::authSave);
        // appraisal
        ROUTES.put("/discern/allDiscernCount", IdentifyRoutes::count);
        ROUTES.put("/discern/list", IdentifyRoutes::list);
        ROUTES.put("/discern/getByDiscernId", IdentifyRoutes::byId);
        ROUTES.put("/discern/save", IdentifyRoutes::save);
        ROUTES.put("/discriminator/list", IdentifyRoutes::appraisers);
        ROUTES.put("/discriminator/getById", IdentifyRoutes::appraiserById);
        ROUTES.put("/discriminator/getByGoodsId", IdentifyRoutes::appraisersForGoods);
        ROUTES.put("/goodscases/getByGoodsId", IdentifyRoutes::cases);
        // users
        ROUTES.put("/user/wxLogin", UserRoutes::wxLogin);
        ROUTES.put("/user/getById", UserRoutes::byId);
        ROUTES.put("/user/updateUser", UserRoutes::update);
        ROUTES.put("/user/getUploadFile", UserRoutes::upload);
        ROUTES.put("/user/share", UserRoutes::share);
        ROUTES.put("/feedback/save", UserRoutes::feedback);
        Store.load();
    }

    private ShopServer() { }

    /** Starts the stand-in once per JVM on 127.0.0.1 and a free port; returns "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        return start(0);
    }

    /** Drops every change made through requests and reloads catalog.json (for tests). */
    public static void reset() {
        synchronized (Store.class) { Store.load(); }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("shop server stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8123));
        Thread.currentThread().join();
    }

    private static synchronized String start(int port) {
        if (server != null) return baseUrl;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("shop server stand-in: " + e, e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "shopstub"); t.setDaemon(true); return t; }));
        server.createContext("/", ShopServer::exchange);
        // started from a daemon thread, so the server's dispatcher thread is a daemon too and never keeps a JVM alive
        Thread starter = new Thread(server::start, "shopstub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    private static void exchange(HttpExchange ex) {
        Raw out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(path, host != null ? "http://" + host : baseUrl.substring(0, baseUrl.length() - 1));
            parse(ex, r);
            Route route = ROUTES.get(path);
            if (route == null && path.startsWith("/img/")) route = ShopServer::image;
            if (route == null && path.startsWith("/upload/")) route = ShopServer::uploaded;
            if (route == null && path.startsWith("/download/")) route = ShopServer::download;
            Object result = route == null ? new Raw(404, "text/plain;charset=UTF-8", ("没有这个接口: " + path).getBytes(StandardCharsets.UTF_8)) : null;
            if (route != null) synchronized (Store.class) { // state is read and turned into JSON under one lock
                try {
                    result = route.handle(r);
                    if (!(result instanceof Raw)) result = OUT.toJsonTree(Store.map("code", 200, "msg", "OK", "data", result));
                } catch (Store.Fail f) {
                    result = OUT.toJsonTree(Store.map("code", f.code, "errorCode", String.valueOf(f.code), "msg", f.getMessage(), "data", f.data));
                }
            }
            out = result instanceof Raw ? (Raw) result
                    : new Raw(200, "application/json;charset=UTF-8", OUT.toJson(absolute((JsonElement) result, r.base)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            out = new Raw(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", out.type);
            ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out.body); }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    /** Makes the server's own relative links ("/img/..", "/upload/..", "/agreement/..") absolute for the caller's host. */
    static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) en.setValue(absolute(en.getValue(), base));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/img/") || s.startsWith("/upload/") || s.startsWith("/agreement/")) return new JsonPrimitive(base + s);
        }
        return e;
    }

    // ---- request parsing ----
    private static void parse(HttpExchange ex, Req r) throws IOException {
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return;
        String ctRaw = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), ct = ctRaw.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (ct.startsWith("multipart/")) {
            multipart(body, ctRaw, r);
        } else if (ct.contains("json") || text.trim().startsWith("{")) {
            JsonElement root = JsonParser.parseString(text);
            if (!root.isJsonObject()) return;
            for (Map.Entry<String, JsonElement> en : root.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonNull()) continue;
                r.params.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            form(text, r.params);
        }
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            if (!k.isEmpty()) into.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String ct, Req r) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String delim = "--" + ct.substring(bi + 9).split(";")[0].replace("\"", "").trim();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        int pos = raw.indexOf(delim);
        if (pos < 0) return;
        while (true) {
            int start = raw.indexOf("\r\n", pos) + 2;
            int next = raw.indexOf("\r\n" + delim, start);
            if (start < 2 || next < 0) break;
            int headEnd = raw.indexOf("\r\n\r\n", start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attr(head, "name"), file = attr(head, "filename");
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            if (name != null && file != null) {
                String type = "application/octet-stream";
                for (String line : head.split("\r\n"))
                    if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                r.files.put(name, new Object[]{file, type, content});
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- files the server serves ----
    /** Any /img/NAME: a small solid-colour PNG whose colour follows from NAME. */
    static Object image(Req r) {
        int[] palette = {0xF4B6C2, 0xF7D08A, 0xB8E0D2, 0xA7C5EB, 0xD5B8F0, 0xF2C7A5, 0xC9D99E, 0xB5D8F7};
        return new Raw(200, "image/png", png(96, 96, palette[(r.path.hashCode() & 0x7fffffff) % palette.length]));
    }

    static Object uploaded(Req r) {
        Object[] f = Store.uploads.get(r.path.substring("/upload/".length()));
        if (f == null) return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        return new Raw(200, (String) f[0], (byte[]) f[1]);
    }

    /** The update package named by /vers/getVersion: a placeholder archive (it fails the app's signature check). */
    static Object download(Req r) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("placeholder.txt"));
                zip.write(("shop server stand-in update " + Store.cat.version.get("version").getAsString()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return new Raw(200, "application/vnd.android.package-archive", bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            byte[] raw = new byte[h * (1 + w * 3)];
            for (int y = 0, i = 0; y < h; y++) {
                raw[i++] = 0;
                for (int x = 0; x < w; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ih = new ByteArrayOutputStream();
            DataOutputStream ihd = new DataOutputStream(ih);
            ihd.writeInt(w); ihd.writeInt(h); ihd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ih.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
