/*
 * Robolectric tests for the category tree screen and for ShopClassifyActivity, the goods list
 * opened by a typeId, keyWord or brandId extra, run against a ShopServer reset before each test.
 * The list, item, drag and layout helpers come from BuyTabTest. Goods are identified by clicking
 * each item in turn and reading the id extra from the intent it starts, which is how sorting,
 * filtering and brand lists are checked. Paging is driven by pullUp, which scrolls to the last
 * item and drags upward.
 */
package com.bramerex.xiannuhenmang;

import static com.bramerex.xiannuhenmang.BuyTabTest.classOf;
import static com.bramerex.xiannuhenmang.BuyTabTest.count;
import static com.bramerex.xiannuhenmang.BuyTabTest.drag;
import static com.bramerex.xiannuhenmang.BuyTabTest.item;
import static com.bramerex.xiannuhenmang.BuyTabTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.activity.ShopClassificationActivity;
import com.bramerex.xiannuhenmang.activity.ShopClassifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopstub.ShopServer;

/** The category tree, and goods lists by category, keyword or brand with sorting, filter and paging. */
public class CatalogTest extends ShopTestBase {

    @Before
    public void seed() {
        ShopServer.reset();
    }

    /**
     * Starts the list with one extra and waits for the expected item count; with 0 the wait can
     * pass before any answer, since count() reports 0 without an adapter.
     */
    private static ShopClassifyActivity list(String key, String value, int expected) {
        Intent intent = new Intent(context(), ShopClassifyActivity.class).putExtra(key, value);
        ShopClassifyActivity a = start(ShopClassifyActivity.class, intent);
        waitFor(() -> count(a, R.id.recycler) == expected);
        return a;
    }

