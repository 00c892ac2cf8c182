/*
 * Base for Robolectric tests that run the main looper in paused mode, where posted work runs only
 * when the test idles the looper. A class-level setup puts the ShopServer address into the
 * shop.api system property before any activity exists. waitFor and settle alternate idling with
 * short sleeps, so answers that other threads post to the main looper get run. start takes an
 * activity through its whole launch and then settles. The remaining helpers read results (toasts,
 * started intents, texts in a view tree) or build a WeChat response intent.
 */
package com.bramerex.xiannuhenmang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopstub.ShopServer;

/** Starts the shop server stand-in, points the app at it through shop.api, and waits for the app's requests. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ShopTestBase {

    @BeforeClass
    public static void startServer() {
        // Runs once per test class, before any activity is built, so the app's first request
        // already sees this address.
        System.setProperty("shop.api", ShopServer.start());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while network answers come in. */
    protected static void waitFor(Callable<Boolean> condition) {
        // Polls for at most 10 s of wall time. Each round runs whatever the main looper has
        // queued, checks the condition, then sleeps 15 ms so background threads can post their
        // answers. An exception from the condition is rethrown as an AssertionError, and running
        // out of time fails the test.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(15);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets running requests finish. */
    protected static void settle() {
        // Twenty rounds of idling plus a 15 ms sleep give background work about 300 ms to post
        // results. The final idle runs anything posted during the last sleep. An interrupt returns
        // at once and skips that final idle.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives create, start, post-create, resume and visible. settle then lets requests
        // started in those callbacks answer before the activity is handed back.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    /** Stores a logged-in user the way WXEntryActivity does. */
    protected static void login(String userId) {
        SPUtil.putString(context(), "userdata", "userId", userId);
        SPUtil.putString(context(), "userdata", "nickname", "测试用户");
    }

    protected static Intent nextStarted(Activity activity) {
        // Pops the next intent this activity started, so a second call gives the one after it, or
        // null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** WeChat's answer as the WeChat app delivers it to a wxapi activity, with the extras the SDK's handleIntent checks. */
    protected static Intent weChatAnswer(Class<? extends Activity> entry, BaseResp resp) {
        // The response writes its own fields into the bundle, and the extras added around it are
        // the ones handleIntent looks at. The CHECK_SUM value is derived from the same content
        // string, SDK version and package that the other extras carry, so those three must stay in
        // step.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        return new Intent(context(), entry).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    /** Every text shown under the view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, and so is the
        // text of an empty TextView. Children are visited in index order, so the list follows the
        // tree depth-first. Buttons are TextViews, so their labels appear too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
