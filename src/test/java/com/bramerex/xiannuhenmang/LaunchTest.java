/*
 * Walks the appraisal launch flow from a letter-grouped brand list through series and goods to the
 * launch screen. There it picks an appraiser, uploads a photo per required case, and tries payment
 * by Alipay, by WeChat and by sharing for a free appraisal. It then reads u1's appraisals straight
 * from the HTTP API to count what was saved. Other tests check that payment waits for every
 * required case, that the goods list returns to page one, and that early taps and a refused upload
 * leave the screen working. waitToast clears the toast history after each match so a later wait
 * cannot match an old toast.
 */
package com.bramerex.xiannuhenmang;

import static com.bramerex.xiannuhenmang.BuyTabTest.drag;
import static com.bramerex.xiannuhenmang.CartOrderTest.api;
import static com.bramerex.xiannuhenmang.CartOrderTest.paid;
import static com.bramerex.xiannuhenmang.IdentifyTest.laidOut;
import static com.bramerex.xiannuhenmang.IdentifyTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.activity.ShopChooseBrandActivity;
import com.bramerex.xiannuhenmang.activity.ShopSelectSeriesActivity;
import com.bramerex.xiannuhenmang.activity.ShoplaunchActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import shopstub.ShopServer;

/** Brand → series and goods → appraiser, sample cases, a photo per required case, pay or share. */
public class LaunchTest extends ShopTestBase {

    @Before
    public void seed() {
        ShopServer.reset();
        login("u1");
    }

