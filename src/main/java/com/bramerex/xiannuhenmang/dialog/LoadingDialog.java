/*
 * Loading indicator dialog. Each constructor forwards to the matching RxDialog constructor and
 * then runs initView, which sets the layout and starts the spinner drawable's animation. Touches
 * outside the dialog do not close it.
 */
package com.bramerex.xiannuhenmang.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bramerex.xiannuhenmang.R;
import com.vondear.rxui.view.dialog.RxDialog;

public class LoadingDialog extends RxDialog {
    private RelativeLayout alertLayout;

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }


    public LoadingDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public LoadingDialog(@NonNull Context context, float dimAmount, int themeResId) {
        super(context, dimAmount, themeResId);
        initView();
    }

    private void initView() {
        // setContentView must come before the findViewById calls, because they search the dialog's
        // content. The ImageView's drawable must implement Animatable (for example an
        // AnimationDrawable), otherwise the cast throws; the animation starts at construction,
        // before the dialog is shown.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout, null);
        setContentView(view);
        alertLayout = findViewById(R.id.alert_layout);
        Animatable loadingDrawable = (Animatable) ((ImageView) findViewById(R.id.iv_loading)).getDrawable();
        loadingDrawable.start();
        setCanceledOnTouchOutside(false);
    }
}
