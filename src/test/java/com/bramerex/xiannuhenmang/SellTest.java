/*
 * Covers the seller side against freshly reset stub data: the sales dashboard counts and links,
 * the hot ranking's sell button, the seller-verification form, and feedback. fresh() also blanks
 * the stored shenhe value under userdata, so no review state from an earlier test carries over.
 * The sell button ties several tests together. For a verified seller it opens ShopSellShopActivity
 * with a norm id, for a user who never applied it opens ShopOpeningActivy, and any other refusal
 * appears as a toast. The static row() and started() helpers are also used by SalesOrderTest.
 */
package com.bramerex.xiannuhenmang;

import static com.bramerex.xiannuhenmang.CartOrderTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.activity.ShopBindingActivity;
import com.bramerex.xiannuhenmang.activity.ShopDetailsActivity;
import com.bramerex.xiannuhenmang.activity.ShopFeedBackActvity;
import com.bramerex.xiannuhenmang.activity.ShopGoHotActivity;
import com.bramerex.xiannuhenmang.activity.ShopNewSaleActivity;
import com.bramerex.xiannuhenmang.activity.ShopOneSaleActivity;
import com.bramerex.xiannuhenmang.activity.ShopOpeningActivy;
import com.bramerex.xiannuhenmang.activity.ShopSellActivity;
import com.bramerex.xiannuhenmang.activity.ShopSellShopActivity;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import shopstub.ShopServer;

/** Selling: the dashboard, the hot ranking and the seller check, seller verification, feedback. */
public class SellTest extends ShopTestBase {

    @Before
    public void fresh() {
        ShopServer.reset();
        SPUtil.putString(context(), "userdata", "shenhe", "");
    }

