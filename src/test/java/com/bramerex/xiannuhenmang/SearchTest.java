/*
 * Checks the search screen against freshly reset stub data: the paged hot keywords, tapping
 * keywords and history tags, and the typed search history. Every search ends by starting
 * ShopClassifyActivity with the word in the keyWord extra, which search() asserts and returns. The
 * second test fills the history in one screen and reads it in new ones, so the history must
 * outlive the activity that wrote it.
 */
package com.bramerex.xiannuhenmang;

import static com.bramerex.xiannuhenmang.BuyTabTest.classOf;
import static com.bramerex.xiannuhenmang.BuyTabTest.count;
import static com.bramerex.xiannuhenmang.BuyTabTest.item;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerex.xiannuhenmang.activity.ShopClassifyActivity;
import com.bramerex.xiannuhenmang.activity.ShopSearchActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopstub.ShopServer;

/** Hot keywords with 换一换, typed search, and the search history kept in SQLite. */
public class SearchTest extends ShopTestBase {

    @Before
    public void seed() {
        ShopServer.reset();
    }

    private static String search(ShopSearchActivity a, String word) {
        EditText edit = a.findViewById(R.id.ed_content);
        edit.setText(word);
        // Fires the keyboard's search action on the field, as pressing the search key would,
        // instead of clicking a view.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = nextStarted(a);
        assertEquals(ShopClassifyActivity.class, classOf(next));
        return next.getStringExtra("keyWord");
    }

    private static List<String> tags(ShopSearchActivity a, int id) {
        ViewGroup flow = a.findViewById(id);
        List<String> out = new ArrayList<>();
        // Every child of the flow layout is read as a TextView tag, in display order.
        for (int i = 0; i < flow.getChildCount(); i++) out.add(((TextView) flow.getChildAt(i)).getText().toString());
        return out;
    }

    private static View history(ShopSearchActivity a) {
        return a.findViewById(R.id.real_text);
    }

    @Test
    public void hotKeywordsChangeAndTypedSearchIsRemembered() {
        ShopSearchActivity a = start(ShopSearchActivity.class);
        waitFor(() -> count(a, R.id.recycler_search) == 10);
        assertEquals("跑步鞋", tags(a, R.id.flow_search).get(0));
        assertEquals(View.GONE, history(a).getVisibility());

        // The hot list is paged: the first load shows 10 rows, one tap of the change button gives
        // 4 more rows and raises the flow tags to 14, and a second tap only reports that nothing
        // is left.
        a.findViewById(R.id.tv_change).performClick();
        waitFor(() -> count(a, R.id.recycler_search) == 4);
        assertEquals(14, tags(a, R.id.flow_search).size());
        a.findViewById(R.id.tv_change).performClick();
        waitFor(() -> "没有更多了".equals(lastToast()));

        ((ViewGroup) a.findViewById(R.id.flow_search)).getChildAt(1).performClick();
        assertEquals("手提包", nextStarted(a).getStringExtra("keyWord"));
        item(a, R.id.recycler_search, 0).performClick();
        assertEquals("艾薇尔", nextStarted(a).getStringExtra("keyWord"));

        assertEquals("板鞋", search(a, "板鞋"));
        // History stays hidden until the first typed search and then holds just that word.
        waitFor(() -> history(a).getVisibility() == View.VISIBLE && tags(a, R.id.flow_layout).equals(Arrays.asList("板鞋")));
        ((ViewGroup) a.findViewById(R.id.flow_layout)).getChildAt(0).performClick();
        assertEquals("板鞋", nextStarted(a).getStringExtra("keyWord"));
    }

    @Test
    public void historyKeepsTenNewestOnceEachSkipsEmptyAndClears() {
        ShopSearchActivity a = start(ShopSearchActivity.class);
        // Twelve searches, then 词5 again and an empty search. Only the ten newest stay, newest
        // first, and 词5 moves to the front instead of appearing twice, so 词1 and 词2 fall out. The
        // empty word is still passed on but is not stored.
        for (int i = 1; i <= 12; i++) search(a, "词" + i);
        search(a, "词5");
        assertEquals("", search(a, ""));
        List<String> expected = Arrays.asList("词5", "词12", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3");

        ShopSearchActivity again = start(ShopSearchActivity.class);
        waitFor(() -> tags(again, R.id.flow_layout).equals(expected));
        // Clearing the history empties the tags and hides the history section.
        again.findViewById(R.id.img_delete).performClick();
        waitFor(() -> tags(again, R.id.flow_layout).isEmpty());
        assertEquals(View.GONE, history(again).getVisibility());

        // A third screen checks that the clearing was stored, not just drawn.
        ShopSearchActivity third = start(ShopSearchActivity.class);
        settle();
        assertEquals(View.GONE, history(third).getVisibility());
        assertEquals(0, tags(third, R.id.flow_layout).size());
    }
}
