/*
 * Runs the identification hub screen: four rows open the query, identifier, common-questions and
 * brand-choice screens, and a counter shows the total number of identifications. onResume asks the
 * server for that total on every return to the screen, and success writes it into the counter once
 * the response code is 200.
 */
package com.bramerex.xiannuhenmang.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd.baselibrary.base.BaseFragment;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopChooseBrandActivity;
import com.bramerex.xiannuhenmang.activity.ShopCommonActivity;
import com.bramerex.xiannuhenmang.activity.ShopDiscriminatorActivity;
import com.bramerex.xiannuhenmang.activity.ShopQueryActivity;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;

import java.util.HashMap;

public class ShopIdentifyFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout mJianbieChaxun;
    private LinearLayout mJianbieShi;
    private LinearLayout mChangJianWenti;
    private Button mBuRelease;
    private TextView mNumber;
    private TextView mTvDdentify;

    @Override
    protected void initView(View view) {

        mJianbieChaxun = get(R.id.jianbie_chaxun);
        // This fragment handles clicks for all four rows; onClick dispatches on the view id.
        mJianbieChaxun.setOnClickListener(this);
        mJianbieShi = get(R.id.jianbie_shi);
        mJianbieShi.setOnClickListener(this);
        mChangJianWenti = get(R.id.changjian_wenti);
        mChangJianWenti.setOnClickListener(this);
        mBuRelease = get(R.id.bu_release);
        mBuRelease.setOnClickListener(this);
        mNumber = get(R.id.jianbie_number);

    }

    @Override
    public void onResume() {
        super.onResume();

        //查询鉴别总数
        HashMap<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        // Fetched on each resume so the counter is current after returning from a sub-screen; the
        // reply comes back under tag 0.
        net(false, false).get(0, "/discern/allDiscernCount", map);
    }

    @Override
    public void success(int tag, String data) {
        super.success(tag, data);
        if (tag == 0) {
            ShopVerificationBean shopVerificationBean = new Gson().fromJson(data, ShopVerificationBean.class);
            if (shopVerificationBean.getCode() == 200) {
                try {
                    // getData() is turned into text as it is; if setting the text throws, a "请求失败"
                    // toast is shown instead.
                    mNumber.setText(shopVerificationBean.getData() + "");
                } catch (Exception e) {
                    toast("请求失败");
                }

            } else {
                // Non-200 codes leave the previous count on screen and only show the server's
                // message.
                toast(shopVerificationBean.getMsg());
            }

        }
    }

    @Override
    public void fail(int tag, String msg) {
        super.fail(tag, msg);
        if (tag == 0){
            toast(msg);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_identify_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Unknown ids fall through without starting anything.
        switch (v.getId()) {
            case R.id.jianbie_chaxun:
                startActivity(new Intent(getContext(), ShopQueryActivity.class));
                break;
            case R.id.jianbie_shi:
                startActivity(new Intent(getContext(), ShopDiscriminatorActivity.class));
                break;
            case R.id.changjian_wenti:
                startActivity(new Intent(getContext(), ShopCommonActivity.class));
                break;
            case R.id.bu_release:
                startActivity(new Intent(getContext(), ShopChooseBrandActivity.class));
                break;
        }
    }

    public void refreshFollowData() {

    }
}
