/*
 * Shows a two-column grid of discern list entries for one class id, which newInstance passes in
 * the arguments. lazyLoad binds the views, reads the id, sends the first request, attaches the
 * refresh and load-more listeners and then sets up the adapter. request asks for pages of ten. On
 * page 1 it replaces the accumulated rows, on later pages it appends to them, and it hands the
 * whole list to the adapter each time. The page field is shared by the listeners and the
 * callbacks.
 */
package com.bramerex.xiannuhenmang.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopDiscernListAdapter;
import com.bramerex.xiannuhenmang.model.ShopDiscernListBean;
import com.bramerex.xiannuhenmang.utils.LazyLoadFragment;
import com.bramerex.xiannuhenmang.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopQueryFragment extends LazyLoadFragment {

    private RecyclerView mRecycler;
    private SmartRefreshLayout mSwipeRefreshView;
    private RelativeLayout mLayoutNothing;
    private ShopDiscernListAdapter mShopDiscernListAdapter;
    /**
     * Holds the class id read from the arguments, sent as the classsId parameter. It stays null
     * when there are no arguments.
     */
    private String type;
    /**
     * Holds the 1-based page to request. Load-more raises it, refresh resets it to 1, and both a
     * failed load-more and an empty later page lower it again.
     */
    int page = 1;
    /**
     * Collects the rows of every page loaded so far. The whole list is passed to the adapter after
     * each answer.
     */
    List<ShopDiscernListBean.DataBean.ListBeanX> listBeanXES = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.fragment_shop_query;
    }

    @Override
    protected void lazyLoad() {
        mRecycler = findViewById(R.id.recycler);
        mSwipeRefreshView = findViewById(R.id.swiperefresha);
        mLayoutNothing = findViewById(R.id.layout_nothing);

        if (getArguments() != null) {
            type = getArguments().getString("classsId");
            Log.d("joaouoiusr", "initData: " + type);
        }

        // The first request goes out before the listeners and the adapter are set up.
        request();

        mSwipeRefreshView.setEnableRefresh(true);
        mSwipeRefreshView.setEnableLoadmore(true);

        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The load animation is ended right after the request is sent; the callback ends
                // it again.
                page++;
                request();
                mSwipeRefreshView.finishLoadmore();
            }
        });

        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh doesn't clear the rows here. They are replaced only when the page 1
                // answer has rows.
                page = 1;
                request();
            }
        });
        // This must run before any answer is handled, because onResponse uses
        // mShopDiscernListAdapter.
        initAdapter();

    }

    private void initAdapter() {
        mShopDiscernListAdapter = new ShopDiscernListAdapter(getContext());
        // Two columns, so each grid row holds two entries.
        mRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecycler.setAdapter(mShopDiscernListAdapter);
    }

    private void request() {
        // Sends the class id, the current page and a fixed page size of 10. For example, the
        // second load-more after the first load sends pageNo=3.
        OkHttpUtils.get().url("https://api.shop.example//discern/list")
                .addParams("sign", "sign")
                .addParams("classsId", type)
                .addParams("pageNo", page + "")
                .addParams("pageSize", "10")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed load-more asks for the same page next time.
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    ShopDiscernListBean discernListBean = new Gson().fromJson(response, ShopDiscernListBean.class);

                    if (discernListBean.getCode() == 200) {
                        if (discernListBean.getData().getSize() > 0) {
                            mLayoutNothing.setVisibility(View.GONE);
                            mRecycler.setVisibility(View.VISIBLE);
                            // Page 1 starts the list anew; later pages are appended to it.
                            if (page == 1) listBeanXES.clear();
                            listBeanXES.addAll(discernListBean.getData().getList());
                            // The same accumulated list is handed over again and the adapter is
                            // then notified, so appended pages appear below the earlier ones.
                            mShopDiscernListAdapter.setList(listBeanXES);
                            mShopDiscernListAdapter.notifyDataSetChanged();
                        } else if (page == 1 && discernListBean.getData().getList().size() == 0) {
                            // An empty first page hides the grid and shows the empty layout.
                            mLayoutNothing.setVisibility(View.VISIBLE);
                            mRecycler.setVisibility(View.GONE);
                        } else if (page > 1 && discernListBean.getData().getList().size() == 0) {
                            // Stays on the last page that had rows, so a later pull asks for the next one.
                            page--;
                            Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        // The server's message and error code are joined together into a single
                        // toast.
                        ToastUtils.show(discernListBean.getMsg() + discernListBean.getErrorCode());
                    }
                    // This is reached only when the answer parsed and the view updates did not
                    // throw.
                    finishRefreLoad(mSwipeRefreshView);
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * The id is kept in the arguments Bundle under "classsId", which lazyLoad reads back.
     */
    public static ShopQueryFragment newInstance(String type) {
        ShopQueryFragment queryFragment = new ShopQueryFragment();
        Bundle args = new Bundle();
        args.putString("classsId", type);
        Log.d("hcojaojisda", "newInstance: " + type);
        queryFragment.setArguments(args);
        return queryFragment;
    }

    /**
     * Ends both animations, so the callback doesn't need to know whether refresh or load-more
     * started the request.
     */
    private void finishRefreLoad(SmartRefreshLayout refreLayout) {
        refreLayout.finishRefresh();
        refreLayout.finishLoadmore();
    }

}
