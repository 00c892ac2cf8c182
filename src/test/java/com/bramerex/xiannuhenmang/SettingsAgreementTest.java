/*
 * Opens the agreement and about-us pages from the splash consent dialog and from the settings
 * list, and checks the cache-size row. page() starts whichever screen the intent names and checks
 * its title against the title extra. It then waits for the WebView to receive content and returns
 * that content, so each test can look for a phrase in it. The cache test first writes a 3072-byte
 * file into the cache directory, so the size cannot read zero before clearing.
 */
package com.bramerex.xiannuhenmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.activity.ShopAboutUsActivity;
import com.bramerex.xiannuhenmang.activity.ShopAgreementActivity;
import com.bramerex.xiannuhenmang.activity.ShopSetContentActivity;
import com.bramerex.xiannuhenmang.activity.ShopStartActivity;
import com.bramerex.xiannuhenmang.dialog.CacheDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Agreement pages from the consent dialog and from settings; about us; cache size and clearing. */
public class SettingsAgreementTest extends ShopTestBase {

    /** The page the screen fetched and gave its WebView. */
    private static String page(Intent intent) {
        // ShopAboutUsActivity is a subtype of ShopAgreementActivity, so either screen is started
        // and checked through the same type.
        Class<? extends ShopAgreementActivity> type = intent.getComponent().getClassName().equals(ShopAboutUsActivity.class.getName())
                ? ShopAboutUsActivity.class : ShopAgreementActivity.class;
        ShopAgreementActivity activity = start(type, intent);
        assertEquals(intent.getStringExtra("title"), text(activity, R.id.tv_title));
        WebView web = activity.findViewById(R.id.wb_agreement);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        // Only the base URL's prefix is checked; the keyword after it differs per page.
        assertTrue(loaded.baseUrl.startsWith("http://203.0.113.10:9091/agreement/seeagreement?keyword="));
        return loaded.data;
    }

    private static View row(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // A 1080 by 1920 layout binds the first rows so findViewHolderForAdapterPosition can
        // return them.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent click(Activity activity, View view) {
        view.performClick();
        return nextStarted(activity);
    }

    @Test
    public void consentDialogOpensTheUserAgreementAndThePrivacyPolicy() {
        ShopStartActivity splash = start(ShopStartActivity.class);
        // Advances the main looper 1200 ms so the consent dialog, shown after a delay, appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(page(click(splash, consent.findViewById(R.id.tv_yhxy))).contains("欢迎使用仙女很忙"));
        assertTrue(page(click(splash, consent.findViewById(R.id.tv_ysxy))).contains("我们仅收集提供服务所必需的信息"));
    }

    @Test
    public void settingsRowsOpenAboutUsAndTheAgreements() {
        login("u1");
        ShopSetContentActivity settings = start(ShopSetContentActivity.class);
        // Rows are clicked only after the first row's icon has a drawable, i.e. the list is bound.
        waitFor(() -> ((ImageView) row(settings, 0).findViewById(R.id.img_return)).getDrawable() != null);
        assertTrue(page(click(settings, row(settings, 0))).contains("仙女很忙是一个可买、可卖、可鉴别的潮流好物平台"));
        // Row order: 0 about us, 1 user agreement, 2 privacy policy, 3 cache.
        assertEquals("用户协议", click(settings, row(settings, 1)).getStringExtra("title"));
        Intent policy = click(settings, row(settings, 2));
        assertEquals(ShopAgreementActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("隐私政策", policy.getStringExtra("title"));
    }

    @Test
    public void cacheSizeIsShownAndClearedOnlyAfterConsent() throws IOException {
        File cached = new File(context().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3072]);
        }
        login("u1");
        ShopSetContentActivity settings = start(ShopSetContentActivity.class);
        TextView size = row(settings, 3).findViewById(R.id.tv_conent);
        // The size is only checked as nonzero and in KB, since the cache may hold other files as
        // well.
        assertNotEquals("0.00KB", size.getText().toString());
        assertTrue(size.getText().toString().endsWith("KB"));

        row(settings, 3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CacheDialog);
        // Declining must leave the file in place.
        dialog.findViewById(R.id.tv_disagree).performClick();
        assertTrue(cached.exists());

        row(settings, 3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        // Agreeing deletes the file, shows a toast and refreshes the row to zero.
        assertFalse(cached.exists());
        assertEquals("清除成功", lastToast());
        assertEquals("0.00KB", text(row(settings, 3), R.id.tv_conent));
    }
}
