/*
 * Exercises the main screen's tabs and the my tab, both logged out and after a WeChat login played
 * through WXEntryActivity. Helpers build the main activity, switch to the my tab and lay out its
 * row list so rows can be clicked; tests then read started intents, toasts and the userdata
 * preferences. The back-key test swaps in a SecurityManager so the app's exit call can be
 * observed, restoring the previous one afterwards.
 */
package com.bramerex.xiannuhenmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.activity.ShopCustomerActivity;
import com.bramerex.xiannuhenmang.activity.ShopLognActivity;
import com.bramerex.xiannuhenmang.activity.ShopMianActivity;
import com.bramerex.xiannuhenmang.activity.ShopPersonalActivity;
import com.bramerex.xiannuhenmang.activity.ShopSetContentActivity;
import com.bramerex.xiannuhenmang.fragment.ShopBuyFragment;
import com.bramerex.xiannuhenmang.fragment.ShopMyFragment;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.bramerex.xiannuhenmang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wd.baselibrary.base.BaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import shopstub.ShopServer;

/** Tabs and leaving, WeChat login through WXEntryActivity, my tab header and rows, customer service. */
public class MyTabLoginTest extends ShopTestBase {

    @Before
    public void setUp() {
        ShopServer.reset();
    }

    /**
     * Returns the controller, not the activity, so tests can pause and resume the same instance to
     * refresh what it shows.
     */
    private static ActivityController<ShopMianActivity> main() {
        ActivityController<ShopMianActivity> c = Robolectric.buildActivity(ShopMianActivity.class).setup();
        settle();
        return c;
    }

