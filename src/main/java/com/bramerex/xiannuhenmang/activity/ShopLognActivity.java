/*
 * Starts WeChat sign-in through the WeChat open SDK. initData registers the app with the API in
 * regToWx and makes the title's left button close the screen. Tapping the login text sends an
 * authorization request for the user-info scope and closes this screen at once, so any reply is
 * handled outside this activity.
 */
package com.bramerex.xiannuhenmang.activity;

import android.view.View;
import android.widget.TextView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShopLognActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private IWXAPI mApi;
    private TextView mTvLogin;
    private TitleBar mTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logn;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_logn) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo" ;
            req.state = "wechat_sdk_demo_test" ;
            // mApi is created in regToWx, which initData calls, so a tap only works after initData
            // has run.
            mApi.sendReq(req) ;
            finish();
        }
    }

    @Override
    protected void initData() {
        regToWx();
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
    protected void initView() {

        mTvLogin = get(R.id.tv_logn);
        mTvLogin.setOnClickListener(this);
        mTitle = get(R.id.title);
    }
    /**
     * Creates the API object and registers the app id with it; both calls pass the same id.
     */
    private void regToWx() {
        //通过WXAPIFactory工厂获取IWXApI的示例
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //将应用的appId注册到微信
        mApi.registerApp("YOUR_WECHAT_APP_ID");

    }

}