    /**
     * Each item must start a screen when clicked; each click consumes one started intent, and the
     * ids come out in list order.
     */
    private static List<String> goodsIds(ShopClassifyActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(a, R.id.recycler); i++) {
            item(a, R.id.recycler, i).performClick();
            out.add(nextStarted(a).getStringExtra("id"));
        }
        return out;
    }

    /**
     * The list is scrolled to its last item and laid out before the upward drag, so the pull
     * happens at the end of the list.
     */
    private static void pullUp(ShopClassifyActivity a) {
        RecyclerView rv = a.findViewById(R.id.recycler);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(a.getWindow().getDecorView());
        drag(a.findViewById(R.id.swiperefresha), -400);
    }

    @Test
    public void categoryTreeLeadsToGoodsListAndSearch() {
        ShopClassificationActivity tree = start(ShopClassificationActivity.class);
        // Three top-level categories on the left; the first has two groups on the right.
        waitFor(() -> count(tree, R.id.recycler_left) == 3 && count(tree, R.id.recycler_right) == 2);
        assertEquals("女包", text(item(tree, R.id.recycler_right, 0), R.id.tv_name));

        // Selecting the second top-level category replaces the right-hand groups.
        item(tree, R.id.recycler_left, 1).performClick();
        waitFor(() -> "机械表".equals(text(item(tree, R.id.recycler_right, 0), R.id.tv_name)));
        View classs = item(tree, R.id.recycler_right, 0);
        // Each right-hand group holds its own nested list of types, laid out through the
        // activity's window.
        RecyclerView types = classs.findViewById(R.id.recycler);
        View type = item(tree.getWindow().getDecorView(), types, 0);
        assertEquals("自动机械表", text(type, R.id.tv_text));
        type.performClick();
        Intent byType = nextStarted(tree);
        assertEquals(ShopClassifyActivity.class, classOf(byType));
        // A type passes its id, here 201, as typeId.
        assertEquals("201", byType.getStringExtra("typeId"));
        ShopClassifyActivity goods = start(ShopClassifyActivity.class, byType);
        waitFor(() -> count(goods, R.id.recycler) == 1);
        assertEquals("卡斯特 自动机械腕表 40mm", text(item(goods, R.id.recycler, 0), R.id.tv_name));

        EditText search = tree.findViewById(R.id.ed_content);
        search.setText("邦蒂");
        // The IME search action opens the goods list with the typed text as keyWord.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("邦蒂", nextStarted(tree).getStringExtra("keyWord"));
    }

    @Test
    public void keywordWithinATypeAndAnEmptyKindList() {
        // keyWord and typeId together narrow the list to goods matching both: only 1008.
        Intent both = new Intent(context(), ShopClassifyActivity.class).putExtra("keyWord", "诺维克").putExtra("typeId", "301");
        ShopClassifyActivity a = start(ShopClassifyActivity.class, both);
        waitFor(() -> count(a, R.id.recycler) > 0);
        assertEquals(Arrays.asList("1008"), goodsIds(a));

        ShopClassificationActivity tree = Robolectric.buildActivity(ShopClassificationActivity.class).create().get();
        // Feeding success() an empty data array directly leaves the left list with no items.
        tree.success(0, "{\"code\":200,\"data\":[]}");
        assertEquals(0, count(tree, R.id.recycler_left));
    }

    @Test
    public void sortButtonsReorderTheList() {
        ShopClassifyActivity a = list("keyWord", "诺维克", 3);
        // The keyword from the extra is shown in the search box.
        assertEquals("诺维克", text(a, R.id.ed_content));
        // The first price tap gives 1009, 1008, 1010; the second tap gives the exact reverse.
        a.findViewById(R.id.rb_price).performClick();
        waitFor(() -> goodsIds(a).equals(Arrays.asList("1009", "1008", "1010")));
        a.findViewById(R.id.rb_price).performClick();
        waitFor(() -> goodsIds(a).equals(Arrays.asList("1010", "1008", "1009")));
        // Sales order and newest order each give their own sequence of the same three goods.
        a.findViewById(R.id.rb_sales).performClick();
        waitFor(() -> goodsIds(a).equals(Arrays.asList("1008", "1010", "1009")));
        a.findViewById(R.id.rb_new).performClick();
        waitFor(() -> goodsIds(a).equals(Arrays.asList("1008", "1009", "1010")));
    }

    @Test
    public void listPagesUntilNoMoreByBrandAndEmptyShowsEmptyView() {
        // An empty keyword lists all goods, ten on the first page.
        ShopClassifyActivity all = list("keyWord", "", 10);
        pullUp(all);
        waitFor(() -> count(all, R.id.recycler) == 12);
        layout(all.getWindow().getDecorView());
        RecyclerView rv = all.findViewById(R.id.recycler);
        // After loading page two, the first visible position is past 0, so the grid keeps its
        // place instead of jumping to the top.
        assertTrue("the next page keeps the place", ((GridLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        pullUp(all);
        // Pulling again when every goods item is already shown only toasts 没有更多了; the count stays
        // 12 and the empty view stays hidden.
        waitFor(() -> "没有更多了".equals(lastToast()));
        assertEquals(12, count(all, R.id.recycler));
        assertEquals(View.GONE, all.findViewById(R.id.layout_nothing).getVisibility());

        // Brand 3 lists 1005, 1006 and 1007.
        ShopClassifyActivity brand = list("brandId", "3", 3);
        assertEquals(Arrays.asList("1005", "1006", "1007"), goodsIds(brand));

        ShopClassifyActivity none = list("keyWord", "没有这种东西", 0);
        // The wait for list() passes at once on 0, so this wait on the empty view is what shows
        // the answer arrived.
        waitFor(() -> none.findViewById(R.id.layout_nothing).getVisibility() == View.VISIBLE);
    }

    @Test
    public void filterDialogNarrowsByBrandAndCategory() {
        ShopClassifyActivity a = list("typeId", "101", 2);
        // The filter button opens a dialog listing four brands and ten kinds.
        a.findViewById(R.id.rb_screen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's lists live in its own window, so its decor view is the layout root for
        // item().
        View root = dialog.getWindow().getDecorView();
        RecyclerView brands = dialog.findViewById(R.id.recycler), kinds = dialog.findViewById(R.id.recycler_type);
        waitFor(() -> brands.getAdapter().getItemCount() == 4 && kinds.getAdapter().getItemCount() == 10);
        // Brand at position 3 and kind at position 7 (跑步鞋) are picked, then confirmed with bu_yes,
        // which closes the dialog and reloads the list as just 1008.
        item(root, brands, 3).performClick();
        View running = item(root, kinds, 7);
        assertEquals("跑步鞋", text(running, R.id.tv_content));
        running.performClick();
        dialog.findViewById(R.id.bu_yes).performClick();
        assertTrue(!dialog.isShowing());
        waitFor(() -> goodsIds(a).equals(Arrays.asList("1008")));
    }
}
