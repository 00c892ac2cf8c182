/*
 * Lists the user's identification records page by page, with pull-to-refresh and load-more.
 * initData wires the title and the refresh and load-more listeners, then sends the first request.
 * request sends the shared page counter and the stored user id. success appends each non-empty
 * page to list, builds the adapter on the first non-empty page and shows an empty-state layout
 * when page 1 has nothing, while fail shows the message. Both end by finishing the refresh and
 * load indicators.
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
import com.bramerex.xiannuhenmang.adapter.ShopMyIdentifyAdapter;
import com.bramerex.xiannuhenmang.model.ShopDiscernListBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopMyIdentifyActivity extends BaseAppCompatActivity {
    private TitleBar mTitle;
    private SmartRefreshLayout mSwipeRefreshView;
    private RecyclerView mRecycler;
    private ShopMyIdentifyAdapter mShopMyIdentifyAdapter;
    /**
     * One-based page sent as pageNo; load-more adds one and refresh resets it to 1.
     */
    int page = 1;
    /**
     * All rows received since the last refresh; the adapter holds this same list, so clearing it
     * empties the display once the adapter is notified.
     */
    List<ShopDiscernListBean.DataBean.ListBeanX> list = new ArrayList<>();
    private RelativeLayout mNullText;
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_identify;
    }

    @Override
    protected void initData() {
        // Empty-state layout, shown when the first page has no rows.
        mNullText = get(R.id.layout_nothing);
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
        request();
        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Next page: after page 1 this asks for page 2, which is rows 11 to 20 at ten per
                // page.
                page = page + 1;
                request();
                mSwipeRefreshView.finishLoadmore();
            }
        });
        //获取最新数据

        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Clears old rows and notifies the adapter before the new request, so old rows
                // stop showing and the first page is not appended after them.
                list.clear();
                // The adapter is null until a first non-empty page arrives.
                if (mShopMyIdentifyAdapter != null) mShopMyIdentifyAdapter.notifyDataSetChanged();
                request();
            }
        });

    }
    private void request() {
        Map<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        map.put("pageNo", page + "");
        map.put("pageSize", "10");
        // The user id comes from the "userdata" preferences, or an empty string if none is stored.
        map.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
        // Request id 0 is the id that both success and fail match.
        net(true, true).get(0, "/discern/list",map);

    }
    @Override
    protected void initView() {
        mTitle = get(R.id.title);
        mSwipeRefreshView = get(R.id.swiperefresha);
        mRecycler = get(R.id.recycler);
    }
    public void finishRefreLoad(SmartRefreshLayout refreshLayout)
    {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }
    @Override
    public void success(int requestId, String response) {
        super.success(requestId, response);
        if (requestId == 0) {
            ShopDiscernListBean shopDiscernListBean = new Gson().fromJson(response, ShopDiscernListBean.class);
            if (shopDiscernListBean.getCode() == 200) {
                // A positive size appends the page. The adapter over list is made once, so
                // load-more keeps the scroll position.
                if (shopDiscernListBean.getData().getSize()>0){
                    mNullText.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                    list.addAll(shopDiscernListBean.getData().getList());
                    if (mShopMyIdentifyAdapter == null) {
                        mShopMyIdentifyAdapter = new ShopMyIdentifyAdapter(this, list);
                        mRecycler.setLayoutManager(new LinearLayoutManager(this));
                        mRecycler.setAdapter(mShopMyIdentifyAdapter);
                    }
                    mShopMyIdentifyAdapter.notifyDataSetChanged();

                }else if (page == 1 && shopDiscernListBean.getData().getList().size() == 0) {
                    // Empty first page: shows the empty-state layout and leaves the recycler's
                    // visibility unchanged.
                    mNullText.setVisibility(View.VISIBLE);
                }else if (page > 1 && shopDiscernListBean.getData().getList().size() == 0) {
                    // Empty later page: only a toast is shown and the existing rows stay.
                    toast("没有更多了");
                }
            } else {
                // For a non-200 code, the message and the error code are shown together in one
                // toast.
                toast(shopDiscernListBean.getMsg()+shopDiscernListBean.getErrorCode());
            }
        }
        // Runs for every response, so the pulled indicator always stops.
        finishRefreLoad(mSwipeRefreshView);

    }

    @Override
    public void fail(int requestId, String response) {
        super.fail(requestId, response);
        if (requestId == 0) {
            // The raw failure text is shown as the toast.
            toast(response);
        }
        finishRefreLoad(mSwipeRefreshView);
    }
}
