/*
 * Drives the seller's sales-order screens, logged in as u1, against stub data that fresh() resets
 * before each test. The tests cover the to-ship tab, shipping through the courier form, the
 * cancelled tab, and reloading and paging on that tab. The shipping test runs as one ordered
 * story: it ships O4, returns to the still-alive sales screen to see the tab empty, and opens a
 * new screen to find the order under the second tab. It then repeats the same shipment to get a
 * refusal. The helper tab() selects a tab and returns its list only once that tab's fragment has
 * either an adapter or its empty layout showing.
 */
package com.bramerex.xiannuhenmang;

import static com.bramerex.xiannuhenmang.SellTest.row;
import static com.bramerex.xiannuhenmang.SellTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.activity.ShopExpressActivity;
import com.bramerex.xiannuhenmang.activity.ShopNewSaleActivity;
import com.bramerex.xiannuhenmang.activity.ShopOrderDetailsActivity;
import com.bramerex.xiannuhenmang.fragment.ShopNewSaleFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopstub.ShopServer;

/** Sales orders by status, shipping one with a courier, and a sold order's details. */
public class SalesOrderTest extends ShopTestBase {

    @Before
    public void fresh() {
        ShopServer.reset();
        login("u1");
    }

    @Test
    public void shipAnOrderThenItIsListedAsShipped() {
        // Built with a controller rather than start() so this same screen can later be paused,
        // stopped and restarted, which replays leaving it for the courier form and coming back.
        ActivityController<ShopNewSaleActivity> shown = Robolectric.buildActivity(ShopNewSaleActivity.class).setup();
        ShopNewSaleActivity sales = shown.get();
        RecyclerView toShip = tab(sales, 0);
        assertEquals(1, toShip.getAdapter().getItemCount());
        assertTrue(texts(row(toShip, 0)).contains("订单已交易，尽快发货"));
        row(toShip, 0).findViewById(R.id.tv_push).performClick();
        // The launched intent carries the order id in ordersId, and the courier form is started
        // with exactly this intent.
        Intent ship = started(sales);
        assertEquals("O4", ship.getStringExtra("ordersId"));
        shown.pause().stop();
        ShopExpressActivity e = start(ShopExpressActivity.class, ship);
        // Each submit before a field is filled checks one refusal, in the order the form tests
        // them: courier first, then tracking number, then phone.
        click(e, R.id.tv_button);
        assertEquals("请先选择快递公司", lastToast());
        e.findViewById(R.id.tv_name).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView couriers = sheet.findViewById(R.id.recycler);
        // The courier sheet fills its list later; waiting for more than one row first shows that
        // the search below really narrows it to one.
        waitFor(() -> couriers.getAdapter().getItemCount() > 1);
        ((EditText) sheet.findViewById(R.id.ed_sousuo)).setText("顺丰");
        sheet.findViewById(R.id.tv_sosuo).performClick();
        waitFor(() -> couriers.getAdapter().getItemCount() == 1);
        row(couriers, 0).performClick();
        assertEquals("顺丰速运", text(e, R.id.tv_name));
        click(e, R.id.tv_button);
        assertEquals("请输入快递单号", lastToast());
        ((EditText) e.findViewById(R.id.ed_number)).setText("SF1234567890");
        click(e, R.id.tv_button);
        assertEquals("请输入联系的电话", lastToast());
        ((EditText) e.findViewById(R.id.ed_phone)).setText("13800138000");
        click(e, R.id.tv_button);
        waitFor(e::isFinishing);
        assertEquals("发货成功", lastToast());
        // Back on the stopped screen, the to-ship tab should reload and, having nothing left, show
        // layout_nothing while the list itself is hidden.
        shown.restart().resume();
        // The empty layout is reached from the list's grandparent, the view that holds both the
        // list and layout_nothing.
        View empty = ((View) toShip.getParent().getParent()).findViewById(R.id.layout_nothing);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        settle();
        assertEquals(View.GONE, toShip.getVisibility());
        // the order moved from 待发货 to 已发货, and its details show it
        ShopNewSaleActivity again = start(ShopNewSaleActivity.class);
        // A fresh screen's to-ship tab may end with no adapter at all when nothing loads, so a
        // null adapter counts as zero rows.
        assertEquals(0, tab(again, 0).getAdapter() == null ? 0 : tab(again, 0).getAdapter().getItemCount());
        RecyclerView shipped = tab(again, 1);
        assertTrue(texts(row(shipped, 0)).contains("已发货"));
        row(shipped, 0).findViewById(R.id.tv_push).performClick();
        Intent open = started(again);
        assertEquals(ShopOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        ShopOrderDetailsActivity details = start(ShopOrderDetailsActivity.class, open);
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("已发货"));
        assertTrue(texts(details.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("王鉴 13900139000", "订单编号：O4")));
        // shipping it again is refused
        ShopExpressActivity twice = start(ShopExpressActivity.class, ship);
        twice.findViewById(R.id.tv_name).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        ((EditText) twice.findViewById(R.id.ed_number)).setText("1");
        ((EditText) twice.findViewById(R.id.ed_phone)).setText("13800138000");
        click(twice, R.id.tv_button);
        waitFor(() -> "订单当前不能发货".equals(lastToast()));
    }

