/*
 * Loads the brand list from /brand/list and turns the reply's letter groups into section keys for
 * ShopChooseBrandAdapter, which receives both the raw data and the keys. Only non-empty groups get
 * a key, in A to Z order with the "_$3" group last, and the empty view shows when no group has
 * entries or the request fails.
 */
package com.bramerex.xiannuhenmang.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopChooseBrandAdapter;
import com.bramerex.xiannuhenmang.model.ShopChooseBrandItemBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * First step of an appraisal: brands grouped A to Z; a tap (in ShopChooseAdapter) opens
 * ShopSelectSeriesActivity with the brand's "brandId".
 */
public class ShopChooseBrandActivity extends BaseAppCompatActivity {

    private RecyclerView mRecycler;
    private RelativeLayout mLayoutNothing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_choose_brand;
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
        mRecycler = get(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mLayoutNothing = get(R.id.layout_nothing);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("sign", "sign");
        net(true, false).get(0, "/brand/list", params);
    }

    @Override
    public void success(int code, String json) {
        super.success(code, json);
        ShopChooseBrandItemBean bean = new Gson().fromJson(json, ShopChooseBrandItemBean.class);
        // On a non-200 code no adapter is set, so the list keeps what it had and only the empty
        // view appears.
        if (bean.getCode() != 200) {
            toast(bean.getMsg());
            mLayoutNothing.setVisibility(View.VISIBLE);
            return;
        }
        ShopChooseBrandItemBean.DataBean d = bean.getData();
        List<String> keys = new ArrayList<>();
        if (d != null) {
            // Position in this list decides the key, so the getters must stay in letter order with
            // get_$3 at index 26.
            List<List<?>> groups = Arrays.<List<?>>asList(d.getA(), d.getB(), d.getC(), d.getD(), d.getE(),
                    d.getF(), d.getG(), d.getH(), d.getI(), d.getJ(), d.getK(), d.getL(), d.getM(), d.getN(),
                    d.getO(), d.getP(), d.getQ(), d.getR(), d.getS(), d.getT(), d.getU(), d.getV(), d.getW(),
                    d.getX(), d.getY(), d.getZ(), d.get_$3());
            for (int i = 0; i < groups.size(); i++) {
                // Null and empty groups are both skipped.
                if (groups.get(i) != null && !groups.get(i).isEmpty()) {
                    // Index 0 gives "A", index 2 gives "C", index 25 gives "Z"; index 26 is the
                    // only one past the alphabet and gets "_$3".
                    keys.add(i < 26 ? String.valueOf((char) ('A' + i)) : "_$3");
                }
            }
        }
        mLayoutNothing.setVisibility(keys.isEmpty() ? View.VISIBLE : View.GONE);
        // d may be null here; keys is then empty, so the adapter gets no sections.
        mRecycler.setAdapter(new ShopChooseBrandAdapter(this, d, keys));
    }

    @Override
    public void fail(int code, String msg) {
        super.fail(code, msg);
        toast(msg);
    }
}
