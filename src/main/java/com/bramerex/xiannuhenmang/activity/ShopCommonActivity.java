/*
 * Shows a help screen with problem kinds in a horizontal list and the problem types of the
 * selected kind in a vertical list. The kinds are loaded as request 0, sent from initView; that
 * answer fills the kind list and, when there is at least one kind, asks for the first kind's types
 * as request 1. Tapping a kind marks it selected and asks for its types, also as request 1, and
 * each such answer replaces the type list. The title bar's left button finishes the activity.
 */
package com.bramerex.xiannuhenmang.activity;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopProblemTypeAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopProblemkindAdapter;
import com.bramerex.xiannuhenmang.model.ShopProblemKindBean;
import com.bramerex.xiannuhenmang.model.ShopProblemtTypeBean;

import java.util.HashMap;

public class ShopCommonActivity extends BaseAppCompatActivity {

    private RecyclerView mRecycler;
    private RecyclerView tvRecycler;
    private TitleBar mTitle;
    private ShopProblemKindBean mShopProblemKindBean;
    private ShopProblemkindAdapter mShopProblemkindAdapter;
    private ShopProblemTypeAdapter mShopProblemTypeAdapter;
    private TabLayout mTabLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initView() {
        mRecycler = get(R.id.recycler);
        tvRecycler = get(R.id.tvRecycler);
        mTitle = get(R.id.title);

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


        HashMap<String, String> problemkindMap = new HashMap<>();
        // The sign parameter is the literal text "sign", here and in every types request.
        problemkindMap.put("sign", "sign");
        net(false, false).get(0, "/problemkind/list", problemkindMap);
    }

    @Override
    protected void initData() {
        mShopProblemkindAdapter = new ShopProblemkindAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(manager);
        mRecycler.setAdapter(mShopProblemkindAdapter);

        mShopProblemTypeAdapter = new ShopProblemTypeAdapter(this);
        tvRecycler.setLayoutManager(new LinearLayoutManager(this));
        tvRecycler.setAdapter(mShopProblemTypeAdapter);

        // The first kind starts highlighted, matching the automatic load of its types in success.
        mShopProblemkindAdapter.setPosition(0);
        mShopProblemkindAdapter.setItemProplemListener(new ShopProblemkindAdapter.ItemProplemListener() {
            @Override
            public void data(int position, ShopProblemKindBean.DataBean lis) {
                // Moves the highlight to the tapped kind and redraws the row before asking for
                // that kind's types.
                mShopProblemkindAdapter.setPosition(position);
                mShopProblemkindAdapter.notifyDataSetChanged();
                HashMap<String, String> problemtypeMap = new HashMap<>();
                problemtypeMap.put("sign", "sign");
                problemtypeMap.put("kindId", lis.getProblemkindId());
                net(false, false).get(1, "/problemtype/list", problemtypeMap);
            }
        });
    }


    @Override
    public void success(int type, String response) {
        super.success(type, response);
        if (type == 0) {
            mShopProblemKindBean = new Gson().fromJson(response, ShopProblemKindBean.class);
            if (mShopProblemKindBean.getCode() == 200) {
                // The types request for the first kind goes out before the kind list is shown;
                // with no kinds, no types are requested.
                if (!mShopProblemKindBean.getData().isEmpty()) {
                    HashMap<String, String> problemtypeMap = new HashMap<>();
                    problemtypeMap.put("sign", "sign");
                    problemtypeMap.put("kindId", mShopProblemKindBean.getData().get(0).getProblemkindId());
                    net(false, false).get(1, "/problemtype/list", problemtypeMap);
                }

                mShopProblemkindAdapter.setList(mShopProblemKindBean.getData());
                mShopProblemkindAdapter.notifyDataSetChanged();

            } else {
                // A failed kind load only shows msg; no types are requested.
                Toast.makeText(this, mShopProblemKindBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (type == 1) {
            ShopProblemtTypeBean mShopProblemtTypeBean = new Gson().fromJson(response, ShopProblemtTypeBean.class);
            // A types answer whose code is not 200 is ignored without a message.
            if (mShopProblemtTypeBean.getCode() == 200) {
                // An empty list replaces the previous kind's types too.
                mShopProblemTypeAdapter.setList(mShopProblemtTypeBean.getData());
                mShopProblemTypeAdapter.notifyDataSetChanged();

            }
        }
    }

}
