/*
 * Exercises the update dialog that ShopMianActivity shows when the server reports a newer version.
 * The dialog carries release notes and a later button. Pressing update downloads the package and
 * shows its progress on the button, and the result fails the package check, so the file is gone
 * and no install screen starts. A second test turns the download path into a directory so the
 * write fails, then removes it and checks that a retry gets as far as the check.
 */
package com.bramerex.xiannuhenmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bramerex.xiannuhenmang.activity.ShopMianActivity;
import com.bramerex.xiannuhenmang.dialog.ShowDialogUpData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The buy tab's version check, the update dialog, the download's progress and the package check. */
public class UpdateCheckTest extends ShopTestBase {

    @Test
    public void olderAppShowsTheUpdateAndRefusesAPackageNotSignedLikeTheApp() {
        ShopMianActivity activity = start(ShopMianActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowDialogUpData);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_date)).getText().toString().contains("优化鉴别流程"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_future).getVisibility());

        Button update = dialog.findViewById(R.id.bt_updata);
        update.performClick();
        // The second click lands while the first download is running, and the latest toast must
        // then read 正在下载....
        update.performClick();
        assertEquals("正在下载...", lastToast());
        waitFor(() -> "安装包校验失败".equals(lastToast()));
        assertEquals("已下载100%", update.getText().toString());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xiannvhenmang.apk").exists());
        assertNull(nextStarted(activity));

        // refused, so the button downloads again instead of installing
        int toasts = ShadowToast.shownToastCount();
        update.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("安装包校验失败", lastToast());
        assertNull(nextStarted(activity));

        dialog.findViewById(R.id.tv_future).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedDownloadCanBeTriedAgain() {
        start(ShopMianActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowDialogUpData);
        Button update = ShadowDialog.getLatestDialog().findViewById(R.id.bt_updata);
        File apk = new File(Environment.getExternalStorageDirectory(), "xiannvhenmang.apk");
        assertTrue(apk.mkdirs()); // the package can't be written there
        update.performClick();
        waitFor(() -> "下载失败".equals(lastToast()));
        // With the directory removed, the retry can write the file and reaches the same package
        // check as the first test.
        assertTrue(apk.delete());
        update.performClick();
        waitFor(() -> "安装包校验失败".equals(lastToast()));
    }
}
