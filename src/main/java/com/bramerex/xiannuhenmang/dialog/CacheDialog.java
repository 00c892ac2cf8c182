/*
 * Full-screen confirmation dialog whose window and layout are set up in onCreate, which means on
 * first show rather than in the constructor. Tapping the agree view runs the listener given to
 * setLinser and then dismisses; tapping the disagree view only dismisses.
 */
package com.bramerex.xiannuhenmang.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bramerex.xiannuhenmang.R;

public class CacheDialog extends AlertDialog {

    Context context;
    View.OnClickListener onClickListener;

    public CacheDialog(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * Window attributes are applied before setContentView, and the two views are looked up only
     * after it, because findViewById searches the content that was just set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.1f;
        window.setAttributes(lp);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        decorView.setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.dialog_yes);
        TextView tv_agree = findViewById(R.id.tv_agree);
        TextView tv_disagree = findViewById(R.id.tv_disagree);
        // listener is called without a null check, so setLinser must be called before the user can
        // tap agree.
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });

        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private View.OnClickListener listener;

    /**
     * Can be called before or after show, because listener is read only when agree is clicked.
     */
    public void setLinser(View.OnClickListener listener) {
        this.listener = listener;
    }

    public interface onClicker {
        void data(View.OnClickListener onClickListener);
    }
}
