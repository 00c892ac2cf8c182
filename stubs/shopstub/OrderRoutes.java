// The shop server's stand-in: cart, address book and orders (buying, paying, cancelling, lists, bills, shipping, tracking).
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import shopstub.ShopServer.Req;
import shopstub.Store.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static shopstub.Store.*;

final class OrderRoutes {
    private OrderRoutes() { }

    // ---- cart ----
    static Object cart(Req r) {
        User u = r.user("userId");
        List<Object> out = new ArrayList<>();
        for (CartItem c : carts.values()) {
            if (!c.userId.equals(u.userId)) continue;
            Norm n = norms.get(c.normsId);
            Listing l = c.usernormId == null ? null : listings.get(c.usernormId);
            Map<String, Object> norm = map("normsId", n.normsId, "title", n.title, "lowprice", l != null ? l.price : lowPrice(n), "goods", goodsRef(n.goods));
            out.add(map("shopcarId", c.shopcarId, "createTime", c.createTime, "norm", norm));
        }
        return out;
    }

    /** Adds a norm (or, when normId names a listing, that listing) to the cart; the same item twice stays one line. */
    static Object cartAdd(Req r) {
        User u = r.user("userId");
        String id = r.need("normId");
        Listing l = norms.containsKey(id) ? null : found(listings.get(id), "商品规格");
        String normsId = l != null ? l.normsId : id;
        for (CartItem c : carts.values())
            if (c.userId.equals(u.userId) && c.normsId.equals(normsId) && (l == null ? c.usernormId == null : l.usernormId.equals(c.usernormId)))
                return "已在购物车中";
        CartItem c = new CartItem();
        c.shopcarId = next("C");
        c.userId = u.userId;
        c.normsId = normsId;
        c.usernormId = l == null ? null : l.usernormId;
        c.createTime = now();
        carts.put(c.shopcarId, c);
        return c.shopcarId;
    }

    /** shopCarId is a list of cart ids, as JSON or as "[a, b]". */
    static Object cartDelete(Req r) {
        int n = 0;
        for (String id : r.need("shopCarId").replaceAll("[\\[\\]\"\\s]", "").split(","))
            if (carts.remove(id) != null) n++;
        if (n == 0) throw new Fail(404, "购物车中没有这些商品");
        return "已删除" + n + "件商品";
    }

    // ---- addresses ----
    static List<Address> addressesOf(String userId) {
        List<Address> out = new ArrayList<>();
        for (Address a : addresses.values()) if (a.userId.equals(userId)) out.add(a);
        return out;
    }

    static Object addresses(Req r) {
        User u = r.user("userId");
        List<Object> out = new ArrayList<>();
        for (Address a : addressesOf(u.userId)) out.add(addressJson(a));
        return map("list", out);
    }

    /** Adds (no addressId) or changes an address; defaults=1 makes it the default; a user's first address is the default. */
    static Object addressSave(Req r) {
        User u = r.user("userId");
        String id = r.s("addressId");
        Address a;
        if (id == null) {
            a = new Address();
            a.id = next("A");
            a.userId = u.userId;
            a.name = r.need("name");
            a.tel = r.need("tel");
            a.province = r.need("province");
            a.city = r.need("city");
            a.area = r.s("area") == null ? "" : r.s("area");
            a.address = r.need("address");
            a.poi = r.s("poi");
            a.defaults = addressesOf(u.userId).isEmpty() ? 1 : 0;
            addresses.put(a.id, a);
        } else {
            a = addresses.get(id);
            if (a == null || !a.userId.equals(u.userId)) throw new Fail(404, "地址不存在");
            if (r.s("name") != null) a.name = r.s("name");
            if (r.s("tel") != null) a.tel = r.s("tel");
            if (r.s("province") != null) a.province = r.s("province");
            if (r.s("city") != null) a.city = r.s("city");
            if (r.s("area") != null) a.area = r.s("area");
            if (r.s("address") != null) a.address = r.s("address");
        }
        if (a.tel != null && !a.tel.matches("1[3-9]\\d{9}")) throw new Fail(400, "手机号格式不正确");
        if ("1".equals(r.s("defaults"))) {
            for (Address x : addressesOf(u.userId)) x.defaults = 0;
            a.defaults = 1;
        }
        return addressJson(a);
    }

    static Object addressDelete(Req r) {
        Address a = found(addresses.remove(r.need("id")), "地址");
        List<Address> rest = addressesOf(a.userId);
        if (a.defaults == 1 && !rest.isEmpty()) rest.get(0).defaults = 1;
        return "删除成功";
    }

    // ---- buying ----
    static Address addressFor(Req r, User u) {
        String id = r.s("addressId");
        Address a = id == null ? null : addresses.get(id);
        if (a == null || !a.userId.equals(u.userId)) throw new Fail(400, "请选择地址");
        return a;
    }

    static String payType(Req r) {
        String p = r.need("payType");
        if (!p.equals("0") && !p.equals("1")) throw new Fail(400, "不支持的支付方式");
        return p;
    }

