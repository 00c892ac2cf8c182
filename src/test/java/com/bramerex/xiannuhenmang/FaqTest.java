/*
 * Drives the FAQ screen under Robolectric. It waits for the kind list and the question list,
 * switches kind, and opens one question's answer page to tap both rating buttons. It then pushes
 * empty JSON answers straight into the screen's success callback to check that each list empties.
 */
package com.bramerex.xiannuhenmang;

import static com.bramerex.xiannuhenmang.IdentifyTest.clickRow;
import static com.bramerex.xiannuhenmang.IdentifyTest.laidOut;
import static com.bramerex.xiannuhenmang.IdentifyTest.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.activity.ShopCommonActivity;
import com.bramerex.xiannuhenmang.activity.ShopProblemTypeActivity;

import org.junit.Test;

/** FAQ kinds, questions, the answer, rating it. */
public class FaqTest extends ShopTestBase {

    @Test
    public void kindsQuestionsAnswerAndRating() {
        ShopCommonActivity faq = start(ShopCommonActivity.class);
        RecyclerView kinds = faq.findViewById(R.id.recycler), questions = faq.findViewById(R.id.tvRecycler);
        // Two kinds and three questions are the first state here; both counts must hold before any
        // label is read.
        waitFor(() -> rows(kinds) == 2 && rows(questions) == 3);
        assertEquals("[鉴别服务, 交易服务]", texts(laidOut(kinds)).toString());
        // Tapping kind row 1 replaces the question list, so the next wait is on the count falling
        // from three to two.
        laidOut(kinds).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> rows(questions) == 2);
        assertEquals("[如何寄卖商品？, 保证金何时退还？]", texts(laidOut(questions)).toString());

        // the second question: its own list holds its one answer
        Intent open = clickRow(faq, questions, 1);
        ShopProblemTypeActivity answer = start(ShopProblemTypeActivity.class, open);
        assertEquals("保证金何时退还？", text(answer, R.id.title));
        assertEquals("交易完成或下架商品后，保证金原路退还。", text(answer, R.id.tv_content));
        answer.findViewById(R.id.tv_true).performClick();
        waitFor(() -> "感谢您的咨询".equals(lastToast()));
        answer.findViewById(R.id.tv_false).performClick();
        waitFor(() -> "请联系客服".equals(lastToast()));
    }

    /** A kind without questions shows none (not the last kind's); no kinds at all shows nothing. */
    @Test
    public void emptyQuestionAndKindLists() {
        ShopCommonActivity faq = start(ShopCommonActivity.class);
        RecyclerView kinds = faq.findViewById(R.id.recycler), questions = faq.findViewById(R.id.tvRecycler);
        waitFor(() -> rows(questions) == 3);
        // The call runs synchronously with code 200 and an empty data array, so the assertion
        // right after it needs no wait.
        faq.success(1, "{\"code\":200,\"data\":[]}");
        assertEquals(0, rows(questions));
        // The same empty payload under index 0 clears the kind list.
        faq.success(0, "{\"code\":200,\"data\":[]}");
        assertEquals(0, rows(kinds));
    }
}
