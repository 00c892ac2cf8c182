/*
 * Covers the identify tab and its four links, the category query with paging, lookup by number,
 * and result pages for genuine, fake and unknown numbers. It also covers the appraiser list and
 * detail, and the logged-in user's own appraisals through load-more and refresh. Each test starts
 * from a reset ShopServer with user u1 logged in. The static helpers are shared: FaqTest imports
 * laidOut, rows and clickRow, and LaunchTest imports laidOut and rows. They exist because a
 * RecyclerView builds no view holders until it is measured and laid out.
 */
package com.bramerex.xiannuhenmang;

import static com.bramerex.xiannuhenmang.BuyTabTest.drag;
import static com.bramerex.xiannuhenmang.CartOrderTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.activity.ShopChooseBrandActivity;
import com.bramerex.xiannuhenmang.activity.ShopCommonActivity;
import com.bramerex.xiannuhenmang.activity.ShopDiscriminatorActivity;
import com.bramerex.xiannuhenmang.activity.ShopDiscriminatorDetailsActivity;
import com.bramerex.xiannuhenmang.activity.ShopMianActivity;
import com.bramerex.xiannuhenmang.activity.ShopMyIdentifyActivity;
import com.bramerex.xiannuhenmang.activity.ShopQueryActivity;
import com.bramerex.xiannuhenmang.activity.ShopReportActivity;
import com.bramerex.xiannuhenmang.activity.ShopResultActivity;
import com.bramerex.xiannuhenmang.fragment.ShopQueryFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopstub.ShopServer;

/** The identify tab, appraisal query and result, appraisers, my appraisals. */
public class IdentifyTest extends ShopTestBase {

    @Before
    public void seed() {
        ShopServer.reset();
        login("u1");
    }

    /**
     * Measures the list at exactly 1080 px wide and at most 6000 px tall, then lays it out at that
     * size, so findViewHolderForAdapterPosition returns holders for the rows that fit; rows below
     * 6000 px have none.
     */
    static RecyclerView laidOut(RecyclerView r) {
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
        return r;
    }

