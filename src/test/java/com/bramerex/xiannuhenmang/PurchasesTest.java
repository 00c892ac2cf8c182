/*
 * Tests the my-purchases screen and order details against the stub server. Orders are created
 * through the server API, by direct purchase or cart checkout; then the screen's status tabs are
 * selected and each tab's fragment is found by its type argument. pullUp and a downward drag work
 * the refresh layout to page or reload. Rows start the details screen with their own intent, and
 * from an unpaid order the pay-again path opens the order screen and pays through the stubbed
 * PayTask.
 */
package com.bramerex.xiannuhenmang;

import static com.bramerex.xiannuhenmang.CartOrderTest.api;
import static com.bramerex.xiannuhenmang.CartOrderTest.count;
import static com.bramerex.xiannuhenmang.CartOrderTest.orders;
import static com.bramerex.xiannuhenmang.CartOrderTest.pay;
import static com.bramerex.xiannuhenmang.CartOrderTest.row;
import static com.bramerex.xiannuhenmang.CartOrderTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bramerex.xiannuhenmang.activity.ShopMyBuyActivity;
import com.bramerex.xiannuhenmang.activity.ShopOrderActivity;
import com.bramerex.xiannuhenmang.activity.ShopOrderDetailsActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/** My purchases by status with paging, and an order's details (bill, status, tracking, copy, pay again). */
public class PurchasesTest extends ShopTestBase {

    @Before
    public void seed() {
        ShopServer.reset();
        // Toasts are cleared as well so lastToast cannot see one from an earlier test.
        ShadowToast.reset();
        login("u1");
    }

    /** New unpaid orders for u1, as the confirm screen makes them. */
    private static void buy(int n) {
        // Each call makes one unpaid order for norm 1003-1 to address a1.
        for (int i = 0; i < n; i++) api("/orders/buyGoods", "userId", "u1", "addressId", "a1", "normId", "1003-1", "payType", "1");
    }

