// The shop server's stand-in: catalogue answers (banners, categories, brands, goods, search words, settings, version, couriers, FAQ, pages).
package shopstub;

import shopstub.ShopServer.Raw;
import shopstub.ShopServer.Req;
import shopstub.Store.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static shopstub.Store.*;

final class CatalogRoutes {
    private CatalogRoutes() { }

    static Object banners(Req r) { return cat.banners; }

    static Object types(Req r) {
        List<Object> out = new ArrayList<>();
        for (Type t : r.page(cat.types)) out.add(typeJson(t));
        return map("list", out);
    }

    static Map<String, Object> typeJson(Type t) {
        return map("typeId", t.typeId, "names", t.names, "url", "/img/type" + t.typeId + ".png", "classsId", t.classsId);
    }

    static Object kinds(Req r) { return cat.kinds; }

    /** Classes with their types; all of them, or those of one kind ("KindId" as the app sends it, or "kindId"). */
    static Object classes(Req r) {
        String kind = r.s("KindId") != null ? r.s("KindId") : r.s("kindId");
        if (kind != null && cat.kinds.stream().noneMatch(k -> k.kindId.equals(kind))) throw new Fail(404, "分类不存在");
        List<Object> out = new ArrayList<>();
        for (Clazz c : cat.classes) {
            if (kind != null && !kind.equals(c.kindId)) continue;
            List<Object> ts = new ArrayList<>();
            for (Type t : cat.types) if (t.classsId.equals(c.classsId)) ts.add(typeJson(t));
            out.add(map("classsId", c.classsId, "kindId", c.kindId, "names", c.names, "list", ts));
        }
        return out;
    }

    /** Brands as a list, plus the same brands grouped under their initial letter (A..Z keys). */
    static Object brands(Req r) {
        List<Object> all = new ArrayList<>();
        Map<String, Object> out = new TreeMap<>();
        for (Brand b : cat.brands) {
            Map<String, Object> m = map("brandId", b.brandId, "names", b.names, "url", "/img/brand" + b.brandId + ".png",
                    "letter", b.letter, "nums", brandGoods(b.brandId).size());
            all.add(m);
            @SuppressWarnings("unchecked") List<Object> group = (List<Object>) out.computeIfAbsent(b.letter, k -> new ArrayList<>());
            group.add(m);
        }
        Map<String, Object> res = map("list", all);
        res.putAll(out);
        return res;
    }

    static List<Goods> brandGoods(String brandId) {
        List<Goods> out = new ArrayList<>();
        for (Goods g : goods.values()) if (g.brandId.equals(brandId)) out.add(g);
        return out;
    }

    /** The types in which a brand has goods. */
    static Object brandTypes(Req r) {
        String brandId = r.need("brandId");
        found(brand(brandId), "品牌");
        List<Object> out = new ArrayList<>();
        for (Type t : cat.types)
            for (Goods g : goods.values())
                if (g.brandId.equals(brandId) && g.typeId.equals(t.typeId)) { out.add(map("typeId", t.typeId, "names", t.names)); break; }
        return out;
    }

    static boolean matches(Goods g, String word) {
        Brand b = brand(g.brandId);
        Type t = type(g.typeId);
        Clazz c = t == null ? null : clazz(t.classsId);
        return g.title.contains(word) || (b != null && b.names.toLowerCase().contains(word.toLowerCase()))
                || (t != null && t.names.contains(word)) || (c != null && c.names.contains(word));
    }

    /** Goods filtered by typeId, classsId, brandId and keyWord; sort 0 综合, 1 新品, 2 销量, 3 price high→low, 4 price low→high. */
    static Object goodsList(Req r) {
        String typeId = r.s("typeId"), classsId = r.s("classsId"), brandId = r.s("brandId"), word = r.s("keyWord");
        if (word != null && r.i("pageNo", 1) == 1) countKeyword(word);
        List<Goods> all = new ArrayList<>();
        for (Goods g : goods.values()) {
            if (typeId != null && !typeId.equals(g.typeId)) continue;
            if (classsId != null && !classsId.equals(classOf(g))) continue;
            if (brandId != null && !brandId.equals(g.brandId)) continue;
            if (word != null && !matches(g, word)) continue;
            all.add(g);
        }
        all.sort(order(r.i("sort", 0)));
        List<Object> out = new ArrayList<>();
        for (Goods g : r.page(all)) out.add(goodsItem(g));
        return map("list", out, "size", out.size(), "total", all.size());
    }

