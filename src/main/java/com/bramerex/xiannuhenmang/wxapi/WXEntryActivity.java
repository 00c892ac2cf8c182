/*
 * Receives the WeChat SDK's callback intents, turns a successful SendAuth answer into a server
 * login by its code, and stores the returned user fields before closing. onCreate and onNewIntent
 * both hand the intent to handle, which lets the SDK dispatch to onReq or onResp and closes the
 * screen when the SDK does not take the intent. A non-auth answer, an error or a cancel closes the
 * screen at once; a login closes it only after its HTTP answer arrives.
 */
package com.bramerex.xiannuhenmang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * WeChat's answer to ShopLognActivity's SendAuth request: the code goes to the server, which
 * answers the user; the user is stored in SPUtil "userdata".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Built in onCreate before the first handle call; onNewIntent relies on it already existing.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent rather than the launch
        // intent.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // handleIntent returns false when the intent is not one the SDK handles; finishing then
        // avoids leaving a blank activity open.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not served here; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only SendAuth answers are acted on; any other response type closes the screen.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            finish();
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast relies on the COMMAND_SENDAUTH check above.
            login(((SendAuth.Resp) resp).code);
        } else {
            // A user cancel gets its own message; every other error code shows the generic failure
            // text.
            Toast.makeText(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "登录已取消" : "登录失败",
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Trades the auth code at the server, sending a null code as an empty string; the activity
     * stays open until one of the two callbacks finishes it.
     */
    private void login(String code) {
        OkHttpUtils.get()
                .url("https://api.shop.example//user/wxLogin")
                .addParams("sign", "sign")
                .addParams("code", code == null ? "" : code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject data = json.optJSONObject("data");
                            // Success needs both code 200 and a data object; otherwise the
                            // server's msg is shown, or the default failure text when msg is
                            // absent.
                            if (json.optInt("code") == 200 && data != null) {
                                // Each of the five fields goes under its own key in the userdata
                                // store; a missing key or JSON null is stored as an empty string,
                                // not the text null.
                                for (String key : new String[]{"userId", "nickname", "headImg", "tel", "firstuser"}) {
                                    SPUtil.put(WXEntryActivity.this, "userdata", key,
                                            data.isNull(key) ? "" : data.optString(key));
                                }
                                Toast.makeText(WXEntryActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(WXEntryActivity.this, json.optString("msg", "登录失败"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after success, server refusal and unparsable JSON alike, so the
                        // screen closes once the answer is handled.
                        finish();
                    }
                });
    }
}
