/*
 * Shows a paged list of hot goods fetched from the "/goods/getHotNoSell" endpoint, with
 * pull-to-refresh and load-more. initData wires the title, sends the first request and builds the
 * adapter. The refresh and load-more listeners change the shared page counter and mList, then call
 * request again. Responses arrive in success, which appends each page's data to mList, hands the
 * whole list to the adapter and then ends any refresh or load animation.
 */
package com.bramerex.xiannuhenmang.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopGoHotAdapter;
import com.bramerex.xiannuhenmang.model.ShopHotBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopGoHotActivity extends BaseAppCompatActivity  {
    private SmartRefreshLayout mSwipeRefreshView;
    private RecyclerView mRecycler;
    private TitleBar mTitle;
    private ShopGoHotAdapter mShopGoHotAdapter;
    /**
     * One-based page number sent as pageNo; load-more increments it and refresh resets it to 1.
     */
    int page = 1;
    /**
     * Accumulates every page received since the last refresh; the adapter is given this same list
     * after each page.
     */
    private List<ShopHotBean.DataBean> mList = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_go_hot;
    }

    @Override
    protected void initView() {
        mSwipeRefreshView = get(R.id.swiperefresha);
        mRecycler = get(R.id.recycler);
        mTitle = get(R.id.title);
    }

    @Override
    protected void initData() {
        initTitle(); request(); initAdapter();
    }

    private void initAdapter() {
        mShopGoHotAdapter = new ShopGoHotAdapter(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mShopGoHotAdapter);
        //启用下拉刷新
        mSwipeRefreshView.setEnableRefresh(true);
        //启用上拉加载
        mSwipeRefreshView.setEnableLoadmore(true);
        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Moves to the next page, e.g. from 1 to 2, so the next request asks for items 11
                // to 20 at ten per page.
                page = page + 1;
                request();
                mSwipeRefreshView.finishLoadmore();
            }
        });
        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and empties mList so the first page is not appended
                // after old rows.
                page = 1;
                mList.clear();
                request();
            }
        });
    }

    private void request() {
        Map<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        // Both paging values are sent as strings, with ten items per page.
        map.put("pageNo", page + "");
        map.put("pageSize", "10");
        // Request id 0 is the id that success matches before parsing this response.
        net(true,false).get(0, "/goods/getHotNoSell",map);
    }
    @Override
    public void success(int requestId, String response) {
        super.success(requestId, response);
        if (requestId == 0) {
            ShopHotBean shopHotBean = new Gson().fromJson(response, ShopHotBean.class);
            Log.d("ojoiunm", "success: "+shopHotBean.getCode()+shopHotBean.getMsg());
            // Only code 200 adds rows; any other code shows the server message and leaves mList
            // unchanged.
            if (shopHotBean.getCode() == 200) {
                mList.addAll(shopHotBean.getData());
                mShopGoHotAdapter.setList(mList);
                mShopGoHotAdapter.notifyDataSetChanged();

            } else {
                toast(shopHotBean.getMsg());
            }
        }
        // Runs for every request id, so the refresh or load animation stops whatever the response
        // was.
        finishRefreLoad(mSwipeRefreshView);
    }
    /**
     * Stops both the refresh and the load-more indicator, because the caller does not track which
     * of the two started the request.
     */
    public void finishRefreLoad(SmartRefreshLayout refreshLayout)
    {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }


    private void initTitle() {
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

}
