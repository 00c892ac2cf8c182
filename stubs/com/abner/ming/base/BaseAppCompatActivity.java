// Stand-in for com.abner.ming.base.BaseAppCompatActivity (a base-activity library no registry serves); the activity twin of com.wd.baselibrary.base.BaseFragment.
package com.abner.ming.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wd.baselibrary.model.BaseModelIml;
import com.wd.baselibrary.presenter.BasePresenterIml;
import com.wd.baselibrary.view.BaseView;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements BaseView {

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected <T extends View> T get(int id) {
        return findViewById(id);
    }

    protected void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Its get(requestCode, path, params) answers in success/fail on the main thread. */
    protected BasePresenterIml net(boolean isShowLoading, boolean isReadCache) {
        BaseModelIml model = new BaseModelIml(null);
        model.isShowLoading(isShowLoading);
        model.isReadCache(isReadCache);
        model.setContext(this);
        return new BasePresenterIml(model, this);
    }

    @Override
    public void success(int requestCode, String json) {
    }

    @Override
    public void successBean(int requestCode, Object bean) {
    }

    @Override
    public void fail(int requestCode, String msg) {
    }
}
