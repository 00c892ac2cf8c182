/*
 * Lets the user enter a phone number, prefilled from the stored one, checks it locally and sends
 * it with the stored user id to /user/updateUser. The reply arrives in success, which writes the
 * number back to preferences only on code 200 and otherwise shows the server's message; network
 * failures show their message too.
 */
package com.bramerex.xiannuhenmang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a phone number to the logged-in user; on success the number is stored in SP "userdata"
 * "tel" (the profile re-reads it from /user/getById on resume) and the screen closes.
 */
public class ShopBindingActivity extends BaseAppCompatActivity {

    private EditText mEdPhone;
    /**
     * The number sent by the last bind; success stores this value, not the field's current text,
     * so edits made while the request runs are not saved.
     */
    private String tel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_binding;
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
        mEdPhone = get(R.id.ed_phone);
        TextView bind = get(R.id.tv_bind);
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    @Override
    protected void initData() {
        mEdPhone.setText(SPUtil.getString(this, "userdata", "tel", ""));
    }

    private void bind() {
        tel = mEdPhone.getText().toString().trim();
        if (tel.isEmpty()) {
            toast("请输入手机号");
            return;
        }
        // The whole string must be a 1 followed by ten digits: "13800138000" passes, while
        // "1380013800" (ten digits) and "23800138000" fail.
        if (!tel.matches("1\\d{10}")) {
            toast("请输入正确的手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sign", "sign");
        // An empty string is sent when no userId has been stored.
        params.put("userId", SPUtil.getString(this, "userdata", "userId", ""));
        params.put("tel", tel);
        net(true, false).get(0, "/user/updateUser", params);
    }

    @Override
    public void success(int code, String json) {
        super.success(code, json);
        ShopVerificationBean bean = new Gson().fromJson(json, ShopVerificationBean.class);
        if (bean.getCode() == 200) {
            SPUtil.put(this, "userdata", "tel", tel);
            // The server's data text is shown when present, else a fixed success message.
            toast(bean.getData() != null ? bean.getData() : "绑定成功");
            finish();
        } else {
            toast(bean.getMsg());
        }
    }

    @Override
    public void fail(int code, String msg) {
        super.fail(code, msg);
        toast(msg);
    }
}
