/*
 * Keeps a page counter and one growing list shared by the request code, the refresh listeners and
 * the adapter. Each call to request sends the current page with tag 0. success appends the rows to
 * the list and builds the adapter the first time. onResume and pull-to-refresh set the page to 1
 * and empty the list before requesting. Load-more raises the page first. Every reply, success or
 * failure, ends both the refresh and the load-more animations.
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
import com.bramerex.xiannuhenmang.adapter.ShopOneSaleAdapter;
import com.bramerex.xiannuhenmang.model.ShopOneSaleBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 单品销售
 * Paged list of single-item sales, 10 rows per page. Refreshing goes back to page 1, and
 * loading more adds the next page to the list.
 * */
public class ShopOneSaleActivity extends BaseAppCompatActivity {

    private RecyclerView mRecycler;
    private ShopOneSaleAdapter mOneSaleAdapter;
    private SmartRefreshLayout mSwipeRefreshView;
    /**
     * The 1-based page sent as pageNo. It is reset to 1 by onResume and refresh and raised by 1
     * before each load-more request.
     */
    private int page = 1;
    private RelativeLayout mLayoutNothing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_sale;
    }

    @Override
    protected void initView() {
        TitleBar mtilte = get(R.id.title);
        mtilte.setOnTitleBarListener(new OnTitleBarListener() {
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
        mSwipeRefreshView = (SmartRefreshLayout) findViewById(R.id.swiperefresha);
        mLayoutNothing = (RelativeLayout) findViewById(R.id.layout_nothing);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on the first show and on every return to this screen, so the list is
        // rebuilt from page 1 each time. The list is cleared and the adapter notified before the
        // request, so old rows are not shown with the new ones.
        page = 1;
        list.clear();
        if (mOneSaleAdapter != null) mOneSaleAdapter.notifyDataSetChanged();
        request();
    }

    /**
     * Reads page when it is called, so callers must set page first. userId comes from the
     * "userdata" preferences and falls back to "" when unset.
     */
    private void request() {
        HashMap<String, String> pamras = new HashMap<>();
        pamras.put("sign", "sign");
        pamras.put("pageNo", page + "");
        pamras.put("pageSize", "10");
        pamras.put("userId", SPUtil.getString(this, "userdata", "userId", ""));

        net(true, false).get(0, "/usernorm/myList", pamras);
    }

    @Override
    protected void initData() {

        mSwipeRefreshView.setEnableRefresh(true);
        mSwipeRefreshView.setEnableLoadmore(true);
        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Raised before the request, so after page 1 the next load-more asks for pageNo=2.
                page = page + 1;
                request();
                // The footer is closed as soon as the request is sent, and finishRefreLoad closes
                // it again when the reply arrives.
                mSwipeRefreshView.finishLoadmore();
            }
        });
        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Same reset as onResume: back to page 1 with an empty list, then a fresh request.
                page = 1;
                list.clear();
                if (mOneSaleAdapter != null) mOneSaleAdapter.notifyDataSetChanged();
                request();
            }
        });


    }

    /**
     * The adapter is built with this list, and every clear or addAll on it is followed by
     * notifyDataSetChanged.
     */
    List<ShopOneSaleBean.DataBean.ListBean> list = new ArrayList<>();

    @Override
    public void success(int tag, String json) {
        super.success(tag, json);
        if (tag == 0) {
            ShopOneSaleBean shopOneSaleBean = new Gson().fromJson(json, ShopOneSaleBean.class);
            if (shopOneSaleBean.getCode() == 200) {

                // A page whose getSize is greater than 0 has its rows appended to the list.
                // Otherwise the page number decides the outcome: an empty list on page 1 shows the
                // empty layout, and an empty list on page 3 only shows the "没有更多了" toast.
                if (shopOneSaleBean.getData().getSize() > 0) {
                    mLayoutNothing.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                    list.addAll(shopOneSaleBean.getData().getList());
                    // The adapter over list is made once, so load-more keeps the scroll position.
                    if (mOneSaleAdapter == null) {
                        mOneSaleAdapter = new ShopOneSaleAdapter(ShopOneSaleActivity.this, list);
                        mRecycler.setLayoutManager(new LinearLayoutManager(this));
                        mRecycler.setAdapter(mOneSaleAdapter);
                    }
                    mOneSaleAdapter.notifyDataSetChanged();
                } else {
                    if (page == 1 && shopOneSaleBean.getData().getList().size() == 0) {
                        mLayoutNothing.setVisibility(View.VISIBLE);
                        mRecycler.setVisibility(View.GONE);
                    } else if (page > 1 && shopOneSaleBean.getData().getList().size() == 0) {
                        toast("没有更多了");
                    }

                }


            } else {
                // A non-200 code hides the list and shows the empty layout on any page, including
                // load-more pages.
                toast(shopOneSaleBean.getMsg());
                mLayoutNothing.setVisibility(View.VISIBLE);
                mRecycler.setVisibility(View.GONE);
            }
        }
        // Runs for every tag after the reply is handled, so neither the refresh header nor the
        // load-more footer stays spinning.
        finishRefreLoad(mSwipeRefreshView);
    }

    @Override
    public void fail(int tag, String error) {
        super.fail(tag, error);
        // Only tag 0 errors are shown. The page counter and the list are left as they were.
        if (tag == 0) {
            toast(error);
        }
        finishRefreLoad(mSwipeRefreshView);
    }


    //取消刷新
    public void finishRefreLoad(SmartRefreshLayout niceRefresher) {
        niceRefresher.finishRefresh();
        niceRefresher.finishLoadmore();
    }

}
