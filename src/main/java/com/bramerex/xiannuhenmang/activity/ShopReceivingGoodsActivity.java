/*
 * Lists the user's saved shipping addresses from /address/myList and lets a tap make one the
 * default. initData sends the list request and builds the adapter; success under code 0 hands the
 * reply's list to the adapter. Tapping a row marks it in the adapter and posts userId, defaults=1
 * and the address id as JSON to the address-save endpoint. A 200 reply closes the screen. The
 * address text opens ShopNewAddressActivity with addressType "0", and onResume reloads the list so
 * an address added there shows up on return.
 */
package com.bramerex.xiannuhenmang.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopReceivivngGoodsAdapter;
import com.bramerex.xiannuhenmang.model.ShopNewAddressBean;
import com.bramerex.xiannuhenmang.model.ShopReceivingGodssBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ShopReceivingGoodsActivity extends BaseAppCompatActivity implements View.OnClickListener {


    private TextView mTvAddress;
    private ImageView mImgReturn;
    private RecyclerView mRecycler;
    private ShopReceivivngGoodsAdapter mShopReceivivngGoodsAdapter;
    private int page = 1;

    @Override
    protected void initView() {
        mImgReturn = (ImageView) get(R.id.img_return);
        mImgReturn.setOnClickListener(this);
        mTvAddress = (TextView) get(R.id.tv_address);
        mTvAddress.setOnClickListener(this);
        mRecycler = (RecyclerView) get(R.id.recycler);
    }

    @Override
    protected void initData() {
        request();
        initAdapter();
        Log.d("userid", "initData: "+ SPUtil.getString(getBaseContext(),"userdata","userId",""));
    }

    /**
     * The adapter starts empty; rows arrive later through setList in success.
     */
    private void initAdapter() {
        mShopReceivivngGoodsAdapter = new ShopReceivivngGoodsAdapter(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mShopReceivivngGoodsAdapter);
        mShopReceivivngGoodsAdapter.notifyDataSetChanged();
        mShopReceivivngGoodsAdapter.setItemOnClickener(new ShopReceivivngGoodsAdapter.OnItemClickListnerInterfac() {
            @Override
            public void onItemClick(int pisition, ShopReceivingGodssBean.DataBean.ListBean listbean) {
                // Records the tapped row in the adapter before the save request goes out, whatever
                // its outcome.
                mShopReceivivngGoodsAdapter.setPosition(pisition);
                Log.d("kllwkkw", "onItemClick: "+listbean.getId());
                Map<String, String> params = new HashMap<>();
                params.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
                // defaults is sent as the string "1" to mark the tapped address as the default.
                params.put("defaults", String.valueOf(1));
                params.put("addressId", listbean.getId());

                MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
                // Posts the map as a JSON string with a JSON media type.
                OkHttpUtils.postString().mediaType(mediaType)
                        .url("https://api.shop.example//address/save")
                        .content(new Gson().toJson(params))
                        .build()
                        .execute(new StringCallback() {
                                     @Override
                                     public void onError(Call call, Exception e, int id) {
                                         toast("地址修改失败");
                                     }

                                     @Override
                                     public void onResponse(String response, int id) {
                                         ShopNewAddressBean bean = new Gson().fromJson(response, ShopNewAddressBean.class);
                                         if (bean.getCode() == 200) {
                                             toast("修改成功");
                                             finish();
                                         } else {
                                             toast("修改失败请重试");
                                         }
                                     }
                                 }
                        );
            }
        });


    }


    /**
     * GET under request code 0, matched by success and fail; userId is an empty string when none
     * is stored.
     */
    private void request() {
        Map<String, String> params = new HashMap<>();
        params.put("sign", "sign");
        params.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
        net(false,false).get(0, "/address/myList",params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receiving_goods;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.tv_address:
                Intent intent =new Intent(this,ShopNewAddressActivity.class);
                intent.putExtra("addressType","0");
                startActivity(intent);
                break;

        }
    }

    /**
     * Reloads the list each time the screen returns to the front, e.g. after adding an address;
     * the notify here only redraws the current rows until the reply arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        request();
        mShopReceivivngGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void success(int requestCode, String data) {
        super.success(requestCode, data);
        if (requestCode == 0) {
            ShopReceivingGodssBean bean = new Gson().fromJson(data, ShopReceivingGodssBean.class);
            if (bean.getCode() == 200) {
                Log.d("uousuoas", "success: "+bean.getData().getList());
                // Replaces the adapter's rows with the reply's list and redraws.
                mShopReceivivngGoodsAdapter.setList(bean.getData().getList());
                mShopReceivivngGoodsAdapter.notifyDataSetChanged();
            } else {
                toast(bean.getMsg());
            }
        }
    }

    /**
     * Shows the failure message only for the list request, code 0.
     */
    @Override
    public void fail(int requestCode, String msg) {
        super.fail(requestCode, msg);
        if (requestCode == 0) {
            toast(msg);
        }
    }
}
