/*
 * Shows one tab of the user's shop orders as a paged list, with a two-column grid of recommended
 * goods beneath it. The tab index comes from the arguments set by newInstance. lazyLoad binds the
 * views, reads the index, installs the refresh and load-more listeners, then fetches page 1 of
 * orders and of recommendations. Tab 0 goes through conductRequest with no status filter, and the
 * other tabs go through request with a server status. The page counter and the order list are
 * shared by every request: pull-to-refresh resets both, load-more bumps the page and appends, and
 * a failed load-more steps the page back.
 */
package com.bramerex.xiannuhenmang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopDetailsActivity;
import com.bramerex.xiannuhenmang.adapter.ShopLikeAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopTransactionAdapter;
import com.bramerex.xiannuhenmang.model.ShopBuyOrderBean;
import com.bramerex.xiannuhenmang.model.ShopLikeBean;
import com.bramerex.xiannuhenmang.utils.LazyLoadFragment;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wd.baselibrary.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopTransactionFragment extends LazyLoadFragment {
    /**
     * Tab index: 0 lists all orders, and 1 to 3 map to server statuses 0, 1 and 3. It stays 0 on a
     * new fragment when no arguments were set.
     */
    int type;
    private RecyclerView mRecycler;
    private SmartRefreshLayout mSwipeRefreshView;
    private LinearLayout mLayoutNothing;
    /**
     * 1-based page number shared by both order requests and likeRequest. Callbacks read it when
     * the answer arrives, not when the request was sent.
     */
    int page=1;
    private RecyclerView mRecyclerLike;
    private ShopLikeAdapter mShopLikeAdapter;
    /**
     * Recommended goods accumulated across pages, cleared only when a response arrives while page
     * is 1.
     */
    List<ShopLikeBean.DataBean.ListBean> mlikelist=new ArrayList<>();
    /**
     * Orders accumulated across pages by either order request. The same instance is handed to
     * every new ShopTransactionAdapter.
     */
    List<ShopBuyOrderBean.DataBean.ListBean> list=new ArrayList<>();
    @Override
    protected int setContentView() {
        // The layout must hold recycler, swiperefresha, recycler_like and layout_nothing, which
        // initView looks up.
        return R.layout.fragment_order;
    }
    @Override
    protected void lazyLoad() {
        // Reset paging first, so a repeated lazy load starts from page 1 with an empty list
        // instead of appending to old orders.
        page=1;
        list.clear();
        // initView must run before initData, which attaches listeners to the refresh layout it
        // finds. initData must run before the dispatch below, which depends on type.
        initView();
        initData();
        if (type==0){
            //获取全部订单
            conductRequest();
        }
        else if (type==1){
            // Tab indices and server statuses differ: tab 1 asks for status 0, tab 2 for status 1
            // and tab 3 for status 3.
            request(0);

        }
        else if (type==2){

            request(1);

        }
        else if (type==3){
            request(3);

        }
        // The recommendation adapter is created before likeRequest sends, so its callback finds
        // mShopLikeAdapter already set.
        initAdapter();
        likeRequest();
    }

    private void initData() {

        if (getArguments()!=null){
            // The key matches newInstance. Without arguments, type keeps its current value.
            type=getArguments().getInt("type");
            Log.d("joaouoiusr", "initData: "+type
            );
        }
        mSwipeRefreshView.setEnableRefresh(true);
        mSwipeRefreshView.setEnableLoadmore(true);
        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // Advance before dispatching, since both order requests read page when building
                // their query.
                page++;
                if (type==0){
                    //获取全部订单
                    conductRequest();
                }
                else if (type==1){
                    request(0);

                }else if (type==2){

                    request(1);

                }else if (type==3){

                    request(3);

                }
                // Stops the load-more spinner at once rather than when the response arrives.
                mSwipeRefreshView.finishLoadmore();
            }
        });

        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

               // Empty the list and redraw before requesting, so stale orders don't stay visible
               // while page 1 loads. The recommendation grid is not reloaded on refresh.
               list.clear();
               if (mRecycler.getAdapter() != null) mRecycler.getAdapter().notifyDataSetChanged();
               page=1;
                if (type==0){
                    //获取全部订单
                    conductRequest();
                }else if (type==1){
                    request(0);

                }else if (type==2){

                    request(1);

                }else if (type==3){
                    request(3);

                }
            }
        });
    }

    private void initView() {
        mRecycler = findViewById(R.id.recycler);
        mSwipeRefreshView = findViewById(R.id.swiperefresha);
        mRecyclerLike = findViewById(R.id.recycler_like);
        mLayoutNothing = findViewById(R.id.layout_nothing);
    }

    private void initAdapter() {
        // The adapter starts without data; likeRequest fills it through setList.
        mShopLikeAdapter = new ShopLikeAdapter(getContext());
        mRecyclerLike.setLayoutManager(new GridLayoutManager(getContext(),2));
        mRecyclerLike.setAdapter(mShopLikeAdapter);
        mShopLikeAdapter.notifyDataSetChanged();
        mShopLikeAdapter.setLiskeLisnenr(new ShopLikeAdapter.LiskeLisnenr() {
            @Override
            public void LiskeData(int position,ShopLikeBean.DataBean.ListBean likebean) {
                Intent intent = new Intent(getContext(), ShopDetailsActivity.class);
                // ShopDetailsActivity receives the goods id under the extra key "id".
                intent.putExtra("id", likebean.getGoodsId());
                startActivity(intent);
            }
        });
    }

    /**
     * status is the server status value, not the tab index. The same value is also passed to the
     * adapter.
     */
    private void request(int status) {
        //通用订单列表
        OkHttpUtils
                .get()
                .url("https://api.shop.example//orders/getMyOrder")
                .addParams("sign", "sign")
                .addParams("status",""+status)
                .addParams("pageNo", ""+page)
                .addParams("pageSize", "10")
                .addParams("userId", SPUtil.getString(getContext(), "userdata", "userId", ""))
                .build()
                .execute(new StringCallback() {
                    // A failure keeps the orders already listed but still shows the empty layout.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed load-more asks for the same page next time.
                        if (page > 1) page--;
                        mLayoutNothing.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The screen was left meanwhile: nothing to show the answer on.
                        if (getContext() == null) return;
                        // Malformed JSON makes fromJson throw inside the callback.
                        ShopBuyOrderBean bean = new Gson().fromJson(response, ShopBuyOrderBean.class);
                        if (bean.getCode() == 200) {
                            if (bean.getData().getList().size()>0){
                                // Append, so the list holds every page loaded so far. For example,
                                // after pages 1 and 2 of 10 each, it holds 20 orders.
                                list.addAll(bean.getData().getList());
                                // A new adapter is attached for each non-empty page, built from
                                // the whole accumulated list and the server status.
                                ShopTransactionAdapter adapter = new ShopTransactionAdapter(getContext(),status,list);
                                mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                                mRecycler.setAdapter(adapter);
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                                mLayoutNothing.setVisibility(View.GONE);
                                finishRefreLoad(mSwipeRefreshView);
                            }else {
                                // An empty first page means the user has no such orders. An empty
                                // later page means the end was reached.
                                if (page==1&&bean.getData().getList().size()==0){
                                    mLayoutNothing.setVisibility(View.VISIBLE);
                                }
                                else if (page>1&&bean.getData().getList().size()==0){
                                    Toast.makeText(getContext(),"没有更多了",Toast.LENGTH_SHORT).show();
                                    finishRefreLoad(mSwipeRefreshView);
                                }
                            }
                        } else {
                            // For a code other than 200, show the server's message and the empty
                            // layout.
                            Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                            mLayoutNothing.setVisibility(View.VISIBLE);
                            finishRefreLoad(mSwipeRefreshView);
                        }
                    }
                });
        // Runs right after the request is queued, so the indicators stop without waiting for the
        // callback. The callback branches call it again.
        finishRefreLoad(mSwipeRefreshView);
    }
    public void conductRequest() {
        //通用订单列表
        OkHttpUtils
                .get()
                .url("https://api.shop.example//orders/getMyOrder")
                .addParams("sign", "sign")
                .addParams("pageNo", ""+page)
                .addParams("pageSize", "10")
                .addParams("userId", SPUtil.getString(getContext(), "userdata", "userId", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed load-more asks for the same page next time.
                        if (page > 1) page--;
                        mLayoutNothing.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The screen was left meanwhile: nothing to show the answer on.
                        if (getContext() == null) return;
                        ShopBuyOrderBean bean = new Gson().fromJson(response, ShopBuyOrderBean.class);
                        // Success needs code 200 and a positive size in the data. A 200 with size
                        // 0 falls through to the last branch.
                        if (bean.getCode() == 200 && bean.getData().getSize()>0) {
                                list.addAll(bean.getData().getList());
                                // Passes the tab index, which is 0 here, where request passes the
                                // server status.
                                ShopTransactionAdapter adapter = new ShopTransactionAdapter(getContext(),type,list);
                                mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                                mRecycler.setAdapter(adapter);
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                                mLayoutNothing.setVisibility(View.GONE);
                                // The list is made visible again because an empty first page hides
                                // it below.
                                mRecycler.setVisibility(View.VISIBLE);
                                finishRefreLoad(mSwipeRefreshView);
                        }
                        else if (bean.getCode() != 200) {
                                Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                                mLayoutNothing.setVisibility(View.VISIBLE);
                                finishRefreLoad(mSwipeRefreshView);
                        }
                        else {
                                if (page==1&&bean.getData().getList().size()==0){
                                    mLayoutNothing.setVisibility(View.VISIBLE);
                                    // Unlike request, an empty first page here also hides the list
                                    // itself.
                                    mRecycler.setVisibility(View.GONE);
                                    finishRefreLoad(mSwipeRefreshView);
                                }
                                else if (page>1&&bean.getData().getList().size()==0){
                                    Toast.makeText(getContext(),"没有更多了",Toast.LENGTH_SHORT).show();
                                    finishRefreLoad(mSwipeRefreshView);
                                }
                        }
                    }
                });
        finishRefreLoad(mSwipeRefreshView);
    }
    /**
     * Fetches recommended goods using the shared page counter. Only lazyLoad calls it, right after
     * page was reset to 1.
     */
    public void likeRequest(){
        OkHttpUtils
                .get()
                .url("https://api.shop.example//goods/recommend")
                .addParams("sign", "sign")
                .addParams("pageNo", ""+page)
                .addParams("pageSize", String.valueOf(10) )
                .addParams("userId", SPUtil.getString(getContext(), "userdata", "userId", ""))
                .build()
                .execute(new StringCallback() {
                    // Errors are ignored, and the grid keeps whatever it showed.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShopLikeBean bean = new Gson().fromJson(response, ShopLikeBean.class);
                        if(bean.getCode()==200){
                            // If a load-more raised page before this answer arrived, the old
                            // recommendations are kept and the new ones appended.
                            if (page==1){
                                mlikelist.clear();
                            }
                            if (bean.getData().getList().size()<0){
                                Toast.makeText(getActivity(),"没有更多了",Toast.LENGTH_SHORT).show();
                                finishRefreLoad(mSwipeRefreshView);
                            }else {
                                // Adds this page and hands the whole accumulated list to the
                                // adapter.
                                mlikelist.addAll(bean.getData().getList());
                                mShopLikeAdapter.setList(mlikelist);
                                mShopLikeAdapter.notifyDataSetChanged();
                                finishRefreLoad(mSwipeRefreshView);
                            }
                        }else {
                            // Shows the server message. Recommendations never switch to the empty
                            // layout.
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });
        finishRefreLoad(mSwipeRefreshView);

    }
    //结束上拉加载、下拉刷新
    public void finishRefreLoad(SmartRefreshLayout smartRefreshLayout){
        smartRefreshLayout.finishRefresh();//结束刷新
        smartRefreshLayout.finishLoadmore();//结束加载更多
    }
    /**
     * Stores the tab index under "type" for initData to read: 0 for all orders, 1 to 3 for the
     * status-filtered tabs.
     */
    public static ShopTransactionFragment newInstance(int type){
        ShopTransactionFragment shopTransactionFragment = new ShopTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        Log.d("hcojaojisda", "newInstance: "+type);
        shopTransactionFragment.setArguments(bundle);
        return shopTransactionFragment;
    }

}
