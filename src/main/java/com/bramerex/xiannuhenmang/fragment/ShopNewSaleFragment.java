/*
 * Lists one tab of shop orders, selected by the "type" argument that newInstance stores. lazyLoad
 * binds the views, clears the rows and runs initData, which turns type into a status code, sends
 * the first request and attaches the pull-to-refresh and load-more listeners. request asks for
 * pages of ten orders for the stored userId. Its callback fills the shared list, builds the
 * adapter on the first non-empty answer and switches between the list and the empty layout. The
 * page field is shared by the listeners, the callbacks and onStart, which reloads from page 1
 * after the fragment has been stopped.
 */
package com.bramerex.xiannuhenmang.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopNewSaleAdapter;
import com.bramerex.xiannuhenmang.adapter.TABFragmentPagerAdapter;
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

public class ShopNewSaleFragment extends LazyLoadFragment {

    private RecyclerView mRecycler;
    private TabLayout mTbLayout;
    private ViewPager mVpViewPage;
    private LinearLayout mLiinFlow;
    private List<Fragment> fragments;
    private List<String> listString;
    private TABFragmentPagerAdapter mTabFragmentPagerAdapter;
    private ShopNewSaleAdapter mNewSaleAdapter;
    private SmartRefreshLayout mSwipeRefreshView;
    /**
     * Holds the 1-based page to ask for. Load-more raises it, refresh and onStart reset it to 1,
     * and a failed load-more lowers it again.
     */
    int page = 1;
    private RelativeLayout mLayoutNothing;

    @Override
    protected int setContentView() {
        return R.layout.fragment_new_sale;
    }

    /**
     * Holds the tab index from the arguments. The values 0 to 3 map to status 1, 3, 4 and 2; any
     * other value sends no request.
     */
    int type;

    /**
     * This list is only cleared and appended, never reassigned. The adapter is built once from it
     * and afterwards is only told notifyDataSetChanged.
     */
    List<ShopBuyOrderBean.DataBean.ListBean> list = new ArrayList<>();

    @Override
    protected void lazyLoad() {
        // The order matters: initView must bind the views before initData, because initData and
        // the request callbacks use them straight away.
        list.clear();
        initView();
        initData();
        initAdapter();
        mRecycler.setNestedScrollingEnabled(false);
    }


    /**
     * Builds two tabs, each a ShopDealFailedFragment created with its own index. The offscreen
     * limit equals the tab count, so both pages are kept.
     */
    private void DealFailed() {
        listString = new ArrayList<>();
        fragments = new ArrayList<>();
        listString.add("已发货");
        listString.add("未发货");
        if (listString != null) {
            for (int i = 0; i < listString.size(); i++) {
                fragments.add(ShopDealFailedFragment.newInstance(i));
            }
        }
        mTabFragmentPagerAdapter = new TABFragmentPagerAdapter(getChildFragmentManager(), listString, fragments);
        mTbLayout.setupWithViewPager(mVpViewPage);
        mVpViewPage.setAdapter(mTabFragmentPagerAdapter);
        mVpViewPage.setOffscreenPageLimit(listString.size());
    }

    private void initAdapter() {
    }


    private void initView() {
        mRecycler = findViewById(R.id.recycler);
        mSwipeRefreshView = findViewById(R.id.swiperefresha);
        mLayoutNothing = findViewById(R.id.layout_nothing);
        mLiinFlow = findViewById(R.id.liin_flow);
        // The flow layout starts hidden, and an empty first page hides it again.
        mLiinFlow.setVisibility(View.GONE);
        mTbLayout = findViewById(R.id.tb_layout);
        mVpViewPage = findViewById(R.id.vp_viewpage);

    }

