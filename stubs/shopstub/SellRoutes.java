// The shop server's stand-in: selling (listings with their deposit, the seller dashboard) and seller verification.
package shopstub;

import shopstub.ShopServer.Req;
import shopstub.Store.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static shopstub.Store.*;

final class SellRoutes {
    private SellRoutes() { }

    /** Lists a norm (normId may also name a listing, whose norm is used); needs a verified seller. On sale once the deposit is paid; answers its payment. */
    static Object save(Req r) {
        User u = r.user("userId");
        Auth a = auths.get(u.userId);
        if (a == null || a.status != 1) throw new Fail(403, a == null ? "未提交认证信息" : "卖家认证审核中");
        String id = r.need("normId");
        Norm n = norms.containsKey(id) ? norms.get(id) : norms.get(found(listings.get(id), "商品规格").normsId);
        double price = r.d("price");
        int nums = r.i("nums", 0);
        if (price <= 0) throw new Fail(400, "请输入正确的单价");
        if (nums < 1) throw new Fail(400, "不能少于一件");
        String pay = OrderRoutes.payType(r);
        Listing l = new Listing();
        l.usernormId = next("L");
        l.userId = u.userId;
        l.normsId = n.normsId;
        l.price = money(price);
        l.nums = nums;
        l.payType = pay;
        l.unpaid = true;
        l.createTime = now();
        listings.put(l.usernormId, l);
        double deposit = cat.settings.get("chuShouBaoZhengJin").getAsDouble() * nums;
        return OrderRoutes.payFields(l.usernormId, money(deposit), pay, "出售保证金" + l.usernormId);
    }

    static Object myList(Req r) {
        User u = r.user("userId");
        List<Listing> all = new ArrayList<>();
        for (Listing l : listings.values()) if (l.userId.equals(u.userId) && l.nums > 0) all.add(l);
        all.sort(Comparator.comparing((Listing l) -> l.createTime).reversed().thenComparing(l -> l.usernormId, Comparator.reverseOrder()));
        List<Object> out = new ArrayList<>();
        for (Listing l : r.page(all)) out.add(listingJson(l));
        return map("list", out, "size", out.size(), "total", all.size());
    }

    static Object byId(Req r) {
        return listingJson(found(listings.get(r.need("id")), "出售记录"));
    }

    static Object update(Req r) {
        User u = r.user("userId");
        Listing l = found(listings.get(r.need("userNormId")), "出售记录");
        if (!l.userId.equals(u.userId)) throw new Fail(403, "这不是您的出售记录");
        double price = r.d("price");
        if (price <= 0) throw new Fail(400, "请输入正确的价格");
        l.price = money(price);
        return "成功";
    }

    /** Withdraws a listing (the app names no user here). */
    static Object delete(Req r) {
        Listing l = found(listings.get(r.need("userNormId")), "出售记录");
        if (l.newuser) throw new Fail(403, "平台商品不能下架");
        listings.remove(l.usernormId);
        for (CartItem c : list(carts.values())) if (l.usernormId.equals(c.usernormId)) carts.remove(c.shopcarId);
        return "下架成功";
    }

    /** Seller counts: orders to ship, shipped, completed, cancelled, and items on sale. */
    static Object dashboard(Req r) {
        User u = r.user("userId");
        int wait = 0, shipped = 0, done = 0, fail = 0, onSale = 0;
        for (Order o : orders.values()) {
            if (!o.sellerId.equals(u.userId)) continue;
            if (o.status == 1) wait++;
            else if (o.status == 3 || o.status == 6) shipped++;
            else if (o.status == 7) done++;
            else if (o.status == 2) fail++;
        }
        for (Listing l : listings.values()) if (l.userId.equals(u.userId) && onSale(l)) onSale += l.nums;
        return map("wait", wait, "shipped", shipped, "seccess", done, "fail", fail, "sellSize", onSale);
    }

    /** status 1 verified, 0 waiting for review; no submission answers code 404 with msg "未提交认证信息". */
    static Object authStatus(Req r) {
        User u = r.user("userId");
        Auth a = auths.get(u.userId);
        if (a == null) throw new Fail(404, "未提交认证信息");
        return map("status", a.status, "realname", a.realname, "createTime", a.createTime);
    }

    /** A verification submission; it stays waiting for review. */
    static Object authSave(Req r) {
        User u = r.user("userId");
        Auth old = auths.get(u.userId);
        if (old != null && old.status == 1) throw new Fail(409, "审核已成功,若有疑问请联系客服");
        Auth a = new Auth();
        a.userId = u.userId;
        a.realname = r.need("realname");
        a.userimg = r.need("userimg");
        a.userimgback = r.need("userimgback");
        a.status = 0;
        a.createTime = now();
        auths.put(u.userId, a);
        return "提交成功,等待后台审核!";
    }
}
