/*
 * Robolectric tests for the cart screen and for confirming and paying an order, logged in as u1
 * against a ShopServer reset before each test. UI clicks are mixed with direct HTTP calls through
 * api(), which puts cart lines, deletions and payment notifies on the server and reads carts and
 * orders back to check what the screens did. pay() drives the payment sheet; the Alipay path uses
 * a result preset on PayTask, and the WeChat path is watched by wrapping the order screen's msgApi
 * in a proxy. orders() reads orders by status: the tests treat 0 as unpaid, 1 as paid after a
 * notify, and 2 as cancelled.
 */
package com.bramerex.xiannuhenmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bramerex.xiannuhenmang.activity.ShopCarActivity;
import com.bramerex.xiannuhenmang.activity.ShopMyBuyActivity;
import com.bramerex.xiannuhenmang.activity.ShopNewAddressActivity;
import com.bramerex.xiannuhenmang.activity.ShopOrderActivity;
import com.bramerex.xiannuhenmang.activity.ShopReceivingGoodsActivity;
import com.bramerex.xiannuhenmang.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import shopstub.ShopServer;

/** The cart, and confirming and paying an order (Alipay through the billing stand-in, WeChat). */
public class CartOrderTest extends ShopTestBase {

    /**
     * Toasts are cleared as well so lastToast() reflects only this test.
     */
    @Before
    public void seed() {
        ShopServer.reset();
        ShadowToast.reset();
        login("u1");
    }

