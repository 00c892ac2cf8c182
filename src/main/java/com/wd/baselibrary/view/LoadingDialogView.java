/*
 * Shows a full-width loading dialog for an activity and dismisses it on request. showDialog
 * inflates the layout, starts the spinner drawable's animation, closes any dialog still held in
 * the field and then shows a new one; hint dismisses the current dialog.
 */
package com.wd.baselibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Animatable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wd.baselibrary.R;

public class LoadingDialogView {
    /**
     * Holds the most recent dialog; it is replaced on each showDialog call.
     */
    private Dialog mDialog;
    private Activity mActivity;

    public LoadingDialogView(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 显示对话框
     */
    public LoadingDialogView showDialog() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_layout, null);
        RelativeLayout layout_loading = view.findViewById(R.id.layout_loading);
        ImageView iv_loading = view.findViewById(R.id.iv_loading);

        // The cast requires iv_loading's drawable to implement Animatable.
        final Animatable animatable = (Animatable) iv_loading.getDrawable();
        animatable.start();
        // Each call creates a new Dialog; one still shown from an earlier call is dismissed
        // first, so hint always closes what is showing.
        hint();
        mDialog = new Dialog(mActivity, R.style.ModifyDialog);
        mDialog.setContentView(view);

        // Makes the loading container visible, whatever visibility the layout gives it.
        layout_loading.setVisibility(View.VISIBLE);

        mDialog.getWindow().setGravity(Gravity.CENTER);

        Display display = mActivity.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // The dialog window takes the full display width.
        lp.width = display.getWidth();// 设置宽度
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();
        // Returning this lets a caller keep the instance in one expression for a later hint call.
        return this;
    }

    /**
     * Does nothing before the first showDialog call.
     */
    public void hint() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

}
