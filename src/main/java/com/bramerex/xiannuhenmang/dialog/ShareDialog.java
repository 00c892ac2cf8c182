/*
 * Builds and immediately shows a share sheet anchored to the bottom of the screen when
 * constructed, offering two web-share targets through WxShareUtils and a close button. The
 * constructor stores the context in the inherited mContext before initView runs, because initView
 * inflates views and reads resources through it. The sheet is a separate Dialog that only the
 * click listeners hold, so each listener closes that Dialog rather than this RxDialog.
 */
package com.bramerex.xiannuhenmang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abner.ming.base.model.Api;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.utils.WxShareUtils;
import com.vondear.rxui.view.dialog.RxDialog;
import com.wd.baselibrary.view.tkrefreshlayout.utils.DensityUtil;

public class ShareDialog extends RxDialog {

    public ShareDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        final Dialog bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_content_circle, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // The sheet is 16dp narrower than the screen: for example, 1080px at 3x density gives 1080
        // - 48 = 1032px. The cast assumes the root view has margin-capable layout params once
        // setContentView has attached it.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(mContext, 16f);
        layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 8f);
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        LinearLayout layoutYou = (LinearLayout) contentView.findViewById(R.id.tv_you);
        LinearLayout layoutPeng = (LinearLayout) contentView.findViewById(R.id.tv_peng);
        TextView mTvDelete = (TextView) contentView.findViewById(R.id.tv_delete);


        // Both targets load the logo resource as a bitmap on each click and share the same Api
        // link, title and text. They differ only in the final argument, 0 here and 1 below.
        layoutYou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.logo)).getBitmap();
                WxShareUtils.shareWeb(mContext,"YOUR_WX_APP_ID", Api.WX_SHARE, Api.WX_SHARE_TITLE,Api.WX_SHARE_CONTENT,bitmap,0);
                    // cancel here and dismiss on the close button both close the sheet; cancel
                    // also fires a cancel listener, and none is set here.
                    bottomDialog.cancel();


            }
        });
        layoutPeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.logo)).getBitmap();
                WxShareUtils.shareWeb(mContext,"YOUR_WX_APP_ID", Api.WX_SHARE, Api.WX_SHARE_TITLE,Api.WX_SHARE_CONTENT,bitmap,1);
                    bottomDialog.cancel();

            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();
    }
}
