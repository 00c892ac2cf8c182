/*
 * Waits SPLASH_MILLIS on the main thread, then either opens ShopMianActivity and closes, or shows
 * AgreementDialog with the user agreement URL. Only the presence of the "agreement" key is
 * checked, not its value. Both dialog callbacks finish this screen, and onDestroy cancels the
 * pending step and dismisses any open dialog.
 */
package com.bramerex.xiannuhenmang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.abner.ming.base.BaseAppCompatActivity;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.dialog.AgreementDialog;

/**
 * Launcher: a short splash, then the consent dialog on a first start, or the main tabs once
 * AgreementDialog has stored its "agreement" flag in FILE_NAME.
 */
public class ShopStartActivity extends BaseAppCompatActivity {

    /**
     * SharedPreferences file AgreementDialog writes its "agreement" flag to.
     */
    public static final String FILE_NAME = "shop_start";
    private static final long SPLASH_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AgreementDialog dialog;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // next runs on the main looper, so this preference read and the dialog both happen on
            // the UI thread.
            if (getSharedPreferences(FILE_NAME, MODE_PRIVATE).contains("agreement")) {
                startActivity(new Intent(ShopStartActivity.this, ShopMianActivity.class));
                finish();
            } else {
                showAgreement();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_start;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        handler.postDelayed(next, SPLASH_MILLIS);
    }

    private void showAgreement() {
        final AgreementDialog.PrivacyAgreement agreement = new AgreementDialog.PrivacyAgreement() {
            @Override
            public void agreed() {
                // The dialog itself stores the flag and opens ShopMianActivity.
                finish();
            }

            @Override
            public void outApp() {
                finish();
            }
        };
        dialog = new AgreementDialog(this, agreement, ShopAgreementActivity.url("用户协议"));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before outApp finishes the activity, so no dialog window stays
                // attached to it.
                dialog.dismiss();
                agreement.outApp();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Without this, leaving during the splash would let next start the main screen or show a
        // dialog on a finished activity.
        handler.removeCallbacks(next);
        // Dismissing here avoids Android's leaked-window error when the activity goes away with
        // the dialog open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
