/*
 * Drives the listing flow against the stub shop server: the sell screen that prices a norm and
 * collects its deposit, paying that deposit through Alipay or WeChat, and the my-listings screens
 * that show, reprice and withdraw listings. Each test starts from a reset server with u1 logged in
 * and opens real activities through the base class's start helper. Server answers reach the
 * screens later, so tests wait on toasts or view texts rather than asserting at once. Several
 * helpers come from sibling tests (row, started, api, paid, count, drag), and installWeChat is
 * shared with them in turn.
 */
package com.bramerex.xiannuhenmang;

import static com.bramerex.xiannuhenmang.BuyTabTest.drag;
import static com.bramerex.xiannuhenmang.CartOrderTest.api;
import static com.bramerex.xiannuhenmang.CartOrderTest.count;
import static com.bramerex.xiannuhenmang.CartOrderTest.paid;
import static com.bramerex.xiannuhenmang.SellTest.row;
import static com.bramerex.xiannuhenmang.SellTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bramerex.xiannuhenmang.activity.ShopOneSaleActivity;
import com.bramerex.xiannuhenmang.activity.ShopSaleDetailsActivity;
import com.bramerex.xiannuhenmang.activity.ShopSellActivity;
import com.bramerex.xiannuhenmang.activity.ShopSellShopActivity;
import com.bramerex.xiannuhenmang.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import shopstub.ShopServer;

/** Listing an item with its deposit; my listings, their details, price change and withdrawal. */
public class ListingTest extends ShopTestBase {

    @Before
    public void fresh() {
        // The reset comes before login so every test starts from the same server data, including
        // listings L1 and L2 that later tests open and withdraw.
        ShopServer.reset();
        login("u1");
    }

    @Test
    public void quantityAndFeesFollowPriceAndSettings() {
        ShopSellShopActivity a = start(ShopSellShopActivity.class, listing());
        // listing() sends price 899.0, which the screen shows as the lowest spot price before any
        // unit price is typed.
        assertEquals("现货最低售价￥899.0", text(a, R.id.tv_price));
        // the deposit shows once the settings arrive
        waitFor(() -> "￥50.00".equals(text(a, R.id.tv_bond_price)));
        assertEquals("支付保证金￥50.00", text(a, R.id.tv_payment));
        // With no unit price typed, tapping plus is refused with the enter-a-unit-price toast
        // instead of changing the quantity.
        a.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入单价", lastToast());
        ((EditText) a.findViewById(R.id.ed_nums)).setText(".");
        // A lone dot is still not a price, so the same toast comes back.
        a.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入单价", lastToast());
        ((EditText) a.findViewById(R.id.ed_nums)).setText("1000");
        // The quantity starts at one, and minus refuses to go below it with the not-fewer-than-one
        // toast.
        a.findViewById(R.id.tv_reduce).performClick();
        assertEquals("不能少于一件", lastToast());
        // Two taps on plus take the quantity from 1 to 3.
        a.findViewById(R.id.tv_add).performClick();
        a.findViewById(R.id.tv_add).performClick();
        assertEquals("3", text(a, R.id.tv_num));
        // At 1000 a unit and 3 units the expected figures are 5% of 3000 = 150 service, 1% of 3000
        // = 30, 20 a unit = 60, goods 3000, and a deposit of 3 × 50 = 150.
        assertEquals("￥150.00", text(a, R.id.tv_service_price));
        assertEquals("￥ 30.00", text(a, R.id.tv_turn_price));
        assertEquals("￥ 60", text(a, R.id.tv_identify_price));
        assertEquals("￥3000.00", text(a, R.id.tv_singleton_price));
        assertEquals("支付保证金￥150.0", text(a, R.id.tv_payment));
        // Back at 2 units, the per-unit parts scale down: 2 × 20 = 40 and 2 × 50 = 100.
        a.findViewById(R.id.tv_reduce).performClick();
        assertEquals("￥ 40", text(a, R.id.tv_identify_price));
        assertEquals("￥100.0", text(a, R.id.tv_bond_price));
    }