    @Test
    public void dashboardShowsCountsHotListAndLinks() {
        login("u1");
        ShopSellActivity a = start(ShopSellActivity.class);
        // Waiting on the first count means all counts have arrived before the other three are read
        // straight away.
        waitFor(() -> "3".equals(text(a, R.id.tv_number)));
        assertEquals("1", text(a, R.id.tv_wait));
        assertEquals("0", text(a, R.id.tv_deliver));
        assertEquals("1", text(a, R.id.tv_fail));
        RecyclerView hot = a.findViewById(R.id.recycler);
        waitFor(() -> hot.getAdapter().getItemCount() == 10);
        // links and screens are parallel arrays: each click must start the screen at the same
        // index.
        int[] links = {R.id.liner_go_hot, R.id.lin_sell, R.id.relat_add, R.id.rl_sale};
        Class<?>[] screens = {ShopGoHotActivity.class, ShopNewSaleActivity.class, ShopFeedBackActvity.class, ShopOneSaleActivity.class};
        for (int i = 0; i < links.length; i++) {
            a.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(a).getComponent().getClassName());
        }
    }

    @Test
    public void hotSellButtonChecksTheSeller() {
        login("u1");
        ShopGoHotActivity hot = start(ShopGoHotActivity.class);
        RecyclerView list = hot.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        row(list, 1).findViewById(R.id.tv_sell).performClick();
        Intent sell = started(hot);
        assertEquals(ShopSellShopActivity.class.getName(), sell.getComponent().getClassName());
        // The norm id is digits, a hyphen and one digit, as in 1008-1.
        assertTrue(sell.getStringExtra("normId").matches("\\d+-\\d"));
        // u2 never submitted a verification: the server's "未提交认证信息" leads to verification
        login("u2");
        row(list, 1).findViewById(R.id.tv_sell).performClick();
        assertEquals(ShopOpeningActivy.class.getName(), started(hot).getComponent().getClassName());
        // any other refusal is shown as it is
        SPUtil.putString(context(), "userdata", "userId", "");
        row(list, 1).findViewById(R.id.tv_sell).performClick();
        waitFor(() -> "请先登录".equals(lastToast()));
        assertNull(nextStarted(hot));
    }

    @Test
    public void hotSellSendsTheTappedNormAfterTheListScrolled() {
        login("u1");
        ShopGoHotActivity hot = start(ShopGoHotActivity.class);
        RecyclerView list = hot.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // A 200-pixel-tall viewport keeps only a few rows bound, so scrolling makes views get
        // reused for other positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.tv_sell).performClick();
        // the list scrolls on before the seller check answers, and the tapped row's view shows another item
        for (int i = 0; i < 10; i++) list.scrollBy(0, 100);
        // The tapped view now shows a later position, so the extras must come from the item
        // tapped, not from what the view shows when the reply arrives.
        assertTrue(list.getChildViewHolder(first).getLayoutPosition() > 0);
        Intent sell = started(hot);
        // Expected values come straight from the stub API: the first item of page 1 and that
        // item's first norm.
        JsonObject norm = api("/goods/getHotNoSell", "pageNo", "1", "pageSize", "10").getAsJsonArray("data")
                .get(0).getAsJsonObject().getAsJsonArray("normList").get(0).getAsJsonObject();
        assertEquals(norm.get("normsId").getAsString(), sell.getStringExtra("normId"));
        assertEquals(norm.getAsJsonObject("goods").get("title").getAsString(), sell.getStringExtra("title"));
    }

    @Test
    public void detailsSellButtonSendsVerifiedSellerToListing() {
        login("u1");
        // Goods 1008 is expected to open the listing with its first norm, 1008-1.
        ShopDetailsActivity d = start(ShopDetailsActivity.class, new Intent(context(), ShopDetailsActivity.class).putExtra("id", "1008"));
        TextView money = d.findViewById(R.id.tv_tvmoney);
        waitFor(() -> money.getText().length() > 0);
        d.findViewById(R.id.tv_sell).performClick();
        Intent sell = started(d);
        assertEquals(ShopSellShopActivity.class.getName(), sell.getComponent().getClassName());
        assertEquals("1008-1", sell.getStringExtra("normId"));
        // The listing screen shows the detail screen's price after its label.
        assertEquals("现货最低售价" + money.getText(), text(start(ShopSellShopActivity.class, sell), R.id.tv_price));
    }

    @Test
    public void verificationChecksFormUploadsPhotosAndStaysPending() throws Exception {
        login("u2");
        ShopOpeningActivy a = start(ShopOpeningActivy.class);
        View push = a.findViewById(R.id.tv_push);
        // Clicks are only meaningful once the screen has set the button's listener.
        waitFor(push::hasOnClickListeners);
        push.performClick();
        assertEquals("请输入姓名", lastToast());
        ((EditText) a.findViewById(R.id.ed_name)).setText("王鉴");
        push.performClick();
        assertEquals("请输入身份证号", lastToast());
        ((EditText) a.findViewById(R.id.ed_id)).setText("310101199001011234");
        push.performClick();
        assertEquals("请上传人像面", lastToast());
        pick(a, R.id.img_true);
        // The picked photo is handled later, so the click is repeated until the back-photo refusal
        // shows the front photo was taken.
        waitFor(() -> { push.performClick(); return "请上传国徽面".equals(lastToast()); });
        pick(a, R.id.img_false);
        // A click that shows a new toast was refused by a check; the first click that shows none
        // is taken as the real submit, after which the loop only waits for the screen to finish.
        boolean[] sent = {false};
        waitFor(() -> {
            if (!sent[0]) {
                int shown = ShadowToast.shownToastCount();
                push.performClick();
                sent[0] = ShadowToast.shownToastCount() == shown;
            }
            return a.isFinishing();
        });
        assertEquals("提交成功,等待后台审核!", lastToast());
        // pending: the screen says so and stays inert, and the seller check still leads here
        ShopOpeningActivy again = start(ShopOpeningActivy.class);
        waitFor(() -> "提交成功,等待后台审核".equals(text(again, R.id.tv_push)));
        // With no listener, the button on the pending screen does nothing when tapped.
        assertFalse(again.findViewById(R.id.tv_push).hasOnClickListeners());
        ShopGoHotActivity hot = start(ShopGoHotActivity.class);
        RecyclerView list = hot.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.tv_sell).performClick();
        assertEquals(ShopOpeningActivy.class.getName(), started(hot).getComponent().getClassName());
    }

    @Test
    public void verificationEntryForVerifiedAndPhonelessUsers() throws Exception {
        login("u1");
        ShopOpeningActivy verified = start(ShopOpeningActivy.class);
        // u1 is already verified, so the screen only shows a toast and leaves the button without a
        // listener.
        waitFor(() -> "审核已成功,若有疑问请联系客服".equals(lastToast()));
        assertFalse(verified.findViewById(R.id.tv_push).hasOnClickListeners());
        // a fresh WeChat account has no phone yet
        try (InputStream in = new URL(System.getProperty("shop.api") + "user/wxLogin?code=fresh").openStream()) {
            String body = new String(in.readAllBytes(), "UTF-8");
            login(body.replaceAll(".*\"userId\":\"([^\"]+)\".*", "$1"));
        }
        ShopOpeningActivy phoneless = start(ShopOpeningActivy.class);
        // An account without a phone is sent on to ShopBindingActivity.
        assertEquals(ShopBindingActivity.class.getName(), started(phoneless).getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsBothFieldsThenIsSent() {
        login("u1");
        ShopFeedBackActvity a = start(ShopFeedBackActvity.class);
        View send = a.findViewById(R.id.bt_feed);
        ((EditText) a.findViewById(R.id.ed_one)).setText("想卖一只包");
        // With only ed_one filled the first send is refused; filling ed_two too lets it through.
        send.performClick();
        assertEquals("请先填写反馈内容", lastToast());
        ((EditText) a.findViewById(R.id.ed_two)).setText("13800138000");
        send.performClick();
        waitFor(() -> "提交成功，感谢您的反馈".equals(lastToast()));
    }

    /** Picks a photo as the system picker answers the image picker's request. */
    private static void pick(Activity a, int view) throws Exception {
        a.findViewById(view).performClick();
        Intent request = nextStarted(a);
        // The view id is part of the file name, so each photo slot gets its own file.
        File photo = new File(context().getCacheDir(), "id" + view + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // Answers the exact picker request with RESULT_OK and the file's URI, as the system picker
        // would.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    static View row(RecyclerView list, int i) {
        // A 4000-pixel-tall layout binds many rows, so the asked position has a view holder; a
        // position outside it would give null and throw here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static Intent started(Activity a) {
        Intent[] out = {null};
        // Assigns inside the condition so the first non-null intent both ends the wait and becomes
        // the result.
        waitFor(() -> (out[0] = nextStarted(a)) != null);
        return out[0];
    }
}
