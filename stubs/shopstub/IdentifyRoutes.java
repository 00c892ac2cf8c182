// The shop server's stand-in: appraisals ("鉴别"), appraisers and the sample photo cases.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import shopstub.ShopServer.Req;
import shopstub.Store.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static shopstub.Store.*;

final class IdentifyRoutes {
    private IdentifyRoutes() { }

    static Object count(Req r) { return String.valueOf(discerns.values().stream().filter(d -> !d.unpaid).count()); }

    static List<Object> images(Discern d, boolean withCase) {
        List<Object> out = new ArrayList<>();
        for (CaseImg ci : d.cases) {
            Map<String, Object> m = map("img", ci.img, "caseId", ci.caseId);
            if (withCase) for (Case c : cat.cases) if (c.goodscasesId.equals(ci.caseId)) m.put("cases", map("goodscasesId", c.goodscasesId, "name", c.name));
            out.add(m);
        }
        return out;
    }

    /** Appraisals, newest first, by class (classsId), appraiser (discriminatorId) or owner (userId, who also sees the unpaid ones). */
    static Object list(Req r) {
        String classsId = r.s("classsId"), appraiserId = r.s("discriminatorId"), userId = r.s("userId");
        if (userId != null) r.user("userId");
        List<Discern> all = new ArrayList<>();
        for (Discern d : discerns.values()) {
            Goods g = goods.get(d.goodsId);
            if (classsId != null && !classsId.equals(classOf(g))) continue;
            if (appraiserId != null && !appraiserId.equals(d.discriminatorId)) continue;
            if (userId != null ? !userId.equals(d.userId) : d.unpaid) continue;
            all.add(d);
        }
        all.sort(Comparator.comparing((Discern d) -> d.createTime).reversed().thenComparing(d -> d.discernId, Comparator.reverseOrder()));
        List<Object> out = new ArrayList<>();
        for (Discern d : r.page(all)) {
            Goods g = goods.get(d.goodsId);
            out.add(map("discernId", d.discernId, "result", d.result, "createTime", d.createTime,
                    "goods", map("goodsId", g.goodsId, "title", g.title, "topimg", "/img/goods" + g.goodsId + ".png"),
                    "user", map("userId", d.userId, "status", auths.containsKey(d.userId) ? auths.get(d.userId).status : 0), "list", images(d, false)));
        }
        return map("list", out, "size", out.size(), "total", all.size());
    }

    /** One appraisal: result "1" genuine, "2" fake, "" still being appraised. */
    static Object byId(Req r) {
        String id = r.need("discernId");
        Discern d = discerns.get(id);
        if (d == null) throw new Fail(404, "没有编号为" + id + "的鉴别");
        Goods g = goods.get(d.goodsId);
        Appraiser a = appraiser(d.discriminatorId);
        return map("discernId", d.discernId, "result", d.result, "detail", d.detail, "createTime", d.createTime,
                "user", map("userId", d.userId), "goods", map("goodsId", g.goodsId, "title", g.title),
                "discriminator", map("discriminatorId", a.discriminatorId, "names", a.names, "headImg", "/img/jbs" + a.discriminatorId + ".png"),
                "list", images(d, true));
    }

    static Map<String, Object> appraiserJson(Appraiser a) {
        return map("discriminatorId", a.discriminatorId, "names", a.names, "details", a.details,
                "headImg", "/img/jbs" + a.discriminatorId + ".png", "waitnum", waiting(a));
    }

    static int waiting(Appraiser a) {
        int n = 0;
        for (Discern d : discerns.values()) if (a.discriminatorId.equals(d.discriminatorId) && d.result.isEmpty() && !d.unpaid) n++;
        return n;
    }

    static Object appraisers(Req r) {
        List<Object> out = new ArrayList<>();
        for (Appraiser a : cat.appraisers) out.add(appraiserJson(a));
        return out;
    }

    static Object appraiserById(Req r) {
        return appraiserJson(found(appraiser(r.need("id")), "鉴别师"));
    }