    @Test
    public void alipayNeedsNoWeChatAndAnswersUnpaid() throws Exception {
        ShopSellShopActivity a = start(ShopSellShopActivity.class, listing());
        ((EditText) a.findViewById(R.id.ed_nums)).setText("1000");
        // Opens the payment sheet; its pay button shares the id tv_payment with the screen's own
        // button, so it is looked up on the dialog.
        a.findViewById(R.id.tv_payment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView button = sheet.findViewById(R.id.tv_payment);
        // Row 1 picks WeChat, which is refused with the not-installed toast because no WeChat
        // package is installed in this test.
        row(sheet.findViewById(R.id.recycler), 1).performClick();
        button.performClick();
        assertEquals("您还未安装微信客户端", lastToast());
        // Row 0 picks Alipay, which needs no WeChat; with no result set beforehand, the stubbed
        // PayTask answers unpaid and the screen reports the payment as cancelled.
        row(sheet.findViewById(R.id.recycler), 0).performClick();
        button.performClick();
        // Waited for because the payment answer reaches the screen after the click returns.
        waitFor(() -> "取消了支付".equals(lastToast()));
        // the listing was saved with the request, but is not on sale before its deposit is paid
        ShopSellActivity sell = start(ShopSellActivity.class);
        // The on-sale count stays at 3; the paid test below sees the same count reach 4 only after
        // the deposit is notified.
        waitFor(() -> "3".equals(text(sell, R.id.tv_number)));
    }

    @Test
    public void alipayPaidClosesTheScreen() throws Exception {
        installWeChat();
        ShopSellShopActivity a = start(ShopSellShopActivity.class, listing());
        ((EditText) a.findViewById(R.id.ed_nums)).setText("1000");
        a.findViewById(R.id.tv_payment).performClick();
        // Set before the click: the stubbed PayTask answers the next payment with 9000, which the
        // screen treats as paid and closes itself.
        PayTask.setNextResult("9000");
        // No row is tapped, so the sheet pays with its preselected method, which the PayTask
        // result above answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_payment).performClick();
        waitFor(a::isFinishing);
        assertEquals("支付成功", lastToast());
        // on sale once Alipay's server notifies the deposit
        paid(api("/usernorm/myList", "userId", "u1").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("usernormId").getAsString());
        ShopSellActivity sell = start(ShopSellActivity.class);
        waitFor(() -> "4".equals(text(sell, R.id.tv_number)));
    }

    @Test
    public void weChatDepositGoesThroughWXPayEntryActivity() throws Exception {
        installWeChat();
        ShopSellShopActivity a = start(ShopSellShopActivity.class, listing());
        ((EditText) a.findViewById(R.id.ed_nums)).setText("1000");
        a.findViewById(R.id.tv_payment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView button = sheet.findViewById(R.id.tv_payment); // found before the rows, whose texts share its id
        // Choosing row 1 relabels the sheet's button as WeChat pay.
        row(sheet.findViewById(R.id.recycler), 1).performClick();
        assertEquals("微信支付", button.getText().toString());
        button.performClick();
        // started(a) gives the intent the screen launched, which must target WXPayEntryActivity
        // and carry the server's prepay id.
        Intent pay = started(a);
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("prepayId").startsWith("wx"));
        start(WXPayEntryActivity.class, pay); // hands the PayReq to the SDK
        // WeChat answers: paid
        PayResp resp = new PayResp();
        // WeChat's reply comes back as a second launch of the same activity; weChatAnswer builds
        // that intent around a PayResp with ERR_OK and the same prepay id.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = pay.getStringExtra("prepayId");
        WXPayEntryActivity answer = start(WXPayEntryActivity.class, weChatAnswer(WXPayEntryActivity.class, resp));
        assertEquals("支付成功", lastToast());
        // The answering instance finishes itself after the success toast.
        assertTrue(answer.isFinishing());
    }

    @Test
    public void myListingsDetailsPreviewChangePriceAndWithdraw() {
        ShopOneSaleActivity list = start(ShopOneSaleActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Waits for at least two rows, then settle lets any late update land before the exact
        // count of 2 is checked.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        settle();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(texts(row(rows, 0)).contains("数量 x1"));
        // Tapping row 0 opens details for listing L2, the one with quantity 1.
        row(rows, 0).performClick();
        Intent open = started(list);
        assertEquals("L2", open.getStringExtra("id"));
        ShopSaleDetailsActivity d = start(ShopSaleDetailsActivity.class, open);
        waitFor(() -> "数量 x1".equals(text(d, R.id.tv_number)));
        // With no price typed, modify is refused locally, so the toast is there at once.
        d.findViewById(R.id.tv_modify).performClick();
        assertEquals("请输入最近价格", lastToast());
        ((EditText) d.findViewById(R.id.ed_price)).setText("1000");
        // 1000 - (5% + 1% of 1000 + 20 + 10 + 5 + deposit 50) = 855
        waitFor(() -> "￥855.00".equals(text(d, R.id.tv_pre_price)));
        // The deposit shown is 50 for the single unit.
        assertEquals("￥50.00", text(d, R.id.tv_ensure_price));
        // The modification goes to the server, so its success toast is waited for.
        d.findViewById(R.id.tv_modify).performClick();
        waitFor(() -> "修改成功".equals(lastToast()));
        // Withdrawal also goes to the server; the screen finishes only after the answer, hence
        // waitFor.
        d.findViewById(R.id.tv_cancel).performClick();
        waitFor(d::isFinishing);
        assertEquals("下架成功", lastToast());
        // withdrawn from the server: the list has only L1 left
        ShopOneSaleActivity after = start(ShopOneSaleActivity.class);
        RecyclerView left = after.findViewById(R.id.recycler);
        waitFor(() -> left.getAdapter() != null && left.getAdapter().getItemCount() > 0);
        settle();
        // Only L1 remains, recognised by its quantity of 2.
        assertEquals(1, left.getAdapter().getItemCount());
        assertTrue(texts(row(left, 0)).contains("数量 x2"));
    }

    @Test
    public void withdrawFromTheListRemovesTheRow() {
        ShopOneSaleActivity list = start(ShopOneSaleActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        // The count is taken before the withdrawal so the assertion shows the row was removed from
        // the shown list in place, without reopening the screen.
        int before = rows.getAdapter().getItemCount();
        row(rows, 0).findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> "下架成功".equals(lastToast()));
        assertEquals(before - 1, rows.getAdapter().getItemCount());
    }

    @Test
    public void detailsPreviewCountsEveryUnitAndWaitsForANumber() {
        // Opens L1 directly by its id rather than through the list.
        ShopSaleDetailsActivity d = start(ShopSaleDetailsActivity.class, new Intent(context(), ShopSaleDetailsActivity.class).putExtra("id", "L1"));
        waitFor(() -> "数量 x2".equals(text(d, R.id.tv_number)));
        ((EditText) d.findViewById(R.id.ed_price)).setText(".");
        // The lone dot is checked as the text changes, so the toast is there without pressing
        // anything.
        assertEquals("请输入最新的价格", lastToast());
        // settle runs pending work before the next text change.
        settle();
        ((EditText) d.findViewById(R.id.ed_price)).setText("1000");
        // 2 × 1000 - (6% of 2000 + 2 × (20 + 10 + 5) + 2 × deposit 50) = 1710
        waitFor(() -> "￥1710.00".equals(text(d, R.id.tv_pre_price)));
        // The deposit doubles with two units: 2 × 50 = 100.
        assertEquals("￥100.00", text(d, R.id.tv_ensure_price));
    }

    @Test
    public void myListingsAfterAnEmptyListAndPagingKeepsThePlace() {
        // Deleting both seeded listings on the server makes the first load empty.
        api("/usernorm/delete", "userNormId", "L1");
        api("/usernorm/delete", "userNormId", "L2");
        // Built through a controller rather than start so the test can pause and resume the same
        // instance later.
        ActivityController<ShopOneSaleActivity> c = Robolectric.buildActivity(ShopOneSaleActivity.class).setup();
        ShopOneSaleActivity list = c.get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        // With no listings the empty view is shown.
        waitFor(() -> list.findViewById(R.id.layout_nothing).getVisibility() == View.VISIBLE);
        // Eleven listings are saved straight on the server, one more than the ten the first load
        // shows.
        for (int i = 0; i < 11; i++) api("/usernorm/save", "userId", "u1", "normId", "1008-1", "price", "900", "nums", "1", "payType", "1");
        // Pausing and resuming makes the screen load again, which now finds rows.
        c.pause().resume();
        waitFor(() -> count(rows) == 10);
        // Once rows arrive the list is shown and the empty view hidden.
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.layout_nothing).getVisibility());
        // Scrolled down before paging so the check below can show the position is kept.
        rows.scrollToPosition(9);
        settle();
        // A drag of -400 on the refresh layout pulls up to load the next page, bringing the
        // eleventh row.
        drag(list.findViewById(R.id.swiperefresha), -400);
        waitFor(() -> count(rows) == 11);
        settle();
        // A first visible position above 0 means appending the page did not jump the list back to
        // the top.
        assertTrue(((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void twoWithdrawalsInFlightRemoveTheirOwnRows() throws Exception {
        ShopOneSaleActivity list = start(ShopOneSaleActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The second row's view is captured before anything is removed; after the first withdrawal
        // that same row sits at position 0.
        View second = row(rows, 1);
        row(rows, 0).findViewById(R.id.tv_cancel).performClick();
        // the first answer comes in before the second tap
        for (int i = 0; i < 500 && api("/usernorm/myList", "userId", "u1").getAsJsonObject("data").getAsJsonArray("list").size() > 1; i++) Thread.sleep(10);
        Thread.sleep(300);
        second.findViewById(R.id.tv_cancel).performClick();
        // Ending with zero rows shows each withdrawal removed its own row even though positions
        // shifted between the taps.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
    }

    /** What the hot ranking's sell button sends for a norm. */
    private static Intent listing() {
        // Norm 1008-1 is the same norm the paging test saves listings for directly on the server.
        return new Intent(context(), ShopSellShopActivity.class).putExtra("normId", "1008-1")
                .putExtra("topimg", "").putExtra("title", "运动鞋").putExtra("price", "899.0");
    }

    /** Plays an installed WeChat: its package with the signature the SDK checks for. */
    static void installWeChat() throws Exception {
        // Reads the SDK's own signature constant by reflection, so the fake package carries
        // exactly the signature the SDK's check compares with.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // The meta-data advertises the open SDK version the app is built with, so a version check
        // against it finds a matching WeChat.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        // Robolectric's shadow package manager makes the package visible to later lookups in this
        // test.
        shadowOf(context().getPackageManager()).installPackage(info);
    }
}