    /** u1's appraisals as the stand-in holds them, newest first. */
    private static JsonObject mine() throws Exception {
        // The path is appended straight to the shop.api property, so that base must end with a
        // slash; pageSize=50 returns all of this test's five appraisals in one page.
        URL url = new URL(System.getProperty("shop.api") + "discern/list?userId=u1&pageSize=50");
        // try-with-resources closes the reader and the URL stream; the returned data object
        // carries total and list.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** The sheet's 确认支付 (its rows carry a tv_payment label too). */
    private static android.view.View payButton(Dialog pay) {
        // The button is found by position as the last child of the recycler's parent, so a view
        // added after it in the layout would be returned instead.
        android.view.ViewGroup sheet = (android.view.ViewGroup) pay.findViewById(R.id.recycler).getParent();
        return sheet.getChildAt(sheet.getChildCount() - 1);
    }

    /**
     * Unlike IdentifyTest.clickRow, reads no started intent, for rows that act in place or open a
     * dialog.
     */
    private static void clickRow(RecyclerView r, int i) {
        laidOut(r).findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /**
     * Every upload shows "上传成功"; without the reset, the second uploadCase would match the first
     * one's toast at once and go on before its upload finished.
     */
    private static void waitToast(String text) {
        waitFor(() -> text.equals(lastToast()));
        ShadowToast.reset();
    }

    /** Taps a case tile, then 上传 in its dialog, and answers the system picker with a photo. */
    private static void uploadCase(ShoplaunchActivity l, RecyclerView cases, int i) throws Exception {
        clickRow(cases, i);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload).performClick();
        // The upload button starts the picker for a result; the captured request is answered below
        // through the same shadow.
        ShadowActivity.IntentForResult pick = shadowOf(l).getNextStartedActivityForResult();
        // One cache file per case index holding a few non-empty bytes; the last test uses an empty
        // file to make the upload fail.
        File photo = new File(context().getCacheDir(), "case" + i + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // RESULT_OK with the file's Uri as the result data is how the screen receives the picked
        // photo.
        shadowOf(l).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitToast("上传成功");
    }

    private ShoplaunchActivity launchFromBrand() {
        ShopChooseBrandActivity brands = start(ShopChooseBrandActivity.class);
        RecyclerView letters = brands.findViewById(R.id.recycler);
        // Four letter groups, each with one brand; texts returns letters and brand names
        // interleaved in row order.
        waitFor(() -> rows(letters) == 4);
        assertEquals("[A, 艾薇尔 Avelle, B, 邦蒂 Bontier, C, 卡斯特 Castor, N, 诺维克 Norvik]", texts(laidOut(letters)).toString());
        // Each brand sits in a list nested inside its letter row, so the click goes to row 0 of
        // the inner RecyclerView of letter row 0.
        clickRow(letters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler), 0);
        Intent series = nextStarted(brands);
        assertEquals("1", series.getStringExtra("brandId"));

        ShopSelectSeriesActivity select = start(ShopSelectSeriesActivity.class, series);
        RecyclerView types = select.findViewById(R.id.recycler_select), goods = select.findViewById(R.id.recycler_shop);
        waitFor(() -> rows(types) == 2 && rows(goods) == 3);
        // Choosing series type 0 narrows the goods from three rows to two.
        clickRow(types, 0);
        waitFor(() -> rows(goods) == 2);
        assertEquals("[艾薇尔 经典手提包, 艾薇尔 迷你手提包]", texts(laidOut(goods)).toString());
        clickRow(goods, 0);
        Intent launch = nextStarted(select);
        assertEquals("1001", launch.getStringExtra("goodsId"));

        ShoplaunchActivity l = start(ShoplaunchActivity.class, launch);
        waitFor(() -> rows(l.findViewById(R.id.recycler)) == 4);
        assertEquals("艾薇尔 经典手提包", text(l, R.id.tv_shop_name));
        return l;
    }

    @Test
    public void startAnAppraisalThenPayByAlipayOrWeChatOrShareForFree() throws Exception {
        ShoplaunchActivity l = launchFromBrand();
        RecyclerView cases = l.findViewById(R.id.recycler);
        assertEquals("[整体正面, 品牌标识, 内标序列号]", texts(laidOut(cases)).toString());
        // The case in fz_recycler is not needed for payment: every test here pays after uploading
        // only rows 0 to 2 of recycler.
        assertEquals("[配件包装]", texts(laidOut(l.findViewById(R.id.fz_recycler))).toString());

        l.findViewById(R.id.lin_identify).performClick();
        Dialog who = ShadowDialog.getLatestDialog();
        RecyclerView appraisers = who.findViewById(R.id.recycler);
        assertEquals(2, rows(appraisers));
        // Choosing appraiser row 0 writes that appraiser and the queue length into tv_jd_content;
        // rl_check later switches back to automatic assignment.
        clickRow(appraisers, 0);
        assertEquals("鉴别师  林鉴|排队 1人", text(l, R.id.tv_jd_content));
        l.findViewById(R.id.lin_identify).performClick();
        who.findViewById(R.id.rl_check).performClick();
        assertEquals("平台推荐自动分配（最快）", text(l, R.id.tv_jd_content));

        // Uploads rows 0, 1 and 2, each waiting for its own success toast.
        for (int i = 0; i < 3; i++) uploadCase(l, cases, i);

        // Alipay: the appraisal is saved, the stand-in's Alipay answers unpaid
        l.findViewById(R.id.tv_payment).performClick();
        // tv_buy in the first dialog opens the payment-method sheet, which becomes the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        payButton(pay).performClick();
        // The "取消支付" toast is the unpaid outcome, and the sheet is closed afterwards.
        waitToast("取消支付");
        assertFalse(pay.isShowing());

        // WeChat: a PayReq goes to the WeChat SDK and the sheet closes
        l.findViewById(R.id.tv_payment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy).performClick();
        Dialog wx = ShadowDialog.getLatestDialog();
        // Row 1 of the method list selects WeChat; no row was tapped for the Alipay attempt above.
        clickRow(wx.findViewById(R.id.recycler), 1);
        payButton(wx).performClick();
        // Only the sheet closing is checked; the call into the SDK is not asserted.
        waitFor(() -> !wx.isShowing());

        // share for a free appraisal: saved once the stand-in grants it, then WeChat (absent) is asked to share
        l.findViewById(R.id.tv_payment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_you).performClick();
        waitToast("您还未安装微信客户端");

        // a second share is refused
        l.findViewById(R.id.tv_payment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_you).performClick();
        // The second share is refused by the server, so only this toast appears and nothing new is
        // saved.
        waitToast("您已领取过免费鉴别");

        JsonObject mine = mine();
        // Three appraisals were saved here (Alipay, WeChat, free share), plus two u1 already had,
        // giving 5.
        assertEquals(5, mine.get("total").getAsInt());
        // the free one counts; the two unpaid ones count once their payment server notifies
        assertEquals("5", api("/discern/allDiscernCount").get("data").getAsString());
        // List item 0 is the newest, the free share, so item 1 is the WeChat one; marking it paid
        // raises the overall count from 5 to 6.
        paid(mine.getAsJsonArray("list").get(1).getAsJsonObject().get("discernId").getAsString());
        assertEquals("6", api("/discern/allDiscernCount").get("data").getAsString());
        // Items 0 to 2 are the three appraisals made in this test, each for goods 1001 with three
        // case photos.
        for (int i = 0; i < 3; i++) {
            JsonObject d = mine.getAsJsonArray("list").get(i).getAsJsonObject();
            assertEquals("艾薇尔 经典手提包", d.getAsJsonObject("goods").get("title").getAsString());
            assertEquals(3, d.getAsJsonArray("list").size());
        }
    }

    @Test
    public void payNeedsEveryRequiredCase() throws Exception {
        ShoplaunchActivity l = launchFromBrand();
        RecyclerView cases = l.findViewById(R.id.recycler);
        l.findViewById(R.id.tv_payment).performClick();
        assertEquals("请上传完整示例", lastToast());
        uploadCase(l, cases, 0);
        uploadCase(l, cases, 1);
        // Uploading case 1 twice still leaves three of three missing only case 2, so payment is
        // refused until case 2 is uploaded; success then shows as a new latest dialog holding
        // tv_buy.
        uploadCase(l, cases, 1);
        l.findViewById(R.id.tv_payment).performClick();
        assertEquals("请上传完整示例", lastToast());
        uploadCase(l, cases, 2);
        Dialog before = ShadowDialog.getLatestDialog();
        l.findViewById(R.id.tv_payment).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy) != null);
    }

    @Test
    public void backToAllGoodsStartsAtTheFirstPage() {
        // Brand 1 has three goods, all in the first page, so the upward drag only reports that
        // there are no more.
        ShopSelectSeriesActivity select = start(ShopSelectSeriesActivity.class, new Intent(context(), ShopSelectSeriesActivity.class).putExtra("brandId", "1"));
        RecyclerView goods = select.findViewById(R.id.recycler_shop);
        waitFor(() -> rows(goods) == 3);
        drag(select.findViewById(R.id.swiperefresha), -400);
        waitToast("没有更多了");
        ((android.view.ViewGroup) select.findViewById(R.id.title)).getChildAt(2).performClick(); // the title's right part: 全部
        // Choosing 全部 reloads from page one, so the count stays 3 instead of the same rows being
        // appended again.
        waitFor(() -> rows(goods) == 3);
    }

    @Test
    public void tapsBeforeTheRepliesAndAFailedUpload() throws Exception {
        Intent launch = new Intent(context(), ShoplaunchActivity.class).putExtra("goodsId", "1001").putExtra("name", "艾薇尔 经典手提包");
        // create() alone, without start or resume, means no replies have arrived yet; tapping the
        // appraiser row and pay must not crash, and pay still asks for the cases.
        ShoplaunchActivity early = Robolectric.buildActivity(ShoplaunchActivity.class, launch).create().get();
        early.findViewById(R.id.lin_identify).performClick();
        early.findViewById(R.id.tv_payment).performClick();
        assertEquals("请上传完整示例", lastToast());

        // an upload the server refuses (an empty photo) is reported and can be tried again
        ShoplaunchActivity l = start(ShoplaunchActivity.class, launch);
        RecyclerView cases = l.findViewById(R.id.recycler);
        waitFor(() -> rows(cases) == 4);
        clickRow(cases, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload).performClick();
        File empty = new File(context().getCacheDir(), "empty.png");
        // A zero-byte file makes the server refuse the upload, which shows the retry toast; the
        // same tile then succeeds through uploadCase.
        new FileOutputStream(empty).close();
        shadowOf(l).receiveResult(shadowOf(l).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        waitToast("上传失败重新上传");
        uploadCase(l, cases, 0);
    }
}
