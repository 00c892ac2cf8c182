/*
 * Shows a brand's goods series: a grid of the brand's types from "/brand/brandTypeList" above a
 * paged goods list from "/goods/discernList". The list has two modes, held in all. In all mode
 * ALL() asks for every item of brandId; otherwise ItemRequest() filters by the selected typeId and
 * its names. Both requests use type 1, so success appends each returned page to listBeans; the
 * caller clears listBeans and resets page to 1 before loading a new first page. The refresh layout
 * only loads more; its indicators are stopped after every success or fail.
 */
package com.bramerex.xiannuhenmang.activity;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopBrandTypeAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopSelectSeriesAdapter;
import com.bramerex.xiannuhenmang.model.ShopBrandTypeBean;
import com.bramerex.xiannuhenmang.model.ShopGoodsDiscernListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopSelectSeriesActivity extends BaseAppCompatActivity {

    private TitleBar mTitle;
    private RecyclerView mRecyclerSelect;
    private RecyclerView mRecyclerShop;
    private ShopBrandTypeAdapter mShopBrandTypeAdapter;
    private ShopSelectSeriesAdapter mShopSelectSeriesAdapter;
    private SmartRefreshLayout mSwipeRefreshView;
    private String brandId;
    private RelativeLayout mLayoutNothing;
    private String mTypeId;

    @Override
    protected void initView() {

        // brandId comes from the starting intent and is sent in all three requests.
        brandId = getIntent().getStringExtra("brandId");
        Log.d("ouwouwubaka", "initView: " + brandId);
        mTitle = (TitleBar) get(R.id.title);

        mTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            // Switching back to all mode clears the selection (position -1) and the goods
            // collected so far, then loads again from page 1.
            @Override
            public void onRightClick(View v) {
                // Switching back to all mode clears the selection (position -1) and the goods
                // collected so far, then loads again from page 1.
                all = true;
                mTitle.setRightColor(getResources().getColor(R.color.red));
                mShopBrandTypeAdapter.setThisPosition(-1);
                mShopBrandTypeAdapter.notifyDataSetChanged();
                listBeans.clear();
                mShopSelectSeriesAdapter.notifyDataSetChanged();
                page = 1;
                ALL();
            }
        });
        // all starts out true, so this branch runs the first all-mode load and marks the title's
        // right text red.
        if (all == true) {
            listBeans.clear();
            ALL();
            mTitle.setRightColor(getResources().getColor(R.color.red));

        } else {
            mTitle.setRightColor(getResources().getColor(R.color.black));
        }

        mRecyclerSelect = (RecyclerView) get(R.id.recycler_select);

        mRecyclerShop = (RecyclerView) get(R.id.recycler_shop);

        mLayoutNothing = (RelativeLayout) get(R.id.layout_nothing);

        mSwipeRefreshView = (SmartRefreshLayout) get(R.id.swiperefresha);
    }

    /**
     * Page sent as "pageNo"; load more adds one and each new selection resets it to 1.
     */
    int page = 1;

    @Override
    protected void initData() {

        // Loads the type grid (request type 0) for the brand.
        requeset();

        initAdapter();


        // Pull-to-refresh is off and only load-more is on. The refresh listener below resets page
        // to 1 without clearing listBeans.
        mSwipeRefreshView.setEnableRefresh(false);
        mSwipeRefreshView.setEnableLoadmore(true);

        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The next page uses the current mode, reusing mTypeId and names from the last
                // selection when not in all mode.
                page++;
                if (all == true) {
                    ALL();
                } else {
                    ItemRequest(brandId, mTypeId, names);
                }
                mSwipeRefreshView.finishLoadmore();
            }
        });
        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                if (all == true) {
                    ALL();
                } else {
                    ItemRequest(brandId, mTypeId, names);
                }
                mSwipeRefreshView.finishLoadmore();
            }
        });

    }

    private void initAdapter() {
        mShopBrandTypeAdapter = new ShopBrandTypeAdapter(this);
        mRecyclerSelect.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerSelect.setAdapter(mShopBrandTypeAdapter);


        mShopSelectSeriesAdapter = new ShopSelectSeriesAdapter(this);
        mRecyclerShop.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerShop.setAdapter(mShopSelectSeriesAdapter);

        mShopSelectSeriesAdapter.notifyDataSetChanged();

        // Picking a type leaves all mode, highlights that position and loads the first page
        // filtered by that type.
        mShopBrandTypeAdapter.setOnItemCheckedLinener(new ShopBrandTypeAdapter.OnItemCheckedLinener() {
            @Override
            public void onItemCheck(int position, ShopBrandTypeBean.DataBean mDataBean) {

                listBeans.clear();
                all = false;
                mTitle.setRightColor(getResources().getColor(R.color.black));
                mShopBrandTypeAdapter.setThisPosition(position);
                page = 1;
                mTypeId = mDataBean.getTypeId();
                // names is set here in the call, so later load-more requests reuse the same
                // keyword.
                ItemRequest(brandId, mTypeId, names = mDataBean.getNames());
                Log.d("ouwouwxxx", "onItemCheck: " + mTypeId);
                mShopBrandTypeAdapter.notifyDataSetChanged();
                mShopSelectSeriesAdapter.notifyDataSetChanged();

            }
        });

    }

    private String names;

    /**
     * Filtered request: it adds typeId and keyWord to the brand, page and page size sent by ALL().
     */
    public void ItemRequest(String brandId, String typeId, String keyWord) {
        Map<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        map.put("brandId", brandId);
        map.put("typeId", typeId);
        map.put("keyWord", keyWord);
        map.put("pageNo", page + "");
        map.put("pageSize", "10");
        net(false, false).get(1, "/goods/discernList", map);
    }

    private boolean all = true;

    /**
     * Unfiltered request for all of the brand's goods. It shares type 1 with ItemRequest, so its
     * page is appended by the same success branch.
     */
    public void ALL() {
        Map<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        map.put("brandId", brandId);
        map.put("pageNo", page + "");
        map.put("pageSize", "10");
        net(false, false).get(1, "/goods/discernList", map);
    }


    /**
     * Goods collected across pages and passed whole to the series adapter on each success.
     */
    List<ShopGoodsDiscernListBean.DataBean.ListBean> listBeans = new ArrayList<>();

    private void requeset() {
        Map<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        map.put("brandId", brandId);
        net(false, false).get(0, "/brand/brandTypeList", map);
    }


    @Override
    public void success(int type, String response) {
        super.success(type, response);
        switch (type) {
            case 0:
                // Type 0 fills the type grid. An empty list or a code other than 200 shows the
                // empty layout and a toast instead.
                ShopBrandTypeBean mShopBrandTypeBean = new Gson().fromJson(response, ShopBrandTypeBean.class);
                if (mShopBrandTypeBean.getCode() == 200) {
                    if (mShopBrandTypeBean.getData().size() > 0) {
                        mLayoutNothing.setVisibility(View.GONE);
                        mShopBrandTypeAdapter.setList(mShopBrandTypeBean.getData());
                        mShopBrandTypeAdapter.notifyDataSetChanged();
                        mShopSelectSeriesAdapter.notifyDataSetChanged();
                    } else {
                        mLayoutNothing.setVisibility(View.VISIBLE);
                        toast("没有数据哦!");
                    }
                } else {
                    mLayoutNothing.setVisibility(View.VISIBLE);
                    toast(mShopBrandTypeBean.getMsg());
                }
                break;
            case 1:
                ShopGoodsDiscernListBean mShopGoodsDiscernListBean = new Gson().fromJson(response, ShopGoodsDiscernListBean.class);
                if (mShopGoodsDiscernListBean.getCode() == 200) {
                    if (mShopGoodsDiscernListBean.getData().getList().size() > 0) {
                        mLayoutNothing.setVisibility(View.GONE);
                        mRecyclerShop.setVisibility(View.VISIBLE);
                        // Each non-empty page is added to the end of the list. For example, page 1
                        // with 10 items and page 2 with 4 leave 14 items in listBeans.
                        listBeans.addAll(mShopGoodsDiscernListBean.getData().getList());
                        mShopSelectSeriesAdapter.setList(listBeans);
                        Log.d("llsllqjw", "success: " + new Gson().toJson(mShopGoodsDiscernListBean.getData().getList()));
                        mShopSelectSeriesAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows the empty layout, while an empty later page
                        // only shows a toast and keeps the goods already loaded.
                        if (page == 1 && mShopGoodsDiscernListBean.getData().getList().size() == 0) {
                            mLayoutNothing.setVisibility(View.VISIBLE);
                        } else if (page > 1 && mShopGoodsDiscernListBean.getData().getList().size() == 0) {
                            toast("没有更多了");
                        }
                    }
                } else {
                    mLayoutNothing.setVisibility(View.VISIBLE);
                    toast(mShopGoodsDiscernListBean.getMsg());
                }
                break;
        }
        // Runs for every response type so the load-more indicator stops.
        finishRefreLoad(mSwipeRefreshView);
    }

    @Override
    public void fail(int type, String errMsg) {
        super.fail(type, errMsg);
        switch (type) {
            case 0:
                toast(errMsg);
                break;
            case 1:
                toast(errMsg);
                break;
        }

        finishRefreLoad(mSwipeRefreshView);
    }

    /**
     * Stops both the refresh and load-more indicators, whichever one is active.
     */
    public void finishRefreLoad(SmartRefreshLayout mSwipeRefreshView) {
        mSwipeRefreshView.finishRefresh();
        mSwipeRefreshView.finishLoadmore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_select_series;
    }
}
