/*
 * Shows the discriminator list in a two-column grid with pull-to-refresh and load-more. initView
 * binds the title bar, refresh layout and recycler that initData then wires up, and initData sends
 * the first request. Each GET goes out with request id 0 and its reply comes back through success
 * or fail. success hands the parsed list to the adapter, and fail toasts the error text. Both
 * callbacks end by closing whichever refresh or load-more indicator is running, so the layout does
 * not keep spinning after a reply.
 */
package com.bramerex.xiannuhenmang.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopDiscriminatorAdapter;
import com.bramerex.xiannuhenmang.model.ShopDiscriminatorBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDiscriminatorActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private TitleBar mTitle;
    private SmartRefreshLayout mSwipeRefreshView;
    private RecyclerView mRecycler;
    /**
     * Page counter: load-more raises it by one and refresh puts it back to 1.
     */
    int page=1;
    private ShopDiscriminatorAdapter mShopDiscriminatorAdapter;
    @Override
    protected void initData() {
        // success writes into mShopDiscriminatorAdapter, so initAdapter must have run by the time
        // this first reply is delivered.
        request();
        initAdapter();
        mSwipeRefreshView.setEnableRefresh(true);//是否启用刷新功能（下啦刷新）
        mSwipeRefreshView.setEnableLoadmore(true);//是否启用加载功能（上啦加载）
        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;//页码数+1
                request();
                // The load-more indicator is closed right after the request is sent, without
                // waiting for the reply. success and fail close it again through finishRefreLoad.
                mSwipeRefreshView.finishLoadmore();//加载完成。
            }
        });
        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;//页码重置为1.
                // The refresh indicator is not closed here. It ends when success or fail reaches
                // finishRefreLoad.
                request();
            }
        });

        mTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Only the left title-bar button acts, and it closes the screen. Title and right
                // clicks do nothing.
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
    private void initAdapter() {
        mShopDiscriminatorAdapter = new ShopDiscriminatorAdapter(this);
        mRecycler.setLayoutManager(new GridLayoutManager(this, 2));//设置布局管理器
        mRecycler.setAdapter(mShopDiscriminatorAdapter);
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar)get(R.id.title);
        mSwipeRefreshView = (SmartRefreshLayout) get(R.id.swiperefresha);
        mRecycler = (RecyclerView) get(R.id.recycler);




    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discriminator;
    }

    @Override
    public void onClick(View v) {

    }
    private void request() {
        Map<String, String> params = new HashMap<>();
        params.put("sign","sign1");
        // Request id 0 is the value success and fail check to recognise this reply.
        net(true, true).get(0, "/discriminator/list", params);
    }
    /**
     * Closes both indicators, because the callbacks do not track whether a refresh or a load-more
     * started the request.
     */
    public void finishRefreLoad(SmartRefreshLayout mSwipeRefreshView){
        mSwipeRefreshView.finishRefresh();//加载完成.
        mSwipeRefreshView.finishLoadmore();//加载完成。
    }
    @Override
    public void success(int requestId, String response) {
        super.success(requestId, response);
        if (requestId == 0) {
            Gson gson = new Gson();
            // A reply whose code is not 200 leaves the adapter unchanged and shows no message.
            ShopDiscriminatorBean shopDiscriminatorBean = gson.fromJson(response, ShopDiscriminatorBean.class);
            if (shopDiscriminatorBean.getCode() == 200) {
                List<ShopDiscriminatorBean.DataBean> responseData = shopDiscriminatorBean.getData();
                // The data list from the reply goes to the adapter as a whole, and nothing is
                // merged here with earlier pages.
                mShopDiscriminatorAdapter.setList(responseData);
            }
        }
        finishRefreLoad(mSwipeRefreshView);
    }
    @Override
    public void fail(int requestId, String response) {
        super.fail(requestId, response);
        // Only id-0 failures toast the raw response text, but the indicators are closed for every
        // id.
        if (requestId == 0)
            toast(response);
        finishRefreLoad(mSwipeRefreshView);
    }
}
