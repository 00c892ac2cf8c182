// Stands in for RxUI's RxDialog: a title-less Dialog base that keeps its Context in mContext.
package com.vondear.rxui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class RxDialog extends Dialog {

    protected Context mContext;

    public RxDialog(Context context) {
        super(context);
        init(context);
    }

    public RxDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public RxDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /** A panel at the given gravity (e.g. Gravity.RIGHT: a full-height side panel); alpha is the window's, capped to 0..1. */
    public RxDialog(Context context, float alpha, int gravity) {
        super(context);
        init(context);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = Math.max(0f, Math.min(1f, alpha));
            lp.gravity = gravity;
            window.setAttributes(lp);
            int horizontal = Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK;
            boolean side = horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT;
            window.setLayout(side ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT,
                    side ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void init(Context context) {
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
