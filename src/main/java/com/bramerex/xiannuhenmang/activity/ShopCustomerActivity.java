/*
 * Shows a customer screen with a logo under a title bar whose left button closes it; it loads no
 * data.
 */
package com.bramerex.xiannuhenmang.activity;

import android.view.View;
import android.widget.ImageView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;

public class ShopCustomerActivity extends BaseAppCompatActivity {

    private TitleBar mTitle;

    @Override
    protected void initView() {
        mTitle = get(R.id.title);
        ImageView img = get(R.id.img);
        // The logo is set as the view's background, so it is stretched to the view's size rather
        // than scaled as image content.
        img.setBackgroundResource(R.mipmap.shopinglogo);
        mTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });

    }


    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custormer;
    }

}
