// The shop server's stand-in: catalogue records from catalog.json, the in-memory state, and shared JSON builders.
package shopstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static class Kind { String kindId, names; }
    static class Clazz { String classsId, kindId, names; }
    static class Type { String typeId, classsId, names; }
    static class Brand { String brandId, names, letter; }
    static class Norm { String normsId, title; double price, lowprice; int nums; transient Goods goods; }
    static class Goods { String goodsId, title, brandId, typeId, desc, createTime; int nums; List<Norm> norms; }
    static class Banner { int type; String url, tourl; }
    static class Appraiser { String discriminatorId, names, details; List<String> kinds; }
    static class Case { String goodscasesId, name, details, careful; int musts; }
    static class Problem { String problemId, content; int helpful, unhelpful; }
    static class ProblemType { String names; List<Problem> list; }
    static class ProblemKind { String problemkindId, names; List<ProblemType> types; }
    static class Courier { String expressId, express; }
    static class Keyword { String keyword; int count; }
    static class User { String userId, openid, nickname, headImg, tel, createTime; boolean shared; }
    static class Auth { String userId, realname, userimg, userimgback, createTime; int status; }
    static class Address { String id, userId, name, tel, province, city, area, address, poi; int defaults; }
    static class CartItem { String shopcarId, userId, normsId, usernormId, createTime; }
    static class Listing { String usernormId, userId, normsId, createTime, payType; double price; int nums; boolean newuser, unpaid; }
    static class Order {
        String ordersId, billId, userId, sellerId, normsId, usernormId, addressId, createTime, payType;
        String express, expressCode, expressNo, expressTel, shipTime;
        double realPrice; int status; Address address;
    }
    static class CaseImg { String caseId, img; }
    static class Discern { String discernId, userId, goodsId, discriminatorId, result, detail, createTime, payType; boolean unpaid; List<CaseImg> cases; }
    static class Feedback { String userId, content, type, createTime; }
    static class Seed { List<User> users; List<Auth> auths; List<Address> addresses; List<Listing> listings; List<Order> orders; List<Discern> discerns; }
    static class Catalog {
        List<Kind> kinds; List<Clazz> classes; List<Type> types; List<Brand> brands; List<Goods> goods; List<Banner> banners;
        List<Appraiser> appraisers; List<Case> cases; List<ProblemKind> problemKinds; List<Courier> couriers; List<Keyword> keywords;
        JsonObject settings, version; Map<String, String> agreements; Seed seed;
    }

    /** Thrown by handlers: answered as an envelope with this code and message (and data when given). */
    static class Fail extends RuntimeException {
        final int code; final Object data;
        Fail(int code, String msg) { this(code, msg, null); }
        Fail(int code, String msg, Object data) { super(msg); this.code = code; this.data = data; }
    }

    static final int[] PAID = {1, 3, 4, 6, 7};
    static final Gson GSON = new Gson();

    static Catalog cat;
    static final Map<String, Goods> goods = new LinkedHashMap<>();
    static final Map<String, Norm> norms = new LinkedHashMap<>();
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, Auth> auths = new LinkedHashMap<>();
    static final Map<String, Address> addresses = new LinkedHashMap<>();
    static final Map<String, CartItem> carts = new LinkedHashMap<>();
    static final Map<String, Listing> listings = new LinkedHashMap<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final Map<String, Discern> discerns = new LinkedHashMap<>();
    static final List<Feedback> feedback = new ArrayList<>();
    static final Map<String, Object[]> uploads = new LinkedHashMap<>(); // name -> {contentType, bytes}
    static int seq;

    /** Loads catalog.json and the seed state; every earlier change is dropped. */
    static synchronized void load() {
        try (InputStreamReader in = new InputStreamReader(ShopServer.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8)) {
            cat = GSON.fromJson(JsonParser.parseReader(in), Catalog.class);
        } catch (Exception e) {
            throw new IllegalStateException("catalog.json: " + e, e);
        }
        goods.clear(); norms.clear(); users.clear(); auths.clear(); addresses.clear(); carts.clear();
        listings.clear(); orders.clear(); discerns.clear(); feedback.clear(); uploads.clear();
        seq = 10000;
        for (Goods g : cat.goods) {
            goods.put(g.goodsId, g);
            for (Norm n : g.norms) { n.goods = g; norms.put(n.normsId, n); }
        }
        Seed s = cat.seed;
        for (User u : s.users) users.put(u.userId, u);
        for (Auth a : s.auths) auths.put(a.userId, a);
        for (Address a : s.addresses) addresses.put(a.id, a);
        for (Listing l : s.listings) listings.put(l.usernormId, l);
        for (Order o : s.orders) { o.address = copy(addresses.get(o.addressId)); orders.put(o.ordersId, o); }
        for (Discern d : s.discerns) {
            d.cases = new ArrayList<>();
            for (Case c : cat.cases) {
                if (c.musts != 1) continue;
                CaseImg ci = new CaseImg();
                ci.caseId = c.goodscasesId;
                ci.img = "/img/d" + d.discernId + "_" + c.goodscasesId + ".png";
                d.cases.add(ci);
            }
            discerns.put(d.discernId, d);
        }
    }

    // ---- small helpers ----
    static String next(String prefix) { return prefix + (++seq); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    static double money(double v) { return Math.round(v * 100) / 100.0; }
    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }
    static boolean paid(int status) { for (int p : PAID) if (p == status) return true; return false; }
    /** A listing is on sale while it has stock and its deposit is paid. */
    static boolean onSale(Listing l) { return l.nums > 0 && !l.unpaid; }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> T found(T value, String what) {
        if (value == null) throw new Fail(404, what + "不存在");
        return value;
    }

    static Address copy(Address a) {
        return a == null ? null : GSON.fromJson(GSON.toJson(a), Address.class);
    }

    static Type type(String id) { for (Type t : cat.types) if (t.typeId.equals(id)) return t; return null; }
    static Clazz clazz(String id) { for (Clazz c : cat.classes) if (c.classsId.equals(id)) return c; return null; }
    static Brand brand(String id) { for (Brand b : cat.brands) if (b.brandId.equals(id)) return b; return null; }
    static Appraiser appraiser(String id) { for (Appraiser a : cat.appraisers) if (a.discriminatorId.equals(id)) return a; return null; }
    static String kindOf(Goods g) { Type t = type(g.typeId); Clazz c = t == null ? null : clazz(t.classsId); return c == null ? "" : c.kindId; }
    static String classOf(Goods g) { Type t = type(g.typeId); return t == null ? "" : t.classsId; }

    /** The current lowest price of a norm: the platform's own price or a cheaper listing in stock (0 = none on sale). */
    static double lowPrice(Norm n) {
        double low = n.lowprice > 0 ? n.lowprice : Double.MAX_VALUE;
        for (Listing l : listings.values())
            if (l.normsId.equals(n.normsId) && onSale(l) && !l.newuser && l.price < low) low = l.price;
        return low == Double.MAX_VALUE ? 0 : money(low);
    }

    /** The goods' shown price: the lowest current price over its norms. */
    static double goodsPrice(Goods g) {
        double low = 0;
        for (Norm n : g.norms) { double p = lowPrice(n); if (p > 0 && (low == 0 || p < low)) low = p; }
        return low;
    }

    static int soldCount(String goodsId, String normsId) {
        int c = 0;
        for (Order o : orders.values()) {
            if (!paid(o.status)) continue;
            Norm n = norms.get(o.normsId);
            if (n != null && (normsId != null ? n.normsId.equals(normsId) : n.goods.goodsId.equals(goodsId))) c++;
        }
        return c;
    }

    static int goodsNums(Goods g) { return g.nums + soldCount(g.goodsId, null); }

    // ---- JSON shapes shared by several routes ----
    static Map<String, Object> goodsRef(Goods g) {
        return map("goodsId", g.goodsId, "title", g.title, "topimg", "/img/goods" + g.goodsId + ".png", "price", goodsPrice(g),
                "nums", goodsNums(g), "typeId", g.typeId, "brandId", g.brandId);
    }

    static Map<String, Object> normJson(Norm n) {
        return map("normsId", n.normsId, "title", n.title, "price", n.price, "lowprice", lowPrice(n),
                "nums", n.nums + soldCount(null, n.normsId), "colorImg", "/img/norm" + n.normsId + ".png",
                "imglist", Arrays.asList("/img/norm" + n.normsId + "_1.png", "/img/norm" + n.normsId + "_2.png"),
                "goods", goodsRef(n.goods));
    }

    static Map<String, Object> goodsItem(Goods g) {
        List<Object> ns = new ArrayList<>();
        for (Norm n : g.norms) ns.add(map("normsId", n.normsId, "title", n.title, "lowprice", lowPrice(n)));
        Map<String, Object> m = goodsRef(g);
        m.put("normList", ns);
        return m;
    }

    static Map<String, Object> addressJson(Address a) {
        if (a == null) return null;
        return map("id", a.id, "name", a.name, "tel", a.tel, "province", a.province, "city", a.city, "area", a.area,
                "address", a.address, "defaults", a.defaults, "poi", a.poi == null ? "" : a.poi);
    }

    static Map<String, Object> orderJson(Order o) {
        Norm n = norms.get(o.normsId);
        Map<String, Object> norm = map("normsId", n.normsId, "title", n.title, "lowprice", o.realPrice, "goods", goodsRef(n.goods));
        return map("ordersId", o.ordersId, "billId", o.billId, "status", o.status, "realPrice", o.realPrice,
                "createTime", o.createTime, "norm", norm, "goods", goodsRef(n.goods), "address", addressJson(o.address),
                "express", o.express, "expressNo", o.expressNo);
    }

    static Map<String, Object> listingJson(Listing l) {
        Norm n = norms.get(l.normsId);
        Map<String, Object> g = goodsRef(n.goods);
        g.put("price", lowPrice(n));
        return map("usernormId", l.usernormId, "nums", l.nums, "price", l.price, "createTime", l.createTime,
                "goods", g, "norm", map("normsId", n.normsId, "title", n.title, "lowprice", l.price));
    }

    static <T> List<T> list(Collection<T> c) { return new ArrayList<>(c); }
}
