/*
 * Shows one goods item: it loads the item's details, its norms (variants), recent buyers, shop
 * settings, cart count, brand goods and a paged recommendation grid through numbered requests on
 * the base class's net(...) helper. Each reply is drawn in success(), which branches on that
 * request number. initData reads the intent extras and sends the first round of requests, and
 * onResume clears the banner and sends request() and normList() again. Tapping a norm swaps the
 * price, title, banner images and selected norm id, which the purchase, cart and sell buttons then
 * send on. A bottom dialog lists the norms again, sorted by a server sort code, and is filled from
 * request 3.
 */
package com.bramerex.xiannuhenmang.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.abner.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.adapter.ShopDetailsBrandAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopDetailsDialogAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopDetailsNormListAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopGoodsBuyListAdapter;
import com.bramerex.xiannuhenmang.adapter.ShopLikeAdapter;
import com.bramerex.xiannuhenmang.dialog.ShareDialog;
import com.bramerex.xiannuhenmang.model.ShopAddCarBean;
import com.bramerex.xiannuhenmang.model.ShopCarListBean;
import com.bramerex.xiannuhenmang.model.ShopClassifyBean;
import com.bramerex.xiannuhenmang.model.ShopDetailsBean;
import com.bramerex.xiannuhenmang.model.ShopGoodsBugListBean;
import com.bramerex.xiannuhenmang.model.ShopLikeBean;
import com.bramerex.xiannuhenmang.model.ShopSettingBean;
import com.bramerex.xiannuhenmang.model.ShopUserAuthBean;
import com.bramerex.xiannuhenmang.utils.ArticleWebViewClient;
import com.bramerex.xiannuhenmang.utils.SPUtil;
import com.bramerex.xiannuhenmang.view.AdjustableTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wd.baselibrary.utils.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Overrides initView, initData, success and fail from BaseAppCompatActivity, and is itself the
 * click listener for every view registered in initView and initData.
 */