    @Test
    public void failedTabListsTheCancelledSale() {
        ShopNewSaleActivity sales = start(ShopNewSaleActivity.class);
        // Tab index 3 lists cancelled sales; the seeded data holds exactly one.
        RecyclerView failed = tab(sales, 3);
        assertEquals(1, failed.getAdapter().getItemCount());
        assertTrue(texts(row(failed, 0)).contains("订单取消"));
    }

    /** Sales of u1's listing L1 that the buyer u2 cancelled. */
    private static void cancelledSales(int n) {
        // Each pass buys listing L1 as u2 and cancels that bill at once, adding one cancelled sale
        // to u1's list.
        for (int i = 0; i < n; i++) {
            // The bill id is read from data.billId of the purchase reply and sent as orderId to
            // the cancel call.
            String bill = CartOrderTest.api("/orders/buyNewGoods", "userId", "u2", "addressId", "a2", "usernormId", "L1", "payType", "1")
                    .getAsJsonObject("data").get("billId").getAsString();
            CartOrderTest.api("/orders/quitOrder", "userId", "u2", "orderId", bill);
        }
    }

    /** Scrolling while a pull down reloads the list, and leaving while a pull up is answered, keep the screen alive. */
    @Test
    public void failedTabRefreshScrollAndLeavingMidLoad() {
        cancelledSales(7);
        ActivityController<ShopNewSaleActivity> shown = Robolectric.buildActivity(ShopNewSaleActivity.class).setup();
        RecyclerView failed = tab(shown.get(), 3);
        // Seven sales added above plus the one seeded cancelled sale give 8 rows.
        assertEquals(8, failed.getAdapter().getItemCount());
        BuyTabTest.layout(shown.get().getWindow().getDecorView());
        // Drags the list's parent down 400 pixels to start a pull-down reload, then scrolls while
        // it runs; a count still at 8 after settling shows the reload neither duplicated nor
        // dropped rows.
        BuyTabTest.drag((View) failed.getParent(), 400);
        failed.scrollBy(0, 3000);
        settle();
        assertEquals(8, failed.getAdapter().getItemCount());
        BuyTabTest.layout(shown.get().getWindow().getDecorView());
        failed.scrollBy(0, 3000);
        // Scrolled to the end, a pull up asks for the next page and the screen is destroyed before
        // the answer comes; settle() then lets the late reply run, and the test passes if nothing
        // throws.
        PurchasesTest.pullUp(failed);
        shown.pause().stop().destroy();
        settle();
    }

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The list of the sales tab at index i, once its page has loaded. */
    private static RecyclerView tab(ShopNewSaleActivity a, int i) {
        // One-element array so the lambda can hand the matched fragment back out.
        Fragment[] page = {null};
        ((TabLayout) a.findViewById(R.id.tb_layout)).getTabAt(i).select();
        waitFor(() -> {
            List<Fragment> all = a.getSupportFragmentManager().getFragments();
            for (Fragment f : all) {
                // A fragment matches when its type argument equals the tab index and its view
                // exists; the loop keeps the last match.
                if (f instanceof ShopNewSaleFragment && f.getArguments().getInt("type") == i && f.getView() != null) page[0] = f;
            }
            if (page[0] == null) return false;
            RecyclerView list = page[0].getView().findViewById(R.id.recycler);
            // An empty tab may never get an adapter, so a visible layout_nothing also counts as
            // loaded.
            return list.getAdapter() != null || page[0].getView().findViewById(R.id.layout_nothing).getVisibility() == View.VISIBLE;
        });
        return page[0].getView().findViewById(R.id.recycler);
    }
}
