/*
 * Exercises the goods-details screen against ShopServer, which seed() resets before each test. It
 * covers spec switching, the brand and buyer rows, the expandable price note, paged
 * recommendations, the all-specs sheet and its sort buttons, the share sheet, and add-to-cart with
 * its badge. The details helper opens a goods id and waits until the screen's four lists all have
 * rows, then settles so a second round of answers has also landed. Some tests push a JSON error
 * straight into the success callback, and one drives pause and resume by hand to make the screen
 * reload its buyers.
 */
package com.bramerex.xiannuhenmang;

import static com.bramerex.xiannuhenmang.BuyTabTest.classOf;
import static com.bramerex.xiannuhenmang.BuyTabTest.count;
import static com.bramerex.xiannuhenmang.BuyTabTest.drag;
import static com.bramerex.xiannuhenmang.BuyTabTest.item;
import static com.bramerex.xiannuhenmang.BuyTabTest.layout;
import static com.bramerex.xiannuhenmang.BuyTabTest.started;
import static com.bramerex.xiannuhenmang.CartOrderTest.api;
import static com.bramerex.xiannuhenmang.CartOrderTest.paid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.activity.ShopClassifyActivity;
import com.bramerex.xiannuhenmang.activity.ShopDetailsActivity;
import com.bramerex.xiannuhenmang.activity.ShopLognActivity;
import com.bramerex.xiannuhenmang.activity.ShopMianActivity;
import com.bramerex.xiannuhenmang.activity.ShoplatelyBuyActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import shopstub.ShopServer;

/** Goods details with its parts and sheets, and adding to the cart from there. */
public class GoodsDetailsTest extends ShopTestBase {

    /**
     * Resetting before every test keeps state from one test, such as purchases made through the
     * API, out of the next.
     */
    @Before
    public void seed() {
        ShopServer.reset();
    }

    /**
     * The goods id travels as the "id" string extra; the wait needs the spec, brand-goods, buyer
     * and recommendation lists all non-empty, because the assertions read them without waiting.
     */
    private static ShopDetailsActivity details(String id) {
        ShopDetailsActivity a = start(ShopDetailsActivity.class, new Intent(context(), ShopDetailsActivity.class).putExtra("id", id));
        waitFor(() -> count(a, R.id.rv_normList) > 0 && count(a, R.id.notice_recycle3_view) > 0
                && count(a, R.id.rv_buy_recycler) > 0 && count(a, R.id.recycler_like) > 0);
        settle(); // start and resume both send the screen's requests: let the second answers in too
        return a;
    }