    static Comparator<Goods> order(int sort) {
        switch (sort) {
            case 1: return Comparator.comparing((Goods g) -> g.createTime).reversed();
            case 2: return Comparator.comparingInt(Store::goodsNums).reversed();
            case 3: return Comparator.comparingDouble(Store::goodsPrice).reversed();
            case 4: return Comparator.comparingDouble((Goods g) -> goodsPrice(g) > 0 ? goodsPrice(g) : Double.MAX_VALUE);
            default: return Comparator.comparing((Goods g) -> g.goodsId);
        }
    }

    static void countKeyword(String word) {
        for (Keyword k : cat.keywords) if (k.keyword.equals(word)) { k.count++; return; }
        Keyword k = new Keyword();
        k.keyword = word;
        k.count = 1;
        cat.keywords.add(k);
    }

    /** One goods item: its norms (sorted by "sort" for the all-specs sheet), brand and details page. */
    static Object goodsById(Req r) {
        Goods g = goods.get(r.need("id"));
        if (g == null) throw new Fail(404, "商品不存在", map());
        List<Norm> ns = new ArrayList<>(g.norms);
        int sort = r.i("sort", 0);
        if (sort == 2) ns.sort(Comparator.comparingInt((Norm n) -> n.nums + soldCount(null, n.normsId)).reversed());
        if (sort == 3) ns.sort(Comparator.comparingDouble(Store::lowPrice).reversed());
        if (sort == 4) ns.sort(Comparator.comparingDouble(Store::lowPrice));
        List<Object> normList = new ArrayList<>();
        for (Norm n : ns) normList.add(normJson(n));
        Brand b = brand(g.brandId);
        String img = r.base + "/img/goods" + g.goodsId + ".png";
        return map("goods", goodsRef(g), "normList", normList,
                "brand", map("brandId", b.brandId, "names", b.names, "url", "/img/brand" + b.brandId + ".png", "nums", brandGoods(b.brandId).size()),
                "details", "<h3>" + g.title + "</h3><p>" + g.desc + "</p><img src=\"" + img + "\" style=\"width:100%\"/>");
    }

    /** Recommended goods: first those of brands the user bought or put in the cart, then best sellers. */
    static Object recommend(Req r) {
        String userId = r.s("userId");
        List<String> liked = new ArrayList<>();
        if (userId != null) {
            for (Order o : orders.values()) if (o.userId.equals(userId)) liked.add(norms.get(o.normsId).goods.brandId);
            for (CartItem c : carts.values()) if (c.userId.equals(userId)) liked.add(norms.get(c.normsId).goods.brandId);
        }
        List<Goods> all = list(goods.values());
        all.sort(Comparator.comparing((Goods g) -> !liked.contains(g.brandId)).thenComparing(Comparator.comparingInt(Store::goodsNums).reversed()));
        List<Object> out = new ArrayList<>();
        for (Goods g : r.page(all)) out.add(goodsItem(g));
        return map("list", out, "size", out.size());
    }

    /** Listings reserved for new users, with their special price. */
    static Object newUserGoods(Req r) {
        List<Object> out = new ArrayList<>();
        for (Listing l : listings.values()) {
            if (!l.newuser || l.nums <= 0) continue;
            Norm n = norms.get(l.normsId);
            Map<String, Object> m = goodsRef(n.goods);
            m.put("title", n.goods.title + " " + n.title);
            m.put("norm", map("normsId", n.normsId, "title", n.title, "lowprice", l.price));
            m.put("usernorm", map("usernormId", l.usernormId, "price", l.price, "nums", l.nums));
            out.add(m);
        }
        return out;
    }

    /** The hot ranking of norms by sales. Every row carries the whole ranking as normList, row i being normList[i] (the app indexes it so). */
    static Object hot(Req r) {
        List<Norm> rank = list(norms.values());
        rank.sort(Comparator.comparingInt((Norm n) -> n.nums + soldCount(null, n.normsId)).reversed().thenComparing(n -> n.normsId));
        List<Object> normList = new ArrayList<>();
        for (Norm n : rank) {
            Map<String, Object> g = goodsRef(n.goods);
            g.put("price", lowPrice(n));
            normList.add(map("normsId", n.normsId, "title", n.title, "goods", g));
        }
        List<Object> out = new ArrayList<>();
        for (Norm n : r.page(rank)) {
            Map<String, Object> m = goodsRef(n.goods);
            m.put("normsId", n.normsId);
            m.put("normList", normList);
            out.add(m);
        }
        return out;
    }

