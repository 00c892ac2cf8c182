/*
 * Abstract fragment base that inflates a subclass's layout, holds shared request settings, and
 * builds presenters, refreshable lists and batched requests for subclasses. Android calls
 * onCreateView first, which inflates the layout and runs initView; onActivityCreated then runs
 * initMap and initData in that order. The loading and cache flags and the header map live in
 * fields, so whatever net, doHttp or setHead last stored applies to every later getPresenter or
 * getArray call. The success, fail and refresh hooks do nothing here, so subclasses override the
 * ones they need.
 */
package com.wd.baselibrary.base;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wd.baselibrary.R;
import com.wd.baselibrary.model.BaseModelIml;
import com.wd.baselibrary.net.HttpUtils;
import com.wd.baselibrary.presenter.BasePresenterIml;
import com.wd.baselibrary.utils.UserUtils;
import com.wd.baselibrary.utils.WindowUtils;
import com.wd.baselibrary.view.BaseView;
import com.wd.baselibrary.view.tkrefreshlayout.RefreshListenerAdapter;
import com.wd.baselibrary.view.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * P -- M -- V
 */

public abstract class BaseFragment extends Fragment implements BaseView {
    private View mViewLayout;
    private BasePresenterIml mBasePresenter;
    private RecyclerView mRecycler;
    private TwinklingRefreshLayout mRefresh;
    private boolean isReadCache;
    private boolean isShowLoading;
    /**
     * Header map handed to every model built by getPresenter; setHead either replaces this object
     * or adds entries to it.
     */
    private Map<String, String> headMap = new HashMap<>();
    /**
     * View cache keyed by view id, filled by get and emptied on each new inflate.
     */
    private SparseArray<View> sparseArray = new SparseArray<>();