    static Order newOrder(User u, Address a, Norm n, Listing l, double price, String billId, String payType) {
        Order o = new Order();
        o.ordersId = next("O");
        o.billId = billId;
        o.userId = u.userId;
        o.sellerId = l == null ? "0" : l.userId;
        o.normsId = n.normsId;
        o.usernormId = l == null ? null : l.usernormId;
        o.addressId = a.id;
        o.address = copy(a);
        o.realPrice = money(price);
        o.status = 0;
        o.payType = payType;
        o.createTime = now();
        if (l != null) l.nums--;
        orders.put(o.ordersId, o);
        return o;
    }

    /** Buys a norm at its current lowest price: a cheaper listing by another user, else the platform's own stock. */
    static Order buyNorm(User u, Address a, Norm n, String billId, String payType) {
        Listing best = null;
        for (Listing l : listings.values())
            if (l.normsId.equals(n.normsId) && onSale(l) && !l.newuser && !l.userId.equals(u.userId) && (best == null || l.price < best.price)) best = l;
        if (best != null && (n.lowprice <= 0 || best.price < n.lowprice)) return newOrder(u, a, n, best, best.price, billId, payType);
        if (n.lowprice <= 0) throw new Fail(409, n.goods.title + n.title + "暂无现货");
        return newOrder(u, a, n, null, n.lowprice, billId, payType);
    }

    static Order buyListing(User u, Address a, Listing l, String billId, String payType) {
        if (!onSale(l)) throw new Fail(409, "该商品已售罄");
        if (l.userId.equals(u.userId)) throw new Fail(409, "不能购买自己出售的商品");
        if (l.newuser && !firstUser(u.userId)) throw new Fail(409, "仅限新用户购买");
        return newOrder(u, a, norms.get(l.normsId), l, l.price, billId, payType);
    }

    /** A user counts as new until they have an order that was not cancelled. */
    static boolean firstUser(String userId) {
        for (Order o : orders.values()) if (o.userId.equals(userId) && o.status != 2) return false;
        return true;
    }

    static Object buyGoods(Req r) {
        User u = r.user("userId");
        Address a = addressFor(r, u);
        String pay = payType(r), id = r.need("normId");
        Norm n = norms.get(id);
        Order o = n != null ? buyNorm(u, a, n, next("B"), pay) : buyListing(u, a, found(listings.get(id), "商品规格"), next("B"), pay);
        return payData(o.billId, pay);
    }

    static Object buyNewGoods(Req r) {
        User u = r.user("userId");
        Address a = addressFor(r, u);
        String pay = payType(r);
        Order o = buyListing(u, a, found(listings.get(r.need("usernormId")), "商品"), next("B"), pay);
        return payData(o.billId, pay);
    }