    /** Recent buyers of a goods item, newest first; status 0 marks a returning customer. */
    static Object buyList(Req r) {
        String goodsId = r.need("goodsId");
        found(goods.get(goodsId), "商品");
        List<Order> all = new ArrayList<>();
        for (Order o : orders.values()) if (paid(o.status) && norms.get(o.normsId).goods.goodsId.equals(goodsId)) all.add(o);
        all.sort(Comparator.comparing((Order o) -> o.createTime).reversed());
        List<Object> out = new ArrayList<>();
        for (Order o : r.page(all)) {
            User u = users.get(o.userId);
            int bought = 0;
            for (Order x : orders.values()) if (x.userId.equals(o.userId) && paid(x.status)) bought++;
            out.add(map("user", map("userId", u.userId, "nickname", u.nickname, "headImg", u.headImg, "status", bought > 1 ? 0 : 1, "createTime", o.createTime),
                    "norm", map("normsId", o.normsId, "title", norms.get(o.normsId).title)));
        }
        return map("list", out, "size", out.size(), "total", all.size());
    }

    /** Goods that can be appraised, by brand and optionally type (or a word when no type is given). */
    static Object discernGoods(Req r) {
        String brandId = r.need("brandId"), typeId = r.s("typeId"), word = r.s("keyWord");
        found(brand(brandId), "品牌");
        List<Goods> all = new ArrayList<>();
        for (Goods g : goods.values()) {
            if (!g.brandId.equals(brandId)) continue;
            if (typeId != null ? !typeId.equals(g.typeId) : word != null && !matches(g, word)) continue;
            all.add(g);
        }
        List<Object> out = new ArrayList<>();
        for (Goods g : r.page(all)) out.add(map("goodsId", g.goodsId, "title", g.title, "topimg", "/img/goods" + g.goodsId + ".png"));
        return map("list", out, "size", out.size());
    }

    /** Hot search words, most searched first, paged (换一换 asks for the next page). */
    static Object hotKeywords(Req r) {
        List<Keyword> all = list(cat.keywords);
        all.sort(Comparator.comparingInt((Keyword k) -> k.count).reversed());
        List<Object> out = new ArrayList<>();
        for (Keyword k : r.page(all)) out.add(map("keyword", k.keyword, "count", k.count));
        return map("list", out, "size", out.size());
    }

    static Object settings(Req r) { return cat.settings; }

    /** status true when the app's version is the newest; otherwise the update's notes and package address (no scheme). */
    static Object version(Req r) {
        String latest = cat.version.get("version").getAsString();
        boolean current = compare(r.s("version"), latest) >= 0;
        return map("status", current, "version", latest, "data", map("isForce", cat.version.get("isForce").getAsInt(),
                "content", cat.version.get("content").getAsString(), "version", latest,
                "url", r.base.replaceFirst("^https?://", "") + "/download/xiannvhenmang-" + latest + ".apk"));
    }

    static int compare(String a, String b) {
        if (a == null) return -1;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int num(String s) { try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (Exception e) { return 0; } }

    /** Couriers; with keyWord only those whose name or code contains it. */
    static Object couriers(Req r) {
        String word = r.s("keyWord");
        List<Courier> out = new ArrayList<>();
        for (Courier c : cat.couriers)
            if (word == null || c.express.contains(word) || c.expressId.equalsIgnoreCase(word)) out.add(c);
        return out;
    }

    static Object problemKinds(Req r) {
        List<Object> out = new ArrayList<>();
        for (ProblemKind k : cat.problemKinds) out.add(map("problemkindId", k.problemkindId, "names", k.names));
        return out;
    }

    static Object problemTypes(Req r) {
        String kindId = r.need("kindId");
        for (ProblemKind k : cat.problemKinds) if (k.problemkindId.equals(kindId)) return k.types;
        throw new Fail(404, "问题分类不存在");
    }

    /** Rates an answer: status 1 helpful, anything else not helpful. */
    static Object rateProblem(Req r) {
        String id = r.need("id");
        for (ProblemKind k : cat.problemKinds)
            for (ProblemType t : k.types)
                for (Problem p : t.list)
                    if (p.problemId.equals(id)) {
                        if ("1".equals(r.s("status"))) p.helpful++; else p.unhelpful++;
                        return "感谢您的反馈";
                    }
        throw new Fail(404, "问题不存在");
    }

    /** An agreement or policy page by keyword (用户协议, 隐私政策, 关于我们), as HTML. */
    static Object agreement(Req r) {
        String word = r.s("keyword"), html = word == null ? null : cat.agreements.get(word);
        int status = html == null ? 404 : 200;
        if (html == null) html = "<p>没有找到" + (word == null ? "" : word) + "</p>";
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + (word == null ? "" : word) + "</title></head><body>" + html + "</body></html>";
        return new Raw(status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
