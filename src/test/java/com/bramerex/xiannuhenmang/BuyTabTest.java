/*
 * Robolectric tests for the shop's main activity and its new-user screen, run against a ShopServer
 * that is reset before each test. Each test starts an activity, waits until a list holds the count
 * the server answers, lays the window out so item views exist, then clicks views and checks the
 * intents they start or the server state that follows. The static helpers (layout, count, item,
 * drag, started, classOf) are shared with CatalogTest through static imports. A click only records
 * the started intent, so a test that follows it starts the next screen itself with that intent.
 */
package com.bramerex.xiannuhenmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerex.xiannuhenmang.activity.ShopClassificationActivity;
import com.bramerex.xiannuhenmang.activity.ShopClassifyActivity;
import com.bramerex.xiannuhenmang.activity.ShopDetailsActivity;
import com.bramerex.xiannuhenmang.activity.ShopLognActivity;
import com.bramerex.xiannuhenmang.activity.ShopMianActivity;
import com.bramerex.xiannuhenmang.activity.ShopNewStartActivity;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;

import shopstub.ShopServer;

/** The buy tab (banners, category icons, goods grid with refresh and load more, badge) and the new-user bubble. */
public class BuyTabTest extends ShopTestBase {

    /**
     * Runs before every test so counts such as the first page's ten goods do not depend on carts,
     * orders or paging left by an earlier test.
     */
    @Before
    public void seed() {
        ShopServer.reset();
    }

    // ---- helpers, also used by other test classes ----

    /** Lays the window out again, so lists filled by answers get their item views. */
    static void layout(View root) {
        // Measuring exactly at 480 by 800 and laying out at that size makes each RecyclerView bind
        // holders only for positions that fit that area; a position outside it has no holder, and
        // item() then fails its assertNotNull.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * Answers 0 while no adapter is set, so waitFor conditions can poll before the first server
     * answer arrives without a NullPointerException.
     */
    static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * The layout pass comes first because holders for newly answered rows exist only after one;
     * root must be the window containing rv, which is why dialog lists pass the dialog's decor
     * view instead.
     */
    static View item(View root, RecyclerView rv, int position) {
        layout(root);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no item view at " + position, holder);
        return holder.itemView;
    }

    /**
     * Shortcut for lists in the activity's own window, using its decor view as the layout root.
     */
    static View item(Activity a, int id, int position) {
        return item(a.getWindow().getDecorView(), a.findViewById(id), position);
    }

    /** A finger drag over the view: dy > 0 pulls down (refresh), dy < 0 pulls up (load more). */
    static void drag(View v, int dy) {
        // One DOWN at the view's centre, ten MOVE events 10 ms apart, each a tenth further, then
        // UP at 120 ms; for dy = -400 the moves reach y-40, y-80 and so on up to y-400, so the
        // view sees a continuous pull rather than one jump.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Null when nothing was started since the last check; otherwise the class named in the
     * intent's component.
     */
    static Class<?> started(Activity a) {
        Intent next = nextStarted(a);
        return next == null ? null : classOf(next);
    }

    /**
     * A class name that does not load turns into an AssertionError, failing the test instead of
     * making every caller declare ClassNotFoundException.
     */
    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // ---- buy tab ----

    @Test
    public void buyTabShowsBannersCategoriesGoodsAndLoadsMore() {
        // Nobody is logged in here, which the badge and cart-icon checks further down rely on.
        ShopMianActivity main = start(ShopMianActivity.class);
        // Both lists must hold the first answer: ten category icons and the first page of ten
        // goods.
        waitFor(() -> count(main, R.id.rv_shop_type) == 10 && count(main, R.id.recycler) == 10);
        View root = main.getWindow().getDecorView();

        Banner top = main.findViewById(R.id.banner), ad = main.findViewById(R.id.advertising_banner);
        // Each Banner's first child is its ViewPager; 2 and 1 are that pager's adapter counts for
        // the top and ad banners.
        assertEquals(2, ((ViewPager) top.getChildAt(0)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) ad.getChildAt(0)).getAdapter().getCount());
        // the second top banner links to a page: it opens through WebUtils
        ((ViewPager) top.getChildAt(0)).setCurrentItem(1, false);
        // Laying out again after switching to page 1 lets the ViewPager attach the child that is
        // clicked next.
        layout(root);
        ((ViewGroup) top.getChildAt(0)).getChildAt(1).performClick();
        // The WebUtils link arrives as an ACTION_VIEW intent, not a component start.
        Intent web = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().contains("/agreement/seeagreement"));
        // the ad banner's only item is the answer's third: it opens the ad's own link
        ((ViewGroup) ad.getChildAt(0)).getChildAt(0).performClick();
        Intent adWeb = nextStarted(main);
        assertNotNull("the ad opened nothing", adWeb);
        assertTrue(adWeb.getDataString(), adWeb.getDataString().contains("%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE"));

        // Position 0 is the first category, and position 9, the tenth icon, is the 全部 tile that
        // opens the full category tree.
        assertEquals("手提包", text(item(main, R.id.rv_shop_type, 0), R.id.shop_type_text));
        assertEquals("全部", text(item(main, R.id.rv_shop_type, 9), R.id.shop_type_text));
        item(main, R.id.rv_shop_type, 9).performClick();
        assertEquals(ShopClassificationActivity.class, started(main));
        item(main, R.id.rv_shop_type, 0).performClick();
        // The icon passes its category id as typeId, here 101 for the first category.
        Intent byType = nextStarted(main);
        assertEquals(ShopClassifyActivity.class, classOf(byType));
        assertEquals("101", byType.getStringExtra("typeId"));

        // The first goods tile opens details with that goods' id, 1001.
        item(main, R.id.recycler, 0).performClick();
        Intent details = nextStarted(main);
        assertEquals(ShopDetailsActivity.class, classOf(details));
        assertEquals("1001", details.getStringExtra("id"));

        // nobody logged in: no badge; the cart icon asks for a login first
        assertEquals(View.GONE, main.findViewById(R.id.tv_number).getVisibility());
        // With no login, the cart icon leads to the login screen instead of the cart.
        main.findViewById(R.id.img_car).performClick();
        assertEquals(ShopLognActivity.class, started(main));

        // pull up at the bottom: the grid grows to all 12 goods; pull down: back to the first page
        NestedScrollView scroll = (NestedScrollView) main.findViewById(R.id.recycler).getParent().getParent();
        // The scroll view needs a layout before scrollTo; 100000 is far past the content, so the
        // scroll stops at the bottom.
        layout(root);
        scroll.scrollTo(0, 100000);
        // Pulling up at the bottom loads page two: 10 + 2 = 12 goods.
        drag(main.findViewById(R.id.swiperefresha), -400);
        waitFor(() -> count(main, R.id.recycler) == 12);
        scroll.scrollTo(0, 0);
        // Pulling down at the top refreshes, replacing the grown list with the first page of 10.
        drag(main.findViewById(R.id.swiperefresha), 400);
        waitFor(() -> count(main, R.id.recycler) == 10);
    }