public class ShopDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Backing list handed to every ShopDetailsNormListAdapter that normList() creates; the request
     * 0 branch clears and refills it in place, so the current adapter sees the new norms without
     * being rebuilt.
     */
    List<ShopDetailsBean.DataBean.NormListBean> normListBeans = new ArrayList<>();

    private ShopDetailsNormListAdapter mNormListAdapter;

    private RecyclerView mRvNormList;
    private Banner mBanner;
    private TextView mTvCounter;
    private ImageView mImProblem, mImShare, mImBag;
    private WebView mWebview;
    private TextView mTvShopName, mTvmoney, mTvAll;


    private RecyclerView mRvBuyRecycler;


    private RelativeLayout mImReturn;
    private ImageView mImAdvertiement;
    private VideoView mVideo;
    /**
     * Images actually handed to the banner. BannerList() appends imgList to it, so every path that
     * redraws the banner clears it first.
     */
    private List<String> mBannerList = new ArrayList<>();
    /**
     * Images of the selected norm: its imglist, or just the goods top image when imglist is null.
     */
    private List<String> imgList = new ArrayList<>();

    private ImageView mImBugImage;
    private RelativeLayout mRelative;

    private TextView mTvConsumption, mTvMoneyExplain;
    private LinearLayout mLinerExplain;


    private ImageView mImgPinpai;
    private TextView mTvPinpai, mTvZaiShou;
    private RelativeLayout mRelativeBrand;
    private RecyclerView mRecyclerBrand;
    private ShopGoodsBuyListAdapter mShopGoodsBuyListAdapter;
    //品牌列表适配器
    private ShopDetailsBrandAdapter mShopDetailsBrandAdapter;
    private SmartRefreshLayout mSwipeRefreshView;
    private RecyclerView mRecyclerLike;

    private ShopLikeAdapter mShopLikeAdapter;


    //底部3个购买，加入购物车，卖同款
    private TextView mTvPurchase, mTvCar, mTvSell;
    private ImageView mImgmgExplain;
    private TextView mTvNumber;


    private NestedScrollView mScrollView;
    private ShopDetailsDialogAdapter mShopDetailsDialogAdapter;
    private RadioGroup mRg;


    private TextView mTvNull;

    @Override
    protected void initView() {
        // Only looks up views and wires the share, bag and bottom buttons; the remaining listeners
        // are set in initData.
        mImReturn = (RelativeLayout) get(R.id.im_return);
        mImProblem = (ImageView) get(R.id.im_problem);
        mImShare = (ImageView) get(R.id.im_share);
        mImShare.setOnClickListener(this);
        mImBag = (ImageView) get(R.id.im_bag);
        mImBag.setOnClickListener(this);
        mBanner = (Banner) get(R.id.banner);
        mTvCounter = (TextView) get(R.id.tv_counter);

        mRvNormList = get(R.id.rv_normList);

        mWebview = (WebView) get(R.id.webview);
        mTvShopName = (TextView) get(R.id.tv_shopname);
        mTvmoney = (TextView) get(R.id.tv_tvmoney);
        mTvAll = (TextView) get(R.id.tv_all);
        mRvBuyRecycler = (RecyclerView) get(R.id.rv_buy_recycler);
        mImAdvertiement = (ImageView) get(R.id.im_advertisement);
        mImBugImage = (ImageView) get(R.id.im_bug_image);

        mVideo = (VideoView) get(R.id.video);
        mRelative = (RelativeLayout) get(R.id.relative4);
        mTvConsumption = get(R.id.tv_consumption);
        mTvMoneyExplain = (TextView) get(R.id.tv_money_explain);
        mLinerExplain = (LinearLayout) get(R.id.liner_explain);


        mImgPinpai = (ImageView) get(R.id.img_pinpai);
        mTvPinpai = (TextView) get(R.id.tv_pinpai);
        mTvZaiShou = (TextView) get(R.id.tv_zaishou);
        mRelativeBrand = (RelativeLayout) get(R.id.relative_brand);
        mRecyclerBrand = get(R.id.notice_recycle3_view);


        mSwipeRefreshView = (SmartRefreshLayout) get(R.id.swiperefresha);
        mRecyclerLike = (RecyclerView) get(R.id.recycler_like);
        //底部
        mTvPurchase = (TextView) get(R.id.tv_purchase);
        mTvPurchase.setOnClickListener(this);
        mTvCar = (TextView) get(R.id.tv_car);
        mTvCar.setOnClickListener(this);
        mTvSell = (TextView) get(R.id.tv_sell);
        mTvSell.setOnClickListener(this);
        mImgmgExplain = (ImageView) get(R.id.im_explain);

        mTvNumber = get(R.id.tv_number);


        mScrollView = get(R.id.scrollview);

        mTvNull = (TextView) get(R.id.tv_null);


    }

    @Override
    protected void onResume() {
        // Clears the banner images and reloads details, buyers, settings, cart count and
        // recommendations, so coming back from the cart or order screens shows fresh data;
        // normList() also rebuilds every list adapter.
        super.onResume();
        // Needed because BannerList() appends instead of replacing.
        mBannerList.clear();
        request();
        normList();
    }

    @Override
    protected void initData() {
        // Goods id used by request(), dialogRequest() and the recent-buyers screen; the like-grid
        // click replaces it later.
        goodsid = getIntent().getStringExtra("id");
        Log.d("iiiiuuuuwyyttrrr", "initData: " + goodsid);
        // A gone value of "1" means the caller already fixed a norm: the norm strip is hidden,
        // usernormId becomes the selected norm id, and the request 0 branch then leaves
        // mItemnormsId alone.
        gone = getIntent().getStringExtra("gone");

        usernormId = getIntent().getStringExtra("usernormId");
        // When present, userprice wins over every norm price shown; it goes through
        // Double.parseDouble, so it must be a number string.
        userprice = getIntent().getStringExtra("userprice");
        Log.d("ooiioioio", "initData: " + userprice);

        // The null check comes first so a missing extra counts as "not 1": the strip stays visible
        // and the first norm of the reply becomes the selection.
        if (gone != null && gone.equals("1")) {
            mRvNormList.setVisibility(View.GONE);
            mItemnormsId = usernormId;

        } else {
            mRvNormList.setVisibility(View.VISIBLE);
        }

        brandId = getIntent().getStringExtra("brandId");


        request();
        normList();


        mTvAll.setOnClickListener(this);
        mRelative.setOnClickListener(this);
        mImReturn.setOnClickListener(this);
        mLinerExplain.setOnClickListener(this);
        mRelativeBrand.setOnClickListener(this);

        mTvPurchase.setOnClickListener(this);


        // While a finger is down or moving, the scroll view asks its parent views not to intercept
        // the gesture, and ACTION_UP lifts that request; returning false still lets the scroll
        // view handle the event itself.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * Builds a new bottom sheet on each call and replaces mShopDetailsDialogAdapter, so request 3
     * replies fill the grid of the most recently opened dialog.
     */
    private void bottomdialog() {


        View view = View.inflate(this, R.layout.details_bottomdialog, null);
        // The style, bottom gravity and MATCH_PARENT by WRAP_CONTENT layout set below make a
        // full-width sheet sized to its content and pinned to the bottom.
        final Dialog bottomDialog = new Dialog(this, R.style.dialog_bottom_full);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        // The inflated view becomes the window content, which is why view.findViewById below finds
        // the dialog's children.
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        mRg = (RadioGroup) bottomDialog.findViewById(R.id.rg_classify_group);
        RadioButton rb_synthesize = (RadioButton) view.findViewById(R.id.rb_synthesize);
        RecyclerView rv_recycler = (RecyclerView) view.findViewById(R.id.rv_recycler);
        RadioButton rb_sales = (RadioButton) view.findViewById(R.id.rb_sales);
        RadioButton rb_price = (RadioButton) view.findViewById(R.id.rb_price);
        ImageView img_return = (ImageView) view.findViewById(R.id.img_return);


        mShopDetailsDialogAdapter = new ShopDetailsDialogAdapter(this);
        // Norms are shown three to a row.
        rv_recycler.setLayoutManager(new GridLayoutManager(this, 3));
        rv_recycler.setAdapter(mShopDetailsDialogAdapter);
        mShopDetailsDialogAdapter.notifyDataSetChanged();


        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        rb_synthesize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the sort code before dialogRequest(), which reads SORTTYPE into the "sort"
                // parameter.
                SORTTYPE = 1;
                dialogRequest();
            }
        });
        rb_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SORTTYPE = 2;
                dialogRequest();
            }
        });
        // Price taps alternate between codes 3 and 4 through flog: taps give 3, then 4, then 3.
        // flog is an activity field, so the direction carries over to dialogs opened later;
        // mRg.check keeps the price button checked on repeat taps.
        rb_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //价格
                if (flog) {
                    SORTTYPE = 3;
                    mRg.check(R.id.rb_price);
                    flog = !flog;
                    dialogRequest();
                } else {
                    SORTTYPE = 4;
                    mRg.check(R.id.rb_price);
                    flog = !flog;
                    dialogRequest();
                }
            }
        });


    }

    /**
     * Returns the largest entry; values must hold at least one element, since values[0] is read
     * first.
     */
    private int findMax(int[] values) {
        int max = values[0];
        for (int i : values) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    /**
     * Creates the adapters for the norm strip, buy list, brand strip and recommendation grid and
     * wires their listeners and the refresh layout. Each call replaces all four adapters; the norm
     * and buy lists keep their data because the adapters are given the same field lists.
     */
    private void normList() {


        mNormListAdapter = new ShopDetailsNormListAdapter(getApplicationContext(), normListBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Norms form a single horizontal strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvNormList.setLayoutManager(linearLayoutManager);
        mRvNormList.setAdapter(mNormListAdapter);
        // Hides the "all" text once the last norm is visible and shows it otherwise, checked only
        // when scrolling stops.
        mRvNormList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {


                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Runs once scrolling has settled, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stays -1 if the layout manager is none of the three types. Example: 5 norms
                    // with position 4 visible gives 4 == 5 - 1, so mTvAll is hidden; with no
                    // norms, -1 == 0 - 1 also hides it. GridLayoutManager is tested before
                    // LinearLayoutManager because it extends it.
                    int lastPosition = -1;

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    if (layoutManager instanceof GridLayoutManager) {
                        //获取最后一个可见view的位置
                        lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        //获取最后一个可见view的位置
                        lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastPosition = findMax(lastPositions);
                    }
                    //在滑动停止之后
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        mTvAll.setVisibility(View.GONE);
                    } else {
                        mTvAll.setVisibility(View.VISIBLE);

                    }

                }


                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mNormListAdapter.setOnItemClickListener(new ShopDetailsNormListAdapter.onItemClickListener() {
            @Override
            public void OnItemClick(int position, float normprice, View view, String normtitle, String normsId, String
                    topimag, String goodstop, String title, List<ShopDetailsBean.DataBean.NormListBean> normList) {
                // These three fields are what the purchase, cart and sell buttons send for the
                // chosen norm.
                mItemnormsId = normsId;
                mContent = title;
                Log.d("normsid11", "OnItemClick: " + normsId);
                mTopImag = topimag;

                // Size is read from the last detail reply, while position comes from the adapter's
                // list. Both come from the same normList; dialog replies (code 3) leave it alone.
                int totalNum = mShopDetailsBean.getData().getNormList().size();
                // With more than two norms, positions 0 and 1 scroll to the start, the last two
                // scroll to the end and the rest are centred. Example with 6 norms: 0 and 1 go to
                // the start, 2 and 3 are centred, 4 and 5 scroll to position 5. With two or fewer
                // norms nothing scrolls.
                if (totalNum > 2) {
                    if (position > 1 && position < totalNum - 2) {
                        //线移到中间
                        moveToCenter(view);
                    } else if (position >= 0 && position < 2) {
                        //移到最前
                        mRvNormList.smoothScrollToPosition(0);
                    } else {
                        //移到最后
                        mRvNormList.smoothScrollToPosition(totalNum - 1);

                    }
                }


                // Marks the highlighted chip; the notifyDataSetChanged at the end of this handler
                // redraws the strip.
                mNormListAdapter.setThisPosition(position);

                // Price rule: the intent's userprice wins over the norm price, and any value at or
                // below 0.000001 shows "￥--" and reveals mTvNull. Example: userprice "0" gives
                // "￥--", and "99.5" gives "￥99.5".
                if (userprice != null) {
                    double shopprice = Double.parseDouble(userprice);
                    if (shopprice <= 0.000001) {
                        mTvmoney.setText("￥--");
                        mTvNull.setVisibility(View.VISIBLE);
                    } else {
                        mTvmoney.setText("￥" + shopprice);
                        mTvNull.setVisibility(View.GONE);
                    }

                } else {
                    if (normprice <= 0.000001) {
                        mTvmoney.setText("￥--");
                        mTvNull.setVisibility(View.VISIBLE);
                    } else {
                        mTvmoney.setText("￥" + normprice);
                        mTvNull.setVisibility(View.GONE);
                    }
                }

                // Goods title and norm title are joined with no separator.
                mTvShopName.setText(goodstop + normtitle);
                // Counter price comes from the list the adapter passed, at the tapped position,
                // using the same "--" rule for values at or below 0.000001.
                if (normList.get(position).getPrice() <= 0.000001) {
                    mTvCounter.setText("专柜价￥--");
                } else {
                    mTvCounter.setText("专柜价￥" + normList.get(position).getPrice());
                }


                // Rebuilds the banner for the tapped norm, falling back to the goods top image
                // when its imglist is null.
                mBannerList.clear();
                imgList.clear();
                if (mShopDetailsBean.getData().getNormList().get(position).getImglist() == null) {
                    imgList.add(mShopDetailsBean.getData().getNormList().get(position).getGoods().getTopimg());
                } else {
                    imgList.addAll(mShopDetailsBean.getData().getNormList().get(position).getImglist());
                }
                BannerList();
                mNormListAdapter.notifyDataSetChanged();
            }
        });


        // Shares mGoodsBuglist, which the request 1 branch refills in place.
        mShopGoodsBuyListAdapter = new ShopGoodsBuyListAdapter(this, mGoodsBuglist);
        mRvBuyRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRvBuyRecycler.setAdapter(mShopGoodsBuyListAdapter);
        mShopGoodsBuyListAdapter.notifyDataSetChanged();


        // Horizontal brand goods strip; the request 6 branch fills it through setList.
        mShopDetailsBrandAdapter = new ShopDetailsBrandAdapter(this);
        mRecyclerBrand.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerBrand.setAdapter(mShopDetailsBrandAdapter);
        mShopDetailsBrandAdapter.notifyDataSetChanged();
        LayoutInflater inflater = this.getLayoutInflater();
        View headerView = inflater.inflate(R.layout.item_goods_like, null);


        // Two-column recommendation grid; the request 4 branch gives it mlikelist.
        mShopLikeAdapter = new ShopLikeAdapter(this);
        //设置样式
        mRecyclerLike.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerLike.setAdapter(mShopLikeAdapter);
        mShopLikeAdapter.notifyDataSetChanged();
        //点击事件
        mShopLikeAdapter.setLiskeLisnenr(new ShopLikeAdapter.LiskeLisnenr() {
            @Override
            public void LiskeData(int position, ShopLikeBean.DataBean.ListBean listBean) {
                // Reloads this same screen for the tapped goods instead of opening a new one; the
                // request 0 branch clears the banner lists itself.
                goodsid = listBean.getGoodsId();
                request();
            }
        });
        mSwipeRefreshView.setEnableRefresh(true);//刷新
        mSwipeRefreshView.setEnableLoadmore(true);//加载
        //上拉加载
        mSwipeRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //执行加载方法
                likepage++;
                // likepage is raised before the request so the request 4 branch appends the next
                // page; the load-more spinner is closed at once instead of waiting for the reply.
                likeRequest();
                mSwipeRefreshView.finishLoadmore();
            }
        });
        //下拉刷新
        mSwipeRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Back to page 1, so the request 4 reply replaces mlikelist instead of appending.
                likepage = 1;
                mBannerList.clear();
                request();
            }
        });


    }

    /**
     * Scrolls the strip so the tapped item's centre lands on the screen's centre. Distance is item
     * left + half item width - half screen width. Example: screen 1080 px and an item 200 px wide
     * at x = 700 gives 700 + 100 - 540 = 260, moving its centre from 800 to 540.
     */
    @SuppressLint("WrongConstant")
    private void moveToCenter(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int itemWidth = view.getWidth();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int halfScreenWidth = screenWidth / 2;
        int distanceX = location[0] - halfScreenWidth + itemWidth / 2;
        mRvNormList.smoothScrollBy(distanceX, 0);
    }

    /**
     * Sends requests 0, 1, 2, 5 and 4 in that order; the first argument of get(...) is the
     * requestType that success() and fail() branch on.
     */
    private void request() {
        //列表数据
        Map<String, String> data = new HashMap<>();
        data.put("sign", "sign");
        data.put("id", goodsid);
        net(true, true).get(0, "/goods/getById", data);

        //购买数据
        Map<String, String> code = new HashMap();
        code.put("sign", "sign");
        code.put("goodsId", goodsid);
        code.put("pageNo", "" + page);
        code.put("pageSize", "6");
        net(true, true).get(1, "/goods/buylist", code);


        //设置
        Map<String, String> shop = new HashMap<>();
        shop.put("sign", "sign");
        net(true, true).get(2, "/setting/getSetting", shop);

        //购物车数量
        carNumber();

        likeRequest();


    }

    /**
     * Fetches the first six goods of the brand with sort 1; the reply is handled as request 6. The
     * request 0 branch calls this with the brand id from the reply.
     */
    public void brand(String brandId) {

        //品牌
        Map<String, String> brand = new HashMap<>();
        brand.put("sign", "1");
        brand.put("brandId", brandId);
        brand.put("pageNo", String.valueOf(1));
        brand.put("pageSize", String.valueOf(6));
        brand.put("sort", "1"); //综合 sort=1 销量 sort=2 价格 sort=3/4
        net(false, false).get(6, "/goods/list", brand);

    }

    /**
     * Loads the user's cart list as request 5; only its length is used, for the badge. An empty
     * userId is sent when no user is stored.
     */
    public void carNumber() {

        Map<String, String> carlist = new HashMap<>();
        carlist.put("sign", "sign");
        carlist.put("userId", SPUtil.getString(this, "userdata", "userId", ""));
        net(true, false).get(5, "/shopcar/myList", carlist);


    }

    private String brandId;
    int SORTTYPE;

    /**
     * Reloads the detail with the current sort. 2 is sales, 3 and 4 are the two price directions.
     * The synthesize button sets 1 (综合), as the note in brand() says; 0 before any choice.
     */
    public void dialogRequest() {
        //dialog数据
        Map<String, String> dialog = new HashMap<>();
        dialog.put("id", goodsid);
        dialog.put("sign", "sign");
        dialog.put("sort", String.valueOf(SORTTYPE));
        // Same endpoint as the main detail, but tagged 3 so success() fills the dialog instead of
        // redrawing the page.
        net(false, false).get(3, "/goods/getById", dialog);

    }

    /**
     * Fetches recommendation page likepage, ten items per page, as request 4 for the stored user.
     */
    public void likeRequest() {
        //猜你喜欢
        Map<String, String> like = new HashMap<>();
        like.put("sign", "sign");
        like.put("pageNo", "" + likepage);
        int pagesize = 10;
        like.put("pageSize", String.valueOf(pagesize));
        like.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));

        Log.d("likemap", "likeRequest: d" + like);
        net(false, false).get(4, "/goods/recommend", like);
    }


    /**
     * Buy-list page number sent by request(); it stays 1 here, so the buy list shows at most six
     * entries.
     */
    private int page = 1;
    private int likepage = 1;
    /**
     * True means the next price tap in the dialog sorts with code 3, false with code 4.
     */
    boolean flog = true;
    private String gone;
    private String usernormId;
    private String userprice;
    private String goodsid;

    @Override
    public void success(int requestType, String result) {
        // Each reply is routed by requestType. The spinner call at the end runs for every type;
        // branches 3 and 4 catch their own parse errors, so they always reach it.
        super.success(requestType, result);

        // This branch reads index 0 of normList and dereferences the brand, so a 200 reply must
        // carry at least one norm and a brand.
        if (requestType == 0) {
            // Only a good reply replaces mShopDetailsBean, which the norm click handler reads.
            ShopDetailsBean detailsBean = new Gson().fromJson(result, ShopDetailsBean.class);
            // The re-serialised JSON is used only for the log line below.
            String json = new Gson().toJson(detailsBean);
            if (detailsBean.getCode() == 200) {
                mShopDetailsBean = detailsBean;
                List<ShopDetailsBean.DataBean.NormListBean> normList = mShopDetailsBean.getData().getNormList();
                mBrand = mShopDetailsBean.getData().getBrand();

                // Brand goods are looked up with the reply's brand id, not the brandId extra.
                brand(mBrand.getBrandId());

                mBannerList.clear();
                imgList.clear();
                // A reload always resets the selection to the first norm, matching the images
                // taken from norm 0 below.
                mNormListAdapter.setThisPosition(0);

                Log.d("ioimlsuaja", "success: " + json);

                if (mShopDetailsBean.getData().getNormList().get(0).getImglist() == null) {
                    imgList.add(mShopDetailsBean.getData().getNormList().get(0).getGoods().getTopimg());
                } else {
                    imgList.addAll(mShopDetailsBean.getData().getNormList().get(0).getImglist());
                }
                BannerList();
                mNormListAdapter.notifyDataSetChanged();


                // Refilled in place so the adapter that holds normListBeans sees the new norms.
                normListBeans.clear();
                normListBeans.addAll(normList);
                mNormListAdapter.notifyDataSetChanged();
                mWebview.loadUrl(mShopDetailsBean.getData().getDetails());

                mWebview.loadDataWithBaseURL(null, mShopDetailsBean.getData().getDetails(), "text/html", "utf-8", null);//加载代码


                mWebview.getSettings().setJavaScriptEnabled(true);//设置js代码可以执行
                mWebview.setWebViewClient(new ArticleWebViewClient());


                // Returns the detail view to the top for the newly loaded item.
                mWebview.scrollTo(0, 0);

                if (normList.get(0).getPrice() <= 0.000001) {
                    mTvCounter.setText("专柜价￥--");
                } else {
                    mTvCounter.setText("专柜价￥" + normList.get(0).getPrice());
                }


                mTvShopName.setText(normList.get(0).getGoods().getTitle() + normList.get(0).getTitle());
                mTopImag = normList.get(0).getGoods().getTopimg();
                // Keeps the norm id fixed by the caller when gone is "1".
                if (gone == null || !gone.equals("1")) {
                    mItemnormsId = normList.get(0).getNormsId();
                }
                mContent = normList.get(0).getTitle();

                // Same price rule as the norm click handler, except the default comes from the
                // first norm's lowprice instead of the price the adapter passes.
                if (userprice != null) {
                    double shopprice = Double.parseDouble(userprice);
                    if (shopprice <= 0.000001) {
                        mTvmoney.setText("￥--");
                        mTvNull.setVisibility(View.VISIBLE);
                    } else {
                        mTvmoney.setText("￥" + shopprice);
                        mTvNull.setVisibility(View.GONE);
                    }

                } else {
                    if (normList.get(0).getLowprice() <= 0.000001) {
                        mTvmoney.setText("￥--");
                        mTvNull.setVisibility(View.VISIBLE);
                    } else {
                        mTvmoney.setText("￥" + normList.get(0).getLowprice());
                        mTvNull.setVisibility(View.GONE);
                    }
                }

                //品牌信息
                if (mBrand.getUrl() == null) {
                    ToastUtils.show("品牌头像空的哦！");
                } else {
                    Glide.with(this).load(mBrand.getUrl()).into((ImageView) get(R.id.img_pinpai));
                }


                mTvPinpai.setText(mBrand.getNames());
                // The count is followed by the "on sale" suffix text.
                mTvZaiShou.setText(mBrand.getNums() + "件商品在销售");


            }
        } else if (requestType == 1) {
            // The buy list is replaced whole on every 200 reply.
            ShopGoodsBugListBean bugbean = new Gson().fromJson(result, ShopGoodsBugListBean.class);
            if (bugbean.getCode() == 200) {
                List<ShopGoodsBugListBean.DataBean.ListBean> buglist = bugbean.getData().getList();

                mGoodsBuglist.clear();
                mGoodsBuglist.addAll(buglist);

                mShopGoodsBuyListAdapter.notifyDataSetChanged();
            } else {
                // The toast is the error code followed by the message.
                toast(bugbean.getErrorCode() + bugbean.getMsg());
            }


        } else if (requestType == 2) {

            ShopSettingBean settingBean = new Gson().fromJson(result, ShopSettingBean.class);
            if (settingBean.getCode() == 200) {
                // Purchase-flow image and video come from the shop settings. Playback is started
                // from the MediaController controls, and the completion listener restarts it each
                // time it ends.
                Glide.with(getBaseContext()).load(settingBean.getData().getGouMaiLiuCheng().getImg()).into(mImBugImage);


                MediaController mediaController = new MediaController(this);
                mVideo.setMediaController(mediaController);
                mVideo.setVideoURI(Uri.parse(settingBean.getData().getGouMaiLiuCheng().getVideo()));


                mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 实现循环播放
                        mVideo.start();
                    }
                });


                mTvConsumption.setText(settingBean.getData().getXiaoFeiTiXing().getContent());

                // Folds the consumption notice to 3 lines; tapping it unfolds it.
                AdjustableTextView adjustableTextView = new AdjustableTextView(mTvConsumption, 3);
                adjustableTextView.hiddenText();


                // Price explanation text, shown or hidden by the liner_explain click.
                mTvMoneyExplain.setText(settingBean.getData().getJiaGeShuoMing().getContent());
            } else {
                toast(settingBean.getErrorCode() + settingBean.getMsg());
            }
        } else if (requestType == 3) {
            try {
                // Kept apart from mShopDetailsBean, which the norm click handler reads in the
                // main list's order.
                ShopDetailsBean dialogBean = new Gson().fromJson(result, ShopDetailsBean.class);
                if (dialogBean.getCode() == 200) {
                    List<ShopDetailsBean.DataBean.NormListBean> normlist = dialogBean.getData().getNormList();

                    // mDailoglist builds up across replies and is only cleared in onDestroy; the
                    // dialog adapter itself gets just this reply's list.
                    mDailoglist.addAll(normlist);


                    if (normlist != null) {
                        mShopDetailsDialogAdapter.setList(normlist);
                        mShopDetailsDialogAdapter.notifyDataSetChanged();
                    } else {

                        toast("暂时没数据哦！");
                    }
                } else {
                    toast(dialogBean.getMsg());
                }
            } catch (Exception e) {
                //解析失败时忽略
            }

        } else if (requestType == 4) {
            try {
                ShopLikeBean likeBean = new Gson().fromJson(result, ShopLikeBean.class);

                if (likeBean.getCode() == 200) {
                    // Page 1 replaces the list and later pages append. Example: a refresh loads 10
                    // items, then one load-more brings page 2 and the list holds 20.
                    if (likepage == 1) {
                        mlikelist.clear();
                    }


                    mlikelist.addAll(likeBean.getData().getList());
                    List<ShopLikeBean.DataBean.ListBean> listlike = likeBean.getData().getList();
                    if (listlike.size() < 0) {
                        toast("已经没有你喜欢的商品了");
                    } else {
                        // The adapter is always given the whole accumulated list, not just the new
                        // page.
                        mShopLikeAdapter.setList(mlikelist);
                        mShopLikeAdapter.notifyDataSetChanged();
                    }


                } else {
                    toast(likeBean.getMsg());
                }
            } catch (Exception e) {
                //解析失败时忽略
            }
        } else if (requestType == 5) {

            // The badge counts entries in the cart list, not item quantities: 3 entries show "3"
            // and an empty list hides the badge. A non-200 reply leaves the badge unchanged.
            ShopCarListBean carListBean = new Gson().fromJson(result, ShopCarListBean.class);
            if (carListBean.getCode() == 200) {
                if (carListBean.getData().size() > 0) {

                    mTvNumber.setVisibility(View.VISIBLE);
                    mTvNumber.setText("" + carListBean.getData().size());
                } else {
                    mTvNumber.setVisibility(View.GONE);
                }


            }


        } else if (requestType == 6) {
            // Brand goods for the horizontal strip; a non-200 reply leaves the strip as it was.
            ShopClassifyBean shopClassifyBean = new Gson().fromJson(result, ShopClassifyBean.class);
            if (shopClassifyBean.getCode() == 200) {

                mShopDetailsBrandAdapter.setList(shopClassifyBean.getData().getList());
                mShopDetailsBrandAdapter.notifyDataSetChanged();

            }


        }


        finishRefreLoad(mSwipeRefreshView);

    }


    /**
     * Requests 0, 1, 3 and 4 toast the error message, and requests 2, 5 and 6 fail silently.
     */
    @Override
    public void fail(int requestType, String errorMsg) {
        super.fail(requestType, errorMsg);
        if (requestType == 0) {
            toast(errorMsg);
        } else if (requestType == 1) {
            toast(errorMsg);
        } else if (requestType == 3) {
            toast(errorMsg);
        } else if (requestType == 4) {
            toast(errorMsg);
        }
    }


    /**
     * Ends both the refresh and the load-more animation, whichever is running.
     */
    public void finishRefreLoad(SmartRefreshLayout mSmartRefreLayout) {
        mSmartRefreLayout.finishRefresh();
        mSmartRefreLayout.finishLoadmore();
    }


    /**
     * Buy-list rows shared with mShopGoodsBuyListAdapter.
     */
    List<ShopGoodsBugListBean.DataBean.ListBean> mGoodsBuglist = new ArrayList<>();
    /**
     * Null until the first good detail reply; the relative_brand click checks for that.
     */
    private ShopDetailsBean.DataBean.BrandBean mBrand;
    /**
     * Last good main detail reply; it is null until then, and the norm click handler reads it.
     */
    private ShopDetailsBean mShopDetailsBean;
    List<ShopDetailsBean.DataBean.NormListBean> mDailoglist = new ArrayList<>();
    List<ShopLikeBean.DataBean.ListBean> mlikelist = new ArrayList<>();

    /**
     * Appends imgList to the banner list, so callers must clear mBannerList first. It then resets
     * the images and re-runs the full banner setup and start on every call.
     */
    private void BannerList() {
        mBannerList.addAll(imgList);
        mBanner.setImages(mBannerList);
        // 设置轮播样式（没有标题默认为右边,有标题时默认左边）
        BannerView(mBanner);
    }

    /**
     * Circle indicator at the centre, default transformer and 3-second autoplay. The loader casts
     * each path to String for Glide, so banner entries must be image URL strings; banner clicks do
     * nothing, and start() comes after the whole setup.
     */
    private void BannerView(Banner banner) {

        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context)
                        .load((String) path)
                        .into(imageView);
            }
        });
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置是否应该在开始自动轮播（默认为true）
        banner.isAutoPlay(true);
        //设置指示器位置(指示器居中)
        // 轮播图点击
        banner.setIndicatorGravity(BannerConfig.CENTER).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        })
                .start();
    }


    /**
     * Selected norm id; it is empty until a detail reply or the usernormId extra sets it, and the
     * cart and sell actions send it as normId.
     */
    private String mItemnormsId = "";
    private String mContent = "";
    private String mTopImag = "";

    /**
     * True means the price explanation is folded, so the first tap takes the else branch, shows
     * the text and switches the arrow to point up.
     */
    private boolean isfolg = true;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.im_return:
                finish();
                break;
            case R.id.im_share:

                new ShareDialog(this);


                break;
            case R.id.liner_explain:
                //收缩

                if (!isfolg) {


                    mTvMoneyExplain.setVisibility(View.GONE);
                    mImgmgExplain.setBackgroundResource(R.mipmap.weixuanzhongjiantou_xia);
                    isfolg = true;
                } else {

                    mImgmgExplain.setBackgroundResource(R.mipmap.weixuanzhongjiantou_shang);
                    mTvMoneyExplain.setVisibility(View.VISIBLE);
                    isfolg = false;
                }
                break;

            // Sends the sorted-norm request and then opens the sheet that shows its reply.
            case R.id.tv_all:
                dialogRequest();
                bottomdialog();


                break;
            case R.id.im_bag:

                // An empty stored userId counts as logged out and leads to the login screen;
                // otherwise the cart opens.
                if (SPUtil.getString(this, "userdata", "userId", "").isEmpty()) {
                    startActivity(new Intent(this, ShopLognActivity.class));

                } else {
                    startActivity(new Intent(this, ShopCarActivity.class));
                }
                break;
            case R.id.relative4:
                // Opens the recent-buyers screen for this goods id.
                Intent intent = new Intent(this, ShoplatelyBuyActivity.class);
                intent.putExtra("goodsid", goodsid);
                startActivity(intent);
                break;


            case R.id.relative_brand:
                // A tap that lands before the first detail reply has filled mBrand does nothing.
                if (mBrand == null) {
                    break;
                }
                Intent intentbrand = new Intent(this, ShopClassifyActivity.class);
                intentbrand.putExtra("brandId", mBrand.getBrandId());
                Log.d("oauououwo", "onClick: " + mBrand.getBrandId());

                startActivity(intentbrand);
                break;

            case R.id.tv_purchase:
                if (!SPUtil.getString(this, "userdata", "userId", "").isEmpty()) {

                    Intent intentPurches = new Intent(this, ShopOrderActivity.class);


                    // A norm id fixed by the caller wins over the strip selection. The price is
                    // passed as the shown text, including "￥" or "￥--", together with type "0" and
                    // the gone flag.
                    if (usernormId != null) {
                        intentPurches.putExtra("normId", usernormId);
                    } else {
                        intentPurches.putExtra("normId", mItemnormsId);
                    }
                    intentPurches.putExtra("topimg", mTopImag);
                    intentPurches.putExtra("title", mTvShopName.getText().toString());
                    intentPurches.putExtra("price", mTvmoney.getText().toString());
                    intentPurches.putExtra("content", mContent);
                    intentPurches.putExtra("type", "0");
                    intentPurches.putExtra("gone", gone);

                    startActivity(intentPurches);
                } else {
                    startActivity(new Intent(this, ShopLognActivity.class));
                }


                break;
            case R.id.tv_car:
                if (!SPUtil.getString(this, "userdata", "userId", "").isEmpty()) {
                    // Posts the cart entry as a JSON body. A 200 reply refreshes the badge through
                    // carNumber(), other codes toast the message, and a network error shows
                    // nothing.
                    Map<String, String> car = new HashMap<>();
                    car.put("normId", mItemnormsId);
                    car.put("userId", SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
                    car.put("sign", "sign");

                    Map<String, String> heard = new HashMap<>();
                    heard.put("Content-Type", "application/json;charset=UTF-8");
                    MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");

                    OkHttpUtils
                            .postString()
                            .mediaType(mediaType)
                            .url("https://shop-api.example//shopcar/save")
                            .content(new Gson().toJson(car))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    ShopAddCarBean addCarBean = new Gson().fromJson(response, ShopAddCarBean.class);
                                    if (addCarBean.getCode() == 200) {
                                        Toast.makeText(ShopDetailsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                        carNumber();
                                    } else {
                                        Toast.makeText(ShopDetailsActivity.this, addCarBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                    Log.d("hasia", "onResponse: " + SPUtil.getString(getBaseContext(), "userdata", "userId", ""));
                                }
                            });
                } else {
                    startActivity(new Intent(this, ShopLognActivity.class));
                }
                break;
            case R.id.tv_sell:
                if (!SPUtil.getString(this, "userdata", "userId", "").isEmpty()) {

                    // Checks the user's seller status first. Status 1 opens the sell screen, any
                    // other status opens the opening screen, and a non-200 reply opens the opening
                    // screen only for the "not submitted" message, otherwise it toasts.
                    OkHttpUtils.get().url("https://shop-api.example//userauth/getByUserId")
                            .addParams("sign", "sign")
                            .addParams("userId", SPUtil.getString(this, "userdata", "userId", ""))
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ShopUserAuthBean authBean = new Gson().fromJson(response, ShopUserAuthBean.class);
                            if (authBean.getCode() == 200) {
                                if (authBean.getData().getStatus() == 1) {
                                    Intent sellIntent = new Intent(ShopDetailsActivity.this, ShopSellShopActivity.class);

                                    sellIntent.putExtra("normId", mItemnormsId);
                                    sellIntent.putExtra("topimg", mTopImag);
                                    sellIntent.putExtra("title", mTvShopName.getText().toString());
                                    // The currency sign is stripped, so "￥128.0" is passed as
                                    // "128.0".
                                    sellIntent.putExtra("price", mTvmoney.getText().toString().replace("￥", ""));
                                    startActivity(sellIntent);
                                } else {
                                    startActivity(new Intent(ShopDetailsActivity.this, ShopOpeningActivy.class));
                                }

                            } else {
                                if (authBean.getMsg().equals("未提交认证信息")) {
                                    startActivity(new Intent(ShopDetailsActivity.this, ShopOpeningActivy.class));
                                } else {

                                    Toast.makeText(ShopDetailsActivity.this, authBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    });


                } else {
                    // Not logged in: shows a hint, then opens the login screen.
                    toast("请先登录");
                    startActivity(new Intent(this, ShopLognActivity.class));
                }

        }
    }


    @Override
    public int getLayoutId() {
        // Layout inflated for this screen.
        return R.layout.activity_shop_details;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list that dialog replies accumulate into.
        mDailoglist.clear();
    }
}