    /** Pays cart lines (entries with shopcarId) as new orders, or unpaid orders again (entries with ordersId), in one bill. */
    static Object buyCart(Req r) {
        User u = r.user("userId");
        Address a = addressFor(r, u);
        String pay = payType(r), billId = next("B");
        JsonElement parsed;
        try { parsed = JsonParser.parseString(r.need("shopcarList")); } catch (RuntimeException e) { throw new Fail(400, "shopcarList格式不正确"); }
        JsonArray items = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        int n = 0;
        for (JsonElement e : items) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            if (o.has("shopcarId")) {
                CartItem c = carts.get(o.get("shopcarId").getAsString());
                if (c == null || !c.userId.equals(u.userId)) throw new Fail(404, "购物车商品不存在");
                if (c.usernormId != null) buyListing(u, a, listings.get(c.usernormId), billId, pay);
                else buyNorm(u, a, norms.get(c.normsId), billId, pay);
                carts.remove(c.shopcarId);
                n++;
            } else if (o.has("ordersId")) {
                Order old = orders.get(o.get("ordersId").getAsString());
                if (old == null || !old.userId.equals(u.userId) || old.status != 0) continue;
                old.billId = billId;
                old.payType = pay;
                n++;
            }
        }
        if (n == 0) throw new Fail(400, "没有可支付的商品");
        return payData(billId, pay);
    }

    /** The payment parameters for a bill: Alipay's order string (payType 1) or WeChat's PayReq fields (payType 0). */
    static Map<String, Object> payData(String billId, String payType) {
        double total = 0;
        for (Order o : orders.values()) if (billId.equals(o.billId)) total += o.realPrice;
        return payFields(billId, money(total), payType, "仙女很忙订单" + billId);
    }

    static Map<String, Object> payFields(String tradeNo, double total, String payType, String subject) {
        String stamp = String.valueOf(System.currentTimeMillis() / 1000), nonce = Integer.toHexString((tradeNo + stamp).hashCode());
        if ("1".equals(payType)) {
            // The Alipay order string built here carries a fixed app_id and a sign that is only
            // the hex String.hashCode of the other fields, unlike a real Alipay app payment, whose
            // sign is an RSA signature made with the merchant's private key, so this string cannot
            // start a real payment.
            String info = "app_id=shopstub&method=alipay.trade.app.pay&out_trade_no=" + tradeNo + "&total_amount=" + total
                    + "&subject=" + subject + "&timestamp=" + stamp;
            return map("billId", tradeNo, "total", total, "sign", info + "&sign=" + Integer.toHexString(info.hashCode()));
        }
        // The prepayId is built locally from the time and trade number, unlike WeChat Pay, where
        // the prepay id is returned by WeChat's unified order call; appId and partnerId are fixed
        // texts, and the sign is an uppercased hex String.hashCode rather than WeChat's MD5 or
        // HMAC-SHA256 signature over the sorted fields with the merchant key.
        String prepay = "wx" + stamp + tradeNo;
        return map("billId", tradeNo, "total", total, "appId", "shopstub-app", "partnerId", "shopstub-partner", "prepayId", prepay,
                "packAge", "Sign=WXPay", "nonceStr", nonce, "timestamp", stamp,
                "sign", Integer.toHexString((prepay + nonce + stamp).hashCode()).toUpperCase());
    }

    /**
     * The notify call that the payment services' servers (Alipay's, WeChat's) make, never the app: out_trade_no is the
     * number put in the payment (an order bill, a listing's deposit or an appraisal's fee), which is now paid.
     */
    static Object notifyPaid(Req r) {
        String no = r.need("out_trade_no");
        int n = 0;
        for (Order o : orders.values()) if (no.equals(o.billId) && o.status == 0) { o.status = 1; n++; }
        Listing l = listings.get(no);
        Discern d = discerns.get(no);
        if (l != null && l.unpaid) l.unpaid = false;
        else if (d != null && d.unpaid) d.unpaid = false;
        else if (n == 0) throw new Fail(404, "没有待支付的" + no);
        return "success";
    }

    /** Cancels the user's unpaid orders named by orderId: an order id or a bill id. */
    static Object quit(Req r) {
        User u = r.user("userId");
        String id = r.need("orderId");
        int n = 0;
        for (Order o : orders.values()) {
            if (!o.userId.equals(u.userId) || o.status != 0) continue;
            if (!id.equals(o.ordersId) && !id.equals(o.billId)) continue;
            o.status = 2;
            Listing l = o.usernormId == null ? null : listings.get(o.usernormId);
            if (l != null) l.nums++;
            n++;
        }
        if (n == 0) throw new Fail(404, "没有可取消的订单");
        return "订单已取消";
    }

    // ---- order lists ----
    static Object orderPage(Req r, boolean seller) {
        User u = r.user("userId");
        Integer status = r.s("status") == null ? null : r.i("status", -1);
        List<Order> all = new ArrayList<>();
        for (Order o : orders.values()) {
            if (!(seller ? o.sellerId : o.userId).equals(u.userId)) continue;
            if (status != null && o.status != status) continue;
            all.add(o);
        }
        all.sort(Comparator.comparing((Order o) -> o.createTime).reversed().thenComparing(o -> o.ordersId, Comparator.reverseOrder()));
        List<Object> out = new ArrayList<>();
        for (Order o : r.page(all)) out.add(orderJson(o));
        return map("list", out, "size", out.size(), "total", all.size());
    }

    static Object myOrders(Req r) { return orderPage(r, false); }

    static Object shopOrders(Req r) { return orderPage(r, true); }

    /** All orders paid together with the given one. */
    static Object bill(Req r) {
        Order o = found(orders.get(r.need("orderId")), "订单");
        List<Object> list = new ArrayList<>();
        for (Order x : orders.values()) if (x.billId.equals(o.billId)) list.add(orderJson(x));
        return map("billId", o.billId, "createTime", o.createTime, "orderList", list);
    }

    /** Tracking as the app reads it: data.express is a JSON text {message:"ok", data:[{time, context}]}, "" before shipping. */
    static Object tracking(Req r) {
        Order o = found(orders.get(r.need("ordersId")), "订单");
        if (o.shipTime == null) return map("express", "");
        List<Object> steps = new ArrayList<>();
        if (o.status == 7) steps.add(map("time", o.shipTime, "context", "快件已签收，感谢使用" + o.express));
        steps.add(map("time", o.shipTime, "context", "卖家已发货，" + o.express + " 运单号 " + o.expressNo + "，联系电话 " + o.expressTel));
        steps.add(map("time", o.createTime, "context", "订单已支付，等待卖家发货"));
        return map("express", ShopServer.OUT.toJson(map("message", "ok", "nu", o.expressNo, "data", steps)));
    }

    /** The seller ships a paid order with a courier, tracking number and phone. */
    static Object ship(Req r) {
        User u = r.user("userId");
        Order o = found(orders.get(r.need("ordersId")), "订单");
        if (!o.sellerId.equals(u.userId)) throw new Fail(403, "这不是您出售的订单");
        if (o.status != 1) throw new Fail(409, "订单当前不能发货");
        String code = r.need("firstExpressCode");
        Courier c = null;
        for (Courier x : cat.couriers) if (x.expressId.equals(code)) c = x;
        found(c, "快递公司");
        o.express = c.express;
        o.expressCode = c.expressId;
        o.expressNo = r.need("firstExpress");
        o.expressTel = r.need("firstExpressTel");
        o.shipTime = now();
        o.status = 3;
        return "发货成功";
    }
}