    /**
     * Sends the status code, the current page, a fixed page size of 10 and the stored userId. For
     * example, type 1 on its third page sends status=3 and pageNo=3.
     */
    private void request(int status) {
        OkHttpUtils.get().url("https://api.shop.example//orders/getMyShopList")
                .addParams("sign", "sign")
                .addParams("status", status + "")
                .addParams("pageNo", page + "")
                .addParams("pageSize", "10")
                .addParams("userId", SPUtil.getString(getContext(), "userdata", "userId", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed load-more asks for the same page next time.
                if (page > 1) page--;
                // Shows the empty layout and ends whichever refresh or load animation is running.
                mLayoutNothing.setVisibility(View.VISIBLE);

                finishRefreLoad(mSwipeRefreshView);
            }

            @Override
            public void onResponse(String response, int id) {
                // The screen was left meanwhile: nothing to show the answer on.
                if (getContext() == null) return;
                ShopBuyOrderBean buyOrderBean = new Gson().fromJson(response, ShopBuyOrderBean.class);
                if (buyOrderBean.getCode() == 200) {
                    // Page 1 replaces the rows. The list is also cleared here because onStart
                    // resets page to 1 without clearing it.
                    if (page == 1) list.clear();

                    if (buyOrderBean.getData().getList().size() > 0) {
                        mLayoutNothing.setVisibility(View.GONE);
                        mRecycler.setVisibility(View.VISIBLE);
                        list.addAll(buyOrderBean.getData().getList());
                        // The adapter and layout manager are created on the first answer that has
                        // rows. Later answers reuse them and only notify.
                        if (mRecycler.getAdapter() == null) {
                            mNewSaleAdapter = new ShopNewSaleAdapter(getContext(), list);
                            mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                            mRecycler.setAdapter(mNewSaleAdapter);
                        }
                        mNewSaleAdapter.notifyDataSetChanged();
                        finishRefreLoad(mSwipeRefreshView);
                    } else if (page == 1 && buyOrderBean.getData().getList().size() == 0) {
                        // An empty first page swaps the list for the empty layout.
                        mLayoutNothing.setVisibility(View.VISIBLE);
                        mRecycler.setVisibility(View.GONE);
                        mLiinFlow.setVisibility(View.GONE);
                        finishRefreLoad(mSwipeRefreshView);
                    } else if (page > 1 && buyOrderBean.getData().getList().size() == 0) {
                        // An empty later page keeps the rows already shown and only shows a toast.
                        Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
                        finishRefreLoad(mSwipeRefreshView);
                    }
                } else {
                    // On any code other than 200, the server's message is shown as a toast and the
                    // empty layout is made visible.
                    Toast.makeText(getContext(), buyOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
                    mLayoutNothing.setVisibility(View.VISIBLE);
                    finishRefreLoad(mSwipeRefreshView);
                }


            }
        });
    }

    /**
     * Only onStop sets this, to true, so every onStart after the first stop reloads the list.
     */
    private boolean stopped;

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /** Back in view after being covered: this tab's list is asked for again from page 1. */
    @Override
    public void onStart() {
        super.onStart();
        // mRecycler being non-null shows that lazyLoad has already bound the views, so the reload
        // can touch them.
        if (stopped && mRecycler != null && getArguments() != null) {
            page = 1;
            type = getArguments().getInt("type");

            // The same type-to-status mapping appears in initData and ggrequest, so all three
            // places must change together.
            if (type == 0) {
                request(1);
            } else if (type == 1) {
                request(3);
            } else if (type == 2) {
                request(4);
            } else if (type == 3) {
                request(2);
            }
        }
    }

    private void initData() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");

            if (type == 0) {
                request(1);
            } else if (type == 1) {
                request(3);
            } else if (type == 2) {
                request(4);
            } else if (type == 3) {
                request(2);
            }
            Log.d("joaouoiusr", "initData: " + type);
        }

        // The listeners are attached after the first request has been sent.
        mSwipeRefreshView.setEnableRefresh(true);
        mSwipeRefreshView.setEnableLoadmore(true);

        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The load animation is ended as soon as the request is sent; the callback calls
                // finishLoadmore again when the answer comes.
                page++;
                ggrequest();
                mSwipeRefreshView.finishLoadmore();
            }
        });

        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The rows are cleared and the adapter notified before the request, so the old
                // rows disappear while waiting.
                list.clear();
                if (mRecycler.getAdapter() != null) mRecycler.getAdapter().notifyDataSetChanged();
                page = 1;
                ggrequest();
            }
        });
    }

    /**
     * Sends a request for the current page, using the same type-to-status mapping as initData.
     */
    public void ggrequest() {

        if (type == 0) {
            request(1);
        } else if (type == 1) {
            request(3);
        } else if (type == 2) {
            request(4);
        } else if (type == 3) {
            request(2);
        }
    }


    /**
     * The type is kept in the arguments Bundle, which initData and onStart read back, instead of
     * in a field.
     */
    public static ShopNewSaleFragment newInstance(int type) {
        ShopNewSaleFragment newSaleFragment = new ShopNewSaleFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        Log.d("hcojaojisda", "newInstance: " + type);
        newSaleFragment.setArguments(args);
        return newSaleFragment;
    }

    /**
     * Ends both animations, so callers don't need to track whether a refresh or a load-more
     * started the request.
     */
    public void finishRefreLoad(SmartRefreshLayout refreLayout) {
        refreLayout.finishRefresh();
        refreLayout.finishLoadmore();
    }

}
