/*
 * Shows a paged list of the user's shop orders, filtered by an order status chosen from the type
 * argument that newInstance stores. lazyLoad finds the views, sends the first request and sets up
 * refresh and load-more. Each request goes straight through OkHttpUtils, and its callback appends
 * results to the shared list that the adapter displays. page and list are the state shared between
 * the listeners and the callback: refresh clears the list and resets page, load-more advances
 * page, and a failed call steps it back.
 */
package com.bramerex.xiannuhenmang.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopNewSaleAdapter;
import com.bramerex.xiannuhenmang.model.ShopBuyOrderBean;
import com.bramerex.xiannuhenmang.utils.LazyLoadFragment;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopDealFailedFragment extends LazyLoadFragment {

    private RecyclerView mRecycler;
    private ShopNewSaleAdapter mNewSaleAdapter;
    private SmartRefreshLayout mSwipeRefreshView;
    private RelativeLayout mLayoutNothing;
    /**
     * 0 asks for order status 3 and 1 for status 1; any other value sends no request.
     */
    int type;
    int page=1;
    /**
     * Orders accumulated across pages; the adapter holds this same list object.
     */
    List<ShopBuyOrderBean.DataBean.ListBean> list=new ArrayList<>();

    @Override
    protected void lazyLoad() {
        initView();
        initData();
        initAdapter();
    }

    private void initView() {
        mRecycler = findViewById(R.id.recycler);
        mSwipeRefreshView = findViewById(R.id.swiperefresha);
        mSwipeRefreshView.setReboundDuration(300);
        mLayoutNothing = findViewById(R.id.layout_nothing);
    }

    /**
     * 数据初始化
     */
    private void initData() {

        // Without arguments type stays 0, so status 3 is requested.
        if (getArguments() != null) {
            type=getArguments().getInt("type");

            Log.d("kkkk", "initData: "+type);
        }
        if (type==0){
            request(3);
        }else if (type==1){
            request(1);
        }
        mSwipeRefreshView.setEnableRefresh(true);
        mSwipeRefreshView.setEnableLoadmore(true);
        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is advanced before the request, which reads it when building pageNo.
                page++;
                if (type==0) {
                    request(3);
                } else if (type==1){
                    request(1);
                }
                // Ends the load-more animation right away; the answer arrives later through the
                // callback.
                mSwipeRefreshView.finishLoadmore();
            }
        });
        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Cleared before page is reset, so the first-page response starts from an empty
                // list; the adapter shows the same list, so it is told at once.
                list.clear();
                if (mRecycler.getAdapter() != null) mRecycler.getAdapter().notifyDataSetChanged();
                page=1;
                if (type==0) {
                    request(3);
                } else if (type==1){
                    request(1);
                }
            }
        });
    }


    private void request(int status) {
        OkHttpUtils.get().url("https://shop-api.example//orders/getMyShopList")
                .addParams("sign", "sign")
                .addParams("status",status+"")
                .addParams("pageNo", page + "")
                .addParams("pageSize", "10")
                .addParams("userId", SPUtil.getString(getContext(), "userdata", "userId", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed load-more asks for the same page next time.
                if (page > 1) page--;
                mLayoutNothing.setVisibility(View.VISIBLE);
                finishRefreLoad(mSwipeRefreshView);
            }

            @Override
            public void onResponse(String response, int id) {
                // The screen was left meanwhile: nothing to show the answer on.
                if (getContext() == null) return;
                ShopBuyOrderBean shopBuyOrderBean = new Gson().fromJson(response, ShopBuyOrderBean.class);
                if (shopBuyOrderBean.getCode() == 200) {

                    // A non-empty page is appended; the adapter over the accumulated list is
                    // attached once, so the scroll position stays.
                    if (shopBuyOrderBean.getData().getList().size() > 0) {
                        mLayoutNothing.setVisibility(View.GONE);
                        mRecycler.setVisibility(View.VISIBLE);
                        list.addAll(shopBuyOrderBean.getData().getList());
                        if (mRecycler.getAdapter() == null) {
                            mNewSaleAdapter = new ShopNewSaleAdapter(getContext(),list);
                            mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                            mRecycler.setAdapter(mNewSaleAdapter);
                        }
                        mNewSaleAdapter.notifyDataSetChanged();
                    } else if (page == 1 && shopBuyOrderBean.getData().getList().size() == 0) {
                        mLayoutNothing.setVisibility(View.VISIBLE);
                        mRecycler.setVisibility(View.GONE);
                    } else if (page > 1 && shopBuyOrderBean.getData().getList().size() == 0) {
                        Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // On a non-200 code the server message is toasted and the placeholder is made
                    // visible without hiding the list.
                    Toast.makeText(getContext(), shopBuyOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
                    mLayoutNothing.setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs right after the call is queued, not when it answers; the error callback ends the
        // indicators again.
        finishRefreLoad(mSwipeRefreshView );
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_new_sale;
    }

    /**
     * Creates the fragment with the type read back in initData; see the type field for the status
     * mapping.
     */
    public static ShopDealFailedFragment newInstance(int type)
    {
        ShopDealFailedFragment fragment = new ShopDealFailedFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * 结束刷新、加载
     */
    public void finishRefreLoad(SmartRefreshLayout mSwipeRefreshView) {
        mSwipeRefreshView.finishRefresh();
        mSwipeRefreshView.finishLoadmore();
    }

    private void initAdapter() {
    }
}
