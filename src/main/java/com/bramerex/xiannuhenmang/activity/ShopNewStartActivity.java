/*
 * Fetches the new-user goods once when the screen opens and shows them. The GET request is sent
 * with tag 0, and success handles only that tag. A code-200 reply with items gets a fresh
 * two-column grid adapter. A code-200 reply with no items shows the empty layout instead. Any
 * other code shows the server's msg as a toast.
 */
package com.bramerex.xiannuhenmang.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopNewStartAdapter;
import com.bramerex.xiannuhenmang.model.ShopNewStartBean;

import java.util.HashMap;

/**
 * 新人专享
 * Screen listing the new-user exclusive goods in a two-column grid.
 */

public class ShopNewStartActivity extends BaseAppCompatActivity {

    private TitleBar mTitle;
    private RecyclerView mRecycler;
    private RelativeLayout mLayoutNothing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_start;
    }

    @Override
    protected void initView() {
        mTitle = get(R.id.title);
        mRecycler = get(R.id.recycler);
        mLayoutNothing = get(R.id.layout_nothing);
        // The left title-bar button closes the screen. The title and right buttons do nothing.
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
    protected void initData() {
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("sign", "sign");
        // Tag 0 routes the reply to the tag == 0 branch of success.
        net(false, false).get(0, "/goods/newusergoods", parmas);
    }

    @Override
    public void success(int tag, String json) {
        super.success(tag, json);
        if (tag == 0) {
            ShopNewStartBean shopNewStartBean = new Gson().fromJson(json, ShopNewStartBean.class);
            if (shopNewStartBean.getCode() == 200) {
                if (shopNewStartBean.getData().size() > 0) {
                    // The layout manager and adapter are set only when there are items to show.
                    ShopNewStartAdapter mShop = new ShopNewStartAdapter(this);
                    mRecycler.setLayoutManager(new GridLayoutManager(this, 2));
                    mRecycler.setAdapter(mShop);
                    mShop.setList(shopNewStartBean.getData());

                } else {
                    // The grid stays without an adapter and the empty layout is shown over it.
                    mLayoutNothing.setVisibility(View.VISIBLE);
                }
            } else {
                // A non-200 code shows the server's msg and leaves both the grid and the empty
                // layout unchanged.
                Toast.makeText(this, shopNewStartBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