    static List<Appraiser> appraisersFor(Goods g) {
        List<Appraiser> out = new ArrayList<>();
        for (Appraiser a : cat.appraisers) if (a.kinds.contains(kindOf(g))) out.add(a);
        return out;
    }

    /** The appraisers for a goods item's kind, with their queue length. */
    static Object appraisersForGoods(Req r) {
        Goods g = found(goods.get(r.need("goodsId")), "商品");
        List<Object> out = new ArrayList<>();
        for (Appraiser a : appraisersFor(g)) out.add(map("waitnum", waiting(a), "discriminator", appraiserJson(a)));
        return out;
    }

    static Object cases(Req r) {
        found(goods.get(r.need("goodsId")), "商品");
        List<Object> out = new ArrayList<>();
        for (Case c : cat.cases)
            out.add(map("goodscasesId", c.goodscasesId, "name", c.name, "musts", c.musts, "details", c.details, "careful", c.careful,
                    "goodsimg", "/img/case" + c.goodscasesId + ".png", "nameimg", "/img/case" + c.goodscasesId + "_s.png"));
        return out;
    }

    /**
     * Starts an appraisal with one photo per required case. With payType it answers the fee's payment fields and counts once
     * paid; without one it is the user's one free appraisal granted by sharing, answered {msg, discernId} (errors keep data.msg too).
     */
    static Object save(Req r) {
        boolean free = r.s("payType") == null;
        try {
            return create(r, free);
        } catch (Fail f) {
            throw free ? new Fail(f.code, f.getMessage(), map("msg", f.getMessage())) : f;
        }
    }

    static Object create(Req r, boolean free) {
        User u = r.user("userId");
        if (free && (!u.shared || discerns.values().stream().anyMatch(x -> x.userId.equals(u.userId) && "share".equals(x.payType))))
            throw new Fail(403, "分享后可免费鉴别一次");
        Goods g = found(goods.get(r.need("goodsId")), "商品");
        List<CaseImg> imgs = new ArrayList<>();
        JsonElement parsed;
        try { parsed = JsonParser.parseString(r.need("cases")); } catch (RuntimeException e) { throw new Fail(400, "cases格式不正确"); }
        if (parsed.isJsonPrimitive()) parsed = JsonParser.parseString(parsed.getAsString());
        for (JsonElement e : parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray()) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("caseId") || !e.getAsJsonObject().has("img")) continue;
            CaseImg ci = new CaseImg();
            ci.caseId = e.getAsJsonObject().get("caseId").getAsString();
            ci.img = e.getAsJsonObject().get("img").getAsString();
            imgs.removeIf(x -> x.caseId.equals(ci.caseId));
            imgs.add(ci);
        }
        for (Case c : cat.cases)
            if (c.musts == 1 && imgs.stream().noneMatch(x -> x.caseId.equals(c.goodscasesId))) throw new Fail(400, "请上传完整示例：" + c.name);
        Appraiser a;
        if (r.s("discriminatorId") != null) {
            a = found(appraiser(r.s("discriminatorId")), "鉴别师");
            if (!appraisersFor(g).contains(a)) throw new Fail(400, a.names + "不鉴别这类商品");
        } else {
            a = appraisersFor(g).stream().min(Comparator.comparingInt(IdentifyRoutes::waiting)).orElseThrow(() -> new Fail(409, "暂无可用的鉴别师"));
        }
        Discern d = new Discern();
        do d.discernId = next("JB"); while (discerns.containsKey(d.discernId)); // never a seed appraisal's number
        d.userId = u.userId;
        d.goodsId = g.goodsId;
        d.discriminatorId = a.discriminatorId;
        d.result = "";
        d.detail = "";
        d.cases = imgs;
        d.payType = free ? "share" : OrderRoutes.payType(r);
        d.unpaid = !free;
        d.createTime = now();
        discerns.put(d.discernId, d);
        if (free) return map("msg", "提交成功，分享后即可免费鉴别", "discernId", d.discernId);
        Map<String, Object> pay = OrderRoutes.payFields(d.discernId, cat.settings.get("discernPrice").getAsDouble(), d.payType, "鉴别费" + d.discernId);
        pay.put("discernId", d.discernId);
        return pay;
    }
}