    /** Selects a tab and answers its page's order list once it has the given number of rows. */
    private static RecyclerView tab(ShopMyBuyActivity a, int tab, int rows) {
        ((TabLayout) a.findViewById(R.id.tb_layout)).getTabAt(tab).select();
        // settle lets the selected page's fragment be created before it is searched for.
        settle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their type argument, which equals the tab index.
            if (f.getArguments().getInt("type") == tab) {
                RecyclerView list = f.getView().findViewById(R.id.recycler);
                waitFor(() -> count(list) == rows);
                return list;
            }
        }
        throw new AssertionError("no page " + tab);
    }

    /** Scrolls the list's page to its end and pulls up past the trigger. */
    static void pullUp(View list) {
        // Climbs from the list to the enclosing swiperefresha layout, the view that handles the
        // pull.
        ViewGroup refresh = (ViewGroup) list.getParent();
        while (refresh.getId() != R.id.swiperefresha) refresh = (ViewGroup) refresh.getParent();
        // Scrolls every child to its end first, so the pull starts from the bottom of the list.
        for (int i = 0; i < refresh.getChildCount(); i++) refresh.getChildAt(i).scrollTo(0, Integer.MAX_VALUE);
        long t = SystemClock.uptimeMillis();
        // Down at y 600, a 30-pixel move, then on to y 100 and release: 500 pixels upward in all,
        // all at x 100 and the same timestamp.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 570}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
        for (int[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t, m[0], 100, m[1], 0);
            refresh.onTouchEvent(e);
            e.recycle();
        }
    }

    private static String label(RecyclerView list, int i) {
        return text(row(list, i), R.id.tv_type);
    }

    /** My purchases → tab → row: the details screen as the row starts it. */
    private static ShopOrderDetailsActivity open(int tab, int rows) {
        // Starts details with the exact intent the row launched, so its extras match what the app
        // sends.
        ShopMyBuyActivity a = start(ShopMyBuyActivity.class);
        row(tab(a, tab, rows), 0).performClick();
        return start(ShopOrderDetailsActivity.class, started(a, ShopOrderDetailsActivity.class));
    }

    @Test
    public void tabsByStatusWithPaging() {
        // Eight new orders with the three other orders the tabs show (in progress, shipping,
        // completed) make 11: the all tab shows 10 first and the eleventh after a pull up.
        buy(8);
        ShopMyBuyActivity a = start(ShopMyBuyActivity.class);
        RecyclerView all = tab(a, 0, 10);
        waitFor(() -> count(a.findViewById(R.id.recycler_like)) > 0);
        pullUp(all);
        waitFor(() -> count(all) == 11);
        // The eleventh order, reached only on the second page, is the completed one.
        assertEquals("订单已完成", label(all, 10));
        pullUp(all);
        // A further pull finds no more orders, says so, and leaves 11 rows.
        waitFor(() -> "没有更多了".equals(lastToast()));
        assertEquals(11, count(all));

        // The unpaid tab holds exactly the eight just bought.
        RecyclerView unpaid = tab(a, 1, 8);
        assertEquals("待支付", label(unpaid, 0));
        assertEquals("邦蒂 旅行双肩包", text(row(unpaid, 0), R.id.tv_name));
        assertEquals("进行中", label(tab(a, 2, 1), 0));
        RecyclerView done = tab(a, 3, 1);
        assertEquals("发货中", label(done, 0));
    }

    /** A new buyer's 全部 tab says 暂无订单; after an order, a pull down lists it. A refusing server's message is shown. */
    @Test
    public void allOrdersTabWhenEmptyThenRefreshedOrRefused() {
        // Logging in with a new code gives a fresh user id with no orders yet.
        String id = api("/user/wxLogin", "code", "fresh").getAsJsonObject("data").get("userId").getAsString();
        login(id);
        ShopMyBuyActivity a = start(ShopMyBuyActivity.class);
        RecyclerView all = tab(a, 0, 0);
        // The empty view is a sibling of the list inside its parent.
        View empty = ((View) all.getParent()).findViewById(R.id.layout_nothing);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        String address = api("/address/save", "userId", id, "name", "新人", "tel", "13700000000", "province", "浙江省",
                "city", "杭州市", "address", "文一路1号").getAsJsonObject("data").get("id").getAsString();
        api("/orders/buyGoods", "userId", id, "addressId", address, "normId", "1003-1", "payType", "1");
        // A drag of +400 on the view three levels above the list pulls down to reload it.
        BuyTabTest.drag((View) all.getParent().getParent().getParent(), 400);
        waitFor(() -> count(all) == 1);
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        login("u404"); // an account the server does not know
        ShopMyBuyActivity refused = start(ShopMyBuyActivity.class);
        View refusedEmpty = ((View) tab(refused, 0, 0).getParent()).findViewById(R.id.layout_nothing);
        waitFor(() -> refusedEmpty.getVisibility() == View.VISIBLE);
        // The server's refusal message is shown as a toast while the empty view stays.
        assertEquals("请先登录", lastToast());
    }

    @Test
    public void orderDetailsBillAndCopy() {
        // Tab 3 holds the one shipping order, O2.
        ShopOrderDetailsActivity d = open(3, 1);
        waitFor(() -> "订单编号：O2".equals(text(d, R.id.tv_number)));
        assertEquals("发货中", text(d, R.id.tv_tips));
        assertEquals("35500.00", text(d, R.id.tv_total));
        // Receiver name and phone are shown joined with no separator.
        assertEquals("林小仙13800138000", text(d, R.id.tv_order_name));
        assertEquals(1, count(d.findViewById(R.id.recycler)));
        waitFor(() -> count(d.findViewById(R.id.recycler_like)) > 0);
        // Copy puts the bare order number, without its label, on the clipboard.
        d.findViewById(R.id.tv_copy).performClick();
        assertEquals("复制成功", lastToast());
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("O2", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** /orders/getExpress data.express is escaped JSON, read with commons-text (which needs commons-lang3 at run time). */
    @Test
    public void orderTrackingFromGetExpress() {
        ShopOrderDetailsActivity d = open(3, 1);
        RecyclerView track = d.findViewById(R.id.liu_recycler);
        waitFor(() -> count(track) == 2);
        assertEquals(View.VISIBLE, d.findViewById(R.id.logistics).getVisibility());
        // Row 0 is the courier entry and row 1 the payment entry.
        assertTrue(texts(row(track, 0)).toString().contains("顺丰速运 运单号 SF1234567890"));
        assertTrue(texts(row(track, 1)).toString().contains("订单已支付"));
    }

    /** Pay again on one unpaid order of a two-line bill: that order alone is shown and paid, no new order is made. */
    @Test
    public void payAgainFromAnUnpaidOrder() {
        // Two cart lines, for norms 1001-1 and 1003-1, are checked out together, making one bill
        // of two unpaid orders.
        JsonArray lines = new JsonArray();
        for (String norm : new String[]{"1001-1", "1003-1"}) {
            JsonObject line = new JsonObject();
            line.addProperty("shopcarId", api("/shopcar/save", "userId", "u1", "normId", norm).get("data").getAsString());
            lines.add(line);
        }
        api("/orders/buyMyshopcar", "userId", "u1", "addressId", "a1", "payType", "1", "shopcarList", lines.toString());
        // Remembers the first order in u1's type-0 list; the pay-again path is expected to pay
        // this one.
        String opened = orders("u1", "0").get(0).getAsJsonObject().get("ordersId").getAsString();
        ShopOrderDetailsActivity d = open(1, 2);
        // The details total covers the whole bill, 13000.00, across its two lines.
        waitFor(() -> "13000.00".equals(text(d, R.id.tv_total)));
        assertEquals(2, count(d.findViewById(R.id.recycler)));
        assertEquals("待支付", text(d, R.id.tv_tips));
        // Pay again opens the order screen for this one order only: one line, total 3200.0.
        d.findViewById(R.id.tv_moeney).performClick();
        ShopOrderActivity o = start(ShopOrderActivity.class, started(d, ShopOrderActivity.class));
        waitFor(() -> "林小仙".equals(text(o, R.id.tv_order_name)));
        assertEquals("立即支付￥3200.0", text(o, R.id.tv_payment));
        assertEquals("共1件", text(o, R.id.tv_numbel));
        assertEquals("3200.0", text(o, R.id.tv_express_price));
        assertEquals(1, count(o.findViewById(R.id.recycler)));

        // The stubbed PayTask will answer the next payment with 9000, which the screen treats as
        // paid.
        PayTask.setNextResult("9000");
        pay(o, 0);
        waitFor(() -> "支付成功".equals(lastToast()));
        JsonArray unpaid = orders("u1", "0");
        // Still two orders in the list, so paying again made no new order; the first is the
        // remembered one, and its billId differs from the other's.
        assertEquals(2, unpaid.size());
        JsonObject paidOne = unpaid.get(0).getAsJsonObject();
        assertEquals(opened, paidOne.get("ordersId").getAsString());
        assertNotEquals(unpaid.get(1).getAsJsonObject().get("billId"), paidOne.get("billId"));
    }
}
