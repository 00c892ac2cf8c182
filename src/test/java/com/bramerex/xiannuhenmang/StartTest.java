/*
 * Checks the first start of ShopStartActivity. After 1.2 s of main-looper time the splash shows an
 * AgreementDialog. Agreeing stores "0" under agreement in the activity's preferences file, opens
 * ShopMianActivity and finishes, and a second start then goes straight on without the dialog.
 * Disagreeing closes the dialog and finishes, without storing anything or starting another screen.
 */
package com.bramerex.xiannuhenmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.bramerex.xiannuhenmang.activity.ShopMianActivity;
import com.bramerex.xiannuhenmang.activity.ShopStartActivity;
import com.bramerex.xiannuhenmang.dialog.AgreementDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Splash, consent dialog on the first start, agree or disagree, later starts skip it. */
public class StartTest extends ShopTestBase {

    private ShopStartActivity splash() {
        ShopStartActivity activity = start(ShopStartActivity.class);
        // idleFor moves the paused looper's clock forward 1.2 s and runs the delayed tasks that
        // fall due, so the splash's timed step has happened by the time this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        return activity;
    }

    @Test
    public void firstStartAsksConsentThenOpensTabsAndLaterStartsSkipIt() {
        ShopStartActivity activity = splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_agree).performClick();
        assertEquals("0", context().getSharedPreferences(ShopStartActivity.FILE_NAME, 0).getString("agreement", null));
        assertEquals(ShopMianActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The relaunch happens in the same test, so the consent just stored is still there.
        // Robolectric resets preferences between tests, so the other test sees a first start.
        ShopStartActivity again = splash();
        assertEquals(ShopMianActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void disagreeLeavesWithoutStoringConsent() {
        ShopStartActivity activity = splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_disagree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertNull(nextStarted(activity));
        assertFalse(context().getSharedPreferences(ShopStartActivity.FILE_NAME, 0).contains("agreement"));
    }
}
