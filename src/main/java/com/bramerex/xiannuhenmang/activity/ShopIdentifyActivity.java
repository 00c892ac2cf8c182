package com.bramerex.xiannuhenmang.activity;

import com.abner.ming.base.BaseAppCompatActivity;
import com.bramerex.xiannuhenmang.R;

/**
 * Activity that only shows the activity_shop_identify layout; its view and data setup hooks do
 * nothing.
 */
public class ShopIdentifyActivity extends BaseAppCompatActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_identify;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
