/*
 * Lets the user change their nickname. The title bar's right button reads the text field and, if
 * it is not empty, posts a JSON body with the nickname and the stored user id to the update-user
 * endpoint. On a code 200 reply the new name is saved to local preferences and the screen closes.
 * Empty input only shows a prompt, and other reply codes or transport errors show a toast.
 */
package com.bramerex.xiannuhenmang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ShopModifyNameActivity extends BaseAppCompatActivity {
    private EditText mEdName;

    @Override
    protected void initView() {
        TitleBar mTitle = get(R.id.title);
        mEdName = get(R.id.ed_name);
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
               // Empty text blocks the request; text made only of spaces is not empty and is sent.
               if (!mEdName.getText().toString().isEmpty()){
                   Map<String, String> map = new HashMap<>();
                   map.put("sign", "sign");
                   map.put("headImg","");
                   map.put("nickname",mEdName.getText().toString());
                   // The user id is read from the "userdata" preferences; if none is stored, an
                   // empty string is sent.
                   map.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
                   MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
                   // The map is serialized with Gson into one JSON object and sent as the raw
                   // request body, not as form fields.
                   OkHttpUtils
                           .postString()
                           .mediaType(JSON)
                           .url("https://api.shop.example//user/updateUser")
                           .content(new Gson().toJson(map))
                           .build()
                           .execute(new StringCallback() {
                               @Override
                               public void onError(Call call, Exception e, int id) {
                                   toast("修改失败");
                               }

                               @Override
                               public void onResponse(String response, int id) {
                                   ShopVerificationBean verificationBean = new Gson().fromJson(response, ShopVerificationBean.class);
                                   if (verificationBean.getCode()==200){
                                       // The stored nickname is read from the field at reply time,
                                       // not taken from the value that was sent.
                                       SPUtil.put(ShopModifyNameActivity.this, "userdata", "nickname", mEdName.getText().toString());
                                       toast("修改成功");
                                       finish();
                                   }else {
                                       toast(verificationBean.getMsg());
                                   }
                               }
                           });
               }else {
                   Toast.makeText(ShopModifyNameActivity.this,"请输入修改后的昵称",Toast.LENGTH_SHORT).show();
               }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.actvity_modify_name;
    }

    @Override
    protected void initData() {

    }
}
