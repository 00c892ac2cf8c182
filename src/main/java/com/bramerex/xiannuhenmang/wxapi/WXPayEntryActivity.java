/*
 * Serves as both launcher and receiver for WeChat payment. Started by the app with prepay extras,
 * it builds and sends a PayReq; started again by WeChat with the answer, it lets the SDK dispatch
 * to onResp, which shows the outcome and closes. A single centred TextView is the whole layout and
 * carries the progress or result text.
 */
package com.bramerex.xiannuhenmang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay: started with the prepay extras (appId, partnerId, prepayId, packageValue, nonceStr,
 * timeStamp, sign) it sends the PayReq; WeChat's answer comes back here and is shown.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvResult = new TextView(this);
        tvResult.setGravity(Gravity.CENTER);
        tvResult.setTextSize(16);
        setContentView(tvResult);
        // An appId extra wins over APP_ID; the same choice feeds both createWXAPI and req.appId.
        String appId = extra(getIntent(), "appId");
        api = WXAPIFactory.createWXAPI(this, appId.isEmpty() ? APP_ID : appId, false);
        // True means this launch carries WeChat's answer, so no new payment is sent.
        if (api.handleIntent(getIntent(), this)) {
            return;
        }
        // Without a prepayId there is nothing to pay, as on a launch with no extras, so the screen
        // closes.
        if (extra(getIntent(), "prepayId").isEmpty()) {
            finish();
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId.isEmpty() ? APP_ID : appId;
        req.partnerId = extra(getIntent(), "partnerId");
        req.prepayId = extra(getIntent(), "prepayId");
        req.packageValue = extra(getIntent(), "packageValue");
        req.nonceStr = extra(getIntent(), "nonceStr");
        req.timeStamp = extra(getIntent(), "timeStamp");
        req.sign = extra(getIntent(), "sign");
        // Registration uses the same appId that the request carries.
        api.registerApp(req.appId);
        // A false result is taken to mean WeChat is missing or too old.
        if (api.sendReq(req)) {
            tvResult.setText("正在打开微信支付…");
        } else {
            Toast.makeText(this, "未安装微信或微信版本过低，无法支付", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A later callback reaches the running activity here; intents the SDK does not take close
        // it.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay answers change the text; any answer closes the screen afterwards.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK maps to success, ERR_USER_CANCEL to cancelled, every other code to failure.
            String text = resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消支付" : "支付失败";
            tvResult.setText(text);
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /** An extra as text, whatever type the sender put (timeStamp may come as a number). */
    private static String extra(Intent intent, String key) {
        // A Long timeStamp such as 12345 becomes "12345"; no extras, a missing key, a null or the
        // literal text null all give "", which the isEmpty checks rely on.
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        return value == null || "null".equals(String.valueOf(value)) ? "" : String.valueOf(value);
    }
}