    /**
     * 布局id
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 初始化view
     *
     * @param view
     */
    protected abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view hierarchy makes cached views from the previous inflate stale, so the
        // cache is emptied before the new layout is inflated.
        sparseArray.clear();
        // Inflated with no parent, so the layout is not attached to container here; the returned
        // view is attached by the fragment system.
        mViewLayout = View.inflate(getActivity(), getLayoutId(), null);
        initView(mViewLayout);
        return mViewLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initMap runs before initData, so subclasses can read savedInstanceState before they load
        // data.
        initMap(savedInstanceState);
        initData();
    }

    public void initMap(Bundle savedInstanceState) {

    }

    protected abstract void initData();

    protected void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Each call builds a new model and presenter from the current flag and header fields and
     * replaces mBasePresenter. A null cls is passed on unchanged, which is what the two-argument
     * net overload does.
     */
    public BasePresenterIml getPresenter(Class cls) {
        BaseModelIml baseModel = new BaseModelIml(cls);
        baseModel.isShowLoading(isShowLoading);
        baseModel.isReadCache(isReadCache);
        baseModel.setContext(getActivity());
        baseModel.setHead(headMap);
        mBasePresenter = new BasePresenterIml(baseModel, this);
        return mBasePresenter;
    }

    protected BasePresenterIml net(boolean isShowLoading, boolean isReadCache) {
        return doHttp(null, isShowLoading, isReadCache);
    }

    protected BasePresenterIml net(boolean isShowLoading, boolean isReadCache, Class bClass) {
        return doHttp(bClass, isShowLoading, isReadCache);
    }

    /**
     * The flags are stored in fields rather than passed along, so they also stay in effect for
     * later getArray calls.
     */
    protected BasePresenterIml doHttp(Class bClass, boolean isShowLoading, boolean isReadCache) {
        isShowLoading(isShowLoading);
        isReadCache(isReadCache);
        return getPresenter(bClass);
    }

    public void isReadCache(boolean isReadCache) {
        this.isReadCache = isReadCache;
    }

    public void isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    /**
     * A non-null map replaces the stored map object. Null keeps the current map and adds userId
     * and sessionId to it.
     */
    public void setHead(Map<String, String> headMap) {
        if (headMap != null) {
            this.headMap = headMap;
        } else {
            this.headMap.put("userId", UserUtils.getInstance().getUserId());
            this.headMap.put("sessionId", UserUtils.getInstance().getSessionId());
        }
    }

    /**
     * Adds only userId; sessionId is not set here.
     */
    public void setHead() {
        headMap.put("userId", UserUtils.getInstance().getUserId());
    }

    /**
     * Views are cached by id on first lookup, and a null result from findViewById is cached too.
     * The cache is emptied whenever onCreateView inflates a new layout.
     * Must not be called before onCreateView has inflated mViewLayout.
     */
    public <T extends View> T get(int id) {
        View view = sparseArray.get(id);
        if (view == null) {
            view = mViewLayout.findViewById(id);
            sparseArray.put(id, view);
        }
        // Unchecked cast: if T does not match the view's real type, the ClassCastException is
        // thrown at the caller's assignment.
        return (T) view;
    }

    @Override
    public void success(int requestCode, String json) {

    }

    @Override
    public void successBean(int requestCode, Object bean) {

    }

    @Override
    public void fail(int requestCode, String msg) {

    }

    /**
     * The layout must contain views with ids recycler and refresh. A positive i gives a grid with
     * i columns, zero gives a vertical list, and a negative value gives a horizontal list. For
     * example, setReFresh(3) makes a three-column grid and setReFresh(-1) a horizontal list.
     */
    protected RecyclerView setReFresh(int i) {
        mRecycler = get(R.id.recycler);
        if (i > 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), i);
            mRecycler.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            if (i == 0) {
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            } else {
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            }
            mRecycler.setLayoutManager(linearLayoutManager);
        }
        mRefresh = get(R.id.refresh);
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData();
                // finishRefreshing is called as soon as refreshData returns, so the indicator
                // stops then, even if the hook only started asynchronous work.
                mRefresh.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadMoreData();
                // finishLoadmore likewise runs right after loadMoreData returns.
                mRefresh.finishLoadmore();
            }
        });
        return mRecycler;
    }

    protected void loadMoreData() {

    }

    protected void refreshData() {

    }

    /**
     * 添加多个请求
     *
     * @param url     url
     * @param httpMap 参数集合
     * @param cls     结果集 object类型
     * @param head    需要添加头的网络请求的请求码
     */
    public void getArray(String[] url, List<Map<String, String>> httpMap, Class[] cls, String head) {
        List<Map<String, String>> headList = new ArrayList<>();
        // Builds one header map per URL, so headList lines up with url by index. Maps for requests
        // without headers stay empty.
        for (int i = 0; i < url.length; i++) {
            Map<String, String> headMap = new HashMap<>();
            // Matching is a substring test on the decimal index. With head "02", requests 0 and 2
            // get userId and sessionId. With head "12", requests 1, 2 and 12 all match.
            if (head.contains(String.valueOf(i))) {
                headMap.put("userId", UserUtils.getInstance().getUserId());
                headMap.put("sessionId", UserUtils.getInstance().getSessionId());
            }
            headList.add(headMap);
        }
        HttpUtils send = new HttpUtils()
                .isShowLoading(isShowLoading)
                .isReadCache(isReadCache)
                .setContext(getActivity())
                .setHeadList(headList)
                .getArray(url, httpMap, cls);
        // A null cls delivers the results as strings to listStringSuccess; otherwise they arrive
        // as objects in listObjectSuccess.
        if (cls == null) {
            send.resultArr(new HttpUtils.OnHttpArrListener() {
                @Override
                public void success(List<String> list) {
                    listStringSuccess(list);
                }

                @Override
                public void fail(String error) {

                }
            });
        } else {
            send.resultObject(new HttpUtils.OnHttpObjectListener() {
                @Override
                public void success(List<Object> list) {
                    listObjectSuccess(list);
                }

                @Override
                public void fail(String error) {

                }
            });
        }
    }

    protected void listObjectSuccess(List<Object> list) {

    }

    protected void listStringSuccess(List<String> list) {

    }

    public void setMargin(View view) {
        // The cast requires the view's parent to be a LinearLayout. The top margin is set to the
        // status bar height so the view sits below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = WindowUtils.getStatusBarHeight(getActivity());
        view.setLayoutParams(layoutParams);
    }

    public void setOnClick(View.OnClickListener listener, int... ids) {
        // Each id is looked up through the cached get, so every id must exist in the inflated
        // layout.
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            get(id).setOnClickListener(listener);
        }
    }

}