    /**
     * Counts adapter items rather than laid-out children, and reports 0 while no adapter is set,
     * so a wait can start before the first answer arrives.
     */
    static int rows(RecyclerView r) {
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /**
     * Reads, through Robolectric's shadow, the resource id the row's img_select drawable was
     * created from; the row must already be laid out, or the holder lookup returns null and this
     * throws.
     */
    static int icon(RecyclerView r, int i) {
        ImageView icon = r.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_select);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Clicks row i and answers the Intent it starts. */
    static Intent clickRow(Activity a, RecyclerView r, int i) {
        // The list is laid out first so row i has a holder, then the intent that the click started
        // is read from the activity.
        laidOut(r).findViewHolderForAdapterPosition(i).itemView.performClick();
        return nextStarted(a);
    }

    /**
     * The recommendation list is the wait condition; the appraisal fields are then read without a
     * further wait, which the unknown-number test relies on.
     */
    private ShopResultActivity result(String discernId) {
        Intent intent = new Intent(context(), ShopResultActivity.class).putExtra("discernId", discernId);
        ShopResultActivity a = start(ShopResultActivity.class, intent);
        waitFor(() -> rows(a.findViewById(R.id.recycler_like)) > 0);
        return a;
    }

    @Test
    public void identifyTabShowsCountAndOpensItsLinks() {
        ShopMianActivity main = start(ShopMianActivity.class);
        main.findViewById(R.id.rb_identify).performClick();
        // The tab's count label is filled by a request, so the link loop runs only after it reads
        // 4.
        waitFor(() -> "4".equals(text(main, R.id.jianbie_number)));
        // links and opens are parallel arrays: the view at index i must start the activity at
        // index i, compared by class name from the intent's component.
        int[] links = {R.id.jianbie_chaxun, R.id.jianbie_shi, R.id.changjian_wenti, R.id.bu_release};
        Class<?>[] opens = {ShopQueryActivity.class, ShopDiscriminatorActivity.class, ShopCommonActivity.class, ShopChooseBrandActivity.class};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            assertEquals(opens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
    }

    /** The query tab of one class. */
    static Fragment page(ShopQueryActivity query, String classsId) {
        // Returns the query fragment whose arguments carry the given class id, or null while the
        // tabs are not yet added; a matching fragment with no arguments would throw here.
        for (Fragment f : query.getSupportFragmentManager().getFragments())
            if (f instanceof ShopQueryFragment && classsId.equals(f.getArguments().getString("classsId"))) return f;
        return null;
    }

    @Test
    public void queryByCategoryOpensTheResult() {
        ShopQueryActivity query = start(ShopQueryActivity.class);
        // Both class ids 11 and 32 must have a page before either page is used.
        waitFor(() -> page(query, "11") != null && page(query, "32") != null);
        RecyclerView list = page(query, "11").getView().findViewById(R.id.recycler);
        waitFor(() -> rows(list) == 2);
        List<String> shown = texts(laidOut(list));
        assertEquals("艾薇尔 链条单肩包", shown.get(0));
        assertEquals("艾薇尔 经典手提包", shown.get(1));
        Intent open = clickRow(query, list, 1);
        assertEquals("JB10001", open.getStringExtra("discernId"));
    }

    @Test
    public void queryByCategoryAppendsTheNextPage() {
        // Three case records make each save complete. Ten saves for goods 1001, each marked paid,
        // push class 11 past one page of 10, so after a pull-up there are 10 new rows plus the 2
        // from before, 12 in all.
        String cases = "[{\"caseId\":\"1\",\"img\":\"/img/c.png\"},{\"caseId\":\"2\",\"img\":\"/img/c.png\"},{\"caseId\":\"3\",\"img\":\"/img/c.png\"}]";
        for (int i = 0; i < 10; i++) {
            CartOrderTest.paid(api("/discern/save", "userId", "u1", "goodsId", "1001", "cases", cases, "payType", "1")
                    .getAsJsonObject("data").get("discernId").getAsString());
        }
        ShopQueryActivity query = start(ShopQueryActivity.class);
        waitFor(() -> page(query, "11") != null);
        RecyclerView list = page(query, "11").getView().findViewById(R.id.recycler);
        waitFor(() -> rows(list) == 10);
        PurchasesTest.pullUp(laidOut(list));
        waitFor(() -> rows(list) == 12);
        // Checks that a row from before the ten new saves is present once the second page is
        // appended.
        assertTrue(texts(laidOut(list)).contains("艾薇尔 链条单肩包"));
    }

    @Test
    public void lookUpByNumberShowsVerdictCasesNumberAndShares() {
        ShopQueryActivity query = start(ShopQueryActivity.class);
        // The search icon's intent is started by hand so the editor action can be sent to the
        // report screen.
        query.findViewById(R.id.im_search).performClick();
        ShopReportActivity report = start(ShopReportActivity.class, nextStarted(query));
        EditText box = report.findViewById(R.id.tv_content_sy);
        box.setText("JB10003");
        // Sending IME_ACTION_SEARCH directly plays the keyboard's search key, which starts the
        // result screen with the typed number.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent open = nextStarted(report);
        assertEquals("JB10003", open.getStringExtra("discernId"));

        ShopResultActivity r = start(ShopResultActivity.class, open);
        waitFor(() -> "鉴别为真".equals(text(r, R.id.tv_type)));
        assertEquals("JB10003", text(r, R.id.tv_number));
        assertEquals("鉴 别 商 品 诺维克 竞速跑步鞋", text(r, R.id.tv_shop));
        assertEquals("仙女鉴别师 陈默", text(r, R.id.tv_teacher));
        // A genuine verdict hides the problem block; the fake case in the next test shows it.
        assertEquals(View.GONE, r.findViewById(R.id.tv_proplem).getVisibility());
        List<String> cases = texts(laidOut(r.findViewById(R.id.recycler)));
        assertEquals("[整体正面, 品牌标识, 内标序列号]", cases.toString());
        RecyclerView like = r.findViewById(R.id.recycler_like);
        // Recommendations page by 10 here as well, so the pull-up brings the final 2.
        waitFor(() -> rows(like) == 10);
        PurchasesTest.pullUp(like);
        waitFor(() -> rows(like) == 12);

        ((android.view.ViewGroup) r.findViewById(R.id.title)).getChildAt(2).performClick(); // the title's right part
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.tv_you).performClick();
        assertEquals("您还未安装微信客户端", lastToast());
        share.findViewById(R.id.tv_delete).performClick();
        assertTrue(!share.isShowing());
    }

    @Test
    public void numberOnlyForItsOwnerAndFakeShowsTheProblem() {
        // Read as u1, this record shows its verdict and problem text, but the number row shows the
        // owner-only message instead of the number.
        ShopResultActivity r = result("JB10002");
        assertEquals("鉴别为假", text(r, R.id.tv_type));
        assertEquals("仅限本人可见", text(r, R.id.tv_number));
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_proplem).getVisibility());
        assertEquals("表盘印字间距与机芯刻字与正品不符。", text(r, R.id.tv_problems));
    }

    @Test
    public void unknownNumberShowsNoAppraisal() {
        // The helper's wait still passes for an unknown number because recommendations load
        // anyway; the verdict and number stay empty and the case list has no rows.
        ShopResultActivity r = result("JB99999");
        assertEquals("", text(r, R.id.tv_type));
        assertEquals("", text(r, R.id.tv_number));
        assertEquals(0, rows(r.findViewById(R.id.recycler)));
    }

    @Test
    public void appraisersAndOneAppraisersAppraisals() {
        ShopDiscriminatorActivity list = start(ShopDiscriminatorActivity.class);
        RecyclerView r = list.findViewById(R.id.recycler);
        waitFor(() -> rows(r) == 3);
        List<String> shown = texts(laidOut(r));
        // Passing shown.toString() as the message makes a failing run print every label that was
        // listed.
        assertTrue(shown.toString(), shown.contains("林鉴") && shown.contains("暂无其他详细介绍"));
        Intent open = clickRow(list, r, 0);
        assertEquals("1", open.getStringExtra("discriminatorId"));

        ShopDiscriminatorDetailsActivity one = start(ShopDiscriminatorDetailsActivity.class, open);
        RecyclerView done = one.findViewById(R.id.recycler);
        // The detail screen loads this appraiser's appraisals; row 0 then opens the result screen
        // for its own number.
        waitFor(() -> rows(done) == 2);
        assertEquals("林鉴", text(one, R.id.tv_name));
        assertEquals("[艾薇尔 链条单肩包, 艾薇尔 经典手提包]", texts(laidOut(done)).toString());
        assertEquals("JB10004", clickRow(one, done, 0).getStringExtra("discernId"));
        // Only that the share sheet opens with its WeChat option is checked; no share is
        // attempted.
        one.findViewById(R.id.img_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing() && share.findViewById(R.id.tv_you) != null);
    }

    @Test
    public void myAppraisalsListOnlyMineNewestFirst() {
        // seed() logs in u1, so this list holds only u1's records; the index comparison below
        // checks newest first.
        ShopMyIdentifyActivity mine = start(ShopMyIdentifyActivity.class);
        RecyclerView r = mine.findViewById(R.id.recycler);
        waitFor(() -> rows(r) == 2);
        List<String> shown = texts(laidOut(r));
        assertTrue(shown.toString(), shown.contains("编号：JB10004") && shown.contains("编号：JB10003"));
        assertTrue(shown.indexOf("编号：JB10004") < shown.indexOf("编号：JB10003"));
        // each row's icon is its own record's result: still appraising, then genuine
        assertEquals(R.mipmap.jianbie_jiandingzhong, icon(r, 0));
        assertEquals(R.mipmap.jianbie_jianbieweizhong, icon(r, 1));
        assertEquals("JB10004", clickRow(mine, r, 0).getStringExtra("discernId"));
    }

    @Test
    public void myAppraisalsKeepTheirPlaceOnLoadMoreAndRefresh() {
        // Ten more saves for u1, not marked paid, take the list past one page: 10 on the first
        // page and 12 with the two earlier records.
        String cases = "[{\"caseId\":\"1\",\"img\":\"a\"},{\"caseId\":\"2\",\"img\":\"b\"},{\"caseId\":\"3\",\"img\":\"c\"}]";
        for (int i = 0; i < 10; i++) api("/discern/save", "userId", "u1", "goodsId", "1001", "payType", "1", "cases", cases);
        ShopMyIdentifyActivity mine = start(ShopMyIdentifyActivity.class);
        RecyclerView r = mine.findViewById(R.id.recycler);
        waitFor(() -> rows(r) == 10);
        // Scrolling to row 9 puts the list at its bottom, where the upward drag asks for page two.
        r.scrollToPosition(9);
        settle();
        drag(mine.findViewById(R.id.swiperefresha), -400);
        waitFor(() -> rows(r) == 12);
        settle();
        // After the append the first visible row must not jump back to 0, so the user keeps their
        // place.
        assertTrue(((LinearLayoutManager) r.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // pull down to refresh, and scroll before the first page is back
        r.scrollToPosition(0);
        settle();
        // A positive drag pulls down to refresh; scrolling 300 px while that request is out must
        // not stop the list from resetting to the first 10 rows.
        drag(mine.findViewById(R.id.swiperefresha), 400);
        r.scrollBy(0, 300);
        waitFor(() -> rows(r) == 10);
    }
}
