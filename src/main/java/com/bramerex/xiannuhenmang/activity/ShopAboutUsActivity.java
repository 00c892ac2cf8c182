package com.bramerex.xiannuhenmang.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;

/**
 * About us: the app's name and version, read from the PackageManager.
 */
public class ShopAboutUsActivity extends BaseAppCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_about_us;
    }

    @Override
    protected void initView() {
        TitleBar title = get(R.id.title);
        title.setOnTitleBarListener(new OnTitleBarListener() {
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
        PackageManager pm = getPackageManager();
        TextView name = get(R.id.tv_name);
        TextView version = get(R.id.tv_version);
        name.setText(getApplicationInfo().loadLabel(pm));
        try {
            version.setText("版本号 " + pm.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setText("");
        }
    }
}