    /** Sets up server state the way another screen would, straight to the stand-in; answers its JSON. */
    static JsonObject api(String path, String... kv) {
        // kv holds key/value pairs, so its length must be even; every value, numbers included,
        // goes into the JSON body as a string.
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) body.addProperty(kv[i], kv[i + 1]);
        // path.substring(1) drops the leading slash, so the shop.api base must end in one:
        // "/shopcar/save" becomes base + "shopcar/save".
        Request req = new Request.Builder().url(System.getProperty("shop.api") + path.substring(1))
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // The call runs synchronously on the test thread; try-with-resources closes the response,
        // and any network or parse failure becomes an AssertionError.
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Page 1 with pageSize 50 fetches all of a user's orders in a status at once; the answer's
     * data.list is returned.
     */
    static JsonArray orders(String userId, String status) {
        return api("/orders/getMyOrder", "userId", userId, "status", status, "pageNo", "1", "pageSize", "50")
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    /** Plays the payment server's notify call for the number it was paid for. */
    static void paid(String tradeNo) {
        // Fails unless the server answers code 200 for the notify.
        assertEquals(200, api("/pay/notify", "out_trade_no", tradeNo).get("code").getAsInt());
    }

    static int count(RecyclerView r) {
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /**
     * Measured 720 wide with UNSPECIFIED height, the list lays out every row, so any position has
     * a holder; BuyTabTest's fixed 800-pixel height would bind only the rows that fit.
     */
    static View row(RecyclerView r, int i) {
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        r.layout(0, 0, 720, r.getMeasuredHeight());
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Waits for the next screen started by the activity (skipping the permission request) and checks which it is. */
    static Intent started(Activity a, Class<?> type) {
        // The one-element array lets the lambda hand the intent out; each poll consumes one
        // started intent, and any intent without a component, such as the permission request, is
        // skipped while polling continues.
        Intent[] got = new Intent[1];
        waitFor(() -> {
            Intent i = nextStarted(a);
            if (i != null && i.getComponent() != null) got[0] = i;
            return got[0] != null;
        });
        // Compared by class name, so a wrong screen fails with both names in the message.
        assertEquals(type.getName(), got[0].getComponent().getClassName());
        return got[0];
    }

    /** The bottom bar's total (rows have a tv_price too). */
    private static String total(Activity cart) {
        // Looked up under the settlement button's parent, the bottom bar, because searching the
        // whole activity would find a row's tv_price first.
        return text((View) cart.findViewById(R.id.tv_settlement).getParent(), R.id.tv_price);
    }

    /** Opens the payment sheet, picks a method (0 Alipay, 1 WeChat) and taps its pay button. */
    static void pay(ShopOrderActivity o, int method) {
        // The sheet is read as the latest dialog; its method list's parent holds the pay button as
        // child 2, tapped after the method row is chosen.
        o.findViewById(R.id.tv_payment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView methods = sheet.findViewById(R.id.recycler);
        row(methods, method).performClick();
        ((ViewGroup) methods.getParent()).getChildAt(2).performClick();
    }

    /**
     * An order placed straight from a detail page: one norm, 1003-1, at 3200.00, with type 0.
     */
    private static ShopOrderActivity fromDetails() {
        Intent i = new Intent(context(), ShopOrderActivity.class).putExtra("normId", "1003-1").putExtra("title", "邦蒂 旅行双肩包")
                .putExtra("price", "￥3200.00").putExtra("content", "黑色").putExtra("type", "0");
        return start(ShopOrderActivity.class, i);
    }

    @Test
    public void cartCheckAllCheckoutAndAlipayPaid() {
        // Two cart lines put on the server first; the totals below show 1001-1 at 9800 and 1003-1
        // at 13000 - 9800 = 3200.
        api("/shopcar/save", "userId", "u1", "normId", "1001-1");
        api("/shopcar/save", "userId", "u1", "normId", "1003-1");
        // Kept as a controller so the test can pause and resume the same cart activity later.
        ActivityController<ShopCarActivity> shown = Robolectric.buildActivity(ShopCarActivity.class).setup();
        ShopCarActivity cart = shown.get();
        RecyclerView list = cart.findViewById(R.id.recycler);
        waitFor(() -> count(list) == 2);
        settle();
        // Checking only the first row gives its 9800.00 and a checkout count of 1.
        row(list, 0).findViewById(R.id.checkbox).performClick();
        assertEquals("9800.00", total(cart));
        assertEquals("去结算(1)", text(cart, R.id.tv_settlement));
        // 全选 then checks both rows: 9800 + 3200 = 13000.00.
        cart.findViewById(R.id.linear_all).performClick();
        assertEquals("13000.00", total(cart));
        // back on the cart, the first 全选 selects all again
        shown.pause().resume();
        // Resuming reloads the cart, so the test waits for both rows again before tapping.
        waitFor(() -> count(list) == 2);
        settle();
        cart.findViewById(R.id.linear_all).performClick();
        assertEquals("13000.00", total(cart));
        assertEquals("去结算(2)", text(cart, R.id.tv_settlement));
        // The recommended-goods list is filled too.
        assertTrue(count(cart.findViewById(R.id.recycler_like)) > 0);

        cart.findViewById(R.id.tv_settlement).performClick();
        // The checkout intent is used as is to start the order screen, carrying the two checked
        // lines.
        ShopOrderActivity o = start(ShopOrderActivity.class, started(cart, ShopOrderActivity.class));
        // The default address's name appearing shows the address answer is in before paying.
        waitFor(() -> "林小仙".equals(text(o, R.id.tv_order_name)));
        assertEquals("共2件", text(o, R.id.tv_numbel));
        // The order screen formats the total as 13000.0, unlike the cart's two decimals.
        assertEquals("13000.0", text(o, R.id.tv_total_price));

        // With 9000 preset as the next PayTask result, the order screen shows 支付成功, finishes and
        // opens the purchases screen.
        PayTask.setNextResult("9000");
        pay(o, 0);
        waitFor(() -> "支付成功".equals(lastToast()));
        assertTrue(o.isFinishing());
        started(o, ShopMyBuyActivity.class);
        // Checkout emptied the cart on the server.
        assertEquals(0, api("/shopcar/myList", "userId", "u1").getAsJsonArray("data").size());
        JsonArray unpaid = orders("u1", "0");
        // Checking out two lines created two unpaid orders.
        assertEquals(2, unpaid.size());
        // A single notify for the first order's billId leaves no unpaid order, and the paid list
        // then counts three.
        paid(unpaid.get(0).getAsJsonObject().get("billId").getAsString());
        assertEquals(0, orders("u1", "0").size());
        assertEquals(3, orders("u1", "1").size());
    }

    /** A listing bought and answered paid reaches its seller only once the payment server notifies. */
    @Test
    public void paidOrderIsShippedByItsSellerAfterTheNotify() {
        // u2 buys listing 1008-2, which u1 then tries to ship as its seller.
        login("u2");
        Intent i = new Intent(context(), ShopOrderActivity.class).putExtra("normId", "1008-2").putExtra("title", "诺维克 竞速跑步鞋")
                .putExtra("price", "￥859.00").putExtra("content", "41码").putExtra("type", "0");
        ShopOrderActivity o = start(ShopOrderActivity.class, i);
        waitFor(() -> "王鉴".equals(text(o, R.id.tv_order_name)));
        PayTask.setNextResult("9000");
        pay(o, 0);
        waitFor(() -> "支付成功".equals(lastToast()));
        JsonObject order = orders("u2", "0").get(0).getAsJsonObject();
        String[] ship = {"userId", "u1", "ordersId", order.get("ordersId").getAsString(), "firstExpressCode", "SF",
                "firstExpress", "SF100", "firstExpressTel", "13800138000"};
        // After the app reports success but before the notify, shipping is refused with this
        // message.
        assertEquals("订单当前不能发货", api("/orders/shipped", ship).get("msg").getAsString());
        paid(order.get("billId").getAsString());
        // After the notify, the same shipping call succeeds.
        assertEquals(200, api("/orders/shipped", ship).get("code").getAsInt());
    }

    @Test
    public void deleteCheckedCartLine() {
        api("/shopcar/save", "userId", "u1", "normId", "1001-1");
        api("/shopcar/save", "userId", "u1", "normId", "1003-1");
        ShopCarActivity cart = start(ShopCarActivity.class);
        RecyclerView list = cart.findViewById(R.id.recycler);
        waitFor(() -> count(list) == 2);
        settle();
        // Tapping the second row checks it (1003-1); child 2 of the title bar is the delete
        // action.
        row(list, 1).performClick();
        ((ViewGroup) cart.findViewById(R.id.title)).getChildAt(2).performClick();
        waitFor(() -> "已删除1件商品".equals(lastToast()));
        assertEquals(1, count(list));
        // Nothing is checked after the delete, so the total is 0.00.
        assertEquals("0.00", total(cart));
        JsonArray left = api("/shopcar/myList", "userId", "u1").getAsJsonArray("data");
        // The line left on the server is 1001-1, so the deleted one was the row at position 1.
        assertEquals("1001-1", left.get(0).getAsJsonObject().getAsJsonObject("norm").get("normsId").getAsString());
        assertEquals(1, left.size());
    }

    @Test
    public void emptyCartShowsPlaceholderAndRefusesCheckoutAndDelete() {
        ShopCarActivity cart = start(ShopCarActivity.class);
        // With no lines, the empty placeholder shows.
        waitFor(() -> cart.findViewById(R.id.relat_null).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.linear_all).performClick();
        // 全选 on an empty cart checks nothing: the count stays 0.
        assertEquals("去结算(0)", text(cart, R.id.tv_settlement));
        ((ViewGroup) cart.findViewById(R.id.title)).getChildAt(2).performClick();
        assertEquals("请选择商品", lastToast());
        // Cleared so the second 请选择商品 check cannot pass on the delete's toast.
        ShadowToast.reset();
        cart.findViewById(R.id.tv_settlement).performClick();
        assertEquals("请选择商品", lastToast());
        // Checkout with nothing checked starts no screen.
        assertNull(nextStarted(cart));
    }

    /** 全选 tapped before the cart answers; a cart emptied meanwhile (say by an order) shows no old rows. */
    @Test
    public void selectAllBeforeTheAnswerAndACartEmptiedMeanwhile() {
        api("/shopcar/save", "userId", "u1", "normId", "1001-1");
        // Only created, not resumed, so 全选 is tapped before any cart answer.
        ActivityController<ShopCarActivity> shown = Robolectric.buildActivity(ShopCarActivity.class).create();
        ShopCarActivity cart = shown.get();
        cart.findViewById(R.id.linear_all).performClick();
        shown.start().resume().visible();
        RecyclerView list = cart.findViewById(R.id.recycler);
        waitFor(() -> count(list) == 1);
        settle();
        String id = api("/shopcar/myList", "userId", "u1").getAsJsonArray("data").get(0).getAsJsonObject().get("shopcarId").getAsString();
        // shopCarId is sent as a JSON array written as a string, holding the one line's id.
        api("/shopcar/delete", "shopCarId", "[" + id + "]");
        // Resuming reloads an empty cart: the placeholder shows and the list is hidden instead of
        // keeping the old row.
        shown.pause().resume();
        waitFor(() -> cart.findViewById(R.id.relat_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void alipayUnpaidCancelsTheOrder() {
        ShopOrderActivity o = fromDetails();
        waitFor(() -> "林小仙".equals(text(o, R.id.tv_order_name)));
        assertEquals("3200.00", text(o, R.id.tv_total_price));
        // No PayTask result is preset here, and the order ends cancelled: it shows under status 2
        // with its 3200 and leaves no unpaid order.
        pay(o, 0);
        waitFor(() -> "订单已取消".equals(lastToast()));
        JsonArray cancelled = orders("u1", "2");
        assertEquals(1, cancelled.size());
        assertEquals(3200, cancelled.get(0).getAsJsonObject().get("realPrice").getAsDouble(), 0.001);
        assertEquals(0, orders("u1", "0").size());
    }

    @Test
    public void wechatPaySendsPayReqAndShowsWeChatsAnswer() {
        ShopOrderActivity o = fromDetails();
        waitFor(() -> "林小仙".equals(text(o, R.id.tv_order_name)));
        List<BaseReq> sent = new ArrayList<>();
        // The SDK is wrapped in a dynamic proxy that records each sendReq argument and forwards
        // every call to the original, so the real behaviour is kept.
        IWXAPI sdk = o.msgApi;
        o.msgApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
            return m.invoke(sdk, args);
        });
        pay(o, 1);
        waitFor(() -> !sent.isEmpty());
        PayReq req = (PayReq) sent.get(0);
        // The PayReq carries the server's appId and the fixed Sign=WXPay package.
        assertEquals("shopstub-app", req.appId);
        assertEquals("Sign=WXPay", req.packageValue);
        String bill = orders("u1", "0").get(0).getAsJsonObject().get("billId").getAsString();
        // The prepay id ends with the billId of the order just created.
        assertTrue(req.prepayId.endsWith(bill));

        // An ERR_OK response with the same prepay id is delivered to WXPayEntryActivity, which
        // shows 支付成功 and finishes.
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_OK;
        resp.prepayId = req.prepayId;
        Intent answer = weChatAnswer(WXPayEntryActivity.class, resp);
        WXPayEntryActivity w = start(WXPayEntryActivity.class, answer);
        assertEquals("支付成功", lastToast());
        assertTrue(w.isFinishing());
    }

    @Test
    public void addressChoiceOrNewAddressAndPayNeedsOne() {
        ShopOrderActivity o = fromDetails();
        waitFor(() -> "林小仙".equals(text(o, R.id.tv_order_name)));
        // With an address on file, tapping it opens the address chooser.
        o.findViewById(R.id.relat_address).performClick();
        started(o, ShopReceivingGoodsActivity.class);

        // With address a1 deleted, the next order screen shows the no-address view instead of an
        // address.
        api("/address/delete", "id", "a1");
        ShopOrderActivity none = fromDetails();
        waitFor(() -> none.findViewById(R.id.address_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.relat_address).getVisibility());
        // Paying without an address only toasts 请选择地址; the final check confirms no unpaid order
        // was created.
        pay(none, 0);
        assertEquals("请选择地址", lastToast());
        none.findViewById(R.id.address_null).performClick();
        // The no-address view opens the new-address screen with addressType 0.
        assertEquals("0", started(none, ShopNewAddressActivity.class).getStringExtra("addressType"));
        assertEquals(0, orders("u1", "0").size());
    }
}
