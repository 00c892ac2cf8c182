/*
 * Shows the user's shopping cart with per-row and select-all check marks, a running total, and a
 * paged two-column grid of recommended goods underneath. request fetches the cart under action id
 * 0 and likeRequest fetches a page of recommendations under action id 1; success parses each
 * reply, replacing mCarList and installing a cart adapter, or appending to mlikelist. Check
 * toggles write a checked flag into each row's goods object, and getTotal rereads those flags to
 * set the price, the count label, sumNum and the select-all icon. Checkout and title-bar deletion
 * both go ahead only while sumNum is above zero, so getTotal has to run after every change to the
 * flags.
 */
package com.bramerex.xiannuhenmang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopCarListAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopLikeAdapter;
import com.bramerex.xiannuhenmang.model.ShopCarListBean;
import com.bramerex.xiannuhenmang.model.ShopLikeBean;
import com.bramerex.xiannuhenmang.model.ShopVerificationBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ShopCarActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private LinearLayout mLinearAll;
    private SmartRefreshLayout mSwipeRefreshView;
    private RecyclerView mRecycler, mRecyclerLike;
    private RelativeLayout mRelative;
    private ShopCarListAdapter mShopCarListAdapter;
    private ShopLikeAdapter mShopLikeAdapter;
    private CheckBox mCheck;
    /**
     * Page number sent as pageNo for recommendations; pull-to-refresh resets it to 1 and load-more
     * raises it by one before requesting.
     */
    private int page = 1;
    /**
     * Recommendations gathered so far; a page-1 reply clears it, later pages append, and the whole
     * list is handed to the like adapter each time.
     */
    List<ShopLikeBean.DataBean.ListBean> mlikelist = new ArrayList<>();
    /**
     * Replaced on every cart response (action 0); empty until the first one arrives.
     */
    private List<ShopCarListBean.DataBean> mCarList = new ArrayList<>();
    private TextView mTvSettlement;
    private TextView mTvPrice;
    /**
     * Count of checked rows from the last getTotal (onResume sets it to 0); checkout and delete
     * show a toast and stop while it is 0.
     */
    private int sumNum;
    private ImageView mImgChecked;
    /**
     * Set during checkout, and only when a checked row is found.
     */
    private Intent intent;
    /**
     * Select-all state flipped by the bottom bar; unchecking a single row sets it back to false so
     * the next bar tap selects all again.
     */
    private boolean chceck = false;
    /**
     * Row index of the most recent checkbox click.
     */
    private int positions;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car;
    }

    @Override
    protected void initView() {
        mTitleBar= get(R.id.title);
        mSwipeRefreshView=get(R.id.swiperefresha);
        mRecycler=get(R.id.recycler);
        mRecyclerLike=get(R.id.recycler_like);
        mRelative=get(R.id.relat_null);
        mCheck=get(R.id.check);
        mTvSettlement=get(R.id.tv_settlement);
        mTvSettlement.setOnClickListener(this);
        mTvPrice=get(R.id.tv_price);
        mImgChecked=get(R.id.img_checked);
        mLinearAll=get(R.id.linear_all);

    }

    @Override
    protected void initData(){
        initTitle();
        request();
        upadapter();
        initAdapter();
        likeRequest();
        // Tapping the bar flips chceck, sets every row's flag to match through checkAll, then
        // recounts with getTotal so sumNum follows. With an empty cart the loop body never runs,
        // so only the icon changes and getTotal shows 0.00 and a count of 0.
        mLinearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!chceck) {
                    chceck = true;
                    mImgChecked.setBackgroundResource(R.mipmap.xuanzhong);
                    for (int i =0; i < mCarList.size(); i++) {
                        checkAll(chceck);
                    }
                    getTotal();
                    if (mShopCarListAdapter != null) mShopCarListAdapter.notifyDataSetChanged();
                } else {
                    chceck = false;
                    mImgChecked.setBackgroundResource(R.mipmap.weixuanzhong);
                    for (int i =0; i < mCarList.size(); i++) {
                        checkAll(chceck);
                    }
                    getTotal();
                    if (mShopCarListAdapter != null) mShopCarListAdapter.notifyDataSetChanged();
                }

            }
        });
    }
    //一键全选
    private void checkAll(boolean checked) {
        // Sets every row's goods flag to the given value and writes the summed lowprice and the
        // count into the labels, but leaves sumNum alone, which is why callers run getTotal next.
        // The icon is touched only for checked rows, so when unchecking it keeps whatever the
        // caller set. Example: three rows at 1.50, 2.00 and 3.25 all checked give 6.75 and a count
        // of 3, and the third row switches the icon to selected.
        float price=0;
        int count = 0;
        for (int i = 0; i < mCarList.size(); i++) {
            ShopCarListBean.DataBean.NormBean normBean = mCarList.get(i).getNorm();
            normBean.getGoods().setChecked(checked);
            if(normBean.getGoods().isChecked()){
                price+=normBean.getLowprice();

                count++;
                if(mCarList.size()==count){
                    mImgChecked.setBackgroundResource(R.mipmap.xuanzhong);
                }else {
                    mImgChecked.setBackgroundResource(R.mipmap.weixuanzhong);
                }
            }

        }
        // String.format uses the default locale, so in some locales the price shows a comma as
        // decimal separator.
        mTvPrice.setText(String.format("%.2f",price));
        mTvSettlement.setText("去结算(" + count + ")");
    }

    /**
     * Installs the two-column recommendation grid; its list arrives later through setList in
     * success. Tapping an item opens ShopDetailsActivity with the item's goodsId under the key id.
     */
    private void initAdapter() {
        mShopLikeAdapter = new ShopLikeAdapter(ShopCarActivity.this);
        mRecyclerLike.setLayoutManager(new GridLayoutManager(ShopCarActivity.this, 2));
        mRecyclerLike.setAdapter(mShopLikeAdapter);
        mShopLikeAdapter.notifyDataSetChanged();
        mShopLikeAdapter.setLiskeLisnenr(new ShopLikeAdapter.LiskeLisnenr() {
            @Override
            public void LiskeData(int position, ShopLikeBean.DataBean.ListBean dataBean) {
                Intent intent = new Intent(ShopCarActivity.this, ShopDetailsActivity.class);
                intent.putExtra("id", dataBean.getGoodsId());
                startActivity(intent);
            }
        });
    }

    /**
     * Sums getLowprice of each checked row's norm, counts those rows and stores the count in
     * sumNum. Each checked row adds its price once, with no quantity factor, so two checked rows
     * at 4.00 and 6.50 give 10.50 and a count of 2. The icon becomes selected only when the count
     * reaches the list size, that is when every row is checked; with nothing checked the icon is
     * not changed.
     */
    private void getTotal() {
        int count=0;
        float price=0;
        for (int i = 0; i < mCarList.size(); i++) {
            ShopCarListBean.DataBean.NormBean normBean = mCarList.get(i).getNorm();
            if(normBean.getGoods().isChecked()){
                price+=normBean.getLowprice();
                count++;
                if(mCarList.size()==count){
                    mImgChecked.setBackgroundResource(R.mipmap.xuanzhong);
                }else {
                    mImgChecked.setBackgroundResource(R.mipmap.weixuanzhong);
                }
            }

        }
        sumNum=count;
        mTvPrice.setText(String.format("%.2f",price));
        mTvSettlement.setText("去结算(" + count + ")");
        Log.d("llwlkkks", "getTotal: "+count);
    }

    /**
     * Requests the cart for the userId kept in the userdata preferences, with an empty string as
     * default; the reply is handled as action 0 in success.
     */
    private void request() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        map.put("userId", SPUtil.getString(ShopCarActivity.this, "userdata", "userId", ""));
        net(false, false).get(0, "/shopcar/myList", map);
    }

    /**
     * Requests one page of ten recommendations for the current page; the reply is handled as
     * action 1.
     */
    public void likeRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        map.put("pageNo", page + "");
        map.put("pageSize", String.valueOf(10));
        map.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
        net(false, false).get(1, "/goods/recommend", map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_settlement://去结算
                List<ShopCarListBean.DataBean> dataBeans = new ArrayList<>();
                // With at least one row checked, unchecked rows are removed from mCarList itself,
                // the remaining rows are copied into dataBeans, and ShopOrderActivity is opened
                // with type 1 and that list as a Serializable under MSPANSCOMMIT.
                if (sumNum > 0) {
                    for (int i = 0; i < mCarList.size(); i++) {
                        // The iterator's remove lets mCarList shrink during the pass; after the
                        // first pass only checked rows are left, so further passes remove nothing.
                        for (Iterator<ShopCarListBean.DataBean> iterator = mCarList.iterator();
                             iterator.hasNext(); ) {
                            ShopCarListBean.DataBean item = iterator.next();
                            if (!item.getNorm().getGoods().isChecked()) {
                                iterator.remove();
                            }
                        }
                    }
                    dataBeans.addAll(mCarList);
                    // dataBeans and the trimmed mCarList have the same size here, so
                    // mCarList.get(i) stays in range, and since every remaining row is checked the
                    // intent is built on the first index.
                    for (int i = 0; i <dataBeans.size(); i++) {
                        if (mCarList.get(i).getNorm().getGoods().isChecked()) {
                            intent = new Intent(ShopCarActivity.this, ShopOrderActivity.class);
                            intent.putExtra("type","1");
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("MSPANSCOMMIT", (Serializable) dataBeans);
                            intent.putExtras(bundle);
                        }
                    }
                    // Because the cart list was trimmed to checked rows, the full cart only
                    // returns when onResume fetches it again.
                    startActivity(intent);
                } else {
                    toast("请选择商品");
                }
                break;

        }
    }

    /**
     * Fetches the cart again and sets the refresh listeners again each time the screen comes to
     * the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        request();
        upadapter();
        // Coming back to this screen clears the "carNomid" preferences and resets the labels, the
        // check box, the select-all flag and sumNum while the cart is fetched again.
        SPUtil.clear(ShopCarActivity.this, "carNomid");
        mTvSettlement.setText("结算");
        mCheck.setChecked(false);
        chceck = false;
        mImgChecked.setBackgroundResource(R.mipmap.weixuanzhong);
        sumNum=0;
        mTvPrice.setText("0.00");
    }

    /**
     * Dispatches on the action id passed to get: 0 is the cart, 1 is a recommendation page. An
     * exception thrown while handling either reply is caught with no message, and finishRefreLoad
     * still runs afterwards.
     */
    @Override
    public void success(int action, String data) {
        super.success(action, data);
        try {
            if (action == 0) {
                ShopCarListBean shopCarListBean = new Gson().fromJson(data, ShopCarListBean.class);
                // On code 200 mCarList is replaced even when the list is empty, so totals and the
                // checkout loop work from the new rows.
                if (shopCarListBean.getCode() == 200) {
                    mCarList = shopCarListBean.getData();
                    if(shopCarListBean.getData().size()>0){
                        mRelative.setVisibility(View.GONE);
                        mRecycler.setVisibility(View.VISIBLE);
                        // A new adapter and layout manager are installed on every non-empty cart
                        // reply, together with the click listener below.
                        mShopCarListAdapter = new ShopCarListAdapter(ShopCarActivity.this);
                        mRecycler.setLayoutManager(new LinearLayoutManager(this));
                        mShopCarListAdapter.setHasStableIds(true);
                        mRecycler.setAdapter(mShopCarListAdapter);
                        mShopCarListAdapter.setList(shopCarListBean.getData());
                        mShopCarListAdapter.notifyDataSetChanged();
                        mShopCarListAdapter.setOnShopItemClick(new ShopCarListAdapter.OnShopItemClick() {
                            @Override
                            public void checkBoxClick(View view, int position) {
                                // A checked row is unchecked and select-all is cleared; an
                                // unchecked row is checked. getTotal then recounts and the list
                                // redraws.
                                positions=position;
                                ShopCarListBean.DataBean.NormBean normBean = mCarList.get(position).getNorm();
                                if(normBean.getGoods().isChecked()==true){
                                    chceck=false;
                                    mImgChecked.setBackgroundResource(R.mipmap.weixuanzhong);
                                        if(mCarList.get(position).getNorm().getGoods().isChecked()){
                                            mCarList.get(position).getNorm().getGoods().setChecked(false);
                                        }else {
                                            mCarList.get(position).getNorm().getGoods().setChecked(true);
                                        }


                                }else{
                                    mCarList.get(position).getNorm().getGoods().setChecked(true);
                                }

                                getTotal();
                                mShopCarListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void addItemClick(View view, int position) {
                            }

                            @Override
                            public void deleteItemClick(int position) {
                                // Removes the item only from this list; nothing is sent to the
                                // server.
                                mCarList.remove(position);
                                // The recount keeps sumNum in step with the shorter list, so
                                // checkout and delete see the removal.
                                getTotal();
                                mShopCarListAdapter.notifyDataSetChanged();
                            }


                        });
                    }else{
                        // An empty cart shows the empty-state view in place of the old rows.
                        mRelative.setVisibility(View.VISIBLE);
                        mRecycler.setVisibility(View.GONE);
                    }

                } else {
                    toast(shopCarListBean.getMsg());
                }
            } else if (action == 1) {
                ShopLikeBean shopLikeBean = new Gson().fromJson(data, ShopLikeBean.class);
                if (shopLikeBean.getCode() == 200) {
                    // Clearing on page 1 stops pull-to-refresh from duplicating items; later pages
                    // are appended.
                    if (page == 1) {
                        mlikelist.clear();
                    }
                    mlikelist.addAll(shopLikeBean.getData().getList());
                    // An empty page shows a toast and does not call setList; the grid is only
                    // notified.
                    if (shopLikeBean.getData().getList().size()<=0){
                        toast("已经没有你喜欢的商品了");
                    }else{
                        mShopLikeAdapter.setList(mlikelist);
                    }
                    mShopLikeAdapter.notifyDataSetChanged();
                } else {
                    toast(shopLikeBean.getMsg());
                }

            }
        } catch (Exception e) {

        }
        finishRefreLoad(mSwipeRefreshView);

    }

    /**
     * Stops both the refresh and the load-more animation, whichever is running.
     */
    public void finishRefreLoad(SmartRefreshLayout Layout) {
        Layout.finishRefresh();
        Layout.finishLoadmore();
    }

    //删除购物车
    private void initTitle() {
        // The left button closes the screen; the right button deletes the checked rows on the
        // server.
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                List<String> list = new ArrayList<>();
                //1.获取选中的的条目 , 拿到该条目的id
                if (sumNum>0){
                    for (int i = 0; i < mCarList.size(); i++) {

                        if (mCarList.get(i).getNorm().getGoods().isChecked()) {
                            String shopcarId = mCarList.get(i).getShopcarId();
                            list.add(shopcarId);
                        }
                    }
                    // The ids go into the JSON body as the list's toString text, for example [a,
                    // b], next to sign.
                    Map<String, Object> map = new HashMap<>();
                    map.put("sign", "sign");
                    map.put("shopCarId", list + "");

                    String JSON_TYPE = "application/json;charset=UTF-8";
                    MediaType mediaType = MediaType.parse(JSON_TYPE);
                    // Posted straight through OkHttpUtils rather than net, so the reply arrives in
                    // this callback and not in success.
                    OkHttpUtils.postString()
                            .mediaType(mediaType)
                            .url("https://api.shop.example//shopcar/delete")
                            .content(new Gson().toJson(map))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(ShopCarActivity.this, "失败", Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onResponse(String response, int id) {
                                    // On code 200 with msg OK, the checked rows are removed
                                    // locally, every remaining row is unchecked and getTotal
                                    // resets the labels and sumNum; any other reply only redraws
                                    // and shows the data text.
                                    ShopVerificationBean shopVerificationBean = new Gson().fromJson(response, ShopVerificationBean.class);
                                    if (shopVerificationBean.getCode() == 200) {
                                        if (shopVerificationBean.getMsg().equals("OK")) {
                                            for (Iterator<ShopCarListBean.DataBean> iterator = mCarList.iterator();
                                                 iterator.hasNext(); ) {
                                                ShopCarListBean.DataBean item = iterator.next();
                                                if (item.getNorm().getGoods().isChecked()) {
                                                    iterator.remove();

                                                }

                                            }
                                            mImgChecked.setBackgroundResource(R.mipmap.weixuanzhong);
                                            for (int i = 0; i < mCarList.size(); i++) {
                                                checkAll(false);
                                            }

                                            getTotal();
                                            mShopCarListAdapter.notifyDataSetChanged();
                                            Toast.makeText(ShopCarActivity.this, shopVerificationBean.getData(), Toast.LENGTH_SHORT).show();

                                        } else {
                                            Toast.makeText(ShopCarActivity.this, shopVerificationBean.getData(), Toast.LENGTH_SHORT).show();
                                            mShopCarListAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        mShopCarListAdapter.notifyDataSetChanged();
                                        Toast.makeText(ShopCarActivity.this, shopVerificationBean.getData(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    Log.d("iiiuiuiuiuiui", "onRightClick: "+list+"====");
                }else{
                    toast("请选择商品");
                }

            }
        });

    }

    /**
     * Enables both gestures, which only page the recommendation list; neither fetches the cart
     * again. Load-more stops its animation right after starting the request, and refresh stops
     * when success calls finishRefreLoad.
     */
    public void upadapter() {
        mSwipeRefreshView.setEnableRefresh(true);
        mSwipeRefreshView.setEnableLoadmore(true);
        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                page++;
                likeRequest();
                mSwipeRefreshView.finishLoadmore();
            }
        });
        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                likeRequest();
            }
        });
    }


}
