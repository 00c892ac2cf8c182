/*
 * Shows the result of one identification request and, below it, a paged grid of recommended goods.
 * initView reads the discernId extra and binds the views. initData then sends two requests, code 0
 * for the identification result and code 1 for recommendations, sets up refresh and paging, builds
 * both grid adapters and wires the title bar's share dialog. Both replies come back through
 * success, which branches on that request code. The page field is shared by the refresh and
 * load-more listeners, likeRequest and success, and ties paging to how the recommendation list is
 * merged.
 */
package com.bramerex.xiannuhenmang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abner.ming.base.BaseAppCompatActivity;
import com.abner.ming.base.model.Api;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopDiscernAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopLikeAdapter;
import com.bramerex.xiannuhenmang.model.ShopDiscernBean;
import com.bramerex.xiannuhenmang.model.ShopLikeBean;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.bramerex.xiannuhenmang.utils.WxShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wd.baselibrary.view.tkrefreshlayout.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//灵鉴商品儿结果
public class ShopResultActivity extends BaseAppCompatActivity {

    /**
     * Problem section, shown only when the result is "2" and hidden for "1" or an empty result.
     */
    private LinearLayout mLinProplem;
    private TextView mTvType;
    private TextView mTvProblems;
    private TextView mTvNumber;
    private TextView mTvShop;
    private TextView mTvTeacher;
    private ImageView mImgReturn;
    private ImageView mImgShare;
    private RecyclerView mRecycler;
    private RecyclerView mRecyclerLike;
    /**
     * Accumulates every loaded recommendation page, and the like adapter is handed this same list.
     */
    List<ShopLikeBean.DataBean.ListBean> mlikelist = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo; load-more increments it, refresh resets it to 1, and
     * success clears the list only when it is 1.
     */
    private int page = 1;
    private ShopLikeAdapter mShopLikeAdapter;
    private SmartRefreshLayout mSwipeRefreshView;
    private ShopDiscernAdapter mDiscernAdapter;
    private String discernId;
    private String status;
    private ImageView mImgSelecked;
    private TitleBar mTitle;

    @Override
    protected void initView() {
        // Read once here; request() later sends it as the discernId parameter.
        discernId = getIntent().getStringExtra("discernId");

        Log.d("kkkklllqlqq", "initView: "+discernId);
        mTvType = (TextView) get(R.id.tv_type);
        mLinProplem = (LinearLayout) get(R.id.tv_proplem);
        mTvProblems = (TextView) get(R.id.tv_problems);
        mTvNumber = (TextView) get(R.id.tv_number);
        mTvShop = (TextView) get(R.id.tv_shop);
        mTvTeacher = (TextView) get(R.id.tv_teacher);
        mRecycler = (RecyclerView) get(R.id.recycler);
        mRecyclerLike = (RecyclerView) get(R.id.recycler_like);
        mSwipeRefreshView = (SmartRefreshLayout) get(R.id.swiperefresha);
        mImgSelecked = (ImageView) get(R.id.img_selecked);
        mTitle = (TitleBar) get(R.id.title);
    }