    @Test
    public void detailsShowSpecsBrandBuyersNotesAndRecommendations() {
        // Goods 1008 opens on its first spec; the tap on spec row 1 below swaps the title and
        // price in place without starting another screen.
        ShopDetailsActivity a = details("1008");
        assertEquals("诺维克 竞速跑步鞋40码", text(a, R.id.tv_shopname));
        assertEquals("￥899.0", text(a, R.id.tv_tvmoney));
        assertEquals("专柜价￥1299.0", text(a, R.id.tv_counter));
        assertEquals(3, count(a, R.id.rv_normList));
        // 41码 is also listed by a seller for less
        item(a, R.id.rv_normList, 1).performClick();
        assertEquals("诺维克 竞速跑步鞋41码", text(a, R.id.tv_shopname));
        assertEquals("￥859.0", text(a, R.id.tv_tvmoney));

        assertEquals("诺维克 Norvik", text(a, R.id.tv_pinpai));
        assertEquals("3件商品在销售", text(a, R.id.tv_zaishou));
        assertEquals(3, count(a, R.id.notice_recycle3_view));
        // The brand row only hands out an intent carrying brand id "4" as a string; the classify
        // screen itself is never started.
        a.findViewById(R.id.relative_brand).performClick();
        Intent brand = nextStarted(a);
        assertEquals(ShopClassifyActivity.class, classOf(brand));
        assertEquals("4", brand.getStringExtra("brandId"));

        assertEquals(2, count(a, R.id.rv_buy_recycler));
        View newest = item(a, R.id.rv_buy_recycler, 0);
        assertEquals("鉴宝达人", text(newest, R.id.tv_guest));
        assertEquals("回头客", text(newest, R.id.tv_name));
        a.findViewById(R.id.relative4).performClick();
        Intent all = nextStarted(a);
        assertEquals(ShoplatelyBuyActivity.class, classOf(all));
        // The captured intent is started by hand, so the full buyers screen loads its own two rows
        // independently of the details screen.
        ShoplatelyBuyActivity buyers = start(ShoplatelyBuyActivity.class, all);
        waitFor(() -> count(buyers, R.id.recycler) == 2);
        assertEquals("小仙女", text(item(buyers, R.id.recycler, 1), R.id.tv_guest));

        assertTrue(text(a, R.id.tv_consumption).startsWith("平台所售商品均经过鉴别师查验"));
        // The price explanation starts hidden and one tap on liner_explain shows it; a second tap
        // is not checked.
        assertEquals(View.GONE, a.findViewById(R.id.tv_money_explain).getVisibility());
        a.findViewById(R.id.liner_explain).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_money_explain).getVisibility());

        // recommendations: a first page of 10, a pull up at the bottom brings the other 2; a tap reloads this screen
        assertEquals(10, count(a, R.id.recycler_like));
        // An explicit layout gives the views real sizes; the scroll and drag below need them to
        // move anything.
        layout(a.getWindow().getDecorView());
        // The large offset simply clamps the scroll view at its bottom, where an upward pull asks
        // for the next page.
        a.findViewById(R.id.scrollview).scrollTo(0, 100000);
        // A negative drag distance is the upward pull; the first page of 10 plus the remaining 2
        // gives the 12 rows waited for.
        drag(a.findViewById(R.id.swiperefresha), -400);
        waitFor(() -> count(a, R.id.recycler_like) == 12);
        // Row 1 is used because its title differs from the current goods, so the reload can be
        // recognised by the title alone.
        View other = item(a, R.id.recycler_like, 1);
        String title = text(other, R.id.tv_name);
        assertFalse(title.equals("诺维克 竞速跑步鞋"));
        other.performClick();
        // startsWith allows for the shown name adding the spec to the title, as "40码" does above.
        waitFor(() -> text(a, R.id.tv_shopname).startsWith(title));
    }

    /** A failed detail answer keeps the screen usable: the specs still tap, the brand row opens or does nothing. */
    @Test
    public void failedDetailAnswersLeaveTheScreenUsable() {
        // With id 9999 the test expects no goods data, so the brand row has no brand id to pass
        // and the tap must start nothing.
        ShopDetailsActivity gone = start(ShopDetailsActivity.class, new Intent(context(), ShopDetailsActivity.class).putExtra("id", "9999"));
        gone.findViewById(R.id.relative_brand).performClick();
        assertNull(nextStarted(gone));

        ShopDetailsActivity a = details("1008");
        // A code 500 answer arrives after the real data has loaded; the spec tap and brand row
        // must keep working from what was already loaded.
        a.success(0, "{\"code\":500,\"msg\":\"服务器繁忙\"}");
        item(a, R.id.rv_normList, 1).performClick();
        assertEquals("诺维克 竞速跑步鞋41码", text(a, R.id.tv_shopname));
        a.findViewById(R.id.relative_brand).performClick();
        assertEquals("4", nextStarted(a).getStringExtra("brandId"));
    }

    @Test
    public void buyersShowFiveAndLabelAReturningCustomerAfterAReload() {
        // The user logs in and saves an address through the API alone, so orders can be placed
        // without any screen.
        String user = api("/user/wxLogin", "code", "buyer3").getAsJsonObject("data").get("userId").getAsString();
        String address = api("/address/save", "userId", user, "name", "王五", "tel", "13700002222", "province", "上海市",
                "city", "上海市", "address", "南京东路2号").getAsJsonObject("data").get("id").getAsString();
        // Each run orders spec 1008-1 and marks the bill paid through paid(), which is what makes
        // the user appear as a buyer.
        Runnable buy = () -> paid(api("/orders/buyGoods", "userId", user, "addressId", address, "normId", "1008-1", "payType", "1")
                .getAsJsonObject("data").get("billId").getAsString());
        buy.run();
        // ActivityController is used instead of start() so that the same instance can later be
        // paused and resumed.
        ActivityController<ShopDetailsActivity> screen = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(context(), ShopDetailsActivity.class).putExtra("id", "1008")).setup();
        ShopDetailsActivity a = screen.get();
        // The two buyers already on goods 1008 plus this one give three rows.
        waitFor(() -> count(a, R.id.rv_buy_recycler) == 3);
        settle();
        // A single purchase is not enough for the returning-customer label, so that view stays
        // hidden.
        assertEquals(View.GONE, item(a, R.id.rv_buy_recycler, 0).findViewById(R.id.tv_name).getVisibility());
        // three more buys make them a returning customer, and six buyers in all
        for (int i = 0; i < 3; i++) buy.run();
        // Pause then resume makes the screen send its requests again and pick up the three new
        // purchases.
        screen.pause().resume();
        // The test waits for at least five rows and then settles, so a late duplicate answer
        // cannot change the count before the exact check; six buyers exist but the list holds
        // five.
        waitFor(() -> count(a, R.id.rv_buy_recycler) >= 5);
        settle();
        assertEquals(5, count(a, R.id.rv_buy_recycler));
        View newest = item(a, R.id.rv_buy_recycler, 0);
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_name).getVisibility());
        assertEquals("回头客", text(newest, R.id.tv_name));
    }

    @Test
    public void allSpecsSheetSortsAndShareSheetCarriesOnWithoutWeChat() {
        ShopDetailsActivity a = details("1008");
        a.findViewById(R.id.tv_all).performClick();
        // The latest dialog is the sheet tv_all just opened; its rows live in the dialog's own
        // window, so they are looked up from that decor view.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView specs = sheet.findViewById(R.id.rv_recycler);
        View root = sheet.getWindow().getDecorView();
        waitFor(() -> specs.getAdapter().getItemCount() == 3);
        assertEquals("￥899.0", text(item(root, specs, 0), R.id.tv_price));
        // each step changes the first row, so each answer is seen before the next tap
        sheet.findViewById(R.id.rb_sales).performClick();
        waitFor(() -> "41码".equals(text(item(root, specs, 0), R.id.tv_name)));
        sheet.findViewById(R.id.rb_price).performClick();
        waitFor(() -> "￥929.0".equals(text(item(root, specs, 0), R.id.tv_price)));
        sheet.findViewById(R.id.rb_price).performClick();
        waitFor(() -> "￥859.0".equals(text(item(root, specs, 0), R.id.tv_price)));
        sheet.findViewById(R.id.rb_synthesize).performClick();
        waitFor(() -> "40码".equals(text(item(root, specs, 0), R.id.tv_name)));
        // A tap on a sheet row opens the details screen again for the same goods id rather than
        // switching the spec in place.
        item(root, specs, 0).performClick();
        Intent same = nextStarted(a);
        assertEquals(ShopDetailsActivity.class, classOf(same));
        assertEquals("1008", same.getStringExtra("id"));
        sheet.findViewById(R.id.img_return).performClick();
        assertFalse(sheet.isShowing());

        // No WeChat client exists in the Robolectric environment, so choosing tv_you only raises a
        // toast; the sheet still closes and the activity keeps running.
        a.findViewById(R.id.im_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.tv_you).performClick();
        assertEquals("您还未安装微信客户端", lastToast());
        assertFalse(share.isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aSpecTappedAfterSortingTheSheetShowsItsOwnImages() throws Exception {
        ShopDetailsActivity a = details("1008");
        a.findViewById(R.id.tv_all).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView specs = sheet.findViewById(R.id.rv_recycler);
        // After a price sort, row 0 of the sheet is 42码; the later tap on row 0 of the main spec
        // list must still show spec 1008-1's images, not those of the sheet's reordered row.
        sheet.findViewById(R.id.rb_price).performClick();
        waitFor(() -> specs.getAdapter().getItemCount() == 3 && "42码".equals(text(item(sheet.getWindow().getDecorView(), specs, 0), R.id.tv_name)));
        sheet.findViewById(R.id.img_return).performClick();
        item(a, R.id.rv_normList, 0).performClick();
        assertEquals("诺维克 竞速跑步鞋40码", text(a, R.id.tv_shopname));
        // Reflection throws NoSuchFieldException if the library's private field is renamed, which
        // fails the test instead of skipping the check.
        Field images = Banner.class.getDeclaredField("mImages"); // what the banner turns through
        images.setAccessible(true);
        // Only the first URL's suffix is compared, so the server's base address does not matter.
        assertTrue(((List<?>) images.get(a.findViewById(R.id.banner))).get(0).toString().endsWith("/img/norm1008-1_1.png"));
    }

    @Test
    public void addToCartAsksLoginFirstThenTheBadgesFollow() {
        // This test's seed() logs no one in, so add-to-cart sends the guest to the login screen
        // and the cart badge stays hidden.
        ShopDetailsActivity guest = details("1003");
        guest.findViewById(R.id.tv_car).performClick();
        assertEquals(ShopLognActivity.class, started(guest));
        assertEquals(View.GONE, guest.findViewById(R.id.tv_number).getVisibility());

        // A new details screen is opened after logging in as u2 because the first one was built
        // while no user was logged in.
        login("u2");
        ShopDetailsActivity a = details("1003");
        a.findViewById(R.id.tv_car).performClick();
        waitFor(() -> "添加成功".equals(lastToast()) && "1".equals(text(a, R.id.tv_number)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_number).getVisibility());

        // The main screen asks for the cart count itself, so its badge shows 1 only once its own
        // request has answered.
        ShopMianActivity main = start(ShopMianActivity.class);
        waitFor(() -> main.findViewById(R.id.tv_number).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main, R.id.tv_number));
    }
}
