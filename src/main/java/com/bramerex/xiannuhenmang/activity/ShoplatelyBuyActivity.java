/*
 * Pages through the buyers of one goods item: request sends goodsId, pageNo and a page size of 10
 * to /goods/buylist, and success either replaces the list on page 1 or appends to it.
 * Pull-to-refresh resets page to 1, load-more raises it first, and each reply or failure stops
 * both spinners. BuyerAdapter draws each row with the avatar, nickname, user createTime, the "回头客"
 * label and the norm title.
 */
package com.bramerex.xiannuhenmang.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.abner.ming.base.adapter.BaseAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.model.ShopGoodsBugListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All recent buyers of the goods item in the "goodsid" extra, paged from /goods/buylist (the
 * details screen shows the first rows of the same list).
 */
public class ShoplatelyBuyActivity extends BaseAppCompatActivity {

    private SmartRefreshLayout mSwipeRefreshView;
    private RelativeLayout mLayoutNothing;
    private BuyerAdapter mAdapter;
    /**
     * Holds each row loaded so far; the adapter is handed this list after each successful reply.
     */
    private final List<ShopGoodsBugListBean.DataBean.ListBean> buyers = new ArrayList<>();
    private String goodsid;
    /**
     * 1-based page number of the last request; success reads it to choose between replace and
     * append.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shoplately_buy;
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
        mSwipeRefreshView = get(R.id.swiperefresha);
        mLayoutNothing = get(R.id.layout_nothing);
        RecyclerView recycler = get(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BuyerAdapter(this);
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        goodsid = getIntent().getStringExtra("goodsid");
        // Both gestures are enabled; their listeners below drive page.
        mSwipeRefreshView.setEnableRefresh(true);
        mSwipeRefreshView.setEnableLoadmore(true);
        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                request();
            }
        });
        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before the request; success lowers it again when that page
                // comes back empty.
                page++;
                request();
            }
        });
        request();
    }

    private void request() {
        Map<String, String> params = new HashMap<>();
        params.put("sign", "sign");
        params.put("goodsId", goodsid);
        params.put("pageNo", "" + page);
        params.put("pageSize", "10");
        // The first argument is true only for page 1.
        net(page == 1, false).get(0, "/goods/buylist", params);
    }

    @Override
    public void success(int code, String json) {
        super.success(code, json);
        ShopGoodsBugListBean bean = new Gson().fromJson(json, ShopGoodsBugListBean.class);
        if (bean.getCode() == 200 && bean.getData() != null && bean.getData().getList() != null) {
            List<ShopGoodsBugListBean.DataBean.ListBean> list = bean.getData().getList();
            if (page == 1) {
                buyers.clear();
            } else if (list.isEmpty()) {
                page--;
                toast("没有更多了");
            }
            buyers.addAll(list);
            mAdapter.setList(buyers);
            // The empty view follows the whole accumulated list, not just this page.
            mLayoutNothing.setVisibility(buyers.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            // A non-200 code and a missing data block or list all land here; the rows on screen
            // are left as they were.
            toast(bean.getMsg());
        }
        // Called on both paths because either refresh or load-more may have started the request,
        // and this screen does not track which.
        finishRefreLoad();
    }

    @Override
    public void fail(int code, String msg) {
        super.fail(code, msg);
        toast(msg);
        finishRefreLoad();
    }

    private void finishRefreLoad() {
        mSwipeRefreshView.finishRefresh();
        mSwipeRefreshView.finishLoadmore();
    }

    /**
     * One row per buyer, on the details screen's row layout (that screen's adapter fills only five).
     */
    private static class BuyerAdapter extends BaseAdapter<ShopGoodsBugListBean.DataBean.ListBean> {
        /**
         * Kept for Glide, which needs a context to load each avatar.
         */
        private final Context context;

        BuyerAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_shop_goods_buy_list_adapter;
        }

        @Override
        protected void bindViewData(BaseAdapter.BaseViewHolder holder, ShopGoodsBugListBean.DataBean.ListBean bean) {
            ShopGoodsBugListBean.DataBean.ListBean.UserBean user = bean.getUser();
            // With no user, only the description is written for that row.
            if (user != null) {
                // CircleCrop draws the avatar as a circle.
                Glide.with(context).load(user.getHeadImg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into((ImageView) holder.get(R.id.im_buy));
                holder.setText(R.id.tv_guest, user.getNickname());
                holder.setText(R.id.tv_time, user.getCreateTime());
                TextView returning = holder.get(R.id.tv_name);
                returning.setText("回头客");
                // The label shows only when the user's status is 0.
                returning.setVisibility(user.getStatus() == 0 ? View.VISIBLE : View.GONE);
            }
            // A missing norm shows an empty description.
            holder.setText(R.id.tv_describe, bean.getNorm() == null ? "" : bean.getNorm().getTitle());
        }
    }
}