    @Override
    protected void initData() {

        // Each reply is matched in success by its request code (0 or 1), not by the order in which
        // replies arrive.
        request();
        likeRequest();
        // Relies on mSwipeRefreshView, which initView has already bound.
        upadapter();
        initAdapter();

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

                // A new bottom dialog is built on every right-title click, so its listeners never
                // outlive one showing.
                Dialog bottomDialog = new Dialog(ShopResultActivity.this, R.style.BottomDialog);
                View contentView = LayoutInflater.from(ShopResultActivity.this).inflate(R.layout.dialog_content_circle, null);
                bottomDialog.setContentView(contentView);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                // Dialog width is the screen width less 16dp; for example, 1080px at a density of
                // 3 gives 1080 - 48 = 1032px.
                layoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(ShopResultActivity.this, 16f);
                layoutParams.bottomMargin = DensityUtil.dp2px(ShopResultActivity.this, 8f);
                contentView.setLayoutParams(layoutParams);
                bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

                LinearLayout tv_you = contentView.findViewById(R.id.tv_you);
                LinearLayout tv_peng = contentView.findViewById(R.id.tv_peng);
                TextView tv_delete = contentView.findViewById(R.id.tv_delete);

                tv_you.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The app logo is the share thumbnail; the final shareWeb argument, 0 here
                        // and 1 in the next handler, is the only difference between the two share
                        // actions.
                        Bitmap thumb = ((BitmapDrawable) getResources().getDrawable(R.mipmap.logo)).getBitmap();

                        //分享给微信好友；
                        WxShareUtils.shareWeb(ShopResultActivity.this, "YOUR_WX_APP_ID", "http://www.baidu.com",
                                Api.WX_SHARE_TITLE, Api.WX_SHARE_CONTENT, thumb, 0);
                    }
                });
                tv_peng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Bitmap thumb = ((BitmapDrawable) getResources().getDrawable(R.mipmap.logo)).getBitmap();

                        //分享到朋友圈；
                        WxShareUtils.shareWeb(ShopResultActivity.this, "YOUR_WX_APP_ID", "http://www.baidu.com",
                                Api.WX_SHARE_TITLE, Api.WX_SHARE_CONTENT, thumb, 1);
                    }
                });
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the dialog without sharing.
                        bottomDialog.dismiss();
                    }
                });

                bottomDialog.show();
            }
        });

    }

    /**
     * Asks for page `page` of recommendations, 10 items per page, for the stored userId, which is
     * an empty string when none is saved; the reply reaches success with code 1.
     */
    private void likeRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("sign", "sign");
        map.put("pageNo", page + "");
        map.put("pageSize", 10 + "");
        map.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
        Log.d("likemap", "likeRequest: d" + map);
        net(false, false).get(1, "/goods/recommend", map);
    }

    private void initAdapter() {
        mDiscernAdapter = new ShopDiscernAdapter(ShopResultActivity.this);
        // Identification images use three columns, recommendations two.
        mRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        mRecycler.setAdapter(mDiscernAdapter);

        mShopLikeAdapter = new ShopLikeAdapter(ShopResultActivity.this);
        mRecyclerLike.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerLike.setAdapter(mShopLikeAdapter);
        mShopLikeAdapter.notifyDataSetChanged();

        // Tapping a recommendation opens ShopDetailsActivity with the item's goodsId under the
        // "id" extra.
        mShopLikeAdapter.setLiskeLisnenr(new ShopLikeAdapter.LiskeLisnenr() {
            @Override
            public void LiskeData(int position, ShopLikeBean.DataBean.ListBean listBean) {
                Intent intent = new Intent(ShopResultActivity.this, ShopDetailsActivity.class);
                intent.putExtra("id", listBean.getGoodsId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void success(int what, String json) {
        super.success(what, json);
        try {
            // Code 0 is the identification result; any exception while parsing or reading it, such
            // as a missing field, is caught below and leaves the views as they were.
            if (what == 0) {
                ShopDiscernBean shopDiscernBean = new Gson().fromJson(json, ShopDiscernBean.class);
                if (shopDiscernBean.getCode() == 200) {

                    // "1" shows the genuine verdict, "2" the fake verdict plus the problem
                    // section, and an empty string the in-progress state; any other value leaves
                    // icon, text and section unchanged.
                    if (shopDiscernBean.getData().getResult().equals("1")) {
                        mImgSelecked.setImageResource(R.mipmap.jianbie_jianbieweizhong);
                        mTvType.setText("鉴别为真");
                        mLinProplem.setVisibility(View.GONE);

                    } else if (shopDiscernBean.getData().getResult().equals("2")) {
                        mImgSelecked.setImageResource(R.mipmap.jianbie_jianbieweijia);
                        mTvType.setText("鉴别为假");
                        mLinProplem.setVisibility(View.VISIBLE);

                    } else if (shopDiscernBean.getData().getResult().isEmpty()) {
                        mImgSelecked.setImageResource(R.mipmap.jianbie_jiandingzhong);
                        mTvType.setText("鉴别中");
                        mLinProplem.setVisibility(View.GONE);

                    }

                    mTvProblems.setText(shopDiscernBean.getData().getDetail() + "");

                    // The identification number is shown only when the result belongs to the
                    // stored user; anyone else sees a placeholder.
                    if (shopDiscernBean.getData().getUser().getUserId().equals(SPUtil.getString(this, "userdata", "userId", ""))) {
                        mTvNumber.setText(shopDiscernBean.getData().getDiscernId() + "");
                    } else {
                        mTvNumber.setText("仅限本人可见");
                    }

                    mTvShop.setText("鉴 别 商 品 " + shopDiscernBean.getData().getGoods().getTitle());
                    mTvTeacher.setText("仙女鉴别师 " + shopDiscernBean.getData().getDiscriminator().getNames());

                    // Each pass gives the adapter the same whole list, so the outcome matches one
                    // call when the list has items, and an empty list leaves the adapter
                    // untouched.
                    for (int i = 0; i < shopDiscernBean.getData().getList().size(); i++) {
                        mDiscernAdapter.setList(shopDiscernBean.getData().getList());
                        mDiscernAdapter.notifyDataSetChanged();
                    }
                }
            } else if (what == 1) {
                ShopLikeBean shopLikeBean = new Gson().fromJson(json, ShopLikeBean.class);
                // Code 1 is a recommendation page; for example, after a load-more with page 2 and
                // 10 returned items, the list grows from 10 to 20.
                if (shopLikeBean.getCode() == 200) {
                    // Earlier pages are dropped only when page is 1, as on the first call from
                    // initData() and on a pull to refresh.
                    if (page == 1) mlikelist.clear();
                    mlikelist.addAll(shopLikeBean.getData().getList());

                    // An empty page only shows a toast, and the items already loaded stay on
                    // screen.
                    if (shopLikeBean.getData().getList().isEmpty()) {
                        toast("已经没有你喜欢的商品了");
                    } else {
                        mShopLikeAdapter.setList(mlikelist);
                    }
                    mShopLikeAdapter.notifyDataSetChanged();
                } else {
                    // On a non-200 code, the server's message is shown and the list is left as it
                    // was.
                    toast(shopLikeBean.getMsg());
                }
            }

        } catch (Exception e) {
        }
        // Runs after either branch and even after a swallowed exception, so the refresh header and
        // load-more footer are always stopped once a reply arrives.
        finishRefreLoad(mSwipeRefreshView);
    }


    /**
     * Ends both animations, because the caller does not know whether a refresh or a load-more
     * started the request.
     */
    public void finishRefreLoad(SmartRefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    public void upadapter() {

        // Both pull-to-refresh and load-more are enabled, and both go through likeRequest.
        mSwipeRefreshView.setEnableRefresh(true);
        mSwipeRefreshView.setEnableLoadmore(true);

        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request so that likeRequest sends the next page
                // number.
                page++;
                likeRequest();
                // The footer is closed at once without waiting for the reply; success closes it
                // again when the reply arrives.
                mSwipeRefreshView.finishLoadmore();
            }
        });
        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes success clear the old items before adding the fresh first
                // page.
                page = 1;
                likeRequest();
            }
        });
    }

    /**
     * Fetches the identification result for discernId under request code 0; the reply fills the
     * verdict, details and image grid in success.
     */
    private void request() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "sign");
        params.put("discernId", discernId);
        net(false, false).get(0, "/discern/getByDiscernId", params);
    }


    @Override
    public int getLayoutId() {
        // Layout that holds every view looked up in initView.
        return R.layout.activity_result;
    }


}