    // ---- new-user bubble ----

    @Test
    public void newUserBubbleLeadsToNewUserGoodsAndTheirDetails() {
        // Logged in as u1, so the bubble opens the new-user screen rather than the login screen.
        login("u1");
        ShopMianActivity main = start(ShopMianActivity.class);
        // The bubble has no id, so it is found by its tag.
        View bubble = main.getWindow().getDecorView().findViewWithTag("suspension_bubble");
        assertNotNull(bubble);
        bubble.performClick();
        assertEquals(ShopNewStartActivity.class, started(main));

        // Started by the test itself with a plain intent, since the click above only records one.
        ShopNewStartActivity fresh = start(ShopNewStartActivity.class);
        waitFor(() -> count(fresh, R.id.recycler) == 2);
        View first = item(fresh, R.id.recycler, 0);
        assertEquals("￥299.00", text(first, R.id.tv_price));
        first.performClick();
        Intent details = nextStarted(fresh);
        assertEquals(ShopDetailsActivity.class, classOf(details));
        // The tile passes id, usernormId and gone as extras, and the details screen below is
        // started with exactly these.
        assertEquals("1010", details.getStringExtra("id"));
        assertEquals("L4", details.getStringExtra("usernormId"));
        assertEquals("1", details.getStringExtra("gone"));
        ShopDetailsActivity d = start(ShopDetailsActivity.class, details);
        // A non-empty shop name shows the details answer has arrived before the cart button is
        // tapped.
        waitFor(() -> text(d, R.id.tv_shopname).length() > 0);
        d.findViewById(R.id.tv_car).performClick();
        waitFor(() -> "添加成功".equals(lastToast()));
        // The cart line added from the new-user details keeps the new-user price: its norm's
        // lowprice is 299, matching the ￥299.00 on the tile.
        JsonObject line = CartOrderTest.api("/shopcar/myList", "userId", "u1").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(299, line.getAsJsonObject("norm").get("lowprice").getAsDouble(), 0.001);
    }

    /**
     * No login in this test, so the bubble asks for one first.
     */
    @Test
    public void bubbleAsksForLoginAndIsAbsentOnceNotNew() {
        ShopMianActivity main = start(ShopMianActivity.class);
        main.getWindow().getDecorView().findViewWithTag("suspension_bubble").performClick();
        assertEquals(ShopLognActivity.class, started(main));

        // Writes firstuser = 0 under the userdata preferences; the next main activity reads it
        // when created and adds no bubble, so findViewWithTag answers null.
        SPUtil.putString(context(), "userdata", "firstuser", "0");
        ShopMianActivity again = start(ShopMianActivity.class);
        assertNull(again.getWindow().getDecorView().findViewWithTag("suspension_bubble"));
    }
}