    /**
     * Switches to the my tab and finds its fragment among those the manager holds, failing the
     * test if there is none.
     */
    private static ShopMyFragment myTab(ShopMianActivity activity) {
        activity.findViewById(R.id.rb_my).performClick();
        settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopMyFragment) return (ShopMyFragment) f;
        }
        throw new AssertionError("no my tab");
    }

    /**
     * Gives the list a 1080 × 1920 size and lays it out, since a RecyclerView creates view holders
     * only during layout; without it the lookup would find no holder.
     */
    private static View row(ShopMyFragment tab, int position) {
        RecyclerView recycler = tab.getView().findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Only a key-down event is sent; each call counts as one press in the exit test.
     */
    private static void back(ShopMianActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsKeepTheirFragmentsAndBackTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        ShopMianActivity activity = main().get();
        // The buy tab is the fragment placed in the container first.
        Fragment buy = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(buy instanceof ShopBuyFragment);
        ShopMyFragment my = myTab(activity);
        // Switching tabs hides the previous fragment instead of removing it, so buy is still
        // there, only hidden.
        assertTrue(buy.isHidden());
        activity.findViewById(R.id.rb_identify).performClick();
        activity.findViewById(R.id.rb_buy).performClick();
        settle();
        assertFalse(buy.isHidden());
        assertTrue(my.isHidden());
        // Coming back to the my tab returns the very same fragment instance.
        assertSame(my, myTab(activity));
        int tabs = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) tabs++;
        }
        // Three tab fragments after visiting buy, my and identify: none was created twice.
        assertEquals(3, tabs);

        SecurityManager before = System.getSecurityManager();
        // All permissions are allowed so the test keeps running, but exit throws, turning the
        // app's exit call into a catchable SecurityException carrying the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(activity);
            // The first press only warns with the press-again toast.
            assertEquals("再按一次退出程序", lastToast());
            Thread.sleep(2100); // the code reads the wall clock
            // After more than two seconds the next press counts as a first press again and shows a
            // second toast.
            back(activity);
            assertEquals(2, ShadowToast.shownToastCount());
            // This third press comes within two seconds of the second, so the app exits with
            // status 0, caught below; the toast count stays at 2.
            back(activity);
            fail("the second press within two seconds should leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
            assertEquals(2, ShadowToast.shownToastCount());
        } finally {
            // Restored in finally so later tests run under the original manager.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void loggedOutMyTabSendsHeaderAndEveryRowToLogin() {
        ShopMianActivity activity = main().get();
        ShopMyFragment tab = myTab(activity);
        // Logged out, the header shows the login or register prompt.
        assertEquals("登录 / 注册", text(tab.getView(), R.id.tv_name));
        tab.getView().findViewById(R.id.login_username).performClick();
        assertEquals(ShopLognActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Each of the six rows, positions 0 to 5, sends a logged-out user to login.
        for (int i = 0; i < 6; i++) {
            row(tab, i).performClick();
            assertEquals(ShopLognActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        }
    }

    @Test
    public void weChatLoginStoresTheServerUserAndTheMyTabShowsIt() {
        ActivityController<ShopMianActivity> controller = main();
        ShopMianActivity activity = controller.get();
        ShopMyFragment tab = myTab(activity);
        tab.getView().findViewById(R.id.login_username).performClick();
        ShopLognActivity login = start(ShopLognActivity.class, nextStarted(activity));
        // Tapping the login button finishes the login screen at once; the result arrives later as
        // a separate WeChat answer.
        login.findViewById(R.id.tv_logn).performClick();
        assertTrue(login.isFinishing());

        SendAuth.Resp resp = new SendAuth.Resp();
        // The reply is built by hand as WeChat would send it: success, with a code and a state
        // set.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "demo";
        resp.state = "wechat_sdk_demo_test";
        WXEntryActivity entry = start(WXEntryActivity.class, weChatAnswer(WXEntryActivity.class, resp));
        // Waited for, since the entry screen gets the user from the server before finishing.
        waitFor(() -> entry.isFinishing());
        assertEquals("登录成功", lastToast());
        // The server's user u1 is written to the userdata preferences field by field.
        assertEquals("u1", SPUtil.getString(context(), "userdata", "userId", ""));
        assertEquals("小仙女", SPUtil.getString(context(), "userdata", "nickname", ""));
        assertEquals("13800138000", SPUtil.getString(context(), "userdata", "tel", ""));
        assertEquals("0", SPUtil.getString(context(), "userdata", "firstuser", ""));
        // Glide loads the avatar by itself: it must be an absolute address of the server.
        assertEquals(System.getProperty("shop.api") + "img/head_u1.png", SPUtil.getString(context(), "userdata", "headImg", ""));

        // Pause and resume make the my tab read the stored user again.
        controller.pause().resume();
        assertEquals("小仙女", text(tab.getView(), R.id.tv_name));
        tab.getView().findViewById(R.id.login_username).performClick();
        assertEquals(ShopPersonalActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Logged in, rows lead to their own screens: row 5 to settings content and row 4 to
        // customer service.
        row(tab, 5).performClick();
        assertEquals(ShopSetContentActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        row(tab, 4).performClick();
        Intent service = nextStarted(activity);
        assertEquals(ShopCustomerActivity.class.getName(), service.getComponent().getClassName());
        ShopCustomerActivity customer = start(ShopCustomerActivity.class, service);
        assertTrue(texts(customer.getWindow().getDecorView()).contains("客服中心"));
    }

    @Test
    public void cancelledOrUnknownLoginStoresNobody() {
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled reply finishes synchronously, so it is asserted without waiting.
        WXEntryActivity entry = start(WXEntryActivity.class, weChatAnswer(WXEntryActivity.class, cancelled));
        assertTrue(entry.isFinishing());
        assertEquals("登录已取消", lastToast());
        assertEquals("", SPUtil.getString(context(), "userdata", "userId", ""));

        SendAuth.Resp noCode = new SendAuth.Resp();
        noCode.errCode = BaseResp.ErrCode.ERR_OK;
        // Success without a code is answered asynchronously with the missing-code message.
        WXEntryActivity second = start(WXEntryActivity.class, weChatAnswer(WXEntryActivity.class, noCode));
        waitFor(() -> second.isFinishing());
        assertEquals("缺少参数code", lastToast());
        // A null default shows the key was never written at all, which the empty-string default
        // above could not tell apart from an empty value.
        assertNull(SPUtil.getString(context(), "userdata", "userId", null));
    }
}
