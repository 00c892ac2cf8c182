/*
 * Tests the base networking layer end to end: a screen's request passes presenter, model and
 * HttpUtils and answers on the main thread with its request code, failures reach fail, and headers
 * follow setHead and getArray rules. recordRequests installs the app's own OkHttp client with a
 * network interceptor that records each request sent. Screen and Page are minimal activity and
 * fragment subclasses that keep what they receive in fields for the assertions. Further tests
 * check fragment view lookup after detach and attach, and how UserUtils reports a stored or
 * missing user.
 */
package com.bramerex.xiannuhenmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.abner.ming.base.BaseAppCompatActivity;
import com.wd.baselibrary.base.BaseFragment;
import com.wd.baselibrary.net.HttpUtils;
import com.wd.baselibrary.utils.SharedPreUtils;
import com.wd.baselibrary.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/** The network chain (net(..).get through presenter, model and HttpUtils to the stand-in), headers and the stored user. */
public class BaseLayerTest extends ShopTestBase {

    public static class Screen extends BaseAppCompatActivity {
        String json;
        String error;
        /**
         * Records whether the callback ran on the main looper.
         */
        boolean onMain;

        @Override
        public int getLayoutId() {
            return R.layout.activity_shop_start;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }

        void request(int code, String path, Map<String, String> params) {
            net(false, false).get(code, path, params);
        }

        @Override
        public void success(int requestCode, String json) {
            // Prefixing the request code lets the assertions check that each answer comes back
            // with its own code.
            this.json = requestCode + ":" + json;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void fail(int requestCode, String msg) {
            error = requestCode + ":" + msg;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    public static class Page extends BaseFragment {
        List<String> answers;

        @Override
        public int getLayoutId() {
            return R.layout.fragment_shop_query;
        }

        @Override
        protected void initView(View view) {
        }

        @Override
        protected void initData() {
        }

        void request(int code) {
            net(false, false).get(code, "/kind/list", new HashMap<String, String>());
        }

        @Override
        protected void listStringSuccess(List<String> list) {
            answers = list;
        }
    }

    /**
     * Synchronized because the interceptor adds from OkHttp threads while the test thread reads.
     */
    private final List<Request> sent = Collections.synchronizedList(new ArrayList<Request>());

    /** The app's own client, with a recorder behind its interceptor. */
    private void recordRequests() {
        // Going through setClient also drops the cached Retrofit service, so the next request uses
        // this recording client.
        HttpUtils.setClient(ShopApplication.httpClient(System.getProperty("shop.api")).newBuilder()
                .addNetworkInterceptor(chain -> {
                    sent.add(chain.request());
                    // A network interceptor sees the request as it leaves, after the app's own
                    // interceptors, and lets it proceed unchanged.
                    return chain.proceed(chain.request());
                }).build());
    }

    @Test
    public void screenRequestReachesStandInAndAnswersOnMainThread() {
        recordRequests();
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("sign", "sign");
        screen.request(7, "/kind/list", params);
        waitFor(() -> screen.json != null);
        // The body begins with code 200, prefixed by request code 7.
        assertTrue(screen.json, screen.json.startsWith("7:{\"code\":200"));
        assertTrue(screen.onMain);
        Request request = sent.get(0);
        // Although BASE_URL names another host, the recorded request went to the loopback address.
        assertEquals("127.0.0.1", request.url().host());
        assertEquals("/kind/list", request.url().encodedPath());
        assertEquals("sign", request.url().queryParameter("sign"));

        // An unknown path must end in fail, still tagged with code 8 and on the main thread.
        screen.request(8, "/no/such/path", params);
        waitFor(() -> screen.error != null);
        assertTrue(screen.error, screen.error.startsWith("8:"));
        assertTrue(screen.onMain);
    }

    @Test
    public void viewsAreLookedUpInTheLayoutMadeLast() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The first lookup runs against the first view, before detach and attach build a new one.
        page.get(R.id.recycler);
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // After re-attach the lookup must return the view from the new layout, not one from the
        // first.
        assertSame(page.getView().findViewById(R.id.recycler), page.get(R.id.recycler));
    }

    @Test
    public void userUtilsReadsTheStoredUserOrNone() {
        UserUtils users = UserUtils.getInstance();
        // With no stored user the id reads "0", the session id "" and getUser null.
        assertEquals("0", users.getUserId());
        assertEquals("", users.getSessionId());
        assertNull(users.getUser());

        users.setUser("{\"result\":{\"userId\":\"42\",\"sessionId\":\"s-42\"}}");
        assertEquals("42", users.getUserId());
        assertEquals("s-42", users.getSessionId());

        users.clearUser();
        assertEquals("0", users.getUserId());
        // clearUser also leaves the head preference empty.
        assertEquals("", SharedPreUtils.getString(context(), "head"));
    }

    @Test
    public void headersFollowSetHeadAndGetArrayRules() {
        recordRequests();
        UserUtils.getInstance().setUser("{\"result\":{\"userId\":\"7\",\"sessionId\":\"s7\"}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Page page = new Page();
        host.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();

        // With a null map the request carries the stored user's id and session as headers.
        page.setHead(null);
        page.request(1);
        waitFor(() -> sent.size() == 1);
        assertEquals("7", sent.get(0).header("userId"));
        assertEquals("s7", sent.get(0).header("sessionId"));

        Map<String, String> only = new HashMap<>();
        only.put("token", "t");
        // An explicit map replaces the user headers entirely: token is sent and userId is not.
        page.setHead(only);
        page.request(2);
        waitFor(() -> sent.size() == 2);
        assertEquals("t", sent.get(1).header("token"));
        assertNull(sent.get(1).header("userId"));

        // Clearing keeps the two batch requests apart from the earlier ones.
        sent.clear();
        page.getArray(new String[]{"/kind/list", "/brand/list"},
                Arrays.<Map<String, String>>asList(new HashMap<String, String>(), new HashMap<String, String>()), null, "1");
        waitFor(() -> page.answers != null);
        assertEquals(2, page.answers.size());
        assertTrue(page.answers.get(1).contains("\"code\":200"));
        // Only the /brand/list request carries the userId header, so the two batch requests got
        // different headers.
        for (Request request : sent) {
            boolean second = request.url().encodedPath().equals("/brand/list");
            assertEquals(second ? "7" : null, request.header("userId"));
        }
        // Exactly the two batch requests were sent.
        assertEquals(2, sent.size());
        // Clearing the user keeps it out of later tests.
        UserUtils.getInstance().clearUser();
    }
}
